/*
 * Deletes a directory tree from the bottom up and resolves the path of the app's external files
 * directory.
 */
package cc.inches.fl.utils;

import android.content.Context;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {
    /**
     * 删除目录及其中全部文件
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) return false;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children go first because File.delete fails on a non-empty directory; only the
                // top directory's deletion decides the return value.
                if (file.isDirectory()) deleteDirectory(file);
                else file.delete();
            }
        }
        return dir.delete();
    }

    /**
     * 应用外部文件目录，不可用时返回 ""
     */
    public static String getExternalFilesDir(Context context) {
        // Null when external storage is unavailable, which leads to the empty-string result.
        File dir = context.getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
