/*
 * Gives typed access to the views of the activity_show layout: a ViewPager and a LinearLayout
 * inside a RelativeLayout root. A binding comes either from the inflate overloads, which inflate
 * the layout and then attach a binding, or from bind on an already inflated view whose tag marks
 * it as this layout. The constructor maps the view tree once, clears the root's layout tag and
 * schedules a first rebind. Nothing is bound to data, so each rebind only resets the dirty flag.
 */
package cc.inches.fl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.inches.fl.R;

/**
 * Binding for activity_show. The layout declares no variables.
 */
public class ActivityShowBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the array that mapBindings fills; slot 0 holds the root, so vp
     * goes to slot 1 and ll_dot to slot 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout llDot;
    /**
     * Pending-rebind bits, guarded by this object's lock; any nonzero value makes
     * hasPendingBindings report true.
     */
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ViewPager vp;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vp, 1);
        sViewsWithIds.put(R.id.ll_dot, 2);
    }

    public ActivityShowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Sets every bit so the binding counts as pending from the start, before invalidateAll
        // narrows this to a single bit.
        this.mDirtyFlags = -1;
        // Three slots: the root at 0 plus the two views whose ids are listed in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.llDot = (LinearLayout) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the plain tag that held the layout tag string, so passing the same root to bind
        // again fails the tag check and throws.
        this.mboundView0.setTag(null);
        this.vp = (ViewPager) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit under the lock before requestRebind, so a rebind that runs straight
     * away already sees the flag.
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
     * Stores nothing and returns true for any id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * No observable fields are tracked, so no change ever asks for a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the dirty bits under the lock; there are no expressions to apply, so
     * afterwards hasPendingBindings returns false.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil creates the binding for this layout id, and the inflated view may be
        // attached to root.
        return (ActivityShowBinding) DataBindingUtil.inflate(inflater, R.layout.activity_show, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityShowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_show, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityShowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root that still carries this layout's tag passes; a view from another layout, or
        // one already bound (tag now null), throws.
        if ("layout/activity_show_0".equals(view.getTag())) {
            return new ActivityShowBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
