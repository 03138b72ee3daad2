/*
 * Drives one screen that either registers an account or resets a password, depending on a boolean
 * mode flag. The flag comes from the launching Intent, or from saved state when the activity is
 * recreated. initView styles the screen for that mode and wires the click handlers, and onClick
 * routes taps to send, showAgreement or login. send checks the phone number, starts a countdown on
 * the send button and requests a code. login checks every field, sets a busy flag and posts the
 * form with an MD5-hashed password. MCallBack then either closes the screen with the phone number
 * as the result or clears the busy flag so the user can retry.
 */
package cc.inches.fl.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.base.BaseCallBack;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.databinding.ActivityRegisterOrModifyBinding;
import cc.inches.fl.http.HttpClient;
import cc.inches.fl.utils.CipherUtils;
import cc.inches.fl.utils.DensityUtil;
import cc.inches.fl.utils.Timing;
import cc.inches.fl.utils.ToastSet;
import cc.inches.fl.utils.Utils;
import cc.inches.fl.utils.VerificationUtils;
import cc.inches.fl.utils.transformations.CropCircleTransformation;
import cc.inches.fl.view.AgreementPopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.HashMap;

import retrofit2.Call;

public class RegisterOrModifyActivity extends Base1Activity<ActivityRegisterOrModifyBinding> implements View.OnClickListener {
	
	/**
	 * Key used both for the launching Intent extra and for the saved-state Bundle; when it is
	 * absent, both reads default to true, which is register mode.
	 */
	public static final String IS_REGISTER = "is_register";
	private boolean isRegister;//true=注册，false=重设密码
	private String protocolUrl;//协议地址

