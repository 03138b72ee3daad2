/*
 * Covers MainActivity and MainWebActivity. MainActivity builds bottom tabs from the config, each
 * tab a MainFragment holding a WebView; MainWebActivity shows a single WebView page. Both screens
 * load pages only until the server's key check refuses the app. A refusal is stored as QunXunLimit
 * 0, and later loads are then skipped. Ads from the splash's ad config are placed in slots on the
 * main screen, and their shows and clicks are reported to the fake server.
 */
package cc.inches.fl;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.inches.fl.ui.activity.MainActivity;
import cc.inches.fl.ui.activity.MainWebActivity;
import cc.inches.fl.ui.activity.SplashActivity;
import cc.inches.fl.ui.activity.WebActivity;
import cc.inches.fl.ui.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 5: the tabbed and single-page main screens, their ads and the key check. */
public class MainScreenTest extends AppTestBase {

    /**
     * Takes the fragment at the tab's index in the fragment manager and returns its WebView. This
     * relies on the fragments being added in tab order.
     */
    private static WebView pageOf(MainActivity main, int tab) {
        MainFragment fragment = (MainFragment) main.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView().findViewById(R.id.web_view);
    }

    @Test
    public void tabsComeFromTheConfigAndATapSelectsAndLoadsItsPage() throws Exception {
        // the key check answers late here, so the first page loads before the refusal lands
        server.keyCheckDelay = 2500;
        MainActivity main = start(MainActivity.class);
        LinearLayout bar = main.findViewById(R.id.layout_bottom);
        // The config gives three tabs, and the first tab's title and URL are shown at the start.
        assertEquals(3, bar.getChildCount());
        TextView title = main.findViewById(R.id.tv_title);
        assertEquals("首页", text(title));
        assertEquals("https://api.example/pages/home.html", lastUrl(pageOf(main, 0)));
        // Each tab view holds an icon at child 0 and a label at child 1, and the selected label is
        // drawn in 0xFF1E88E5.
        assertTrue(((ViewGroup) bar.getChildAt(0)).getChildAt(1).isSelected());
        assertEquals("发现", text(((ViewGroup) bar.getChildAt(1)).getChildAt(1)));
        assertEquals(0xFF1E88E5, ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getCurrentTextColor());
        // the tab's page loads no plain-http content, gets the location once the user allows it,
        // and hands tel: links to the dialer
        WebView home = pageOf(main, 0);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, home.getSettings().getMixedContentMode());
        final List<Boolean> allowed = new ArrayList<>();
        // The prompt's callback is held back until the user answers the dialog, so allowed stays
        // empty until the positive button is pressed.
        shadowOf(home).getWebChromeClient().onGeolocationPermissionsShowPrompt(HOST, (origin, allow, retain) -> allowed.add(allow));
        assertTrue(allowed.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        assertEquals(Arrays.asList(true), allowed);
        // Returning true means the WebView doesn't load the tel: URL itself.
        assertTrue(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "tel:10086"));

