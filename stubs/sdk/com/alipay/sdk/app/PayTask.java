/* Stand-in for the Alipay SDK (billing, not served): no Alipay account pays here, so every payment answers unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The user backs out of the cashier: "6001", cancelled. */
    static final String UNPAID = "6001";

    public PayTask(Activity activity) {
    }

    /** Pays an app order; answers the result map the SDK gives, here always cancelled. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", UNPAID);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }

    /** Takes over only Alipay's H5 cashier pages; other URLs load as usual. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null || !(host.endsWith("alipay.com") || host.endsWith("alipaydev.com"))) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(UNPAID, ""));
            }
        }.start();
        return true;
    }
}
