/*
 * Turns a picked file's Uri into a filesystem path. A file Uri gives its path directly, and a
 * content Uri is queried for the DATA column. If the query throws or returns no row, or the scheme
 * is neither of these, the Uri's own path is returned instead.
 */
package cc.inches.fl.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由选择文件返回的 Uri 取得文件路径
 */
public class MediaUtility {
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every way out, including the early return with a found
                // path.
                if (cursor != null) cursor.close();
            }
        }
        return uri.getPath();
    }
}
