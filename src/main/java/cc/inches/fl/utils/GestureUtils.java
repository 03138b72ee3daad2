/*
 * Classifies one touch as a left or right pull. actionDown records the start point, actionMove
 * keeps the latest point, and getGesture compares the two. actionDown must open each gesture,
 * because it resets both points.
 */
package cc.inches.fl.utils;

import android.view.MotionEvent;

/**
 * 手势判断：按下后水平移动超过阈值且大于垂直移动即为左/右拉
 */
public class GestureUtils {
    public enum Gesture {
        PullLeft, PullRight
    }

    private static final float MIN_DISTANCE = 20;
    private float downX, downY, moveX, moveY;

    public void actionDown(MotionEvent ev) {
        downX = moveX = ev.getX();
        downY = moveY = ev.getY();
    }

    public void actionMove(MotionEvent ev) {
        moveX = ev.getX();
        moveY = ev.getY();
    }

    public boolean getGesture(Gesture gesture) {
        float dx = moveX - downX;
        float dy = moveY - downY;
        // Example: a move from x=100 to x=70 while y changes by 10 gives dx=-30, which passes both
        // checks and counts as PullLeft. A 15-pixel move is under the threshold and counts as
        // neither gesture.
        if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) <= Math.abs(dy)) return false;
        return gesture == Gesture.PullLeft ? dx < 0 : dx > 0;
    }
}
