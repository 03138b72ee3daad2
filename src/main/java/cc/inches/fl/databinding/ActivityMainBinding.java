/*
 * Binds the main layout's views, including a title bar added by an include, to typed fields.
 * Static tables place each view and the included title_bar in an 11-slot array filled by
 * mapBindings. The constructor casts the slots and adopts the title-bar binding as a child.
 * Invalidation, pending checks and execution each pass through to that child, so it rebinds along
 * with this binding.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.inches.fl.R;
import cc.inches.fl.view.MoveLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * Binding for activity_main, with the included title bar. The layout declares no variables.
 */
public class ActivityMainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConvenientBanner bottomBanner;
    @NonNull
    public final ImageView ivAdFloat;
    @NonNull
    public final RelativeLayout layoutAdBottom;
    @NonNull
    public final MoveLayout layoutAdFloat;
    @NonNull
    public final RelativeLayout layoutAdMiddle;
    @NonNull
    public final RelativeLayout layoutAdTop;
    @NonNull
    public final LinearLayout layoutBottom;
    @Nullable
    public final TitleBarBinding layoutTitleBar;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ConvenientBanner topBanner;
    @NonNull
    public final ViewPager vp;

    static {
        // Size 11 matches the bindings array. The include in root slot 0 named "title_bar" goes to
        // slot 1 and is built from R.layout.title_bar, so that slot holds a TitleBarBinding, not a
        // view.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        sViewsWithIds = new SparseIntArray();
        // Id slots start at 2 because slot 0 is the root and slot 1 is the include.
        sViewsWithIds.put(R.id.layout_ad_top, 2);
        sViewsWithIds.put(R.id.top_banner, 3);
        sViewsWithIds.put(R.id.vp, 4);
        sViewsWithIds.put(R.id.layout_ad_bottom, 5);
        sViewsWithIds.put(R.id.bottom_banner, 6);
        sViewsWithIds.put(R.id.layout_bottom, 7);
        sViewsWithIds.put(R.id.layout_ad_float, 8);
        sViewsWithIds.put(R.id.iv_ad_float, 9);
        sViewsWithIds.put(R.id.layout_ad_middle, 10);
    }

    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument reserves one observed local field, which onFieldChange handles as
        // field 0.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.bottomBanner = (ConvenientBanner) bindings[6];
        this.ivAdFloat = (ImageView) bindings[9];
        this.layoutAdBottom = (RelativeLayout) bindings[5];
        this.layoutAdFloat = (MoveLayout) bindings[8];
        this.layoutAdMiddle = (RelativeLayout) bindings[10];
        this.layoutAdTop = (RelativeLayout) bindings[2];
        this.layoutBottom = (LinearLayout) bindings[7];
        this.layoutTitleBar = (TitleBarBinding) bindings[1];
        // Makes this binding the title bar's containing binding, so rebind requests from the title
        // bar are handled here.
        setContainedBinding(this.layoutTitleBar);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Cleared after mapBindings has read the tree; setRootTag then stores this binding on the
        // root.
        this.mboundView0.setTag(null);
        this.topBanner = (ConvenientBanner) bindings[3];
        this.vp = (ViewPager) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 marks everything dirty. Bit 1 is left for the observed field, which
            // onFieldChange sets.
            this.mDirtyFlags = 2;
        }
        // The title bar is invalidated as well, before this binding schedules its own rebind.
        this.layoutTitleBar.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own flags are checked first under the lock; if they are clear, the
            // title bar's state decides the answer.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.layoutTitleBar.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 with field id 0 counts: it ORs in bit 1 and returns true, so flags of
        // 0 become 1. Any other pair returns false and changes nothing.
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flags is the only local work, because no view here takes a bound value.
            this.mDirtyFlags = 0;
        }
        // Runs the title bar's pending bindings in the same pass.
        executeBindingsOn(this.layoutTitleBar);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_main, attaching it to root if asked, and builds this
        // binding.
        return (ActivityMainBinding) DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_main, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged as activity_main is accepted; otherwise the exception names the tag
        // found.
        if ("layout/activity_main_0".equals(view.getTag())) {
            return new ActivityMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