        bar.getChildAt(1).performClick();
        assertEquals("发现", text(title));
        assertFalse(((ViewGroup) bar.getChildAt(0)).getChildAt(1).isSelected());
        // The tapped tab's icon becomes selected, and the first tab's label loses its selection.
        assertTrue(((ViewGroup) bar.getChildAt(1)).getChildAt(0).isSelected());
        // the last tab is the personal center
        bar.getChildAt(2).performClick();
        assertEquals("我的", text(title));
        // The personal tab shows the login view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
        // The late key-check refusal has been stored as QunXunLimit 0 by the end of the test.
        waitFor(() -> params().getInt("QunXunLimit", -1) == 0);
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        final MainActivity main = start(MainActivity.class);
        // The first back press only shows the toast and keeps the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        // A second press within two seconds finishes the activity; the call runs inside
        // expectExit.
        expectExit(main::onBackPressed);
        assertTrue(main.isFinishing());
    }

    @Test
    public void keyCheckIsRefusedAndLaterPageLoadsAreSkipped() throws Exception {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> params().getInt("QunXunLimit", -1) == 0);
        // The check sends the app's key as the key parameter to /app/checkkey.
        assertEquals("app-key", server.last("/app/checkkey").get("key"));
        LinearLayout bar = main.findViewById(R.id.layout_bottom);
        bar.getChildAt(1).performClick();
        // After the refusal, a tab opened for the first time loads no URL.
        assertNull(lastUrl(pageOf(main, 1)));
        // a tap on the first tab reloads nothing
        pageOf(main, 0).loadUrl("about:blank");
        bar.getChildAt(0).performClick();
        assertEquals("about:blank", lastUrl(pageOf(main, 0)));
        // a new single-page main screen loads nothing either
        MainWebActivity web = start(MainWebActivity.class);
        // The refusal is kept in the settings, so a newly started single-page screen loads nothing
        // either.
        assertNull(lastUrl(web.findViewById(R.id.web_view)));
    }

    @Test
    public void fullScreenAdLeadsToTheSinglePageMainScreen() throws Exception {
        grantStorage();
        params().setInt("DisplayNewFeature", 1);
        // An ad_full entry makes the splash route to MainWebActivity instead of MainActivity, with
        // the ad's addr as the page to load.
        server.adConfig = "{\"ad_full\":{\"adid\":\"full1\",\"addr\":\"https://api.example/pages/full.html\"}}";
        final SplashActivity splash = start(SplashActivity.class);
        waitFor(splash::isFinishing);
        Intent next = nextStarted();
        assertEquals(MainWebActivity.class.getName(), next.getComponent().getClassName());
        MainWebActivity main = start(MainWebActivity.class, next);
        assertEquals("https://api.example/pages/full.html", lastUrl(main.findViewById(R.id.web_view)));
        // The title bar is hidden for a full-screen ad.
        assertEquals(View.GONE, main.findViewById(R.id.layout_title_bar).getVisibility());
    }

    @Test
    public void singlePageMainScreenLoadsTheHomePageUnderItsTitleBar() {
        MainWebActivity main = start(MainWebActivity.class);
        assertEquals("https://api.example/pages/home.html", lastUrl(main.findViewById(R.id.web_view)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_title_bar).getVisibility());
        // Loaded without an ad, the single-page screen keeps its title bar but hides the back
        // button.
        assertEquals(View.GONE, main.findViewById(R.id.iv_back).getVisibility());
    }

    @Test
    public void adsShowCountAndOpen() throws Exception {
        grantStorage();
        params().setInt("DisplayNewFeature", 1);
        // Each ad item has an id, a page address, an image, an open_type and an effect. The top
        // banner's t1 and t2 use open types 2 and 1, and the window ad's effect of 5 is the
        // seconds it waits before it appears.
        String item = "{\"adid\":\"%s\",\"addr\":\"https://api.example/pages/%s.html\",\"img\":\"https://api.example/ads/%s.png\",\"open_type\":\"%s\",\"effect\":\"%s\"}";
        server.adConfig = "{\"ad_topbanner\":[" + String.format(item, "t1", "t1", "t1", "2", "") + "," + String.format(item, "t2", "t2", "t2", "1", "")
                + "],\"ad_bottombanner\":[" + String.format(item, "b1", "b1", "b1", "", "") + "],\"ad_floating\":" + String.format(item, "f1", "f1", "f1", "2", "")
                + ",\"ad_window\":[" + String.format(item, "w1", "w1", "w1", "2", "5") + "]}";
        final SplashActivity splash = start(SplashActivity.class);
        waitFor(splash::isFinishing);
        MainActivity main = start(MainActivity.class, nextStarted());
        assertEquals(View.VISIBLE, main.getBinding().layoutAdTop.getVisibility());
        assertEquals(View.VISIBLE, main.getBinding().layoutAdBottom.getVisibility());
        assertEquals(View.VISIBLE, main.getBinding().layoutAdFloat.getVisibility());
        // the window ad comes over the top activity after its 5 s
        ViewGroup middle = main.getBinding().layoutAdMiddle;
        // The middle slot stays empty until the window ad's 5 s have passed.
        assertEquals(0, middle.getChildCount());
        advance(5000);
        assertEquals(1, middle.getChildCount());
        waitFor(() -> server.adShows.containsKey("w1"));
        ((ViewGroup) middle.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, middle.getChildCount());
        // a single bottom item is reported at once, the floating ad too
        waitFor(() -> server.adShows.containsKey("b1") && server.adShows.containsKey("f1"));

        // the floating ad opens its page in WebActivity with the ad title bar and counts a click
        tap(main.getBinding().layoutAdFloat);
        Intent open = nextStarted();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://api.example/pages/f1.html", open.getStringExtra("SkipUrl"));
        assertTrue(open.getBooleanExtra("IsShowAdTitleBar", false));
        waitFor(() -> server.adClicks.containsKey("f1"));
        WebActivity ad = start(WebActivity.class, open);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.layout_ad_title_bar).getVisibility());
        // The close button on the ad title bar finishes the WebActivity.
        ad.findViewById(R.id.iv_ad_close).performClick();
        assertTrue(ad.isFinishing());

        // the top banner turns to its second page, which is reported and opens the browser
        android.support.v4.view.ViewPager top = main.getBinding().topBanner.getViewPager();
        // Moving the pager to page 1 shows t2 and reports that show.
        top.setCurrentItem(1);
        waitFor(() -> server.adShows.containsKey("t2"));
        // The pager's last child is tapped as t2's page. With open_type 1, the tap opens the ad
        // URL in an ACTION_VIEW intent and not in WebActivity.
        top.getChildAt(top.getChildCount() - 1).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://api.example/pages/t2.html", browser.getDataString());

    }
}
