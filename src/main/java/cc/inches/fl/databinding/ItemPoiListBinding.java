/*
 * Gives typed access to the two TextViews, tvName and tvDetails, of the item_poi_list layout
 * inside a LinearLayout root. Bindings are created either through the inflate overloads or through
 * bind on an inflated view that still has the layout's tag. The constructor maps the view tree
 * once, removes that tag and schedules a first rebind. Since nothing is data-bound, every rebind
 * just resets the dirty flag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.inches.fl.R;

/**
 * Binding for item_poi_list. The layout declares no variables.
 */
public class ItemPoiListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot table for mapBindings: tv_name fills slot 1 and tv_details slot 2, while slot 0 is the
     * root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Guarded by this object's lock; holds 0 only once executeBindings has run.
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvDetails;
    @NonNull
    public final TextView tvName;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_name, 1);
        sViewsWithIds.put(R.id.tv_details, 2);
    }

    public ItemPoiListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits are set, so the binding is pending until the first rebind.
        this.mDirtyFlags = -1;
        // Room for three views: the root plus the two with ids.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The plain tag is cleared here, so a repeated bind on this root throws rather than
        // creating a second binding.
        this.mboundView0.setTag(null);
        this.tvDetails = (TextView) bindings[2];
        this.tvName = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flag is set under the lock before scheduling, so the scheduled executeBindings clears
     * it.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Reports true from construction until the first executeBindings.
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
     * Returns true for every id and keeps no value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * No observable fields exist, so this never asks for a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the dirty bits to 0 under the lock; there is nothing to apply to the views.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemPoiListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPoiListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding from the layout id and can attach the view to root.
        return (ItemPoiListBinding) DataBindingUtil.inflate(inflater, R.layout.item_poi_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPoiListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPoiListBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent; bind then checks the root's tag.
        return bind(inflater.inflate(R.layout.item_poi_list, null, false), bindingComponent);
    }

    @NonNull
    public static ItemPoiListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPoiListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view of another layout, or one already bound and so tagged null, does not match and
        // causes the exception below.
        if ("layout/item_poi_list_0".equals(view.getTag())) {
            return new ItemPoiListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
