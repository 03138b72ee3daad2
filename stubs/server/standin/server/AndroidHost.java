/*
 * Stand-in for the Android host: Robolectric plays the device. It does the host's part only:
 * starts the server stand-in, launches the manifest's MAIN/LAUNCHER activity through the real
 * application, grants the storage permission the splash asks for as the user would, lets the
 * splash run, and prints each screen it reaches and what the main screen shows.
 * Run it with the README's start command.
 */
package standin.server;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidHost {
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    @Test
    public void start() throws Exception {
        AppServer.get();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app.getPackageName(), info.activityInfo.name);
        Activity screen = launch(launcher);
        for (int step = 0; step < 200 && screen != null; step++) {
            run(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) next = shadowOf(screen).getNextStartedActivity();
            if (next == null) continue;
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("PermissionActivity")) {
                String[] asked = next.getStringArrayExtra("KEY_INPUT_PERMISSIONS");
                if (app.checkSelfPermission(asked[0]) == PackageManager.PERMISSION_GRANTED) continue;
                System.out.println("[host] permission asked: " + java.util.Arrays.toString(asked) + " -> granted by the user");
                shadowOf(app).grantPermissions(asked);
                Activity dialog = launch(next);
                int[] results = new int[asked.length];
                dialog.onRequestPermissionsResult(1, asked, results);
                continue;
            }
            screen = launch(next);
            if (screen.getClass().getSimpleName().equals("ShowActivity")) {
                run(500);
                System.out.println("[host] the user pages to the last new-feature page and taps it");
                tapLastPage(screen.getWindow().getDecorView());
                continue;
            }
            if (screen.getClass().getSimpleName().startsWith("Main")) {
                run(3000);
                describe(screen);
                return;
            }
        }
        System.out.println("[host] no main screen reached");
    }

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        System.out.println("[host] screen: " + cls.getSimpleName());
        return controller.get();
    }

    /** Lets the main looper and the network run for the given time. */
    static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static boolean tapLastPage(View v) {
        if (v instanceof android.support.v4.view.ViewPager) {
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v;
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (clickable(pager.getChildAt(i))) return true;
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tapLastPage(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    private static boolean clickable(View v) {
        if (v.hasOnClickListeners()) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickable(((ViewGroup) v).getChildAt(i))) return true;
        }
        return false;
    }

    private static void describe(Activity main) {
        List<String> texts = new ArrayList<>();
        List<String> pages = new ArrayList<>();
        walk(main.getWindow().getDecorView(), texts, pages);
        System.out.println("[host] main screen texts: " + texts);
        System.out.println("[host] pages loaded: " + pages);
    }

    private static void walk(View v, List<String> texts, List<String> pages) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof WebView) {
            String url = shadowOf((WebView) v).getLastLoadedUrl();
            if (url != null) pages.add(url);
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) walk(((ViewGroup) v).getChildAt(i), texts, pages);
        }
    }
}
