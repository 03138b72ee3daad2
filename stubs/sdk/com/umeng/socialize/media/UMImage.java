/* Stand-in for the Umeng share/auth SDK (not served): no platform app is installed here, so auth and share end in cancel or error. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
