/* Stand-in for GalleryPick (not served): a small working replacement. The picker returns resultCode 1001 with "SelectorImageList" holding the picture the camera or album gives (the file named by the system property "gallerypick.image"), or 1003 when there is none. */
package com.yancy.gallerypick.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class GalleryPickActivity extends Activity {
    public static final String EXTRA_CAMERA = "gallerypick.camera";
    public static final String IMAGE_PROPERTY = "gallerypick.image";
    static final int RESULT_PICKED = 1001;
    static final int RESULT_FAILED = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path != null && new File(path).isFile()) {
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            setResult(RESULT_PICKED, new Intent().putStringArrayListExtra("SelectorImageList", list));
        } else {
            setResult(RESULT_FAILED);
        }
        finish();
    }
}
