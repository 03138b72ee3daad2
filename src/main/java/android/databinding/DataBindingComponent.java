package android.databinding;

/**
 * DataBinding（自动生成）: the layouts declare no binding adapters, so the component has no
 * getters.
 */
public interface DataBindingComponent {
}
