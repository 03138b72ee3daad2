/*
 * Helpers for views: a text colour list with three states, and a snapshot of a view drawn into a
 * bitmap.
 */
package cc.inches.fl.utils;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * View 工具
 */
public class ViewUtils {
    /**
     * 按下、选中、默认三种状态的文字颜色
     */
    public static ColorStateList createColorStateList(int normal, int pressed, int selected) {
        // ColorStateList picks the first state set that matches, so pressed wins over selected.
        // The empty set matches everything, so it must stay last as the default; placed first, it
        // would hide the other two.
        int[][] states = new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}};
        return new ColorStateList(states, new int[]{pressed, selected, normal});
    }

    /**
     * 把 View 当前的内容画成图片，View 没有大小时返回 null
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints what the view currently shows into a new bitmap of the view's size. It does
        // not use the view's drawing cache.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
