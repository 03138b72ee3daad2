/*
 * Walks the launch path: SplashActivity asks for storage access, fetches the ad config, keeps or
 * clears a saved open ad in the settings, and then starts either ShowActivity with the new-feature
 * pages or MainActivity. The DisplayNewFeature and OpenAd* settings written by one launch decide
 * the next launch's route, so several tests seed them before starting the splash. The fake server
 * records ad shows and clicks, which the tests poll for with waitFor.
 */
package cc.inches.fl;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import cc.inches.fl.ui.activity.MainActivity;
import cc.inches.fl.ui.activity.ShowActivity;
import cc.inches.fl.ui.activity.SplashActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.PopupWindow;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: launch through the splash to the new-feature pages and on to the main screen. */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunFetchesAdsShowsNewFeaturePagesAndEntersTheMainScreen() throws Exception {
        grantStorage();
        final SplashActivity splash = start(SplashActivity.class);
        // With no DisplayNewFeature set, the splash stores the fetched open ad's id and image
        // before it moves on.
        waitFor(() -> params().getString("OpenAdId") != null);
        assertEquals("https://api.example/ads/open.png", params().getString("OpenAdImg"));
        waitFor(splash::isFinishing);

        Intent next = nextStarted();
        assertEquals(ShowActivity.class.getName(), next.getComponent().getClassName());
        // the pages survive a rotation: the last one still shows its picture and still enters
        ActivityController<ShowActivity> shown = Robolectric.buildActivity(ShowActivity.class, next).setup();
        shown.recreate();
        ShowActivity show = shown.get();
        LinearLayout dots = show.findViewById(R.id.ll_dot);
        // Two pages give two dots, and the first stays selected until the pager moves to page 1.
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        ViewPager pager = show.findViewById(R.id.vp);
        pager.setCurrentItem(1);
        advance(100);
        assertTrue(dots.getChildAt(1).isSelected());
        android.widget.ImageView last = show.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.iv_pic);
        assertEquals(R.drawable.new_feature_2, shadowOf(last.getDrawable()).getCreatedFromResId());
        last.performClick();
        // Tapping the last page's picture records DisplayNewFeature as 1, so the next launch skips
        // these pages, and then goes on to MainActivity.
        assertEquals(1, params().getInt("DisplayNewFeature", -1));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(show.isFinishing());
    }

    @Test
    public void savedOpenAdCountsDownAndTheNextRunGoesStraightToTheMainScreen() throws Exception {
        grantStorage();
        // DisplayNewFeature 1 skips the new-feature pages, and the saved OpenAd* values make the
        // splash show the ad at once.
        params().setInt("DisplayNewFeature", 1);
        params().setString("OpenAdId", "open1");
        params().setString("OpenAdImg", "https://api.example/ads/open.png");
        params().setString("OpenAdUrl", "https://api.example/pages/ad.html");
        server.adConfig = "{}";
        SplashActivity splash = start(SplashActivity.class);
        View ad = splash.findViewById(R.id.layout_ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        advance(10);
        // The close label counts down from 3, one step each second.
        assertEquals("关闭 3", text(splash.findViewById(R.id.tv_ad_close)));
        advance(1000);
        assertEquals("关闭 2", text(splash.findViewById(R.id.tv_ad_close)));
        waitFor(() -> server.adShows.containsKey("open1"));
        // the reply without ad_open clears the saved ad for the next launch
        waitFor(() -> params().getString("OpenAdId") == null);
        // After the 1 s already advanced, 2.5 s more runs past the end of the 3 s count, so the ad
        // hides and the splash moves on.
        advance(2500);
        assertEquals(View.GONE, ad.getVisibility());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only one activity start follows, so MainActivity is not started a second time.
        assertNull(nextStarted());
    }

    @Test
    public void tappingTheOpenAdOpensItOnTheNextScreenAndCountsAClick() throws Exception {
        grantStorage();
        params().setInt("DisplayNewFeature", 1);
        params().setString("OpenAdId", "open1");
        params().setString("OpenAdUrl", "https://api.example/pages/ad.html");
        final SplashActivity splash = start(SplashActivity.class);
        advance(10);
        // Even with no OpenAdImg saved, tapping the ad picture leaves the splash.
        splash.findViewById(R.id.iv_ad_pic).performClick();
        waitFor(splash::isFinishing);
        Intent next = nextStarted();
        // The splash's intent carries the ad on to MainActivity, which opens the saved URL with
        // ACTION_VIEW and reports the click.
        start(MainActivity.class, next);
        Intent ad = nextStarted();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("https://api.example/pages/ad.html", ad.getDataString());
        waitFor(() -> server.adClicks.containsKey("open1"));
    }

    @Test
    public void offlineShowsTheRetryPopupAndRetryGoesOnOnceOnline() throws Exception {
        grantStorage();
        params().setInt("DisplayNewFeature", 1);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the splash treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        final SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertEquals("无网络连接", text(popup.getContentView().findViewById(R.id.tv_title)));
        assertFalse(splash.isFinishing());
        // The network is restored before the right button is pressed, so the retry finds the
        // device online and continues to MainActivity.
        shadowOf(cm).setActiveNetworkInfo(online);
        popup.getContentView().findViewById(R.id.right_bt).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storageRefusedForGoodOffersTheSettings() {
        // Without grantStorage, the splash asks for storage through the permission library's
        // activity.
        SplashActivity splash = start(SplashActivity.class);
        Intent ask = nextStarted();
        String[] asked = ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", asked[0]);
        Activity dialog = start(PermissionActivity.class, ask);
        // Denying both permissions makes the permission screen show a dialog whose positive button
        // leads to the settings.
        dialog.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        ShadowActivity.IntentForResult open = shadowOf(splash).getNextStartedActivityForResult();
        while (open.requestCode != 350) open = shadowOf(splash).getNextStartedActivityForResult();
        // That request opens this app's details screen in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.intent.getAction());
        assertEquals(350, open.requestCode);
    }
}
