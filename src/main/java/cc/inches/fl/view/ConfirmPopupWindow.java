/*
 * Shows a confirm prompt as a full-screen popup with a translucent dark backdrop, a title, an
 * optional content line and left and right buttons. The constructors build the view tree in init
 * and then fill in the texts through setTitle, which wraps title and content by hand at a fixed
 * 230dp width. setThemeType switches between a light and a dark look and can be called after
 * construction to override the light default. Every click, on a button or on the backdrop, reaches
 * onClick, which calls the matching PopupWindowListener method and dismisses the window.
 */
package cc.inches.fl.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.inches.fl.R;
import cc.inches.fl.utils.DensityUtil;

public class ConfirmPopupWindow extends PopupWindow implements View.OnClickListener {
    private View conentView;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeft, tvRight;
    private Context context;
    /**
     * Wrap width in pixels for autoSplitText, fixed at 230dp in init.
     */
    private int mTextW;
    /**
     * Theme values for setThemeType: TWO selects the dark look, any other value the light one.
     */
    public static final int ONE = 1;
    public static final int TWO = 2;

    public ConfirmPopupWindow(Context context, String title, String leftStr, String rightStr) {
        this(context, title, null, leftStr, rightStr);
    }

    public ConfirmPopupWindow(Context context, String title, String content, String leftStr, String rightStr) {
        super(context);
        this.context = context;
        init(context);
        setTitle(title, content, leftStr, rightStr);
    }

    private void init(Context context) {
        mTextW = DensityUtil.dip2px(context, 230);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popup_confirm, null);
        tvTitle = (TextView) conentView.findViewById(R.id.tv_title);
        tvContent = (TextView) conentView.findViewById(R.id.tv_content);

