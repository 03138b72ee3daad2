/*
 * A RelativeLayout the user can drag around the screen and tap. It takes every touch away from its
 * children, moves itself by each finger delta while staying inside the screen minus the status
 * bar, and treats a gesture as a click only if the finger travelled no more than 10dp in total.
 */
package cc.inches.fl.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cc.inches.fl.utils.DensityUtil;

public class MoveLayout extends RelativeLayout {
    /**
     * Bounds in pixels taken from the screen size, and the click travel threshold clickD, all set
     * once in init.
     */
    private int containerWidth, containerHeight, clickD;
    /**
     * Finger travel since ACTION_DOWN; it stops growing once it passes clickD, since only the
     * comparison with clickD matters.
     */
    private float cumulativeD;
    float lastX, lastY;
    private OnClickListener onClickListener;

    public MoveLayout(Context context) {
        this(context, null);
    }

    public MoveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        containerWidth = DensityUtil.getScreenMetrics(context).x;
        containerHeight = DensityUtil.getScreenMetrics(context).y - DensityUtil.getStatusBarH(context);
        clickD = DensityUtil.dip2px(context, 10);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Stored rather than passed to super, so only the drag-aware logic in onTouchEvent fires
        // clicks.
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event routes all gestures to onTouchEvent, so children never get
        // touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                cumulativeD = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because they do not shift as the view itself
                // moves.
                float distanceX = lastX - event.getRawX();
                float distanceY = lastY - event.getRawY();
                if (cumulativeD <= clickD) {
                    cumulativeD += twoPointSpacing(lastX, lastY, event.getRawX(), event.getRawY());
                }
                float y = getY() - distanceY;
                float x = getX() - distanceX;
                if (y < 0) {
                    y = 0;
                } else if (y > containerHeight - getHeight()) {
                    y = containerHeight - getHeight();
                }
                // Example: with a screen 1080 px wide and a view 200 px wide, x is kept in 0..880.
                if (x < 0) {
                    x = 0;
                } else if (x > containerWidth - getWidth()) {
                    x = containerWidth - getWidth();
                }
                ObjectAnimator moveY = ObjectAnimator.ofFloat(this, "y", getY(), y);
                ObjectAnimator moveX = ObjectAnimator.ofFloat(this, "x", getX(), x);
                // 组合动画
                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimatorSet.playTogether(moveX, moveY);
                // A zero duration makes the move take effect at once.
                mAnimatorSet.setDuration(0);
                mAnimatorSet.start();
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (cumulativeD <= clickD && onClickListener != null) {
                    onClickListener.onClick(this);
                }
                // 继续执行 ACTION_CANCEL 的重置
            case MotionEvent.ACTION_CANCEL:
                // Pushing the count past clickD means a stray UP with no fresh DOWN is not taken
                // as a click.
                cumulativeD = clickD + 10;
                break;
        }
        return true;
    }

    /**
     * 两点间距离
     */
    public static float twoPointSpacing(float pointX1, float pointY1, float pointX2, float pointY2) {
        float x = Math.abs(pointX1 - pointX2);
        float y = Math.abs(pointY1 - pointY2);
        return (float) Math.sqrt(x * x + y * y);

    }
}
