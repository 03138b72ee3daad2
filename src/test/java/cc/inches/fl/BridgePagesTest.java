/*
 * Robolectric tests for the bridge calls that open and close pages, leave the app, and talk to the
 * fake server. The calls covered are browser, tel links, downloads, share and collect with login,
 * payment, system services and page storage. Each test calls a bridge method through `qxa`,
 * advances or polls the scheduler, then checks a started intent, a toast, a view state or the
 * `javascript:` URL the page last loaded. The fake `server` keeps, per path, the last request's
 * fields (`server.last`), uploaded bytes by path (`server.uploads`) and each user's collected item
 * ids (`server.collections`).
 */
package cc.inches.fl;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import cc.inches.fl.config.WebCookieParams;
import cc.inches.fl.ui.activity.LoginActivity;
import cc.inches.fl.ui.activity.MainWebActivity;
import cc.inches.fl.ui.activity.SplashActivity;
import cc.inches.fl.ui.activity.WebActivity;
import cc.inches.fl.ui.activity.WebShareActivity;
import cc.inches.fl.ui.web.WebAppInterface;
import cc.inches.fl.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7, 8, 11, 19 and 20: what a page asks of the bridge and of the page around it. */
public class BridgePagesTest extends AppTestBase {

    @Test
    public void pagesOpenNewPagesWithOrWithoutTitleBarAndClose() {
        WebActivity home = openPage("https://api.example/pages/home.html");
        // The second argument "1" shows the title bar; it reaches the new page as the
        // `IsShowTitleBar` extra.
        qxa(home).New_OpenPage("https://api.example/pages/news.html", "1");
        advance(10);
        Intent open = nextStarted();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IsShowTitleBar", false));
        WebActivity news = start(WebActivity.class, open);
        assertEquals("https://api.example/pages/news.html", page(news));
        assertEquals(View.VISIBLE, news.findViewById(R.id.layout_title_bar).getVisibility());
        // back goes back in the page's history first, then closes
        WebView web = news.findViewById(R.id.web_view);
        // While the web view reports history, back calls `goBack()` once and keeps the page open;
        // only with no history does back finish it.
        shadowOf(web).setCanGoBack(true);
        news.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(news.isFinishing());
        shadowOf(web).setCanGoBack(false);
        news.onBackPressed();
        assertTrue(news.isFinishing());

        qxa(home).New_OpenPage("https://api.example/pages/plain.html", "0");
        advance(10);
        WebActivity plain = start(WebActivity.class, nextStarted());
        assertEquals(View.GONE, plain.findViewById(R.id.layout_title_bar).getVisibility());
        qxa(plain).Close_CurrentPage();
        advance(10);
        assertTrue(plain.isFinishing());

        // An empty URL still starts a page, which shows a toast and finishes itself.
        qxa(home).New_OpenPage("", "1");
        advance(10);
        WebActivity empty = start(WebActivity.class, nextStarted());
        assertEquals("页面加载失败", lastToast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void browserTelLinksAndDownloadsLeaveThePage() {
        WebActivity home = openPage("https://api.example/pages/home.html");
        qxa(home).OpenSystemBrowser("https://example.org/");
        advance(10);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());

        WebView web = home.findViewById(R.id.web_view);
        // no plain-http content in the page, and no location for it unless the user allows it
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        final List<Boolean> allowed = new ArrayList<>();
        // The prompt answers only when the user chooses, so the callback list stays empty until
        // the dialog's negative button answers `false`.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(HOST, (origin, allow, retain) -> allowed.add(allow));
        assertTrue(allowed.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(10);
        assertEquals(Arrays.asList(false), allowed);
        // A download is handed off as an intent whose data is the download URL, not fetched in the
        // page.
        shadowOf(web).getDownloadListener().onDownloadStart("https://api.example/files/a.zip", "", "", "application/zip", 10);
        assertEquals("https://api.example/files/a.zip", nextStarted().getDataString());

        // a tel: link asks to call: permission, then the confirm popup, then the dial
        shadowOf(app()).grantPermissions("android.permission.CALL_PHONE");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the web view does not load the `tel:` URL itself; the app shows a
        // confirm popup instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        advance(10);
        PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
        assertEquals("呼叫:10086", text(confirm.getContentView().findViewById(R.id.tv_content)));
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) confirm.getContentView().getRootView().getLayoutParams();
        // The popup is centered with no vertical offset.
        assertEquals(Gravity.CENTER + ",0", at.gravity + "," + at.y);
        // The left button is the one that dials, with `ACTION_CALL` and the same `tel:` URI.
        confirm.getContentView().findViewById(R.id.left_bt).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // other links load in the page
        assertFalse(client.shouldOverrideUrlLoading(web, "https://api.example/pages/next.html"));
    }

    @Test
    public void shareAndCollectPageFollowsTheLoginAndTheServer() throws Exception {
        WebActivity home = openPage("https://api.example/pages/home.html");
        qxa(home).New_OpenShareAndCollectPage("https://api.example/pages/a1.html", "a1", "https://api.example/share/a1", "标题", "内容", "");
        advance(10);
        Intent open = nextStarted();
        assertEquals(WebShareActivity.class.getName(), open.getComponent().getClassName());
        final WebShareActivity share = start(WebShareActivity.class, open);
        assertEquals("https://api.example/pages/a1.html", page(share));
        View collect = share.findViewById(R.id.iv_share_collect);
        assertEquals(View.VISIBLE, share.findViewById(R.id.iv_share_share).getVisibility());
        assertEquals(View.VISIBLE, collect.getVisibility());

        // logged out: collect asks to log in first
        collect.performClick();
        advance(10);
        ShadowActivity.IntentForResult login = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The user id is stored and the server already holds "a1" for that user before the login
        // result arrives. The check after login therefore finds the page collected and selects the
        // icon.
        WebCookieParams.getInstance().setString("app_userid", "13800000000");
        server.collections.put("13800000000", new java.util.HashSet<>(java.util.Collections.singleton("a1")));
        shadowOf(share).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("app_userid", "13800000000"));
        waitFor(collect::isSelected);
        // After login, the page also gets `QXLoginSuccess` with "1" and the user id.
        assertTrue(page(share).startsWith("javascript:QXLoginSuccess('1','13800000000'"));

        // a tap removes the collection on the server, the next adds it back
        collect.performClick();
        waitFor(() -> !collect.isSelected());
        assertFalse(server.collections.get("13800000000").contains("a1"));
        collect.performClick();
        waitFor(collect::isSelected);
        assertTrue(server.collections.get("13800000000").contains("a1"));
        // a page without share data that asks for login has nothing to collect on the way back
        WebShareActivity plain = start(WebShareActivity.class, new Intent(app(), WebShareActivity.class).putExtra("SkipUrl", "https://api.example/pages/a2.html"));
        qxa(plain).NeedLogin();
        advance(10);
        shadowOf(plain).receiveResult(shadowOf(plain).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("app_userid", "13800000000"));
        advance(10);
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.iv_share_collect).getVisibility());
    }

    @Test
    public void sharingEndsInFailAsNoPlatformAppIsInstalled() throws Exception {
        WebActivity home = openPage("https://api.example/pages/home.html");
        // With no sharing app installed, both share calls fail at once, with no scheduler step.
        qxa(home).ShareTitleContentShareUrl("标题", "内容", "https://api.example/share/1", "");
        assertEquals("javascript:QXShareFail()", page(home));
        qxa(home).ShareImage("https://api.example/ads/a.png");
        assertEquals("javascript:QXShareFail()", page(home));
        // a screenshot of the page is uploaded and its URL returned
        // Robolectric's web view is never laid out: the test gives it the size a device's renderer would
        View web = home.findViewById(R.id.web_view);
        // The web view gets a 1080×1600 size, with left and top still 0, so the screenshot has
        // real pixels to capture.
        for (String[] f : new String[][]{{"mRight", "1080"}, {"mBottom", "1600"}}) {
            java.lang.reflect.Field field = View.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.setInt(web, Integer.parseInt(f[1]));
        }
        qxa(home).ScreenshotsToShare("2");
        waitFor(() -> page(home).startsWith("javascript:QXScreenshots('https://api.example/uploads/"));
        // Takes the URL out of the callback by dropping the `javascript:QXScreenshots('` prefix
        // and the closing `')`.
        String url = page(home).substring("javascript:QXScreenshots('".length(), page(home).length() - 2);
        // Uploads are kept by path, so the host is removed from the URL to find the stored bytes.
        byte[] shot = server.uploads.get(url.substring(AppTestBase.HOST.length()));
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeByteArray(shot, 0, shot.length);
        // The captured 1080×1600 view is reduced so that neither side of the uploaded image
        // exceeds 800.
        assertTrue(image.getWidth() <= 800 && image.getHeight() <= 800);
        // The screenshot is sent in the `file` form field, whereas the voice recording goes in
        // `pic`.
        assertEquals("file", server.last("/app/upload").get("field"));
    }

    @Test
    public void paymentsAnswerUnpaid() throws Exception {
        final WebActivity home = openPage("https://api.example/pages/home.html");
        // Pay type "1" posts the order to `/app/pay` and, with no payment completed, ends with
        // `QXEndPay('0')`.
        qxa(home).QuickpaymentWithTypeAndOrderno("1", "NO1", "0.01");
        waitFor(() -> "javascript:QXEndPay('0')".equals(page(home)));
        assertEquals("1", server.last("/app/pay").get("paytype"));
        assertEquals("NO1", server.last("/app/pay").get("orderno"));

        // WeChat: the order goes to the WeChat app, which answers through WXPayEntryActivity
        ((WebView) home.findViewById(R.id.web_view)).loadUrl("about:blank");
        qxa(home).QuickpaymentWithTypeAndOrderno("2", "NO2", "0.02");
        waitFor(() -> server.last("/app/pay") != null && "NO2".equals(server.last("/app/pay").get("orderno")));
        Intent wx = null;
        // The order request runs off the main thread, so the test alternates 50 ms of scheduler
        // time with 10 ms of real time. It tries up to 200 times before the pay entry intent
        // appears.
        for (int i = 0; i < 200 && wx == null; i++) {
            advance(50);
            Thread.sleep(10);
            wx = nextStarted();
        }
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, wx);
        // The entry activity finishes at once and passes an unpaid result to the page.
        assertTrue(entry.isFinishing());
        assertEquals("javascript:QXEndPay('0')", page(home));

        // a failed order request ends unpaid too
        ((WebView) home.findViewById(R.id.web_view)).loadUrl("about:blank");
        // An empty order number makes the order request fail, which also ends unpaid.
        qxa(home).QuickpaymentWithTypeAndOrderno("1", "", "0.01");
        waitFor(() -> "javascript:QXEndPay('0')".equals(page(home)));

        // Alipay's H5 cashier is taken over and ends unpaid; other pages load as usual
        WebView web = home.findViewById(R.id.web_view);
        web.loadUrl("about:blank");
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true keeps the web view from loading the cashier page; the app reports unpaid
        // instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://mclient.alipay.com/cashier/mobilepay.htm?x=1"));
        waitFor(() -> "javascript:QXEndPay('0')".equals(page(home)));
    }

    @Test
    public void deviceAndSystemCalls() throws Exception {
        MainWebActivity main = start(MainWebActivity.class);
        WebAppInterface qxa = qxa(main);
        qxa.SendMessage("10086");
        advance(10);
        assertEquals("smsto:10086", nextStarted().getDataString());
        qxa.SendMail("a@b.c");
        advance(10);
        assertEquals("mailto:a@b.c", nextStarted().getDataString());
        qxa.OpenBaiDuMap("A", "30.1", "120.1", "B", "30.2", "120.2");
        advance(10);
        // Until the Baidu Maps package is installed, only a toast is shown and no intent starts.
        assertEquals("没有安装百度地图", lastToast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baidu);
        qxa.OpenBaiDuMap("A", "30.1", "120.1", "B", "30.2", "120.2");
        advance(10);
        // Each end of the route is given as latitude,longitude followed by its name.
        assertEquals("baidumap://map/direction?origin=latlng:30.1,120.1|name:A&destination=latlng:30.2,120.2|name:B", nextStarted().getDataString());

        qxa.CopytoClipboard("it's\na line");
        advance(10);
        assertEquals("it's\na line", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        qxa.PasteClipboard();
        // The quote is escaped as `\'` and the newline as `\n`, so the text stays one JavaScript
        // string literal.
        assertEquals("javascript:QXPasteClipboard('it\\'s\\na line')", page(main));
        // the page's javascript: URL is percent-decoded, so a % in the text must not turn into a quote
        qxa.CopytoClipboard("https://example.org/?q=it%27s");
        advance(10);
        qxa.PasteClipboard();
        // The `%` becomes `\x25`: `%27` turns into `\x2527`, which the page's JavaScript reads
        // back as `%27`, with no `%` left for URL decoding to turn into a quote.
        assertEquals("javascript:QXPasteClipboard('https://example.org/?q=it\\x2527s')", page(main));
        qxa.GetVersion();
        assertEquals("javascript:QXGetVersion('1.0')", page(main));
        qxa.GetDeviceinfo();
        // The device info is the model and the OS release joined by a dash.
        assertEquals("javascript:QXDeviceinfo('" + android.os.Build.MODEL + "-" + android.os.Build.VERSION.RELEASE + "')", page(main));

        File temp = new File(app().getExternalFilesDir(null), "Temp");
        temp.mkdirs();
        new File(temp, "old.jpg").createNewFile();
        qxa.ClearCache();
        advance(10);
        // Clearing the cache deletes the `Temp` folder with its files and also clears the web
        // view's cache.
        assertFalse(temp.exists());
        assertTrue(shadowOf((WebView) main.findViewById(R.id.web_view)).wasClearCacheCalled());

        // pull-to-refresh: only when the page opened it and is at its top
        WebView web = main.findViewById(R.id.web_view);
        View swipe = main.findViewById(R.id.swipe_container);
        // Scrolling away and back to the top fires a scroll change at y = 0; refresh stays off
        // until the page calls `OpenRefresh`.
        web.scrollTo(0, 1);
        web.scrollTo(0, 0);
        assertFalse(swipe.isEnabled());
        qxa.OpenRefresh();
        advance(10);
        web.scrollTo(0, 5);
        web.scrollTo(0, 0);
        assertTrue(swipe.isEnabled());
        web.scrollTo(0, 5);
        // With refresh open, it is on only while the page is at its top.
        assertFalse(swipe.isEnabled());
        qxa.CloseRefresh();
        advance(10);
        web.scrollTo(0, 0);
        assertFalse(swipe.isEnabled());

        // back to the splash: 10 s after WebActivity, at once with GoToLaunch
        qxa.WebActivity();
        // The splash is posted with a 10 s delay: nothing is started at 9 s, and it starts after
        // the last second, clearing the task.
        advance(9000);
        assertNull(nextStarted());
        advance(1000);
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // `GoToLaunch` starts the splash at once.
        qxa.GoToLaunch();
        advance(10);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pageStorageSavesReadsAndRemoves() {
        WebActivity home = openPage("https://api.example/pages/home.html");
        WebAppInterface qxa = qxa(home);
        // Arguments are value first, then key.
        qxa.QXCookieSaveValue("v'1", "k1");
        qxa.QXCookieSaveValue("v2", "k2");
        advance(10);
        qxa.QXCookieGetValue("k1");
        // Quotes in a stored value are escaped in the callback.
        assertEquals("javascript:QXGetValue('v\\'1','k1')", page(home));
        qxa.QXCookieRemoveValue("k1");
        qxa.QXCookieGetValue("k1");
        // A removed or missing key answers with an empty value and the same key.
        assertEquals("javascript:QXGetValue('','k1')", page(home));
        qxa.QXCookieRemoveAllValue();
        qxa.QXCookieGetValue("k2");
        assertEquals("javascript:QXGetValue('','k2')", page(home));
        qxa.QXCookieSaveValue("v", "");
        // An empty key is refused with a toast and nothing is stored.
        assertEquals("参数错误", lastToast());
        // A null key loads no callback, so the page still shows the previous `('','k2')` answer.
        qxa.QXCookieGetValue(null);
        assertEquals("javascript:QXGetValue('','k2')", page(home));
    }
}
