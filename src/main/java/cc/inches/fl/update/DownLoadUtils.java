/*
 * Wraps the system DownloadManager for fetching an APK. download enqueues a request and returns
 * its id, and the two query methods look that id up later to read its status or, once the download
 * has finished, its local file. One instance is kept for the whole process. It holds the manager
 * taken from the application context, and the Context passed in is not stored.
 */
package cc.inches.fl.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 系统 DownloadManager 封装
 */
public class DownLoadUtils {
    private static DownLoadUtils instance;
    private DownloadManager downloadManager;

    private DownLoadUtils(Context context) {
        downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static DownLoadUtils getInstance(Context context) {
        // Only the context from the first call is used; later calls return the existing instance.
        if (instance == null) instance = new DownLoadUtils(context);
        return instance;
    }

    /**
     * 下载到公共下载目录，返回下载 id
     */
    public long download(String url, String title, String desc, String apkName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The notification stays visible while the file downloads and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(title);
        request.setDescription(desc);
        request.setMimeType("application/vnd.android.package-archive");
        // The file is saved in the shared Downloads directory under apkName.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        return downloadManager.enqueue(request);
    }

    /**
     * 下载状态，查不到时为 -1
     */
    public int getDownloadStatus(long downloadId) {
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        // The finally block closes the cursor on every path, including the early return.
        try {
            if (c != null && c.moveToFirst()) {
                // Returns one of DownloadManager's STATUS_ constants, for example STATUS_RUNNING
                // while the download is in progress.
                return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) c.close();
        }
        return -1;
    }

    /**
     * 已下载完成的文件，未完成或查不到时为 null
     */
    public File queryDownloadedApk(long downloadId) {
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            // Passes only for a row whose status is STATUS_SUCCESSFUL; a pending, running, paused
            // or failed download yields null.
            if (c != null && c.moveToFirst()
                    && c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                String uri = c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                // The column holds a file URI string, and its path part becomes the returned File.
                if (uri != null) return new File(Uri.parse(uri).getPath());
            }
        } finally {
            if (c != null) c.close();
        }
        return null;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }
}
