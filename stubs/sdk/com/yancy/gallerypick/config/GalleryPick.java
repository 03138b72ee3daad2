/* Stand-in for GalleryPick (not served): a small working replacement. The picker returns resultCode 1001 with "SelectorImageList" holding the picture the camera or album gives (the file named by the system property "gallerypick.image"), or 1003 when there is none. */
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yancy.gallerypick.activity.GalleryPickActivity;

public class GalleryPick {
    private static GalleryPick instance;
    private GalleryConfig config;

    public static GalleryPick getInstance() {
        if (instance == null) instance = new GalleryPick();
        return instance;
    }

    public GalleryPick setGalleryConfig(GalleryConfig config) {
        this.config = config;
        return this;
    }

    public void open(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, config.isOpenCamera()), requestCode);
    }

    public void open(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), config.isOpenCamera()), requestCode);
    }

    public void openCamera(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity, true), requestCode);
    }

    public void openCamera(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), true), requestCode);
    }

    private Intent intent(Activity activity, boolean camera) {
        return new Intent(activity, GalleryPickActivity.class).putExtra(GalleryPickActivity.EXTRA_CAMERA, camera);
    }
}
