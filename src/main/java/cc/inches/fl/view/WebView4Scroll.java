/*
 * A WebView that passes each scroll-position change to at most one listener, sending only the new
 * left and top offsets. Setting a listener replaces the previous one, and null turns reporting
 * off.
 */
package cc.inches.fl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 报告滚动位置的 WebView
 */
public class WebView4Scroll extends WebView {
    private OnScrollChangedListener mListener;

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t);
    }

    public WebView4Scroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calling super first keeps the WebView's own handling ahead of the listener.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) mListener.onScrollChanged(l, t);
    }
}
