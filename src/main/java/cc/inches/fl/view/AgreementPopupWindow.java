/*
 * A full-screen popup whose whole content is a WebView, and loadWebUrl loads a page into it. It is
 * focusable and takes outside touches, so it catches key and touch input while shown.
 */
package cc.inches.fl.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

/**
 * 用户协议弹窗：在 WebView 中显示协议页面，点击外部关闭
 */
public class AgreementPopupWindow extends PopupWindow {
    private WebView webView;

    public AgreementPopupWindow(Context context) {
        super(context);
        webView = new WebView(context);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Setting a background drawable is what lets the popup react to outside touches and the
        // back key. The colour is a translucent black laid over the screen.
        setBackgroundDrawable(new ColorDrawable(0x70000000));
    }

    public void loadWebUrl(String url) {
        webView.loadUrl(url);
    }
}
