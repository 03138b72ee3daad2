/*
 * Fetches version info from the configured update address through the main server, so the
 * response's code is checked before onSuccess runs. When a newer version arrives, the activity is
 * still open and no download is already running, it shows a dialog with the version name and
 * release notes. Confirming registers DownloadApk's broadcast on the application context, then
 * starts the download with the app name as title and the package name plus .apk as the file name.
 */
package cc.inches.fl.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cc.inches.fl.BuildConfig;
import cc.inches.fl.R;
import cc.inches.fl.base.BaseCallBack;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.http.HttpUtils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 版本检查：服务器版本号大于本机时提示更新，确认后交给 DownloadApk 下载安装
 */
public class UpdateAppManage {

    /**
     * Shape of the data payload; versionCode is compared with the running build's VERSION_CODE.
     */
    public static class VersionInfo {
        public int versionCode;
        public String versionName;
        public String url;
        public String content;
    }

    interface UpdateService {
        @GET
        Call<BaseRes1<VersionInfo>> checkUpdate(@Url String url);
    }

    public static void checkUpdate(final Activity activity) {
        HttpUtils.getInstance().getMainServer(UpdateService.class)
                .checkUpdate(AppConfigureManage.getInstance().getAppUpdateUrl())
                .enqueue(new BaseCallBack<BaseRes1<VersionInfo>>(null) {
                    @Override
                    public void onSuccess(Call<BaseRes1<VersionInfo>> call, BaseRes1<VersionInfo> body) {
                        final VersionInfo info = body.getData();
                        // Returns silently when there is no payload, when the server's code is not
                        // greater (12 against an installed 12 shows nothing), when the activity is
                        // finishing, or when a download is already in progress.
                        if (info == null || info.versionCode <= BuildConfig.VERSION_CODE || activity.isFinishing()
                                || DownloadApk.isDownloading(activity)) {
                            return;
                        }
                        new AlertDialog.Builder(activity)
                                .setTitle(activity.getString(R.string.update_title, info.versionName))
                                .setMessage(info.content)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Registered before the download is enqueued, and on the
                                        // application context, so the registration does not depend
                                        // on this activity.
                                        DownloadApk.registerBroadcast(activity.getApplicationContext());
                                        DownloadApk.downloadApk(activity, info.url, activity.getString(R.string.app_name),
                                                activity.getPackageName() + ".apk", info.versionCode);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }
                });
    }
}
