/*
 * Gives subclass activities one typed data binding, at most one loading dialog, and UMeng page
 * tracking. A subclass calls setBindingContentView with its layout, after which getBinding returns
 * the binding typed as SV; before that call it returns null. Page start and end are logged in
 * onResume and onPause under the subclass's simple class name.
 */
package cc.inches.fl.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cc.inches.fl.view.LoadDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

/**
 * <B>方法描述：</B>工程项目的基础公共基础控制抽象类
 * <P/>
 */
public abstract class Base1Activity<SV extends ViewDataBinding> extends AppCompatActivity {

    private SV mBinding;
    private LoadDialog mLoadDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //友盟统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public void setBindingContentView(int resId) {
        mBinding = DataBindingUtil.setContentView(this, resId);
    }

    public SV getBinding() {
        return mBinding;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that it is not left attached to a
        // window that is going away.
        hideProgressDialog();
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    public Base1Activity getActivity() {
        return this;
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String text) {
        showProgressDialog(text, false, false);
    }

    public void showProgressDialog(String text, boolean isCancelable) {
        showProgressDialog(text, isCancelable, false);
    }

    /**
     * Any dialog already showing is dismissed first, so repeated calls never stack dialogs. The
     * shorter overloads leave the dialog neither cancelable nor closed by outside touches.
     */
    public void showProgressDialog(String text, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        hideProgressDialog();
        mLoadDialog = new LoadDialog(this, text);
        mLoadDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        mLoadDialog.setCancelable(isCancelable);
        mLoadDialog.show();
    }

    public void showProgressDialog(float alpha, String text) {
        hideProgressDialog();
        mLoadDialog = new LoadDialog(this, text);
        mLoadDialog.setScreenAlpha(alpha);
        mLoadDialog.setCanceledOnTouchOutside(false);
        mLoadDialog.setCancelable(false);
        mLoadDialog.show();
    }

    public void hideProgressDialog() {
        // Only a showing dialog is dismissed and dropped. One already closed, for example by the
        // user, keeps its reference until the next show replaces it.
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
            mLoadDialog = null;
        }
    }
}
