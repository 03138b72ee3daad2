/* Stand-in for the Alipay SDK (billing, not served): no Alipay account pays here, so every payment answers unpaid. */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
