/*
 * Shows text in a custom rounded, translucent black toast centred on the screen. Every showText
 * overload ends in initView. initView cancels the previous toast held in the shared static field,
 * builds a padded LinearLayout with white text from the application context, and shows a new
 * toast. That new toast is the one cancelToast later dismisses.
 */
package cc.inches.fl.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastSet {

    /**
     * Only the latest toast is kept, so a new message replaces the visible one instead of queuing
     * behind it.
     */
    private static Toast mToast;

    private static void initView(Context context, String text, int time) {
        if (context == null) {
            return;
        }
        Context applicationContext;
        try {
            // The views and toast are built from the application context, so they keep no
            // reference to the Activity or other context that was passed in.
            applicationContext = context.getApplicationContext();
        } catch (Exception e) {
            applicationContext = null;
            e.printStackTrace();
        }
        if (applicationContext == null) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        float density = applicationContext.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, with the +0.5 rounding to nearest: at density 1.5, the 3dp radius
        // becomes (int)(4.5+0.5) = 5 px.
        int padding = (int) (30.0f * density + 0.5f);     //左右
        int padding2 = (int) (8.0f * density + 0.5f);       //上下
        int radius = (int) (3.0f * density + 0.5f);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(radius);
        background.setColor(Color.parseColor("#b0000000"));

        LinearLayout linearLayout = new LinearLayout(applicationContext);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(padding, padding2, padding, padding2);

        // setBackground exists from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackground(background);
        } else {
            linearLayout.setBackgroundDrawable(background);
        }

        TextView textView = new TextView(applicationContext);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(14f);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setText(text);
        linearLayout.addView(textView);

        mToast = new Toast(applicationContext);
        mToast.setView(linearLayout);
        // time is passed straight to setDuration, so callers should pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        mToast.setDuration(time);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void showText(Context context, int resId) {
        // context.getString runs before initView's null check, so a null context fails here
        // instead of returning quietly; the same holds for the other resource-id overload.
        initView(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, String str) {
        initView(context, str, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, String str, int time) {
        initView(context, str, time);
    }

    public static void showText(Context context, int resId, int time) {
        initView(context, context.getString(resId), time);
    }

    public static void cancelToast(){
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
