/*
 * Robolectric tests for the page bridge's device jobs: photo, location, place search, QR codes,
 * NFC, audio and video. Each test calls a bridge method on the object `qxa` returns for an
 * activity, then advances the scheduler. When the page starts an activity for a result, `answer`
 * runs that activity and `deliver` hands its result back. The test then checks the `javascript:`
 * URL the page last loaded, or a toast or view. Device input is given through system properties,
 * which `clearDeviceSettings` removes after every test.
 */
package cc.inches.fl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.inches.fl.config.StaticObjectManage;
import cc.inches.fl.ui.activity.MainWebActivity;
import cc.inches.fl.ui.activity.NfcActivity;
import cc.inches.fl.ui.activity.PlayActivity;
import cc.inches.fl.ui.activity.QrProduceActivity;
import cc.inches.fl.ui.activity.ScanActivity;
import cc.inches.fl.ui.activity.SearchLocationActivity;
import cc.inches.fl.ui.activity.WebActivity;
import cc.inches.fl.view.BottomPopupDialog;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.SupportMapFragment;
import com.dou361.ijkplayer.widget.IjkVideoView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yancy.gallerypick.activity.GalleryPickActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 to 18: photo, location, select location, QR code, NFC, audio and video. */
public class BridgeDeviceTest extends AppTestBase {
    /**
     * Comma-separated fix: longitude, latitude, then province, city, district, street and full
     * address. The location test expects `QXLoction('120.15','30.28')` and a map latitude of
     * 30.28, so the first two fields are read in that order.
     */
    private static final String FIX = "120.15,30.28,浙江省,杭州市,西湖区,龙井路,杭州市西湖区龙井路1号";

    /**
     * Without this cleanup, a fix, album image or camera frame set by one test would still be set
     * in the next test.
     */
    @After
    public void clearDeviceSettings() {
        System.clearProperty(LocationClient.FIX_PROPERTY);
        System.clearProperty(GalleryPickActivity.IMAGE_PROPERTY);
        System.clearProperty("qrcode.camera.frame");
    }

    /** Runs the activity the page started for a result and hands its answer back. */
    private static Activity answer(Activity caller, Class<? extends Activity> expected) {
        // Takes the next intent the caller started for a result, so each call consumes one start;
        // calls must match the order in which the page started activities.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        // The expected activity is started with the very intent the page built, so it sees the
        // page's extras.
        return start(expected, started.intent);
    }

