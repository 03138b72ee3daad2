/*
 * Shows a personal center screen whose layout depends on whether a user id is stored under
 * "app_userid" in WebCookieParams. An empty id shows only the login button, and a non-empty id
 * shows the nickname, collect, message and logout entries. initView lays out that state and resets
 * the nickname and avatar. onLazyLoad, onResume and onActivityResult redraw when the stored id no
 * longer matches isLogin, and they keep requesting user info until one request succeeds.
 * getUserInfo keeps at most one request pending through userInfoCall, and its callbacks drop any
 * result whose user id has changed since the request was sent.
 */
package cc.inches.fl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cc.inches.fl.R;
import cc.inches.fl.base.BaseCallBack;
import cc.inches.fl.base.BaseFragment;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.config.Constants;
import cc.inches.fl.config.WebCookieParams;
import cc.inches.fl.databinding.FragmentPersonalCenterBinding;
import cc.inches.fl.http.HttpClient;
import cc.inches.fl.model.result.UserInfo;
import cc.inches.fl.ui.activity.LoginActivity;
import cc.inches.fl.ui.activity.MessageListActivity;
import cc.inches.fl.ui.activity.WebActivity;
import cc.inches.fl.utils.transformations.CropCircleTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import retrofit2.Call;

public class PersonalCenterFragment extends BaseFragment<FragmentPersonalCenterBinding> implements View.OnClickListener {

    /**
     * Login state as initView last drew it; it is compared with the stored user id to catch a
     * login or logout that happened while the screen was away.
     */
    private boolean isLogin;
    /**
     * Request still pending, or null when none is pending; getUserInfo starts a new request only
     * while this is null.
     */
    private Call userInfoCall;
    /**
     * Becomes true once profile data for the current user is shown; initView resets it, so the
     * next lazy load or resume fetches again.
     */
    private boolean isReqUserInfoOk;

    @Override
    protected int setContent() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected void initView() {
        getBinding().collect.setOnClickListener(this);
        getBinding().message.setOnClickListener(this);
        getBinding().outLogin.setOnClickListener(this);
        getBinding().login.setOnClickListener(this);
        //判断是否登陆
        if (TextUtils.isEmpty(getUserId())) {
            isLogin = false;//未登陆
            getBinding().login.setVisibility(View.VISIBLE);
            getBinding().nickName.setVisibility(View.GONE);
            getBinding().collect.setVisibility(View.GONE);
            getBinding().message.setVisibility(View.GONE);
            getBinding().outLogin.setVisibility(View.GONE);
        } else {
            isLogin = true;//已登陆
            getBinding().login.setVisibility(View.GONE);
            getBinding().nickName.setVisibility(View.VISIBLE);
            getBinding().collect.setVisibility(View.VISIBLE);
            getBinding().message.setVisibility(View.VISIBLE);
            getBinding().outLogin.setVisibility(View.VISIBLE);
        }

        // Clears the name and shows the launcher icon as a circular avatar, so nothing from a
        // previous user stays on screen until getUserInfo fills them in.
        getBinding().nickName.setText("");
        isReqUserInfoOk = false;
        Glide.with(this).load(R.mipmap.ic_launcher).bitmapTransform(new CenterCrop(getActivity()), new CropCircleTransformation(getActivity())).into(getBinding().head);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Redraws only on a mismatch, e.g. isLogin is true but the stored id is now empty because
        // of a logout elsewhere.
        if (isLogin != !TextUtils.isEmpty(getUserId())) {
            initView();
        }
        if (!isReqUserInfoOk) {
            // The flag passed here decides whether a failed request is reported through
            // BaseCallBack's own failure handling.
            getUserInfo(mIsFirst);
        }
        if (mIsFirst) {
            mIsFirst = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same check as in onLazyLoad, applied each time the screen resumes.
        if (isLogin != !TextUtils.isEmpty(getUserId())) {
            initView();
        }
        if (!isReqUserInfoOk) {
            getUserInfo(mIsFirst);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login from the button below returns here; initView shows the logged-in
        // layout, and getUserInfo(true) fetches the profile with failure reporting on.
        if (Constants.LOGIN_REQUEST == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                initView();
                getUserInfo(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect:
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("SkipUrl", "https://api.example/FLQQ/collect.html");
                intent.putExtra("IsShowTitleBar", false);
                startActivity(intent);
                break;
            case R.id.message:
                Intent intent2 = new Intent(getContext(), MessageListActivity.class);
                startActivity(intent2);
                break;
            case R.id.out_login:
                // With the id gone, initView shows the logged-out layout, and the cancelled
                // request's onFailure skips its report because the call reports itself as
                // cancelled.
                WebCookieParams.getInstance().remove("app_userid");
                if (userInfoCall != null) {
                    userInfoCall.cancel();
                }
                initView();
                break;
            case R.id.login:
                Intent intent3 = new Intent(mActivity, LoginActivity.class);
                // The result arrives in onActivityResult under the same LOGIN_REQUEST code.
                startActivityForResult(intent3, Constants.LOGIN_REQUEST);
                break;
        }
    }

    private String getUserId() {
        return WebCookieParams.getInstance().getString("app_userid", "");
    }

    private void getUserInfo(boolean isfirst) {
        // A call made while a request is pending does nothing, and an empty user id sends nothing.
        if (userInfoCall == null) {
            final String userid = getUserId();
            if (!TextUtils.isEmpty(userid)) {
                userInfoCall = HttpClient.Builder.getMainService().userInfo("https://api.example/FLQQQ/api.php?s=/Admin/Index/user_info", userid);
                userInfoCall.enqueue(new BaseCallBack<BaseRes1<UserInfo>>(getContext()) {
                    @Override
                    public void onSuccess(Call<BaseRes1<UserInfo>> call, BaseRes1<UserInfo> data) {
                        // Frees the field only if it still holds this call, so a newer request is
                        // not forgotten.
                        if (userInfoCall == call) {
                            userInfoCall = null;
                        }
                        // Applies the result only if the view still exists, the same user is still
                        // logged in and data is present; otherwise isReqUserInfoOk stays false and
                        // a later resume retries.
                        if (!isDestroyView() && TextUtils.equals(userid, getUserId()) && data.getData() != null) {
                            isReqUserInfoOk = true;
                            getBinding().nickName.setText(data.getData().user_name);
                            Glide.with(PersonalCenterFragment.this.getContext()).load(data.getData().face).bitmapTransform(new CenterCrop(getActivity()), new CropCircleTransformation(getActivity())).into(getBinding().head);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRes1<UserInfo>> call, Throwable t) {
                        if (userInfoCall == call) {
                            userInfoCall = null;
                        }
                        // Reports only for a first request, for a user who is still logged in, and
                        // never for a cancellation such as the one made on logout.
                        if (isfirst && TextUtils.equals(userid, getUserId()) && !call.isCanceled()) {
                            super.onFailure(call, t);
                        }
                    }
                });
            }
        }
    }
}
