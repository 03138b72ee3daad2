/*
 * Holds typed references to the views of the title_bar layout, whose ids name a common bar, an ad
 * bar and a share bar, each with its own images and text. ActivityWebBinding includes this layout
 * and holds an instance of this binding. It calls invalidateAll and hasPendingBindings on the
 * instance and runs its bindings from its own executeBindings. mapBindings places the views into a
 * thirteen-slot array using the id table, and the constructor casts them into fields. With no
 * variables or observed fields, the dirty flag only records a pending invalidate.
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

public class TitleBarBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView ivAdBack;
    @NonNull
    public final ImageView ivAdClose;
    @NonNull
    public final ImageView ivAdRefresh;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivShareBack;
    @NonNull
    public final ImageView ivShareCollect;
    @NonNull
    public final ImageView ivShareShare;
    @NonNull
    public final RelativeLayout layoutAdTitleBar;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final RelativeLayout titleBarCommon;
    @NonNull
    public final RelativeLayout titleBarShare;
    @NonNull
    public final TextView tvShareTitle;
    @NonNull
    public final TextView tvTitle;

    static {
        // Without includes, slot 0 is the root and the table fills slots 1 to 12, so 13 must be
        // passed to mapBindings.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar_common, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.layout_ad_title_bar, 4);
        sViewsWithIds.put(R.id.iv_ad_back, 5);
        sViewsWithIds.put(R.id.iv_ad_close, 6);
        sViewsWithIds.put(R.id.iv_ad_refresh, 7);
        sViewsWithIds.put(R.id.title_bar_share, 8);
        sViewsWithIds.put(R.id.iv_share_back, 9);
        sViewsWithIds.put(R.id.tv_share_title, 10);
        sViewsWithIds.put(R.id.iv_share_collect, 11);
        sViewsWithIds.put(R.id.iv_share_share, 12);
    }

    /**
     * No observed local fields. When the layout is included, the enclosing ActivityWebBinding
     * observes this binding as its field 0. Flags start with every bit set.
     */
    public TitleBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Walks the root's view tree once and puts each view from the id table into its slot.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.ivAdBack = (ImageView) bindings[5];
        this.ivAdClose = (ImageView) bindings[6];
        this.ivAdRefresh = (ImageView) bindings[7];
        this.ivBack = (ImageView) bindings[2];
        this.ivShareBack = (ImageView) bindings[9];
        this.ivShareCollect = (ImageView) bindings[11];
        this.ivShareShare = (ImageView) bindings[12];
        this.layoutAdTitleBar = (RelativeLayout) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag checked in bind, now that the views are mapped.
        this.mboundView0.setTag(null);
        this.titleBarCommon = (RelativeLayout) bindings[1];
        this.titleBarShare = (RelativeLayout) bindings[8];
        this.tvShareTitle = (TextView) bindings[10];
        this.tvTitle = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single invalidate bit and schedules a rebind. ActivityWebBinding.invalidateAll also
     * calls this, so the parent and the include become pending together.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * ActivityWebBinding falls back to this result when its own flags are clear, so a pending flag
     * here keeps the parent pending too.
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
     * The layout declares no variables, so any variable is accepted and ignored, and the result is
     * true.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    /**
     * Nothing is observed, so no change is ever reported.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag under the lock. This runs either directly or through the parent's
     * executeBindingsOn.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil with the given component.
        return (TitleBarBinding) DataBindingUtil.inflate(inflater, R.layout.title_bar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds the returned root directly.
        return bind(inflater.inflate(R.layout.title_bar, null, false), bindingComponent);
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for the title_bar layout is accepted. A null or different tag throws
        // with that tag in the message.
        if ("layout/title_bar_0".equals(view.getTag())) {
            return new TitleBarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
