/*
 * Single-page web variant of the home screen. It performs the same update check, shared media
 * setup, application listener registration and teardown as MainActivity, but shows one web view
 * loaded with the configured first page instead of tabs. Whether the title bar shows and the page
 * loads depends on the full-screen ad setting and a stored flag. A back press first walks the web
 * view's history, then a double press is needed to exit.
 */
package cc.inches.fl.ui.activity;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cc.inches.fl.MApplication;
import cc.inches.fl.R;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.StaticObjectManage;
import cc.inches.fl.config.SystemParams;
import cc.inches.fl.model.result.AdConfigInfo;
import cc.inches.fl.ui.web.WebAppInterface;
import cc.inches.fl.update.UpdateAppManage;
import cc.inches.fl.utils.ToastSet;
import cc.inches.fl.utils.Utils;

public class MainWebActivity extends BaseWebActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getAppUpdateUrl())) {
            UpdateAppManage.checkUpdate(this);
        }

        // Shared static objects that onDestroy releases or neutralizes; every onCreate here relies
        // on that pairing.
        StaticObjectManage.mMediaRecorder = new MediaRecorder();
        StaticObjectManage.mMediaPlayer = new MediaPlayer();
        StaticObjectManage.mRun = new Runnable() {
            @Override
            public void run() {
                Utils.startPage(getActivity());
            }
        };
        StaticObjectManage.isReceiveSurvival = true;
        ((MApplication) getApplication()).registerListener();
        // isLoadLayout is false only when full-screen ads are enabled and an ad_full entry exists.
        // In that case the title bar stays hidden and no page is loaded here.
        boolean isLoadLayout = !(AppConfigureManage.getInstance().isFullAD() && AppConfigureManage.getInstance().getAdConfigInfo().ad_full != null);
        if (AppConfigureManage.getInstance().isShowTitleBar() && isLoadLayout) {
            getBinding().layoutTitleBar.getRoot().setVisibility(View.VISIBLE);
            getBinding().layoutTitleBar.ivBack.setVisibility(View.GONE);
            getBinding().layoutTitleBar.getRoot().setBackgroundColor(AppConfigureManage.getInstance().getTitleBarBgColor());
            getBinding().layoutTitleBar.tvTitle.setTextColor(AppConfigureManage.getInstance().getTitleBarTitleColor());
        } else {
            getBinding().layoutTitleBar.getRoot().setVisibility(View.GONE);
        }

        if (isLoadLayout) {
            // The page loads for any stored value except 0, including the default -1 when the key
            // is unset.
            int status = SystemParams.getInstance().getInt("QunXunLimit", -1);
            if (status != 0) {
                getBinding().webView.loadUrl(AppConfigureManage.getInstance().getFirstPageUrl());
            }
        }

        // An ad handed over in the intent is opened and counted as a click, as in MainActivity.
        AdConfigInfo.AdItemInfo adinfo = (AdConfigInfo.AdItemInfo) getIntent().getSerializableExtra("OpenAdInfo");
        if (adinfo != null) {
            Utils.openAD(getActivity(), adinfo.addr, adinfo.open_type);
            Utils.adClickStatistics(adinfo.adid);
        }
        WebAppInterface.getLimit();
    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Web history is consumed first. Once it is empty, two presses within 2000 ms finish the
        // activity and end the process, and the first press only shows a hint.
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
        } else {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                ToastSet.showText(this, R.string.double_click_exit_app_hint);
            } else {
                finish();
                System.exit(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Utils.removeAdMiddle();
        ((MApplication) getApplication()).unregisterListener();
        StaticObjectManage.isReceiveSurvival = false;
        // Removing the pending runnable and replacing it with a no-op stops a later run from
        // opening a page from this destroyed activity. The media objects are then released and
        // nulled, with a failing stop caught so that release still runs.
        StaticObjectManage.mHandler.removeCallbacks(StaticObjectManage.mRun);
        StaticObjectManage.mRun = new Runnable() {
            @Override
            public void run() {

            }
        };
        super.onDestroy();
        try {
            if (StaticObjectManage.mMediaRecorder != null) {
                StaticObjectManage.mMediaRecorder.release();
                StaticObjectManage.mMediaRecorder = null;
            }
            if (StaticObjectManage.mMediaPlayer != null) {
                try {
                    StaticObjectManage.mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                StaticObjectManage.mMediaPlayer.release();
                StaticObjectManage.mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
