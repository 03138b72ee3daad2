/* Stand-in for GalleryPick (not served): a small working replacement. The picker returns resultCode 1001 with "SelectorImageList" holding the picture the camera or album gives (the file named by the system property "gallerypick.image"), or 1003 when there is none. */
package com.yancy.gallerypick.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** Deletes the cropped copies ("crop_*") the picker left in its album folder. */
    public static void clearCropFile(String filePath) {
        File dir = new File(Environment.getExternalStorageDirectory(), filePath == null ? "" : filePath);
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.getName().startsWith("crop_")) file.delete();
        }
    }
}