	private AgreementPopupWindow agreementPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBindingContentView(R.layout.activity_register_or_modify);
		if (savedInstanceState == null) {
			isRegister = getIntent().getBooleanExtra(IS_REGISTER, true);
		} else {
			isRegister = savedInstanceState.getBoolean(IS_REGISTER, true);
		}
		initView();
	}

	private void initView() {
		protocolUrl = AppConfigureManage.getInstance().getProtocolUrl();
		// From API 16 setBackground is used, and older versions fall back to
		// setBackgroundDrawable; both buttons get a 5dp rounded rectangle in the configured login
		// button color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			getBinding().btSendVerification.setBackground(Utils.getRoundRectDrawable(DensityUtil.dip2px(this, 5), AppConfigureManage.getInstance().getLoginBtnBgColor()));
			getBinding().btLogin.setBackground(Utils.getRoundRectDrawable(DensityUtil.dip2px(this, 5), AppConfigureManage.getInstance().getLoginBtnBgColor()));
		} else {
			getBinding().btSendVerification.setBackgroundDrawable(Utils.getRoundRectDrawable(DensityUtil.dip2px(this, 5), AppConfigureManage.getInstance().getLoginBtnBgColor()));
			getBinding().btLogin.setBackgroundDrawable(Utils.getRoundRectDrawable(DensityUtil.dip2px(this, 5), AppConfigureManage.getInstance().getLoginBtnBgColor()));
		}
		Glide.with(this).load(R.mipmap.ic_launcher).bitmapTransform(new CenterCrop(getActivity()),new CropCircleTransformation(getActivity())).into(getBinding().ivTopIcon);
		getBinding().ivBack.setOnClickListener(this);
		getBinding().btSendVerification.setOnClickListener(this);
		getBinding().btLogin.setOnClickListener(this);
		// In register mode the agreement row is shown and made clickable; reset mode hides it and
		// never attaches its listener.
		if (isRegister) {
			getBinding().tvTitle.setText(R.string.register_or_modify_register);
			getBinding().tvPassword.setText(R.string.register_or_modify_passwprd);
			getBinding().btLogin.setText(R.string.register_or_modify_register);
			getBinding().llAgreement.setVisibility(View.VISIBLE);
			getBinding().llAgreement.setOnClickListener(this);
		} else {
			getBinding().tvTitle.setText(R.string.register_or_modify_reset);
			getBinding().tvPassword.setText(R.string.register_or_modify_new_password);
			getBinding().btLogin.setText(R.string.register_or_modify_reset);
			getBinding().llAgreement.setVisibility(View.GONE);
		}
		// Runs after the mode branch, so an empty protocol URL hides the agreement row even in
		// register mode.
		if (TextUtils.isEmpty(protocolUrl)) {
			getBinding().llAgreement.setVisibility(View.GONE);
		}
		getBinding().btSendVerification.setText("发送验证码");
		mTiming = new Timing();
		mTiming.setTextView(getBinding().btSendVerification);
		// The countdown marks the send button selected while it runs and clears that state when it
		// ends; onClick reads this selected state to tell whether a countdown is active.
		mTiming.setTimingComplete(new Timing.TimingComplete() {
			@Override
			public void onStart() {
				getBinding().btSendVerification.setSelected(true);
			}
			
			@Override
			public void onComplete() {
				getBinding().btSendVerification.setSelected(false);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the mode across recreation, so onCreate reads it back here instead of from the
		// Intent.
		outState.putBoolean(IS_REGISTER, isRegister);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.bt_send_verification:
				// A selected button means a countdown is running, so taps are ignored and a second
				// code request cannot be sent during it.
				if (!v.isSelected()) {
					send();
				}
				break;
			case R.id.ll_agreement:
				showAgreement();
				break;
			case R.id.bt_login:
				login();
				break;
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down the soft keyboard is hidden for the focused view when
		// Utils.isShouldHideInput says so; the event is still passed on to super either way.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (Utils.isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private Timing mTiming;
	@Override
	protected void onDestroy() {
		if (mTiming != null) {
			mTiming.stopTime();
		}
		super.onDestroy();
	}

	private void showAgreement() {
		// Dismisses a popup that is still showing before a new one replaces it, so repeated taps
		// do not leave older windows on screen.
		if (agreementPopupWindow != null) {
			if (agreementPopupWindow.isShowing()) {
				agreementPopupWindow.dismiss();
			}
		}
		agreementPopupWindow = new AgreementPopupWindow(this);//new一个
		agreementPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
		agreementPopupWindow.loadWebUrl(protocolUrl);
	}

	/**
	 * Guards against duplicate submissions. It is set before the request and cleared only in
	 * MCallBack.onFailure, because a success closes the activity.
	 */
	private boolean isOnLogin;
	private void login() {
		if (isOnLogin) {
			return;
		}
		final String phone = getBinding().edtPhone.getText().toString();
		final String password = getBinding().edtPassword.getText().toString();
		final String code = getBinding().edtVerification.getText().toString();

		if (TextUtils.isEmpty(phone)) {
			ToastSet.showText(this, R.string.error_user_name_empty);
			return;
		}

		// Checks run in order (phone empty, phone format, code empty, password empty, password
		// length), and the first failure shows a toast and returns. The phone must be exactly 11
		// characters and pass matcherMobile. The password must be 6 to 14 characters inclusive, so
		// a 5-character password is rejected and a 14-character one passes.
		if (phone.length() != 11 || !VerificationUtils.matcherMobile(phone)) {
			ToastSet.showText(this, R.string.error_user_name);
			return;
		}

		if (TextUtils.isEmpty(code)) {
			ToastSet.showText(this, R.string.error_verification_code_empty);
			return;
		}

		if (TextUtils.isEmpty(password)) {
			ToastSet.showText(this, R.string.error_password_empty);
			return;
		}

		if (password.length() < 6 || password.length() > 14) {
			ToastSet.showText(this, R.string.error_password_length);
			return;
		}

		isOnLogin = true;
		showProgressDialog();

		//注册或重设密码
		if (isRegister) {
			HashMap<String, String> map = new HashMap<>();
			// Type "0" means register and "1" means reset, the same codes send() uses. Only the
			// md5L hash of the password is sent, and each mode posts to its own configured URL.
			map.put("type", "0");
			map.put("phone", phone);
			map.put("code", code);
			map.put("password", CipherUtils.md5L(password));//md5加密
			HttpClient.Builder.getMainService().postRegister(AppConfigureManage.getInstance().getRegisterUrl(), map).enqueue(new MCallBack(this, isRegister, phone));
		} else {
			HashMap<String, String> map = new HashMap<>();
			map.put("type", "1");
			map.put("phone", phone);
			map.put("code", code);
			map.put("password", CipherUtils.md5L(password));//md5加密
			HttpClient.Builder.getMainService().postForget(AppConfigureManage.getInstance().getModifyUrl(), map).enqueue(new MCallBack(this, isRegister, phone));
		}
	}

	private void send() {
		final String phone = getBinding().edtPhone.getText().toString();

		if (TextUtils.isEmpty(phone)) {
			ToastSet.showText(this, R.string.error_user_name_empty);
			return;
		}

		if (phone.length() != 11 || !VerificationUtils.matcherMobile(phone)) {
			ToastSet.showText(this, R.string.error_user_name);
			return;
		}

		// The countdown starts before the request so the button locks at once; the failure handler
		// below calls removeTime on it.
		mTiming.startTiming();
		HashMap<String, String> map = new HashMap<>();
		map.put("phone", phone);
		map.put("type", isRegister ? "0" : "1");
		HttpClient.Builder.getMainService().postVerificationCode(AppConfigureManage.getInstance().getSendCodeUrl(), map).enqueue(new BaseCallBack<BaseRes1<Object>>(this, getString(R.string.register_or_modify_send_verification_code_fail)) {
			@Override
			public void onSuccess(Call<BaseRes1<Object>> call, BaseRes1<Object> data) {
			}
			
			@Override
			public void onFailure(Call<BaseRes1<Object>> call, Throwable t) {
				super.onFailure(call, t);
				mTiming.removeTime();
			}
		});
	}
	
	/**
	 * Holds the mode and phone number captured when the request was made, for use when the
	 * response arrives.
	 */
	private class MCallBack extends BaseCallBack<BaseRes1<Object>> {
		
		private boolean isRegister;
		private String phone;
		
		public MCallBack(Context context, boolean isRegister, String phone) {
			super(context);
			this.isRegister = isRegister;
			this.phone = phone;
		}
		
		@Override
		public void onSuccess(Call<BaseRes1<Object>> call, BaseRes1<Object> data) {
			// Skipped if the activity is already finishing. Otherwise it shows a mode-specific
			// toast, returns the phone under "UserName" with RESULT_OK, and closes.
			if (!isFinishing()) {
				if (isRegister) {
					ToastSet.showText(getActivity(), "注册成功！");
				} else {
					ToastSet.showText(getActivity(), "重设密码成功！");
				}
				Intent intent = new Intent();
				intent.putExtra("UserName", phone);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
		
		@Override
		public void onFailure(Call<BaseRes1<Object>> call, Throwable t) {
			// After the base failure handling, the progress dialog is hidden and isOnLogin is
			// cleared so the user can submit again.
			super.onFailure(call, t);
			hideProgressDialog();
			isOnLogin = false;
		}
	}
	
}
