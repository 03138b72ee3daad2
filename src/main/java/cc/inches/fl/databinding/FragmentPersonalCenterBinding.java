/*
 * Keeps typed references to the views of the fragment_personal_center layout. mapBindings fills a
 * seven-slot array from the inflated root using the id table, and the constructor casts each slot
 * into a field. There are no variables and no observed fields, so the dirty flag only tracks
 * whether an invalidate is waiting, and executeBindings only clears it. Callers obtain an instance
 * through the static inflate or bind methods, which reject a root whose tag does not name this
 * layout.
 */
package cc.inches.fl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.inches.fl.R;

public class FragmentPersonalCenterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout collect;
    @NonNull
    public final ImageView head;
    @NonNull
    public final TextView login;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final LinearLayout message;
    @NonNull
    public final TextView nickName;
    @NonNull
    public final TextView outLogin;

    static {
        // There are no included layouts, so slot 0 is the root and the ids below take slots 1 to
        // 6. The size 7 passed to mapBindings covers these slots.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head, 1);
        sViewsWithIds.put(R.id.nick_name, 2);
        sViewsWithIds.put(R.id.login, 3);
        sViewsWithIds.put(R.id.collect, 4);
        sViewsWithIds.put(R.id.message, 5);
        sViewsWithIds.put(R.id.out_login, 6);
    }

    /**
     * Zero observed local fields, which matches onFieldChange returning false. Flags start at -1,
     * with every bit set, until invalidateAll sets the single invalidate bit.
     */
    public FragmentPersonalCenterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.collect = (LinearLayout) bindings[4];
        this.head = (ImageView) bindings[1];
        this.login = (TextView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once mapped, the root's layout tag, which bind checked, is cleared.
        this.mboundView0.setTag(null);
        this.message = (LinearLayout) bindings[5];
        this.nickName = (TextView) bindings[2];
        this.outLogin = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit value 1 is the only flag. Setting it and requesting a rebind keeps hasPendingBindings
     * true until executeBindings runs.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts and ignores any variable, returning true.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Nothing is observed, so no field change triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag under the lock, since there are no bound expressions to evaluate.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentPersonalCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPersonalCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the given component, which may be null.
        return (FragmentPersonalCenterBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_personal_center, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPersonalCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the returned root.
        return bind(inflater.inflate(R.layout.fragment_personal_center, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentPersonalCenterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPersonalCenterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's, including a null tag, makes this throw a
        // RuntimeException that names the tag found.
        if ("layout/fragment_personal_center_0".equals(view.getTag())) {
            return new FragmentPersonalCenterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
