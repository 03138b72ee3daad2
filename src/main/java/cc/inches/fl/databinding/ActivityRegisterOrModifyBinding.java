/*
 * Binds the activity_register_or_modify layout to typed view fields. mapBindings fills a 12-slot
 * array: slot 0 is the root and slots 1 to 11 come from the id table; the constructor casts each
 * slot into a field. The inflate and bind overloads all end in the constructor. mDirtyFlags,
 * guarded by the instance lock, is the only changing state, and no variable or observable field
 * feeds any view.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.inches.fl.R;

public class ActivityRegisterOrModifyBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings builds no child bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table whose numbers must agree with the constructor's casts; R.id.edt_phone goes
     * to 4, and bindings[4] becomes edtPhone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.iv_top_icon, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.edt_phone, 4);
        sViewsWithIds.put(R.id.edt_verification, 5);
        sViewsWithIds.put(R.id.bt_send_verification, 6);
        sViewsWithIds.put(R.id.tv_password, 7);
        sViewsWithIds.put(R.id.edt_password, 8);
        sViewsWithIds.put(R.id.bt_login, 9);
        sViewsWithIds.put(R.id.ll_agreement, 10);
        sViewsWithIds.put(R.id.tv_agreement, 11);
    }

    @NonNull
    public final Button btLogin;
    @NonNull
    public final Button btSendVerification;
    @NonNull
    public final EditText edtPassword;
    @NonNull
    public final EditText edtPhone;
    @NonNull
    public final EditText edtVerification;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivTopIcon;
    @NonNull
    public final LinearLayout llAgreement;
    /**
     * The root gets no public field and is kept only to clear its tag.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView tvAgreement;
    @NonNull
    public final TextView tvPassword;
    @NonNull
    public final TextView tvTitle;

    /**
     * All bits set means pending until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityRegisterOrModifyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);


        // 12 slots: 11 ids from sViewsWithIds plus the tagged root at 0. Changing a view's type in
        // the layout without updating the cast throws ClassCastException here.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btLogin = (Button) bindings[9];
        this.btSendVerification = (Button) bindings[6];
        this.edtPassword = (EditText) bindings[8];
        this.edtPhone = (EditText) bindings[4];
        this.edtVerification = (EditText) bindings[5];
        this.ivBack = (ImageView) bindings[1];
        this.ivTopIcon = (ImageView) bindings[2];
        this.llAgreement = (LinearLayout) bindings[10];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the layout tag from the root now that mapping has found it.
        this.mboundView0.setTag(null);
        this.tvAgreement = (TextView) bindings[11];
        this.tvPassword = (TextView) bindings[7];
        this.tvTitle = (TextView) bindings[3];
        // Stores this binding on the root so it can be retrieved from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the lock so it cannot interleave with the read-and-clear in
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero flags mean a rebind is still queued: true after construction or
            // invalidateAll, false after executeBindings.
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
    public static ActivityRegisterOrModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterOrModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which picks this class via the generated mapper for
        // R.layout.activity_register_or_modify.
        return DataBindingUtil.<ActivityRegisterOrModifyBinding>inflate(inflater, R.layout.activity_register_or_modify, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRegisterOrModifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterOrModifyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_register_or_modify, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRegisterOrModifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRegisterOrModifyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged by the activity_register_or_modify layout passes; any other tag, or
        // null, throws RuntimeException.
        if (!"layout/activity_register_or_modify_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterOrModifyBinding(bindingComponent, view);
    }
}
