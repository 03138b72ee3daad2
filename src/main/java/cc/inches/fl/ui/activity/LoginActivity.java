/*
 * Signs a user in and hands the resulting identity back to whichever activity started it. The
 * phone-number and password fields each get a clear icon driven by focus and text listeners, and a
 * tap outside the focused field hides the keyboard. Password login validates the fields, posts
 * them to the URL from AppConfigureManage, and on success stores the user id in WebCookieParams
 * and finishes with RESULT_OK and an intent carrying "app_userid" and "token". Third-party login
 * through UMShareAPI ends the same way. The isOnLogin flag is shared by every click path so only
 * one attempt runs at a time, and it is reset only on failure, error or cancel paths, since
 * success finishes the activity.
 */
package cc.inches.fl.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.base.BaseCallBack;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.Constants;
import cc.inches.fl.config.WebCookieParams;
import cc.inches.fl.databinding.ActivityLoginBinding;
import cc.inches.fl.http.HttpClient;
import cc.inches.fl.model.result.LoginInfo;
import cc.inches.fl.utils.CipherUtils;
import cc.inches.fl.utils.DensityUtil;
import cc.inches.fl.utils.ToastSet;
import cc.inches.fl.utils.Utils;
import cc.inches.fl.utils.VerificationUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Handles every clickable view itself through onClick, dispatching on the view id.
 */