    private static void deliver(Activity caller, Activity callee) {
        // `receiveResult` finds the request code by matching this intent against the one the
        // caller started. A fresh intent with only the callee's component is enough, because
        // intent matching ignores extras.
        shadowOf(caller).receiveResult(new Intent(caller, callee.getClass()), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static File picture(String name) throws Exception {
        // A 40×30 solid blue image, so the file is a real, decodable PNG for the picker and the
        // upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the pixels row by row with a stride of `w` into the ARGB array that
        // `RGBLuminanceSource` expects.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // `QRCodeReader` throws when it finds no code, so a returned text proves that the image
        // holds a readable code with exactly that content.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void photoFromTheAlbumIsUploadedAndItsUrlReturned() throws Exception {
        final WebActivity page = openPage("https://api.example/pages/home.html");
        // Shows a bottom popup of choices; with the camera permission not yet granted, this first
        // pass goes through the album.
        qxa(page).ShowCamera();
        advance(10);
        BottomPopupDialog choose = null;
        // Keeps the last `BottomPopupDialog` in the fragment list; the test fails with a null
        // pointer if none was shown.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomPopupDialog) choose = (BottomPopupDialog) f;
        }
        LinearLayout rows = choose.getView().findViewById(R.id.item_list);
        assertEquals("拍照", text(rows.getChildAt(0)));
        // The third row opens `GalleryPickActivity`, as `answer` checks on the next line.
        rows.getChildAt(2).performClick();
        // Must be set before `answer` starts the picker, so the picker has this file to return.
        System.setProperty(GalleryPickActivity.IMAGE_PROPERTY, picture("album.png").getPath());
        Activity picker = answer(page, GalleryPickActivity.class);
        deliver(page, picker);
        // Upload runs off the main thread, so the test polls until the page gets
        // `QXGetImageWithPath` with a URL under the server's uploads path.
        waitFor(() -> page(page).startsWith("javascript:QXGetImageWithPath('https://api.example/uploads/"));
        assertEquals("album.png", server.last("/app/upload").get("filename"));

        // the camera asks its permission first; a picker with nothing to give fails
        shadowOf(app()).grantPermissions("android.permission.CAMERA");
        qxa(page).ShowCamera();
        advance(10);
        // The first dialog can still be in the list after it was dismissed, so only one that is
        // still added is taken.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomPopupDialog && f.isAdded()) choose = (BottomPopupDialog) f;
        }
        ((LinearLayout) choose.getView().findViewById(R.id.item_list)).getChildAt(0).performClick();
        advance(10);
        // With no image property, the picker returns nothing and the page shows a failure toast
        // instead of uploading.
        System.clearProperty(GalleryPickActivity.IMAGE_PROPERTY);
        picker = answer(page, GalleryPickActivity.class);
        // The first row, with camera permission granted, opens the same picker but flagged for the
        // camera.
        assertTrue(picker.getIntent().getBooleanExtra(GalleryPickActivity.EXTRA_CAMERA, false));
        deliver(page, picker);
        assertEquals("选择图片失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // <input type=file> gets the chosen file's path
        final Uri[][] chosen = new Uri[1][];
        WebView web = page.findViewById(R.id.web_view);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The file chooser is started for a result with request code 224; the result is then sent
        // back with that same intent.
        assertEquals(224, chooser.requestCode);
        File file = picture("doc.png");
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The page's `ValueCallback` receives exactly the URI from the result's data.
        assertEquals(Uri.fromFile(file), chosen[0][0]);
    }

    @Test
    public void locationAndSelectingAPlaceAnswerThePage() throws Exception {
        System.setProperty(LocationClient.FIX_PROPERTY, FIX);
        // Both location permissions are granted up front, so no permission activity comes between
        // the call and the fix.
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        MainWebActivity main = start(MainWebActivity.class);
        qxa(main).Location();
        advance(10);
        advance(10);
        // The callback takes longitude then latitude as strings, in the order they appear in
        // `FIX`.
        assertEquals("javascript:QXLoction('120.15','30.28')", page(main));

        qxa(main).SelectLocation();
        advance(10);
        SearchLocationActivity search = (SearchLocationActivity) answer(main, SearchLocationActivity.class);
        // Gives the map time to center on the fix before its status is read.
        advance(600);
        BaiduMap map = ((SupportMapFragment) search.getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();
        assertEquals(30.28, map.getMapStatus().target.latitude, 1e-9);
        search.findViewById(R.id.tv_confirm).performClick();
        // Confirming before any place is chosen only shows a toast; the activity returns no
        // result.
        assertEquals("请选择地址", lastToast());

        EditText field = search.findViewById(R.id.edit_search_content);
        field.requestFocus();
        field.setText("西湖");
        // Typing into the focused field starts a search; the fake search returns three places.
        advance(10);
        RecyclerView list = search.findViewById(R.id.rc_poi);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());
        advance(10);
        list.getChildAt(0).performClick();
        // Picking a place adds one marker overlay and hides the list.
        assertEquals(1, map.getOverlays().size());
        assertEquals(View.GONE, list.getVisibility());
        search.findViewById(R.id.tv_confirm).performClick();
        deliver(main, search);
        // The values differ from `FIX` (120.1508, 30.2436), so the page gets the chosen place's
        // name, address, longitude and latitude, not the device fix.
        assertEquals("javascript:QXEndSelectLocation('西湖风景区','杭州市西湖区龙井路1号','120.1508','30.2436')", page(main));
    }

    @Test
    public void qrCodesAreProducedSavedAndScanned() throws Exception {
        // Saving writes to external storage, which must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebActivity page = openPage("https://api.example/pages/home.html");
        // An empty icon URL asks for a plain code; the producer is started with a plain start, not
        // for a result.
        qxa(page).CreatQRCodeAndIconUrl("https://api.example/q?id=1", "");
        advance(10);
        QrProduceActivity produce = start(QrProduceActivity.class, nextStarted());
        ImageView qr = produce.findViewById(R.id.iv_qr);
        assertEquals("https://api.example/q?id=1", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        produce.findViewById(R.id.tv_save).performClick();
        assertEquals("二维码已保存到相册", lastToast());
        // Saved codes land as PNG files in a `QrCode` folder under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "QrCode").listFiles();
        assertTrue(saved[0].getName().endsWith(".png"));

        // with a logo from the server, the code still reads back
        qxa(page).CreatQRCodeAndIconUrl("带图标", "https://api.example/ads/logo.png");
        advance(10);
        final QrProduceActivity withLogo = start(QrProduceActivity.class, nextStarted());
        // The logo is fetched asynchronously; the save button only shows once the image is ready,
        // so the test waits for it before decoding.
        waitFor(() -> withLogo.findViewById(R.id.tv_save).getVisibility() == View.VISIBLE);
        assertEquals("带图标", decode(((BitmapDrawable) ((ImageView) withLogo.findViewById(R.id.iv_qr)).getDrawable()).getBitmap()));
        // a logo that cannot be loaded still gives a plain code
        qxa(page).CreatQRCodeAndIconUrl("无图标", "https://api.example/ads/gone.jpg");
        advance(10);
        final QrProduceActivity noLogo = start(QrProduceActivity.class, nextStarted());
        waitFor(() -> noLogo.findViewById(R.id.tv_save).getVisibility() == View.VISIBLE);
        assertEquals("无图标", decode(((BitmapDrawable) ((ImageView) noLogo.findViewById(R.id.iv_qr)).getDrawable()).getBitmap()));

        // scanning: the camera sees a code, then a user backs out of a second scan
        BitMatrix matrix = new QRCodeWriter().encode("扫码内容", BarcodeFormat.QR_CODE, 200, 200,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8"));
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Each module of the 200×200 matrix becomes one black or white pixel, giving a frame the
        // scanner can decode.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        File frameFile = new File(app().getCacheDir(), "frame.png");
        try (FileOutputStream out = new FileOutputStream(frameFile)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("qrcode.camera.frame", frameFile.getPath());
        shadowOf(app()).grantPermissions("android.permission.CAMERA");
        qxa(page).ScanQRCode();
        advance(10);
        Activity scan = answer(page, ScanActivity.class);
        // After the scanner reads the frame, it finishes by itself with `'true'` and the decoded
        // text.
        advance(1000);
        assertTrue(scan.isFinishing());
        deliver(page, scan);
        assertEquals("javascript:QXScanEnd('true','扫码内容')", page(page));
        qxa(page).ScanQRCode();
        advance(10);
        scan = answer(page, ScanActivity.class);
        // Backing out returns `'false'` and an empty text.
        scan.onBackPressed();
        deliver(page, scan);
        assertEquals("javascript:QXScanEnd('false','')", page(page));
    }

    @Test
    public void nfcReadsATagOrSaysWhyNot() {
        WebActivity page = openPage("https://api.example/pages/home.html");
        // With no NFC hardware, the page only gets a toast and no activity starts.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        qxa(page).QXOpenNfc();
        advance(10);
        assertEquals("设备不支持NFC！", lastToast());
        ShadowNfcAdapter.setNfcHardwareExists(true);
        // The package manager must also report the NFC feature; the adapter is then disabled,
        // which gives a second toast.
        shadowOf(app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app())).setEnabled(false);
        qxa(page).QXOpenNfc();
        advance(10);
        assertEquals("请在系统设置中先启用NFC！", lastToast());
        shadowOf(NfcAdapter.getDefaultAdapter(app())).setEnabled(true);
        qxa(page).QXOpenNfc();
        advance(10);
        NfcActivity nfc = (NfcActivity) answer(page, NfcActivity.class);
        // Two MIME records with payloads {1,2,3} and {-4}; the result joins every payload byte, as
        // signed decimals, across records with commas: `1,2,3,-4`.
        NdefMessage message = new NdefMessage(NdefRecord.createMime("text/plain", new byte[]{1, 2, 3}), NdefRecord.createMime("text/plain", new byte[]{-4}));
        nfc.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message}));
        assertTrue(nfc.isFinishing());
        deliver(page, nfc);
        assertEquals("javascript:QXNfcEnd('true','1,2,3,-4')", page(page));

        qxa(page).QXOpenNfc();
        advance(10);
        nfc = (NfcActivity) answer(page, NfcActivity.class);
        // An NDEF intent with no messages gives a toast and leaves the activity open; only the
        // back press below ends it with `'false'`.
        nfc.onNewIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED));
        assertEquals("读取失败！", lastToast());
        nfc.onBackPressed();
        deliver(page, nfc);
        assertEquals("javascript:QXNfcEnd('false','')", page(page));
    }

    @Test
    public void audioIsRecordedUploadedAndPlayed() throws Exception {
        shadowOf(app()).grantPermissions("android.permission.RECORD_AUDIO");
        final MainWebActivity main = start(MainWebActivity.class);
        qxa(main).StartRecord();
        advance(10);
        // the microphone writes where the recorder was pointed
        String output = shadowOf(StaticObjectManage.mMediaRecorder).getOutputPath();
        assertTrue(output.endsWith(".m4a"));
        try (FileOutputStream out = new FileOutputStream(output)) {
            // Puts a few bytes in the output file so the upload has a non-empty file to send.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        qxa(main).OverRecord();
        waitFor(() -> page(main).startsWith("javascript:QXRecordEnd('https://api.example/uploads/"));
        assertEquals("pic", server.last("/app/upload").get("field"));
        // The local recording is deleted once it is uploaded.
        assertTrue(!new File(output).exists());

        String url = "https://api.example/uploads/voice.m4a";
        // Registers the URL as 1000 ms of audio that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        qxa(main).PlayAudio(url);
        advance(10);
        // Preparation and completion are delivered through the scheduler; a real sleep, then
        // moving the clock past the 1000 ms length, lets playback finish and report `'1'`.
        Thread.sleep(300);
        advance(1100);
        waitFor(() -> "javascript:QXPlayAudioState('1')".equals(page(main)));
        // A URL with no registered media fails and reports `'0'`.
        qxa(main).PlayAudio("https://api.example/uploads/missing.m4a");
        advance(10);
        waitFor(() -> "javascript:QXPlayAudioState('0')".equals(page(main)));

        // stopped at once, before any audio came in: the recorder refuses and the recording fails
        qxa(main).StartRecord();
        advance(10);
        // Swapping the static recorder after `StartRecord` makes `OverRecord` call `stop()` on
        // this one, which throws.
        StaticObjectManage.mMediaRecorder = new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed");
            }
        };
        qxa(main).OverRecord();
        // The failure callback is loaded at once, with no scheduler step.
        assertEquals("javascript:QXRecordFail()", page(main));
    }

    @Test
    public void recordingRefusedEndsInRecordFail() {
        MainWebActivity main = start(MainWebActivity.class);
        qxa(main).StartRecord();
        advance(10);
        Intent ask = nextStarted();
        while (!ask.getComponent().getClassName().endsWith("PermissionActivity")) ask = nextStarted();
        Activity dialog = start(com.yanzhenjie.permission.PermissionActivity.class, ask);
        // A result of -1 is `PERMISSION_DENIED`, which turns the recording into `QXRecordFail`.
        dialog.onRequestPermissionsResult(1, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{-1});
        assertEquals("javascript:QXRecordFail()", page(main));
    }

    @Test
    public void videoPlaysFullScreenWithItsTitleAndBackCloses() {
        WebActivity page = openPage("https://api.example/pages/home.html");
        qxa(page).FullVideoPlayer("https://api.example/video/a.mp4", "宣传片");
        advance(10);
        Intent open = nextStarted();
        assertEquals("宣传片", open.getStringExtra(PlayActivity.PLAY_TITLE));
        PlayActivity play = start(PlayActivity.class, open);
        IjkVideoView video = play.findViewById(R.id.video_view);
        assertEquals("https://api.example/video/a.mp4", video.getVideoPath());
        assertTrue(video.isPlaying());
        play.onBackPressed();
        assertTrue(play.isFinishing());
        // Back only finishes the player; no other activity is started.
        assertNull(nextStarted());
    }
}
