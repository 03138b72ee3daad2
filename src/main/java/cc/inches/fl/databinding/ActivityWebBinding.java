/*
 * Holds typed references to the views of the activity_web layout and to the binding of its
 * included title bar, so callers reach views without looking them up. The static tables give each
 * view with an id a slot in the array that mapBindings fills from the inflated tree, and the
 * constructor casts each slot into a field. Slot 1 holds the included title_bar binding. The dirty
 * flags are guarded by this object's monitor: invalidateAll and title bar changes set bits, and
 * executeBindings clears them and then runs the title bar's bindings. The static inflate and bind
 * methods are the entry points.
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
import android.widget.TextView;

import cc.inches.fl.R;
import cc.inches.fl.view.MoveLayout;
import cc.inches.fl.view.VpSwipeRefreshLayout;
import cc.inches.fl.view.WebView4Scroll;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class ActivityWebBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ConvenientBanner bottomBanner;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView dialogText;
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
    @Nullable
    public final TitleBarBinding layoutTitleBar;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RelativeLayout progressBarParent;
    @NonNull
    public final VpSwipeRefreshLayout swipeContainer;
    @NonNull
    public final ConvenientBanner topBanner;
    @NonNull
    public final WebView4Scroll webView;

    static {
        // Fourteen slots match the count passed to mapBindings. The title_bar layout included
        // under root slot 0 is bound into slot 1 with its own binding class.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[]{"title_bar"}, new int[]{1}, new int[]{R.layout.title_bar});
        // Maps each view id to its slot in the bindings array. Slot 0 is the root and slot 1 the
        // include, so these slots start at 2, and the size passed to mapBindings must cover the
        // highest slot, 13 here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_ad_top, 2);
        sViewsWithIds.put(R.id.top_banner, 3);
        sViewsWithIds.put(R.id.swipe_container, 4);
        sViewsWithIds.put(R.id.content_layout, 5);
        sViewsWithIds.put(R.id.web_view, 6);
        sViewsWithIds.put(R.id.progress_bar_parent, 7);
        sViewsWithIds.put(R.id.dialog_text, 8);
        sViewsWithIds.put(R.id.layout_ad_bottom, 9);
        sViewsWithIds.put(R.id.bottom_banner, 10);
        sViewsWithIds.put(R.id.layout_ad_float, 11);
        sViewsWithIds.put(R.id.iv_ad_float, 12);
        sViewsWithIds.put(R.id.layout_ad_middle, 13);
    }

    /**
     * The third super argument is the number of observed local fields: one here, the title bar
     * binding handled in onFieldChange. Setting the flags to -1 marks every bit dirty until
     * invalidateAll sets them.
     */
    public ActivityWebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // mapBindings walks the root's view tree once and places each mapped view, and the
        // included binding, into its numbered slot.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.bottomBanner = (ConvenientBanner) bindings[10];
        this.contentLayout = (RelativeLayout) bindings[5];
        this.dialogText = (TextView) bindings[8];
        this.ivAdFloat = (ImageView) bindings[12];
        this.layoutAdBottom = (RelativeLayout) bindings[9];
        this.layoutAdFloat = (MoveLayout) bindings[11];
        this.layoutAdMiddle = (RelativeLayout) bindings[13];
        this.layoutAdTop = (RelativeLayout) bindings[2];
        this.layoutTitleBar = (TitleBarBinding) bindings[1];
        // Links the included binding to this one so that its rebind requests are routed through
        // this binding.
        setContainedBinding(this.layoutTitleBar);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind checked from the root. setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        this.progressBarParent = (RelativeLayout) bindings[7];
        this.swipeContainer = (VpSwipeRefreshLayout) bindings[4];
        this.topBanner = (ConvenientBanner) bindings[3];
        this.webView = (WebView4Scroll) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the invalidate-all bit (value 2; value 1 is kept for title bar changes), passes the
     * invalidation on to the included binding, and schedules a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.layoutTitleBar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding's flags are nonzero. Otherwise it defers to the title
     * bar, so work still waiting in the include also counts.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.layoutTitleBar.hasPendingBindings();
    }

    /**
     * The layout declares no variables, so any id is accepted, nothing is stored, and the result
     * is true.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Field slot 0 is the included title bar. Any other slot is ignored and reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLayoutTitleBar((TitleBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0, the all-fields notification, marks a change. It sets bit value 1 and returns
     * true so that a rebind is scheduled.
     */
    private boolean onChangeLayoutTitleBar(TitleBarBinding layoutTitleBar, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Snapshots and clears the flags under the lock, so changes that arrive during the run start a
     * new pass. No views here take bound values, so the only remaining work is running the title
     * bar's pending bindings.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.layoutTitleBar);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Goes through DataBindingUtil with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityWebBinding) DataBindingUtil.inflate(inflater, R.layout.activity_web, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the returned root directly.
        return bind(inflater.inflate(R.layout.activity_web, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. A null tag or another layout's tag
        // fails the equals check and throws, with the tag in the message.
        if ("layout/activity_web_0".equals(view.getTag())) {
            return new ActivityWebBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
