package cc.inches.fl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.inches.fl.config.SystemParams;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in. The key check is refused on every
 * launch, so tests start behind it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String HOST = AppServer.HOST;
    protected AppServer server;

    @Before
    public void startServer() {
        server = AppServer.get();
        server.reset();
    }

    /** Answers still on their way land in this test, not in the next one. */
    @After
    public void drainServer() throws Exception {
        waitFor(() -> server.inFlight.get() == 0);
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static MApplication app() {
        return (MApplication) RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and the network run until the condition holds (at most 10 s). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on by the given time. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the latest toast, plain or ToastSet's own view. */
    protected static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof ViewGroup) {
            return text(((ViewGroup) toast.getView()).getChildAt(0));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the action, which must end the process with System.exit; the exit is stopped. */
    @SuppressWarnings("removal")
    protected static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            action.run();
            throw new AssertionError("the app did not exit");
        } catch (SecurityException expected) {
            assertTrue(expected.getMessage().startsWith("exit"));
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /** A finger's tap: down and up at the view's centre. */
    protected static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
    }

    /** A page of the app's server opened in WebActivity, as New_OpenPage opens one. */
    protected static cc.inches.fl.ui.activity.WebActivity openPage(String url) {
        return start(cc.inches.fl.ui.activity.WebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                cc.inches.fl.ui.activity.WebActivity.class).putExtra("SkipUrl", url).putExtra("IsShowTitleBar", true));
    }

    /** The bridge object the page calls as qxa. */
    protected static cc.inches.fl.ui.web.WebAppInterface qxa(Activity page) {
        return (cc.inches.fl.ui.web.WebAppInterface) shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("qxa");
    }

    /** What the page's web view loaded last, after the posted bridge work ran. */
    protected static String page(Activity page) {
        advance(10);
        return lastUrl(page.findViewById(R.id.web_view));
    }

    /** The URL the web view loaded last: a page, or a javascript: callback to the page. */
    protected static String lastUrl(android.webkit.WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    protected static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    protected static SystemParams params() {
        return SystemParams.getInstance();
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
