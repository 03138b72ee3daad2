/*
 * A SwipeRefreshLayout that stops claiming a gesture once it turns horizontal, so children receive
 * sideways swipes. Each down event resets the start point and the flag. A move that passes the
 * touch slop horizontally and outweighs the vertical travel marks the gesture as horizontal. Every
 * later move in that gesture returns false without asking the superclass.
 */
package cc.inches.fl.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新：水平滑动（如页面里的轮播）不触发刷新
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX, startY;
    private boolean isDragHorizontal;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                isDragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragHorizontal) return false;
                float dx = Math.abs(ev.getX() - startX);
                // Example: with a slop of 16, a move of dx=20 and dy=5 counts as horizontal. A
                // move of dx=20 and dy=30 goes to the superclass, which may start a refresh.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    isDragHorizontal = true;
                    return false;
                }
                break;
        }
        // Down events and vertical moves still reach the superclass, which needs the down event to
        // track its own drag.
        return super.onInterceptTouchEvent(ev);
    }
}
