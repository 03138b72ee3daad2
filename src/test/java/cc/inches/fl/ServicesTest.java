/*
 * Checks the message list paging, the self-update download and the services set up when the
 * application starts. The message list asks the fake server for one page at a time and stops once
 * a page adds nothing. When the server's version code is newer, the update check offers a
 * download, queues a DownloadManager request and registers ApkInstallReceiver. The location
 * service answers listeners that register through startLocation.
 */
package cc.inches.fl;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import cc.inches.fl.model.LocationListener;
import cc.inches.fl.model.PositionInfo;
import cc.inches.fl.ui.activity.MainWebActivity;
import cc.inches.fl.ui.activity.MessageListActivity;
import cc.inches.fl.update.ApkInstallReceiver;
import cc.inches.fl.update.DownloadApk;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.PlatformConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 22 to 24: the message list, the self-update and the start-up services. */
public class ServicesTest extends AppTestBase {

    @Test
    public void messageListRefreshesAndLoadsPagesUntilTheEnd() throws Exception {
        MessageListActivity list = start(MessageListActivity.class);
        final XRecyclerView rc = list.findViewById(R.id.rc_list);
        final RecyclerView.Adapter<?> adapter = rc.getAdapter();
        // The first request asks for page 1 and fills 20 items.
        waitFor(() -> adapter.getItemCount() == 20);
        assertEquals("1", server.last("jpush_list").get("page"));
        rc.loadMore();
        // Page 2 adds the remaining 5 messages, and the list still expects more.
        waitFor(() -> adapter.getItemCount() == 25);
        assertEquals("2", server.last("jpush_list").get("page"));
        assertFalse(rc.isNoMore());
        rc.loadMore();
        // Page 3 adds nothing, so the list marks that there is no more and keeps its 25 items.
        waitFor(rc::isNoMore);
        assertEquals("3", server.last("jpush_list").get("page"));
        assertEquals(25, adapter.getItemCount());
        // a refresh starts over from page 1
        server.messages.remove(0);
        rc.refresh();
        // With one message removed the server holds 24, so page 1 still returns 20, and the
        // refresh clears the no-more mark.
        waitFor(() -> "1".equals(server.last("jpush_list").get("page")) && adapter.getItemCount() == 20 && !rc.isNoMore());
        list.findViewById(R.id.back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndChecked() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Version code 8 is newer than the app's own, which the same-version test sets as 7, so an
        // offer dialog appears.
        server.latestVersionCode = 8;
        start(MainWebActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The download id is saved in the update's shared preferences, where the test reads it
        // back to find the queued request.
        long id = DownloadApk.getDownloadApkSharedPreferences(app()).getLong(DownloadApk.DOWNLOAD_MANAGER_DOWNLOAD_ID, -1);
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals("https://api.example/download/app.apk", shadowOf(request).getUri().toString());
        boolean registered = false;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            registered |= w.broadcastReceiver instanceof ApkInstallReceiver;
        }
        assertTrue(registered);

        // the finished file is no package of this app: the download failed
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("not an apk".getBytes());
        }
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app().getPackageName()));
        advance(10);
        assertEquals("下载失败", lastToast());
        // The bad file gives a failure toast, and no installer is started.
        assertNull(nextInstaller());
    }

    /**
     * Drains the started intents until one has the APK MIME type. It returns null once the queue
     * runs out, which also leaves the queue empty for later checks.
     */
    private static Intent nextInstaller() {
        Intent next;
        while ((next = nextStarted()) != null) {
            if ("application/vnd.android.package-archive".equals(next.getType())) return next;
        }
        return null;
    }

    @Test
    public void theSameVersionOffersNothing() throws Exception {
        server.latestVersionCode = 7;
        start(MainWebActivity.class);
        waitFor(() -> server.last("/app/update") != null);
        // The short sleep and the advance give the reply time to be handled before the test checks
        // that no AlertDialog appeared.
        Thread.sleep(200);
        advance(10);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void startUpSetsUpPushShareAndALocationThatAnswersEachListenerOnce() throws Exception {
        // Application start has initialised the push library and set the WEIXIN and QQ share keys,
        // while leaving SINA unset.
        assertTrue(JPushInterface.initialized);
        assertEquals("wx-app-id", PlatformConfig.configs.get("WEIXIN")[0]);
        assertEquals("qq-key", PlatformConfig.configs.get("QQ")[1]);
        assertFalse(PlatformConfig.configs.containsKey("SINA"));

        // The fix string's second field is read back as the latitude 30.28, and its fourth field
        // as the city.
        System.setProperty(LocationClient.FIX_PROPERTY, "120.15,30.28,浙江省,杭州市,西湖区,龙井路,杭州市西湖区龙井路1号");
        try {
            final List<PositionInfo> got = new ArrayList<>();
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocation(PositionInfo info) {
                    got.add(info);
                }
            };
            app().registerListener();
            app().startLocation(listener);
            // Asking twice with the same listener before a fix still gives only one answer.
            app().startLocation(listener);
            advance(10);
            assertEquals(1, got.size());
            assertEquals("杭州市", got.get(0).getCityName());
            assertEquals(30.28, got.get(0).getLatitude(), 1e-9);
            // one-shot: a later fix reaches nobody until the listener asks again
            app().locationService.stop();
            // Restarting the service produces a fix, but the listener was dropped after its
            // answer, so nothing is added.
            app().locationService.start();
            advance(10);
            assertEquals(1, got.size());
            app().startLocation(listener);
            advance(10);
            assertEquals(2, got.size());
            // a listener may ask for the next fix from inside onLocation
            app().startLocation(new LocationListener() {
                @Override
                public void onLocation(PositionInfo info) {
                    got.add(info);
                    // At the third fix the listener asks again from inside its own callback, which
                    // yields a fourth fix and no more.
                    if (got.size() == 3) app().startLocation(this);
                }
            });
            advance(10);
            assertEquals(4, got.size());
        } finally {
            // Clearing the property and unregistering in finally keeps the fake fix and the
            // listener from reaching other tests.
            System.clearProperty(LocationClient.FIX_PROPERTY);
            app().unregisterListener();
        }
    }
}
