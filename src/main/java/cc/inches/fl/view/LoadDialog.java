/*
 * A loading dialog that shows a spinner above an optional white message on a rounded, translucent
 * black card, all built in code. The message passed to the constructor and the dim amount are kept
 * in fields and applied in onCreate, since the views exist only from then on.
 */
package cc.inches.fl.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.inches.fl.R;

public class LoadDialog extends Dialog {
    private TextView tvMsg;
    private String msg;
    /**
     * Dim behind the dialog, clamped to 0..1; it is 0 until setScreenAlpha is called and is
     * reapplied in onCreate.
     */
    private float dimAmount;

    public LoadDialog(Context context, String strMessage) {
        this(context, R.style.myDialogTheme);
        // Stored but not shown yet: tvMsg is created in onCreate, which reads this field.
        this.msg = strMessage;
    }

    public LoadDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //layout
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // dp values rounded to pixels; at density 2, 10dp becomes 20 px and the 5dp gap 10 px.
        int padding = (int) (10 * scale + 0.5f);
        int radius = (int) (10 * scale + 0.5f);
        int imageAndTextGap = (int) (5 * scale + 0.5f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.parseColor("#b0000000"));

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(padding, padding, padding, padding);
        // setBackground exists from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            linearLayout.setBackground(drawable);
        else
            linearLayout.setBackgroundDrawable(drawable);

        ProgressBar loadView = new ProgressBar(getContext());
        loadView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvMsg = new TextView(getContext());
        tvMsg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvMsg.setTextColor(Color.parseColor("#FFFFFF"));
        tvMsg.setPadding(0, imageAndTextGap, 0, 0);
        tvMsg.setTextSize(13);

        linearLayout.addView(loadView);
        linearLayout.addView(tvMsg);

        setContentView(linearLayout);
        setMessage(msg);
        setScreenAlpha(dimAmount);
    }

    /**
     * Null or empty hides the text so only the spinner shows; onCreate must have run first,
     * because tvMsg is null before then.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(message);
        }
    }

    public void setScreenAlpha(float dimAmount) {
        if (dimAmount < 0)
            dimAmount = 0;
        else if (dimAmount > 1)
            dimAmount = 1;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Keeps the dialog itself fully opaque while only the dim behind it changes.
        lp.alpha = 1;
        // 遮罩层颜色的浓度
        lp.dimAmount = dimAmount;
        getWindow().setAttributes(lp);
        // Saved so onCreate reapplies it; for example, 1.5 is stored as 1 and -0.2 as 0.
        this.dimAmount = dimAmount;
    }
}
