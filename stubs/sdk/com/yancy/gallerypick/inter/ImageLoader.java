/* Stand-in for GalleryPick (not served): a small working replacement. The picker returns resultCode 1001 with "SelectorImageList" holding the picture the camera or album gives (the file named by the system property "gallerypick.image"), or 1003 when there is none. */
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
