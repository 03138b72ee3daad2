/*
 * Converts dp to pixels and reads the screen size and the status bar height from the context's
 * resources.
 */
package cc.inches.fl.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 尺寸工具
 */
public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽高（像素）
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 状态栏高度（像素），取不到时为 0
     */
    public static int getStatusBarH(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
