/*
 * Wraps text by hand to fit a TextView's width, inserting line breaks wherever the measured width
 * of the characters would overflow. Carriage returns are dropped and existing line breaks are
 * kept.
 */
package cc.inches.fl.utils;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * 文本工具
 */
public class StringUtils {
    /**
     * 按每行可用宽度手动换行后设置文本，null 显示为空
     */
    public static void autoSplitText(TextView tv, int tvWidth, String text) {
        if (text == null) {
            tv.setText("");
            return;
        }
        Paint paint = tv.getPaint();
        StringBuilder sb = new StringBuilder();
        String[] lines = text.replaceAll("\r", "").split("\n");
        for (int i = 0; i < lines.length; i++) {
            float lineWidth = 0;
            for (char ch : lines[i].toCharArray()) {
                // Each character is measured on its own. When the running total passes tvWidth, a
                // break goes before this character and the total restarts at its width. Example:
                // with tvWidth 30 and 10-pixel characters, the break falls before the fourth
                // character.
                lineWidth += paint.measureText(String.valueOf(ch));
                if (lineWidth > tvWidth) {
                    sb.append('\n');
                    lineWidth = paint.measureText(String.valueOf(ch));
                }
                sb.append(ch);
            }
            // split drops the trailing empty piece, so this adds back a newline after the last
            // piece when the text ended with one.
            if (i < lines.length - 1 || text.endsWith("\n")) sb.append('\n');
        }
        tv.setText(sb.toString());
    }
}
