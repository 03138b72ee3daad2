/* Stand-in for the WeChat open SDK (billing, not served). It plays the WeChat app: an order sent by sendReq is answered by starting the app's own wxapi.WXPayEntryActivity, whose handleIntent hands it a cancelled payment (errCode -2). */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
