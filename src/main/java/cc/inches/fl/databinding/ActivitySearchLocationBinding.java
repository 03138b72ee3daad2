/*
 * Binds the activity_search_location layout to typed view fields. mapBindings fills six slots, the
 * root at 0 and five id-mapped views at 1 to 5, and the constructor casts them into fields. The
 * inflate and bind entry points all end in the constructor. The dirty flags, read and written
 * under the instance lock, only track whether a rebind is queued, since nothing is bound into the
 * views.
 */
package cc.inches.fl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.inches.fl.R;

public class ActivitySearchLocationBinding extends ViewDataBinding {

    /**
     * Null since this layout nests no bound layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot; R.id.rc_poi maps to 5, which the constructor casts to the
     * RecyclerView rcPoi.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.edit_search_content, 2);
        sViewsWithIds.put(R.id.iv_clear_search, 3);
        sViewsWithIds.put(R.id.tv_confirm, 4);
        sViewsWithIds.put(R.id.rc_poi, 5);
    }

    @NonNull
    public final EditText editSearchContent;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivClearSearch;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rcPoi;
    @NonNull
    public final TextView tvConfirm;

    /**
     * Every bit set keeps hasPendingBindings true until the first pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivitySearchLocationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);


        // 6 slots: the root at 0 and the five table entries; a cast fails with ClassCastException
        // if the layout's view types drift from these fields.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.editSearchContent = (EditText) bindings[2];
        this.ivBack = (ImageView) bindings[1];
        this.ivClearSearch = (ImageView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag has served its purpose and is cleared.
        this.mboundView0.setTag(null);
        this.rcPoi = (RecyclerView) bindings[5];
        this.tvConfirm = (TextView) bindings[4];
        // Links the binding to the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Locked write so it cannot interleave with the clear in executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }

    @NonNull
    public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivitySearchLocationBinding>inflate(inflater, R.layout.activity_search_location, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Detached inflation followed by the tag check in bind.
        return bind(inflater.inflate(R.layout.activity_search_location, null, false), bindingComponent);
    }

    @NonNull
    public static ActivitySearchLocationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivitySearchLocationBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root not tagged by activity_search_location, including one with a null tag, causes a
        // RuntimeException.
        if (!"layout/activity_search_location_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySearchLocationBinding(bindingComponent, view);
    }
}
