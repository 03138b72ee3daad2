/* Stand-in for the Umeng share/auth SDK (not served): no platform app is installed here, so auth and share end in cancel or error. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** Receives the Weibo client's share answer; with no client there is none, so it closes. */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
