/*
 * Runs the launch screen. It asks for storage permission, then shows the opening ad saved by the
 * last launch (when ads are enabled) while it fetches fresh ad settings, and then opens the next
 * screen. The flags isGetAdConfig and isEndAd gate the exit: next() goes on only once both are
 * set, so the fetch and the ad countdown can finish in either order. The fetched opening ad is
 * written to SystemParams, so it is what the next launch shows. Before leaving, checkNet requires
 * a network connection and offers retry or exit otherwise.
 */
package cc.inches.fl.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.inches.fl.R;
import cc.inches.fl.base.BaseCallBack;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.Constants;
import cc.inches.fl.config.StaticObjectManage;
import cc.inches.fl.config.SystemParams;
import cc.inches.fl.http.HttpClient;
import cc.inches.fl.model.result.AdConfigInfo;
import cc.inches.fl.utils.DensityUtil;
import cc.inches.fl.utils.FileUtils;
import cc.inches.fl.utils.NetUtils;
import cc.inches.fl.utils.Utils;
import cc.inches.fl.view.ConfirmPopupWindow;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.List;

import retrofit2.Call;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created with the activity on the main thread, so posted runnables run there. It drives the
     * one-second countdown ticks and the three-second wait used when ads are off.
     */
    private Handler handler = new Handler();
    private View loadLayout;
    private View adLayout;
    private TextView close;
    /**
     * Set only when the user taps the ad image. It is passed on to the next screen as the
     * "OpenAdInfo" extra.
     */
    private AdConfigInfo.AdItemInfo skipinfo;
    /**
     * Countdown in milliseconds. The value -1 marks an ad dismissed by a tap, so a stray tick from
     * runCountAd does nothing.
     */
    private int showTime;
    /**
     * Set once the ad-settings request has ended, whether it worked or failed, or at once when ads
     * are off.
     */
    private boolean isGetAdConfig;
    /**
     * Set once the opening ad is over: closed, tapped, timed out, or never shown.
     */
    private boolean isEndAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkPermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The return from the app settings screen, so permission is asked for again.
        if (Constants.REQUEST_APP_SETTINGS == requestCode) {
            checkPermissions();
        }
    }

    private void checkPermissions() {
        // The request code must match the checks in permissionListener, or neither callback branch
        // runs.
        AndPermission.with(this).requestCode(Constants.REQUEST_APPLY_READ_EXTERNAL_STORAGE).permission(Permission.STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        new AlertDialog.Builder(SplashActivity.this).setTitle(R.string.permission_request)
                                .setMessage(R.string.apply_read_external_storage)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rationale.resume();
                                    }
                                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                rationale.cancel();
                            }
                        }).show();
                    }
                }).callback(permissionListener).start();

    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == Constants.REQUEST_APPLY_READ_EXTERNAL_STORAGE) {
                // Ads and the rest of the launch start only after storage access is granted.
                initAd();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == Constants.REQUEST_APPLY_READ_EXTERNAL_STORAGE) {
                // When the user has chosen not to be asked again, the only way forward is the
                // settings screen, whose result arrives as REQUEST_APP_SETTINGS. Otherwise a denial
                // exits the app.
                if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, deniedPermissions)) {
                    new AlertDialog.Builder(SplashActivity.this)
                            .setCancelable(false)
                            .setTitle(R.string.permission_request)
                            .setMessage(R.string.apply_fail_permission_setting)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            .setData(Uri.fromParts("package", getPackageName(), null)), Constants.REQUEST_APP_SETTINGS);
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            // finish() alone would leave the process alive, and System.exit ends
                            // it.
                            System.exit(0);
                        }
                    }).show();
                } else {
                    finish();
                    System.exit(0);
                }
            }
        }
    };

    private void checkNet() {
        if (NetUtils.isConnected(this)) {
            toMainActivity();
        } else {
            showconfirm();
        }
    }

    private void toMainActivity() {
        // The intro screen is chosen when the stored "DisplayNewFeature" value (default -1)
        // differs from DISPLAY_NEW_FEATURES_NUM and the configuration turns it on.
        if (SystemParams.getInstance().getInt("DisplayNewFeature", -1) != Constants.DISPLAY_NEW_FEATURES_NUM && AppConfigureManage.getInstance().isShowNewFeature()) {
            Intent intent = new Intent(this, ShowActivity.class);
            if (skipinfo != null) {
                intent.putExtra("OpenAdInfo", skipinfo);
            }
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {

            Intent intent;
            // The tab-based MainActivity is used only when the tab bar is on and there is no
            // full-screen ad. Otherwise the web-based main screen opens.
            if (AppConfigureManage.getInstance().isShowTabBar() && AppConfigureManage.getInstance().getAdConfigInfo().ad_full == null) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, MainWebActivity.class);
            }
            if (skipinfo != null) {
                intent.putExtra("OpenAdInfo", skipinfo);
            }
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.in_fade, R.anim.out_fade);
        }
    }

    private void showconfirm() {
        // Showing a popup over a finishing activity is skipped.
        if (!isFinishing()) {
            ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(this, "无网络连接", "请连接网络后点击重试", "取消", "重试");
            confirmPopupWindow.setOutsideTouchable(false);
            confirmPopupWindow.setPopupWindowListener(new ConfirmPopupWindow.PopupWindowListener() {
                @Override
                public void left(ConfirmPopupWindow popupWindow) {
                    finish();
                    System.exit(0);
                }

                @Override
                public void right(ConfirmPopupWindow popupWindow) {
                    // Retry runs the check again, which opens a fresh popup if the device is still
                    // offline.
                    checkNet();
                }
            });
            // Any exception thrown while showing the popup is ignored.
            try {
                confirmPopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            } catch (Exception ignored) {
            }
        }
    }

    private void initAd() {
        loadLayout = findViewById(R.id.layout_load);
        adLayout = findViewById(R.id.layout_ad);
        close = (TextView) findViewById(R.id.tv_ad_close);
        // Built from the keys written by an earlier getAdConfig. An empty adid means no opening ad
        // was saved.
        final AdConfigInfo.AdItemInfo adinfo = new AdConfigInfo.AdItemInfo();

        adinfo.adid = SystemParams.getInstance().getString("OpenAdId");
        adinfo.addr = SystemParams.getInstance().getString("OpenAdUrl");
        adinfo.img = SystemParams.getInstance().getString("OpenAdImg");
        adinfo.start = SystemParams.getInstance().getString("OpenAdStart");
        adinfo.end = SystemParams.getInstance().getString("OpenAdEnd");
        // With ads on, the saved ad and the fetch run side by side. With ads off, both flags are
        // set together after a fixed three-second wait.
        if (AppConfigureManage.getInstance().isShowAD()) {
            if (!TextUtils.isEmpty(adinfo.adid)) {
                nextAd(adinfo);
            } else {
                // No saved ad, so only the fetch holds the screen.
                isEndAd = true;
            }
            getAdConfig();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isEndAd = true;
                    isGetAdConfig = true;
                    next();
                }
            }, 3000);
        }

        // Cache cleanup runs on its own thread, and the launch does not wait for it.
        new Thread() {
            @Override
            public void run() {
                //清理缓存
                String sd = Utils.getExternalFilesTempDir(SplashActivity.this);
                if (!TextUtils.isEmpty(sd)) {
                    FileUtils.deleteDirectory(new File(sd));
                }
                com.yancy.gallerypick.utils.FileUtils.clearCropFile(AppConfigureManage.getInstance().getPhotoPath());
            }
        }.start();
    }

    private void getAdConfig() {
        // The loading view stays visible until next() sees isGetAdConfig set.
        loadLayout.setVisibility(View.VISIBLE);
        HttpClient.Builder.getMainService().adConfig(AppConfigureManage.getInstance().getAdConfigUrl()).enqueue(new BaseCallBack<BaseRes1<AdConfigInfo>>(this) {
            @Override
            public void onSuccess(Call<BaseRes1<AdConfigInfo>> call, BaseRes1<AdConfigInfo> data) {
                //请求结束，退出加载页面
                if (data.getData() != null) {
                    AdConfigInfo info = data.getData();
                    AppConfigureManage.getInstance().setAdConfigInfo(info);
                    // A new opening ad is stored for the next launch. Its image is downloaded at
                    // screen size now, so Glide can later load it without another download.
                    if (info.ad_open != null) {
                        SystemParams.getInstance().setString("OpenAdId", info.ad_open.adid);
                        SystemParams.getInstance().setString("OpenAdUrl", info.ad_open.addr);
                        SystemParams.getInstance().setString("OpenAdImg", info.ad_open.img);
                        SystemParams.getInstance().setString("OpenAdStart", info.ad_open.start);
                        SystemParams.getInstance().setString("OpenAdEnd", info.ad_open.end);
                        Point point = DensityUtil.getScreenMetrics(StaticObjectManage.getContext());
                        Glide.with(StaticObjectManage.getContext())
                                .load(info.ad_open.img)
                                .downloadOnly(point.x, point.y);
                        isGetAdConfig = true;
                        next();
                        return;
                    }
                }
                // With no data or no opening ad, the stored ad keys are removed so the next launch
                // shows none.
                SystemParams.getInstance().remove("OpenAdId");
                SystemParams.getInstance().remove("OpenAdUrl");
                SystemParams.getInstance().remove("OpenAdImg");
                SystemParams.getInstance().remove("OpenAdStart");
                SystemParams.getInstance().remove("OpenAdEnd");
                isGetAdConfig = true;
                next();
            }

            @Override
            public void onFailure(Call<BaseRes1<AdConfigInfo>> call, Throwable t) {
                // A failed request still ends the wait, so the app is never stuck on the splash
                // screen. The stored ad keys are kept.
                isGetAdConfig = true;
                next();
            }
        });
    }

    private void nextAd(final AdConfigInfo.AdItemInfo adinfo) {
        ImageView showimg = (ImageView) findViewById(R.id.iv_ad_pic);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending tick stops the countdown, and -1 makes runCountAd do
                // nothing if it still runs.
                showTime = -1;
                handler.removeCallbacks(runCountAd);
                adLayout.setVisibility(View.GONE);
                isEndAd = true;
                next();
            }
        });
        showimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the ad before leaving lets toMainActivity pass it on.
                skipinfo = adinfo;
                showTime = -1;
                handler.removeCallbacks(runCountAd);
                adLayout.setVisibility(View.GONE);
                isEndAd = true;
                next();
            }
        });
        // Three seconds, so the close label first reads the close text followed by 3.
        showTime = 3000;
        close.setText(getString(R.string.close) + showTime / 1000);
        adLayout.setVisibility(View.VISIBLE);
        Glide.with((Context) this).load(adinfo.img).thumbnail(0.2f).into(showimg);
        // Posting through the view runs the first tick once the view is attached. Ticks at 3000,
        // 2000 and 1000 show 3, 2 and 1, and at 0 the ad is hidden, so it stays on screen for
        // about three seconds.
        adLayout.post(runCountAd);
        // The ad impression is reported as soon as the ad is put on screen.
        Utils.adShowStatistics(adinfo.adid);
    }

    /**
     * Called from every path that sets a flag. It only hides the loader once the fetch is done,
     * and leaves only when both flags are set.
     */
    private void next() {
        if (!isFinishing()) {
            if (isGetAdConfig) {
                loadLayout.setVisibility(View.GONE);
            }
            if (isGetAdConfig && isEndAd) {
                checkNet();
            }
        }
    }

    /**
     * One countdown tick: it updates the label, subtracts 1000 and reposts itself one second
     * later.
     */
    private Runnable runCountAd = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                if (showTime > 0) {
                    close.setText(getString(R.string.close) + getString(R.string.blank_half) + showTime / 1000);
                    showTime = showTime - 1000;
                    handler.postDelayed(this, 1000);
                } else if (showTime != -1) {
                    adLayout.setVisibility(View.GONE);
                    isEndAd = true;
                    next();
                }
            }
        }
    };

}
