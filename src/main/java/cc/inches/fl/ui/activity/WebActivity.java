/*
 * Shows one URL in the inherited web view, with an optional title bar and extra ad controls. The
 * URL and the display flags come from the intent on first creation and from saved state after
 * recreation, and onSaveInstanceState writes them back under the same keys. Back moves through the
 * page history before closing.
 */
package cc.inches.fl.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cc.inches.fl.R;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.utils.ToastSet;

public class WebActivity extends BaseWebActivity {

    private String mStartUrl;
    private boolean isShowTitleBar;
    private boolean isShowAdTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // isShowAD is read before super.onCreate, so the value is already in place while the base
        // class sets itself up.
        if (savedInstanceState == null) {
            isShowAD = getIntent().getBooleanExtra("IsShowAD", true);
        } else {
            isShowAD = savedInstanceState.getBoolean("IsShowAD", true);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            mStartUrl = getIntent().getStringExtra("SkipUrl");
            isShowTitleBar = getIntent().getBooleanExtra("IsShowTitleBar", false);
            isShowAdTitleBar = getIntent().getBooleanExtra("IsShowAdTitleBar", false);
        } else {
            mStartUrl = savedInstanceState.getString("SkipUrl");
            isShowTitleBar = savedInstanceState.getBoolean("IsShowTitleBar", false);
            isShowAdTitleBar = savedInstanceState.getBoolean("IsShowAdTitleBar", false);
        }
        // When a full-screen ad is on and configured, this screen shows no title bar and loads no
        // page.
        boolean isLoadLayout = !(AppConfigureManage.getInstance().isFullAD() && AppConfigureManage.getInstance().getAdConfigInfo().ad_full != null);
        if (isShowTitleBar && isLoadLayout) {
            getBinding().layoutTitleBar.getRoot().setVisibility(View.VISIBLE);
            getBinding().layoutTitleBar.ivBack.setVisibility(View.VISIBLE);
            getBinding().layoutTitleBar.ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            if (isShowAdTitleBar) {
                getBinding().layoutTitleBar.layoutAdTitleBar.setVisibility(View.VISIBLE);
                // Refresh starts disabled.
                getBinding().layoutTitleBar.ivAdRefresh.setEnabled(false);
                getBinding().layoutTitleBar.ivAdBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This goes through the override below, so it steps back in page history
                        // first.
                        onBackPressed();
                    }
                });
                getBinding().layoutTitleBar.ivAdClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                getBinding().layoutTitleBar.ivAdRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getBinding().webView.reload();
                    }
                });
            } else {
                getBinding().layoutTitleBar.layoutAdTitleBar.setVisibility(View.GONE);
            }
            getBinding().layoutTitleBar.getRoot().setBackgroundColor(AppConfigureManage.getInstance().getTitleBarBgColor());
            getBinding().layoutTitleBar.tvTitle.setTextColor(AppConfigureManage.getInstance().getTitleBarTitleColor());
        } else {
            getBinding().layoutTitleBar.getRoot().setVisibility(View.GONE);
        }
        // A missing or empty URL shows an error and closes, whether or not isLoadLayout is set.
        if (TextUtils.isEmpty(mStartUrl)) {
            ToastSet.showText(this, R.string.web_load_error);
            finish();
        } else if (isLoadLayout) {
            getBinding().webView.loadUrl(mStartUrl);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match the ones onCreate reads on recreation. isShowAD is saved too, since
        // onCreate reads it back before super.onCreate.
        outState.putString("SkipUrl", mStartUrl);
        outState.putBoolean("IsShowTitleBar", isShowTitleBar);
        outState.putBoolean("IsShowAdTitleBar", isShowAdTitleBar);
        outState.putBoolean("IsShowAD", isShowAD);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Closes only when the web view has no earlier page.
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
