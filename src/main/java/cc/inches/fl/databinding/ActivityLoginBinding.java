/*
 * Binds the login layout's views to typed fields. A static table maps each view id to a slot,
 * mapBindings collects the tree into a 12-slot array, and the constructor casts each slot to its
 * field. The static bind and inflate methods are the entry points, and bind only accepts a root
 * tagged as this layout. With no variables, the dirty-flag cycle of invalidateAll,
 * hasPendingBindings and executeBindings only sets and clears one flag.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.inches.fl.R;

/**
 * Binding for activity_login. The layout declares no variables.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final EditText editPassword;
    @NonNull
    public final EditText editUserName;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivClearPassword;
    @NonNull
    public final ImageView ivClearUserName;
    @NonNull
    public final ImageView ivQq;
    @NonNull
    public final ImageView ivSina;
    @NonNull
    public final ImageView ivWeixin;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView tvForgetPassword;
    @NonNull
    public final TextView tvRegister;

    static {
        sIncludes = null;
        // Slot 0 is the root, and each put gives a view id its slot in the bindings array. For
        // example, R.id.btn_login goes to slot 6 and is read back as bindings[6] in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.edit_user_name, 2);
        sViewsWithIds.put(R.id.iv_clear_user_name, 3);
        sViewsWithIds.put(R.id.edit_password, 4);
        sViewsWithIds.put(R.id.iv_clear_password, 5);
        sViewsWithIds.put(R.id.btn_login, 6);
        sViewsWithIds.put(R.id.tv_register, 7);
        sViewsWithIds.put(R.id.tv_forget_password, 8);
        sViewsWithIds.put(R.id.iv_weixin, 9);
        sViewsWithIds.put(R.id.iv_qq, 10);
        sViewsWithIds.put(R.id.iv_sina, 11);
    }

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument is the number of observed local fields, none here.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Size 12 covers the root plus the 11 id slots above.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnLogin = (Button) bindings[6];
        this.editPassword = (EditText) bindings[4];
        this.editUserName = (EditText) bindings[2];
        this.ivBack = (ImageView) bindings[1];
        this.ivClearPassword = (ImageView) bindings[5];
        this.ivClearUserName = (ImageView) bindings[3];
        this.ivQq = (ImageView) bindings[10];
        this.ivSina = (ImageView) bindings[11];
        this.ivWeixin = (ImageView) bindings[9];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared once mapBindings has read the tree; setRootTag then
        // stores this binding on the root.
        this.mboundView0.setTag(null);
        this.tvForgetPassword = (TextView) bindings[8];
        this.tvRegister = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Flag value 1 marks everything dirty. The lock pairs with executeBindings, which
            // reads and clears the same field.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings pass resets the flags
            // to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and ignores the value.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change can mark bindings dirty.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Resetting to 0 is the whole pass, because no view takes a bound value.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's process-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates activity_login, attaching it to root if asked, and builds this
        // binding for it.
        return (ActivityLoginBinding) DataBindingUtil.inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the new root.
        return bind(inflater.inflate(R.layout.activity_login, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check rejects views not inflated from activity_login; the exception names the
        // tag actually found.
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
