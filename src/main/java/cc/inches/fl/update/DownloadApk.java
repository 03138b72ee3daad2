/*
 * Runs self-update downloads through DownLoadUtils and DownloadManager. It keeps the current
 * download id and the last verified APK path in one private SharedPreferences file that
 * ApkInstallReceiver also reads. downloadApk reuses a finished file when it is newer than the
 * installed app, at least newestVersionCode and signed the same way. It leaves a paused, pending
 * or running download alone, and in every other case it removes the old entry and starts a new
 * download whose id start saves. The receiver installs only if registerBroadcast ran before the
 * download completes. isDownloading and isDownNewestApk report the state to callers.
 */
package cc.inches.fl.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cc.inches.fl.R;
import cc.inches.fl.utils.ToastSet;

import android.content.pm.Signature;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class DownloadApk {
    public static final String DOWNLOAD_MANAGER_SHARED_PREFERENCES = "SharedPreferencesDownloadManager";
    public static final String DOWNLOAD_MANAGER_DOWNLOAD_ID = "DownloadManagerDownloadId";
    public static final String DOWNLOAD_MANAGER_APK_PATH = "DownloadManagerApkPath";
    /**
     * Receiver held between registerBroadcast and unregisterBroadcast; each register call replaces
     * it.
     */
    private static ApkInstallReceiver apkInstallReceiver;

    /**
     * 获取下载的sharedPreferences
     */
    public static SharedPreferences getDownloadApkSharedPreferences(@Nullable Context context) {
        // ApkInstallReceiver opens the same file and keys, so both sides see one download id and
        // one APK path.
        return context.getSharedPreferences(DOWNLOAD_MANAGER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @param context
     * @param url                 地址
     * @param title               标题
     * @param apkName             apk名称
     * @param newestVersionCode   最新要检测的版本号
     */
    public static void downloadApk(Context context, String url, String title, String apkName, int newestVersionCode) {
        //获取下载的id
        long downloadId = DownloadApk.getDownloadApkSharedPreferences(context).getLong(DownloadApk.DOWNLOAD_MANAGER_DOWNLOAD_ID, -1);
        //查看该id是否被使用过了
        if (downloadId != -1) {
            // -1 means no download was recorded. A finished file that passes the checks is
            // installed, an active download is left alone, and every other status removes the
            // entry and downloads again.
            DownLoadUtils downLoadUtils = DownLoadUtils.getInstance(context);
            //获取下载的状态
            int status = downLoadUtils.getDownloadStatus(downloadId);
            if (DownloadManager.STATUS_SUCCESSFUL == status) {
                File file = downLoadUtils.queryDownloadedApk(downloadId);
                // Example: with installed versionCode 5 and newest 6, a downloaded 6 opens the
                // installer; a downloaded 5, or a 6 signed differently, is removed and downloaded
                // again.
                if (file != null && file.exists()) {
                    //确认是同一个包后,跳转到安装页面，进行安装
                    if (compare(getApkInfo(context, file.getAbsolutePath()), context, newestVersionCode) && hasSameSignatures(context, file.getAbsolutePath())) {
                        startInstall(context, Uri.fromFile(file));
                    } else {
                        //删除旧的apk
                        downLoadUtils.getDownloadManager().remove(downloadId);
                        //开始下载apk
                        start(context, url, title, apkName);
                    }
                } else {
                    //删除旧的apk
                    downLoadUtils.getDownloadManager().remove(downloadId);
                    //开始下载apk
                    start(context, url, title, apkName);
                }
            } else if (DownloadManager.STATUS_FAILED == status) {
                //删除旧的apk
                downLoadUtils.getDownloadManager().remove(downloadId);
                //开始下载apk
                start(context, url, title, apkName);
            } else if (DownloadManager.STATUS_PAUSED == status || DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status) {
                //下载中不处理
            } else {
                //删除旧的apk
                downLoadUtils.getDownloadManager().remove(downloadId);
                //开始下载apk
                start(context, url, title, apkName);
            }
        } else {
            //开始下载apk
            start(context, url, title, apkName);
        }
    }

    //开始下载apk
    private static void start(Context context, String url, String title, String apkName) {
        // If external storage is not mounted, nothing is downloaded and the saved id stays as it
        // was; otherwise the new id replaces the saved one, so the receiver matches only the
        // latest download.
        if (hasSDKCard()) {
            //开始下载apk
            long id = DownLoadUtils.getInstance(context).download(url, title, context.getString(R.string.download_complete_after_open), apkName);
            //将下载请求的ID保存到SharedPreferences中，以便安装使用
            getDownloadApkSharedPreferences(context).edit().putLong(DOWNLOAD_MANAGER_DOWNLOAD_ID, id).commit();
        } else {
            //SDK卡不存在，不能执行后续操作
            ToastSet.showText(context, context.getString(R.string.sd_fail));
        }
    }

    //注册广播
    public static void registerBroadcast(Context context) {
        apkInstallReceiver = new ApkInstallReceiver();
        // The filter matches only download completion; the receiver then checks the package and
        // the id itself.
        context.registerReceiver(apkInstallReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    //反注册广播
    public static void unregisterBroadcast(Context context) {
        // Does nothing if registerBroadcast never ran.
        if (apkInstallReceiver != null) {
            context.unregisterReceiver(apkInstallReceiver);
        }
    }

    //提示用户安装
    private static void startInstall(Context context, Uri uri) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }

    //通过路径获取apk信息
    private static PackageInfo getApkInfo(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        // Returns null for a file that cannot be parsed; compare then yields false.
        return pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
    }

    //对比apk签名与本地app签名
    private static boolean hasSameSignatures(Context context, String path) {
        // Same rules as the copy in ApkInstallReceiver, so a file accepted here is also accepted
        // there.
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !TextUtils.equals(context.getPackageName(), archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    //对比apk信息
    private static boolean compare(PackageInfo apkInfo, Context context, int newestVersionCode) {
        // Stays false for null info, a different package, a failed lookup of the installed app, or
        // a version that is not high enough.
        boolean res = false;
        if (apkInfo != null && context != null) {
            //获取本地app包名
            String localPackageName = context.getPackageName();
            //比较包名
            if (TextUtils.equals(localPackageName, apkInfo.packageName)) {
                // Both version conditions must hold: with installed 5 and newest 7, a downloaded 6
                // fails and a 7 passes; with installed 8, a downloaded 7 fails.
                try {
                    //PackageManager对象管理器对象
                    PackageManager pm = context.getPackageManager();
                    //通过包名获取包信息的对象
                    PackageInfo packageInfo = pm.getPackageInfo(localPackageName, 0);
                    //比较安装版本与当前版本
                    if (apkInfo.versionCode > packageInfo.versionCode && apkInfo.versionCode >= newestVersionCode) {
                        res = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    private static boolean hasSDKCard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    //判断是否下载
    public static boolean isDownloading(Context context) {
        // True only when the saved id is paused, pending or running; finished, failed and unknown
        // statuses give false.
        boolean res = false;
        //获取下载的id
        long downloadId = DownloadApk.getDownloadApkSharedPreferences(context).getLong(DownloadApk.DOWNLOAD_MANAGER_DOWNLOAD_ID, -1);
        //查看该id是否被使用过了
        if (downloadId != -1) {
            DownLoadUtils downLoadUtils = DownLoadUtils.getInstance(context);
            //获取下载的状态
            int status = downLoadUtils.getDownloadStatus(downloadId);
            if (DownloadManager.STATUS_PAUSED == status || DownloadManager.STATUS_PENDING == status || DownloadManager.STATUS_RUNNING == status) {
                //下载中不处理
                res = true;
            }
        }
        return res;
    }

    //判断是否下载了最新的apk
    public static boolean isDownNewestApk(Context context, int newestVersionCode) {
        // Reads the path the receiver saved after its checks and checks it again against the
        // installed app, because a file that once passed fails once the installed versionCode
        // reaches its own.
        boolean res = false;
        String filePath = DownloadApk.getDownloadApkSharedPreferences(context).getString(DownloadApk.DOWNLOAD_MANAGER_APK_PATH, null);
        if (filePath != null) {
            File downloadFile = new File(filePath);
            if (downloadFile != null && downloadFile.exists()) {
                //获取下载文件的信息
                PackageInfo downloadApkPackageInfo = getApkInfo(context, filePath);
                // A file that fails is deleted from disk, but the saved path is kept; the next
                // call finds no file and returns false.
                try {
                    //获取本地app包名
                    String localPackageName = context.getPackageName();
                    //PackageManager对象管理器对象
                    PackageManager pm = context.getPackageManager();
                    //通过包名获取包信息的对象
                    PackageInfo packageInfo = pm.getPackageInfo(localPackageName, 0);
                    //比较安装版本与当前版本
                    if (downloadApkPackageInfo != null && TextUtils.equals(downloadApkPackageInfo.packageName, localPackageName) &&
                            downloadApkPackageInfo.versionCode > packageInfo.versionCode && downloadApkPackageInfo.versionCode >= newestVersionCode
                            && hasSameSignatures(context, filePath)) {
                        res = true;
                    } else {
                        //删除非最新apk
                        downloadFile.delete();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Failing to look up the installed package also deletes the file.
                    e.printStackTrace();
                    //删除非最新apk
                    downloadFile.delete();
                }
            }
        }
        return res;
    }
}
