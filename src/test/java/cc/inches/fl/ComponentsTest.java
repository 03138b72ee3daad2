/*
 * Exercises the app's reusable pieces one by one under Robolectric: the login store, the Switch
 * view, the confirm, popup, bottom-list and loading dialogs, the draggable MoveLayout, the Timing
 * countdown and BitmapUtils. Views are hosted in a themed FragmentActivity from host() and driven
 * with synthetic touches from touch(). The settings store, read through params(), shows what the
 * login store wrote. Each test builds its own host, so no view state carries from one test to the
 * next.
 */
package cc.inches.fl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.inches.fl.config.UserDataManage;
import cc.inches.fl.model.UserData;
import cc.inches.fl.utils.BitmapUtils;
import cc.inches.fl.utils.Timing;
import cc.inches.fl.view.BottomPopupDialog;
import cc.inches.fl.view.ConfirmDialog;
import cc.inches.fl.view.ConfirmPopupWindow;
import cc.inches.fl.view.LoadDialog;
import cc.inches.fl.view.MoveLayout;
import cc.inches.fl.view.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 25: the components the app offers its own callers. */
public class ComponentsTest extends AppTestBase {

    /**
     * Builds and fully sets up a bare FragmentActivity, then applies AppTheme so the app's views
     * and dialogs inflate with the app's own styles.
     */
    private static FragmentActivity host() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        return a;
    }

    /**
     * Sends one MotionEvent straight to the view's dispatchTouchEvent, with down time and event
     * time both set to now and no meta state. x and y are in the view's own coordinates, so a
     * gesture is a DOWN, any MOVEs and an UP sent one after another.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void userDataIsKeptInSystemParamsAndClearedOnExit() {
        UserData user = new UserData();
        user.token = "t1";
        user.userid = "u1";
        user.username = "小明";
        user.age = 20;
        // Storing the login copies the user's fields into the shared settings under their own
        // keys, for example userid "u1" as user_id and age 20 as user_age.
        UserDataManage.getInstance().setLoginInfo(user);
        assertTrue(UserDataManage.isLogin());
        assertEquals("u1", params().getString("user_id"));
        assertEquals(20, params().getInt("user_age", -1));
        // After exit the login flag is off, the age reads back as -1 and the token key is gone
        // from the settings.
        UserDataManage.getInstance().exit();
        assertFalse(UserDataManage.isLogin());
        assertEquals(-1, UserDataManage.getInstance().getAge());
        assertEquals(null, params().getString("user_token"));
    }

    @Test
    public void switchTogglesOnTapAndOnSwipe() {
        FragmentActivity a = host();
        Switch sw = new Switch(a, null);
        // A fixed 200 by 60 size gives the swipes below known bounds: x from 20 to 120 is a
        // rightward swipe, and x from 150 to 10 is a leftward one across most of the width.
        a.setContentView(sw, new FrameLayout.LayoutParams(200, 60));
        advance(10);
        final List<Boolean> changes = new ArrayList<>();
        sw.setOnToggleListener(changes::add);
        // A tap flips the state from off to on and reports true to the listener.
        sw.performClick();
        assertTrue(sw.getSwitchState());
        // a swipe to the right while on changes nothing, a swipe to the left turns it off
        touch(sw, MotionEvent.ACTION_DOWN, 20, 30);
        touch(sw, MotionEvent.ACTION_MOVE, 120, 32);
        touch(sw, MotionEvent.ACTION_UP, 120, 32);
        assertTrue(sw.getSwitchState());
        touch(sw, MotionEvent.ACTION_DOWN, 150, 30);
        touch(sw, MotionEvent.ACTION_MOVE, 40, 30);
        touch(sw, MotionEvent.ACTION_MOVE, 10, 30);
        touch(sw, MotionEvent.ACTION_UP, 10, 30);
        assertFalse(sw.getSwitchState());
        // Only two changes are recorded, so the rightward swipe made while already on reported
        // nothing.
        assertEquals(Arrays.asList(true, false), changes);
        // set without animation while a tap's animation runs: the spot ends where the state says
        sw.performClick();
        sw.setCheckNoAnim(false);
        advance(400);
        assertFalse(sw.getSwitchState());
        // Once the tap's animation time has passed, the spot's start position must equal its off
        // position, so the drawn spot agrees with the state that was set without animation.
        assertEquals((float) ReflectionHelpers.getField(sw, "mOffSpotX"), (float) ReflectionHelpers.getField(sw, "spotStartX"), 0.01);
    }

    @Test
    public void dialogsShowTheirTextsAndCallBack() {
        FragmentActivity a = host();
        final List<String> calls = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(a).setTitle("").setMessage("内容").setConfirm("好的")
                .setOnConfirmListener(() -> calls.add("confirm"));
        dialog.show();
        // An empty title hides the title view instead of showing blank text.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals("内容", text(dialog.findViewById(R.id.tv_content)));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Pressing confirm both runs the listener and dismisses the dialog.
        assertFalse(dialog.isShowing());

        // The arguments are title, content, left and right text; the empty content hides the
        // content view, as checked below.
        ConfirmPopupWindow popup = new ConfirmPopupWindow(a, "标题", "", "取消", "重试");
        popup.setPopupWindowListener(new ConfirmPopupWindow.PopupWindowListener() {
            @Override
            public void left(ConfirmPopupWindow window) {
                calls.add("left");
            }

            @Override
            public void right(ConfirmPopupWindow window) {
                calls.add("right");
            }
        });
        popup.showAtLocation(a.getWindow().getDecorView(), 0, 0, 0);
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.tv_content).getVisibility());
        assertEquals("重试", text(popup.getContentView().findViewById(R.id.right_bt)));
        popup.getContentView().findViewById(R.id.right_bt).performClick();
        // The right button calls right() and dismisses the popup.
        assertFalse(popup.isShowing());

        BottomPopupDialog bottom = BottomPopupDialog.newInstance(new ArrayList<>(Arrays.asList("拍照", "相册中获取")));
        bottom.setOnItemClickListener(pos -> calls.add("row" + pos));
        bottom.show(a.getSupportFragmentManager(), null);
        advance(10);
        LinearLayout rows = bottom.getView().findViewById(R.id.item_list);
        // Two items give three children in the list, and the child at index 2 reports position 1,
        // as the expected "row1" shows.
        assertEquals(3, rows.getChildCount());
        rows.getChildAt(2).performClick();
        // The order proves that each callback ran once and that the popup's left() was never
        // called.
        assertEquals(Arrays.asList("confirm", "right", "row1"), calls);

        LoadDialog load = new LoadDialog(a, "加载中");
        load.show();
        assertTrue(load.isShowing());
        // The loading text sits in the second child of the first view under the dialog's content
        // frame.
        ViewGroup box = (ViewGroup) ((ViewGroup) load.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("加载中", text(box.getChildAt(1)));
    }

    @Test
    public void moveLayoutDragsWithinTheScreenAndStillClicks() {
        FragmentActivity a = host();
        MoveLayout move = new MoveLayout(a);
        FrameLayout root = new FrameLayout(a);
        // The layout is a 100 by 100 child of a FrameLayout, so a drag moves it within the root's
        // bounds.
        root.addView(move, new FrameLayout.LayoutParams(100, 100));
        a.setContentView(root);
        advance(10);
        final int[] clicks = {0};
        move.setOnClickListener(v -> clicks[0]++);
        touch(move, MotionEvent.ACTION_DOWN, 50, 50);
        touch(move, MotionEvent.ACTION_UP, 50, 50);
        // A down and an up at the same point count as one click.
        assertEquals(1, clicks[0]);
        touch(move, MotionEvent.ACTION_DOWN, 50, 50);
        // The drag from (50, 50) to (250, 350) moves the layout by 200 and 300. The next move, to
        // x -5000, would push it far past the left edge, so x is held at 0 while y stays at 300.
        touch(move, MotionEvent.ACTION_MOVE, 250, 350);
        touch(move, MotionEvent.ACTION_MOVE, -5000, 350);
        touch(move, MotionEvent.ACTION_UP, -5000, 350);
        advance(10);
        // A drag must not also count as a click.
        assertEquals(1, clicks[0]);
        assertEquals(0f, move.getX(), 0.01);
        assertEquals(300f, move.getY(), 0.01);
        // a slow drag in steps under a pixel is a drag too
        touch(move, MotionEvent.ACTION_DOWN, 50, 350);
        // Forty moves of 0.9 px each add up to 36 px, from x 50 to 86, and these added-up
        // sub-pixel steps must count as a drag and not as a click.
        for (int i = 1; i <= 40; i++) touch(move, MotionEvent.ACTION_MOVE, 50 + i * 0.9f, 350);
        touch(move, MotionEvent.ACTION_UP, 86, 350);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void timingCountsDownAndRestoresItsText() throws Exception {
        TextView button = new TextView(host());
        Timing timing = new Timing();
        timing.setTextView(button);
        final List<String> events = new ArrayList<>();
        timing.setTimingComplete(new Timing.TimingComplete() {
            @Override
            public void onComplete() {
                events.add("complete");
            }

            @Override
            public void onStart() {
                events.add("start");
            }
        });
        // it counts by the wall clock and ticks on the main looper
        timing.setTime(2);
        // setTime(2) shows "2S" at the start, and each second takes one off. At zero the view
        // shows the fixed text, and onComplete follows the earlier onStart.
        timing.startTiming();
        advance(10);
        assertEquals("2S", text(button));
        // Each step sleeps for real because the countdown reads the wall clock, then advances so
        // that the tick posted on the main looper runs.
        Thread.sleep(1000);
        advance(1000);
        assertEquals("1S", text(button));
        Thread.sleep(1000);
        advance(1000);
        assertEquals("发送验证码", text(button));
        assertEquals(Arrays.asList("start", "complete"), events);
    }

    @Test
    public void bitmapUtilsSavesAndScales() throws Exception {
        File dir = app().getCacheDir();
        Bitmap big = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        big.eraseColor(Color.RED);
        File source = new File(dir, "big.jpg");
        // saveBitmap returns true on success and writes a file that decodes back at the full 1600
        // width.
        assertTrue(BitmapUtils.saveBitmap(source, big));
        assertEquals(1600, BitmapFactory.decodeFile(source.getPath()).getWidth());
        ArrayList<String> out = new ArrayList<>();
        // Fitting 1600 by 1200 into 800 by 800 keeps the 4:3 ratio: the wider side goes to 800 and
        // the height to 1200 * 800 / 1600 = 600. The scaled file's path is added to out.
        BitmapUtils.dataFill(Arrays.asList(source.getPath()), out, 800, 800, 200, dir.getPath() + "/small/");
        Bitmap small = BitmapFactory.decodeFile(out.get(0));
        assertEquals(800, small.getWidth());
        assertEquals(600, small.getHeight());
        // A path whose parent directories don't exist makes saveBitmap return false.
        assertFalse(BitmapUtils.saveBitmap(new File(dir, "no/such/dir.jpg"), big));
    }
}