public class LoginActivity extends Base1Activity<ActivityLoginBinding> implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is bound before initView because initView reaches every view through
        // getBinding().
        setBindingContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        // The login button background is built from a 5dp value converted to pixels for this
        // screen's density and the login button colour configured in AppConfigureManage.
        Drawable btnBg = Utils.getRoundRectDrawable(DensityUtil.dip2px(this, 5f), AppConfigureManage.getInstance().getLoginBtnBgColor());
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getBinding().btnLogin.setBackground(btnBg);
        } else {
            getBinding().btnLogin.setBackgroundDrawable(btnBg);
        }

        // While the user-name field has focus, its clear icon shows only if the field holds text,
        // and the password clear icon is hidden, so at most one clear icon is visible. Losing
        // focus hides this field's icon.
        getBinding().editUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getBinding().editUserName.length() > 0) {
                        getBinding().ivClearUserName.setVisibility(View.VISIBLE);
                    } else {
                        getBinding().ivClearUserName.setVisibility(View.GONE);
                    }
                    getBinding().ivClearPassword.setVisibility(View.GONE);
                } else {
                    getBinding().ivClearUserName.setVisibility(View.GONE);
                }
            }
        });
        getBinding().editUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the icon in step with typing, so deleting the last character hides it.
                // This watcher also fires when text is set in code, such as in onActivityResult.
                if (s.length() > 0) {
                    getBinding().ivClearUserName.setVisibility(View.VISIBLE);
                } else {
                    getBinding().ivClearUserName.setVisibility(View.GONE);
                }
            }
        });
        getBinding().editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getBinding().editPassword.length() > 0) {
                        getBinding().ivClearPassword.setVisibility(View.VISIBLE);
                    } else {
                        getBinding().ivClearPassword.setVisibility(View.GONE);
                    }
                    getBinding().ivClearUserName.setVisibility(View.GONE);
                } else {
                    getBinding().ivClearPassword.setVisibility(View.GONE);
                }
            }
        });
        getBinding().editPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    getBinding().ivClearPassword.setVisibility(View.VISIBLE);
                } else {
                    getBinding().ivClearPassword.setVisibility(View.GONE);
                }
            }
        });
        // The social SDK instance is obtained here, and onActivityResult forwards results to it.
        // The social-login rows are hidden by making each icon's parent view GONE, while their
        // click listeners are still registered below.
        UMShareAPI.get(this);
        ((View) getBinding().ivWeixin.getParent()).setVisibility(View.GONE);
        ((View) getBinding().ivQq.getParent()).setVisibility(View.GONE);
        ((View) getBinding().ivSina.getParent()).setVisibility(View.GONE);

        getBinding().ivBack.setOnClickListener(this);
        getBinding().tvForgetPassword.setOnClickListener(this);
        getBinding().tvRegister.setOnClickListener(this);
        getBinding().ivWeixin.setOnClickListener(this);
        getBinding().ivQq.setOnClickListener(this);
        getBinding().ivSina.setOnClickListener(this);
        getBinding().btnLogin.setOnClickListener(this);
        getBinding().ivClearUserName.setOnClickListener(this);
        getBinding().ivClearPassword.setOnClickListener(this);

        // Both clear icons start hidden because the focus and text listeners only change them on
        // later events.
        getBinding().ivClearUserName.setVisibility(View.GONE);
        getBinding().ivClearPassword.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the social SDK can complete its authorization flow; the
        // check below handles only the result from the register or forgot-password screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Register and forgot-password both launch with LOGIN_REQUEST, so a user name returned by
        // either one fills the field, empties the password and moves focus to the password field.
        if (requestCode == Constants.LOGIN_REQUEST && resultCode == RESULT_OK && data != null) {
            String username = data.getStringExtra(USER_NAME);
            if (!TextUtils.isEmpty(username)) {
                getBinding().editUserName.setText(username);
                getBinding().editPassword.setText("");
                getBinding().editPassword.requestFocus();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the out-to-bottom exit animation replaces the default
        // transition.
        overridePendingTransition(R.anim.hold_place, R.anim.out_to_bottom);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on a finger press. When Utils.isShouldHideInput accepts the focused view and
        // event, the keyboard is hidden and focus is cleared, which also makes the focus listeners
        // hide the clear icons. The event is still passed to super, so the touched view receives
        // it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Extra key read from the returned intent in onActivityResult.
     */
    public static final String USER_NAME = "UserName";

    @Override
    public void onClick(View v) {
        // While a login is in progress, every click is ignored, including back and the clear
        // icons.
        if (isOnLogin) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_forget_password:
                Intent intent1 = new Intent(this, RegisterOrModifyActivity.class);
                // The "is_register" extra selects forgot-password mode (false) or register mode
                // (true) in the same activity.
                intent1.putExtra("is_register", false);
                this.startActivityForResult(intent1, Constants.LOGIN_REQUEST);
                break;
            case R.id.tv_register:
                Intent intent2 = new Intent(this, RegisterOrModifyActivity.class);
                intent2.putExtra("is_register", true);
                this.startActivityForResult(intent2, Constants.LOGIN_REQUEST);
                break;
            case R.id.iv_weixin:
                thirdPartyLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq:
                thirdPartyLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_sina:
                thirdPartyLogin(SHARE_MEDIA.SINA);
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.iv_clear_user_name:
                getBinding().editUserName.setText("");
                getBinding().ivClearUserName.setVisibility(View.GONE);
                break;
            case R.id.iv_clear_password:
                getBinding().editPassword.setText("");
                getBinding().ivClearPassword.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Set when a password or third-party login starts. It is cleared only by failure, error or
     * cancel callbacks, because success finishes the activity.
     */
    private boolean isOnLogin = false;

    private void login() {
        if (isOnLogin) {
            return;
        }
        String userName = getBinding().editUserName.getText().toString();
        // The checks run in order and stop at the first failure with its own toast: an empty name,
        // a name that is not 11 characters or is rejected by VerificationUtils.matcherMobile, an
        // empty password, and a password outside 6 to 14 characters. For example, a 10-digit
        // number fails the second check, and a 5-character password fails the last.
        if (TextUtils.isEmpty(userName)) {
            ToastSet.showText(this, R.string.login_user_name_empty);
            return;
        }
        if (userName.length() != 11 || !VerificationUtils.matcherMobile(userName)) {
            ToastSet.showText(this, R.string.login_user_name_error);
            return;
        }
        String password = getBinding().editPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastSet.showText(this, R.string.login_password_empty);
            return;
        }
        if (password.length() < 6 || password.length() > 14) {
            ToastSet.showText(this, R.string.login_password_length_error);
            return;
        }
        // The flag and progress dialog are set only after validation passes, so a rejected form
        // leaves the screen usable.
        isOnLogin = true;
        showProgressDialog(getString(R.string.login_in_login));
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        // The password is not sent as typed; the "pwd" value is the result of CipherUtils.md5L.
        map.put("pwd", CipherUtils.md5L(password));
        HttpClient.Builder.getMainService().postLogin(AppConfigureManage.getInstance().getLoginUrl(), map)
                .enqueue(new BaseCallBack<BaseRes1<LoginInfo>>(this) {
                    @Override
                    public void onSuccess(Call<BaseRes1<LoginInfo>> call, BaseRes1<LoginInfo> data) {
                        // The returned user_id is stored under "app_userid" in WebCookieParams and
                        // placed in the result intent under both "app_userid" and "token". The
                        // flag stays set because the activity finishes.
                        WebCookieParams.getInstance().setString("app_userid", data.getData().user_id);
                        Intent intent = new Intent();
                        intent.putExtra("app_userid", data.getData().user_id);
                        intent.putExtra("token", data.getData().user_id);
                        LoginActivity.this.setResult(RESULT_OK, intent);
                        LoginActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRes1<LoginInfo>> call, Throwable t) {
                        // After BaseCallBack's own handling, the flag and dialog are reset so the
                        // user can try again.
                        super.onFailure(call, t);
                        isOnLogin = false;
                        hideProgressDialog();
                    }
                });
    }

    // 第三方登录
    private void thirdPartyLogin(SHARE_MEDIA loginType) {
        if (isOnLogin) {
            return;
        }
        isOnLogin = true;
        showProgressDialog("", true);
        // Any existing authorization for the chosen platform is removed first. Whether that
        // completes, errors or is cancelled, fetchPlatformInfo runs next, so the user-info request
        // always follows.
        UMShareAPI.get(this).deleteOauth(this, loginType, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                fetchPlatformInfo(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                fetchPlatformInfo(share_media);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                fetchPlatformInfo(share_media);
            }
        });
    }

    // 第三方登录
    private void fetchPlatformInfo(SHARE_MEDIA loginType) {
        UMShareAPI.get(this).getPlatformInfo(this, loginType, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A result missing either uid or accessToken is treated as a cancel, and onCancel
                // resets the flag, closes the dialog and shows the cancel toast. When both are
                // present, they go into WebCookieParams and into the result intent.
                String uid = map.get("uid");
                String accessToken = map.get("accessToken");
                if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
                    onCancel(share_media, i);
                    return;
                }
                WebCookieParams.getInstance().setString("app_userid", uid);
                WebCookieParams.getInstance().setString("token", accessToken);
                ToastSet.showText(getActivity(), "授权成功！");
                Intent intent = new Intent();
                intent.putExtra("app_userid", uid);
                intent.putExtra("token", accessToken);
                setResult(RESULT_OK, intent);
                LoginActivity.this.finish();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Error and cancel both reset the flag and the dialog so that another login can
                // start; they differ only in the toast text.
                isOnLogin = false;
                hideProgressDialog();
                ToastSet.showText(getActivity(), "授权失败！");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                isOnLogin = false;
                hideProgressDialog();
                ToastSet.showText(getActivity(), "授权取消！");
            }
        });
    }

}