        // Content starts hidden; setTitle shows it only when non-empty content is given.
        tvContent.setVisibility(View.GONE);
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 点击外部可消失
        this.setOutsideTouchable(true);
        // The popup fills the screen, so this translucent black dims everything behind the card.
        this.setBackgroundDrawable(new ColorDrawable(0x70000000));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupwindowAlpha);
        this.setClippingEnabled(false);
        tvLeft = (TextView) conentView.findViewById(R.id.left_bt);
        tvRight = (TextView) conentView.findViewById(R.id.right_bt);
        // The root fills the popup, so a tap on the backdrop lands here and dismisses the window
        // through onClick's outside-touchable check.
        conentView.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        setThemeType(ONE);
    }

    public void setThemeType(int type) {
        // TWO gives white text and dark dividers, anything else black text and light dividers; in
        // both cases the root's first child is treated as the card and gets the rounded
        // background.
        if (type == TWO) {
            tvTitle.setTextColor(Color.WHITE);
            tvContent.setTextColor(Color.WHITE);
            ((ViewGroup) conentView).getChildAt(0).setBackgroundResource(R.drawable.shape_round_all_content_10dp);
            tvLeft.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_white1_text));
            tvRight.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_white1_text));
            conentView.findViewById(R.id.line1).setBackgroundColor(Color.parseColor("#4f4f56"));
            conentView.findViewById(R.id.line2).setBackgroundColor(Color.parseColor("#4f4f56"));
        } else {
            tvTitle.setTextColor(Color.BLACK);
            tvContent.setTextColor(Color.parseColor("#333333"));
            ((ViewGroup) conentView).getChildAt(0).setBackgroundResource(R.drawable.shape_round_all_white_10dp);
            tvLeft.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_blue1_text));
            tvRight.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_blue1_text));
            conentView.findViewById(R.id.line1).setBackgroundColor(Color.parseColor("#efefef"));
            conentView.findViewById(R.id.line2).setBackgroundColor(Color.parseColor("#efefef"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_bt:
                if (mListener != null) {
                    mListener.left(ConfirmPopupWindow.this);
                }
                dismiss();
                break;

            case R.id.right_bt:
                if (mListener != null) {
                    mListener.right(ConfirmPopupWindow.this);
                }
                dismiss();
                break;
            default:
                break;
        }
        // Outside-touchable is set in init, so this dismisses on every click, including backdrop
        // taps that match no button.
        if (isOutsideTouchable()) {
            dismiss();
        }
    }

    public void setTitle(String title, String content, String leftStr, String rightStr) {
        if (tvTitle != null) {
            autoSplitText(tvTitle, mTextW, title);
        }
        if (tvContent != null) {
            if (!TextUtils.isEmpty(content)) {
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            autoSplitText(tvContent, mTextW, content);
        }
        if (tvLeft != null) {
            tvLeft.setText(leftStr);
        }
        if (tvRight != null) {
            tvRight.setText(rightStr);
        }
    }

    /**
     * 自动分割文本
     *
     * @param tv      需要分割文本的TextView
     * @param tvWidth 每行可用宽度
     * @param text    需要分割的文本
     */
    private void autoSplitText(final TextView tv, int tvWidth, final String text) {
        if (text != null) {
            final Paint tvPaint = tv.getPaint(); // paint包含了tv的字体大小等参数
            // Dropping \r first turns Windows-style line ends into plain \n before splitting.
            String[] rawTextLines = text.replaceAll("\r", "").split("\n"); // 首先把整段的文字按换行符分割
            int lineNum = rawTextLines.length;
            StringBuilder sbNewText = new StringBuilder();
            for (String rawTextLine : rawTextLines) {
                if (tvPaint.measureText(rawTextLine) <= tvWidth) { // 如果整行宽度在控件可用宽度之内，就不用换行
                    sbNewText.append(rawTextLine);
                } else { // 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                    float lineWidth = 0;
                    for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                        final char ch = rawTextLine.charAt(cnt);
                        lineWidth += tvPaint.measureText(String.valueOf(ch));
                        if (lineWidth <= tvWidth) {
                            sbNewText.append(ch);
                        } else {
                            sbNewText.append("\n");
                            lineWidth = 0;
                            // Stepping cnt back makes the loop measure the same character again as
                            // the first one of the new line.
                            --cnt;
                            lineNum++;
                        }
                    }
                }
                // Each raw line is followed by a newline, and the last one is removed below.
                // Because split drops trailing empty strings, "a\nb" builds "a\nb\n" and ends as
                // "a\nb", while "a\n" builds "a\n" and keeps it, since the text itself ended with
                // a newline.
                sbNewText.append("\n");
            }
            // 把结尾多余的\n去掉
            if (!text.endsWith("\n")) {
                sbNewText.deleteCharAt(sbNewText.length() - 1);
            } else {
                lineNum++;
            }
            tv.setText(sbNewText.toString());
        } else {
            // Null text clears the view instead of keeping the old text.
            tv.setText("");
        }
    }

    /**
     * Variant that colors the title from titleStart up to but not including titleEnd; an invalid
     * or empty range sets the plain title. Unlike the other setTitle it does no manual wrapping
     * and leaves the content view unchanged, and a null title keeps the previous one.
     */
    public void setTitle(String title, int titleStart, int titleEnd, int color, String leftStr, String rightStr) {
        if (title != null) {
            int num = title.length();
            if (titleStart < titleEnd && titleStart >= 0 && titleEnd <= num) {
                SpannableString ss = new SpannableString(title);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the range
                // uncolored.
                ss.setSpan(span, titleStart, titleEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTitle.setText(ss, TextView.BufferType.SPANNABLE);
            } else {
                tvTitle.setText(title);
            }
        }
        if (tvLeft != null) {
            tvLeft.setText(leftStr);
        }
        if (tvRight != null) {
            tvRight.setText(rightStr);
        }
    }

    /**
     * Receives left and right button clicks; when null, the buttons only dismiss.
     */
    private PopupWindowListener mListener;

    public void setPopupWindowListener(PopupWindowListener listener) {
        mListener = listener;
    }

    /**
     * Both callbacks get this window and run before it is dismissed.
     */
    public interface PopupWindowListener {
        void left(ConfirmPopupWindow window);

        void right(ConfirmPopupWindow window);
    }
}
