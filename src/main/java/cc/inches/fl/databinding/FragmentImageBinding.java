/*
 * Gives typed access to the ImageView of the fragment_image layout, which sits inside a
 * RelativeLayout root. A binding comes from the inflate overloads or from bind on an inflated view
 * that still carries this layout's tag. Construction maps the tree once, clears that tag and
 * schedules a first rebind. That rebind, like any later one, only resets the dirty flag, because
 * nothing is bound to data.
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
import android.widget.RelativeLayout;

import cc.inches.fl.R;

/**
 * Binding for fragment_image. The layout declares no variables.
 */
public class FragmentImageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table for mapBindings: iv_pic takes slot 1 because slot 0 always holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivPic;
    /**
     * Dirty bits read and written only while holding this object's lock.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_pic, 1);
    }

    public FragmentImageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits are set so the binding is pending before invalidateAll narrows it to one bit.
        this.mDirtyFlags = -1;
        // Two slots: the root and ivPic.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivPic = (ImageView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // After this the root's plain tag is null, so a later bind on the same view throws instead
        // of creating a second binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flag is set under the lock before requestRebind, so a rebind that runs at once sees it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings has run once.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Accepts any id by returning true and keeps nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Nothing observable is held, so a field change never triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resets the dirty bits to 0 under the lock; there is nothing else to apply.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks this class from the layout id and may attach the inflated view to
        // root.
        return (FragmentImageBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the view stays unattached and bind performs the tag check.
        return bind(inflater.inflate(R.layout.fragment_image, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a view from another layout, or for one whose tag an earlier binding already
        // cleared.
        if ("layout/fragment_image_0".equals(view.getTag())) {
            return new FragmentImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
