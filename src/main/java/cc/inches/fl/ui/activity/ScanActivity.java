/*
 * Hosts a QR code scanner view and reports the outcome to the caller. A decoded string returns
 * RESULT_OK with QR_SCAN_RESULT true and the text under QR_SCAN_CONTENT, while going back returns
 * RESULT_CANCELED with false and an empty string. Scanning starts in onStart, the camera stops in
 * onStop, and the view is released in onDestroy.
 */
package cc.inches.fl.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.View;

import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.databinding.ActivityScanBinding;
import cc.inches.fl.utils.ToastSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ScanActivity extends Base1Activity<ActivityScanBinding> implements QRCodeView.Delegate {
	
	public static final String QR_SCAN_RESULT = "QrScanResult";
	public static final String QR_SCAN_CONTENT = "QrScanContent";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBindingContentView(R.layout.activity_scan);
		
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getBinding().zxView.setDelegate(this);
	}
	
	/**
	 * Both the on-screen back icon and the system back key end up here, so a cancel always carries
	 * both extras.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra(QR_SCAN_RESULT, false);
		intent.putExtra(QR_SCAN_CONTENT,"");
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public void onScanQRCodeSuccess(String result) {
		// Gives 200 ms of vibration as feedback before returning the decoded text.
		vibrate();
		Intent intent = new Intent();
		intent.putExtra(QR_SCAN_RESULT, true);
		intent.putExtra(QR_SCAN_CONTENT, result);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onScanQRCodeOpenCameraError() {
		ToastSet.showText(ScanActivity.this, R.string.open_camera_error);
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Starts recognition after a 1000 ms delay and draws the scan frame; it runs on every
		// onStart, so scanning resumes after onStop has stopped the camera.
		getBinding().zxView.startSpotDelay(1000);
		getBinding().zxView.showScanRect();
	}
	
	@Override
	protected void onStop() {
		getBinding().zxView.stopCamera();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		getBinding().zxView.onDestroy();
		super.onDestroy();
	}
	
	/**
	 * Every exit path goes through finish, so the screen always leaves with the hold/out-to-bottom
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold_place, R.anim.out_to_bottom);
	}
	
}
