/*
 * Handles download-complete broadcasts. When the finished download is the one whose id DownloadApk
 * saved in its shared preferences, it opens the system installer for that file. Before installing,
 * it requires the APK to exist, to carry this app's package name and to have the same signature
 * set as the installed app; otherwise it shows a download-failed toast. An accepted path is saved
 * under DOWNLOAD_MANAGER_APK_PATH, where DownloadApk.isDownNewestApk reads it later.
 */
package cc.inches.fl.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;

import cc.inches.fl.R;
import cc.inches.fl.utils.ToastSet;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class ApkInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores broadcasts that are not aimed at this package or are not a download completion;
        // the id falls back to -1 when the extra is missing.
        if (TextUtils.equals(context.getPackageName(), intent.getPackage()) && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //安装apk
            installApk(context, downloadApkId);
        }
    }

    //安装apk
    private void installApk(Context context, long downloadApkId) {
        //获取下载apkId
        long downId = DownloadApk.getDownloadApkSharedPreferences(context).getLong(DownloadApk.DOWNLOAD_MANAGER_DOWNLOAD_ID, -1);
        //下载成功后的apk id
        if (downloadApkId == downId) {
            // Runs only for the saved id; completions of any other download, and a -1 from either
            // side against a saved real id, are ignored silently.
            DownLoadUtils downLoadUtils = DownLoadUtils.getInstance(context);
            //通过下载的id查找该文件
            File file = downLoadUtils.queryDownloadedApk(downloadApkId);
            if (file != null && file.exists() && hasSameSignatures(context, file.getAbsolutePath())) {
                //保存到本地
                DownloadApk.getDownloadApkSharedPreferences(context).edit().putString(DownloadApk.DOWNLOAD_MANAGER_APK_PATH, file.getAbsolutePath()).commit();
                //开启安装页面
                Intent install = new Intent(Intent.ACTION_VIEW);
                // Uses a file URI with the APK MIME type; FLAG_ACTIVITY_NEW_TASK is needed because
                // a receiver's context is not an activity.
                install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            } else {
                ToastSet.showText(context, context.getString(R.string.download_failed));
            }
        }
    }

    //对比apk签名与本地app签名
    private static boolean hasSameSignatures(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        // Rejects an archive that cannot be parsed, that has no signatures or that names a
        // different package.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !TextUtils.equals(context.getPackageName(), archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Compares the signatures as sets, so order and repeats do not matter: archive [A, B]
            // matches installed [B, A], but [A] does not match [A, B].
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
