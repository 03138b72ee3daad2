/* Stand-in for the WeChat open SDK (billing, not served). It plays the WeChat app: an order sent by sendReq is answered by starting the app's own wxapi.WXPayEntryActivity, whose handleIntent hands it a cancelled payment (errCode -2). */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public int errCode;
    public String errStr;
}
