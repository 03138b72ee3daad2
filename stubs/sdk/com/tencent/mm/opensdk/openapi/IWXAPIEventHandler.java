/* Stand-in for the WeChat open SDK (billing, not served). It plays the WeChat app: an order sent by sendReq is answered by starting the app's own wxapi.WXPayEntryActivity, whose handleIntent hands it a cancelled payment (errCode -2). */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
