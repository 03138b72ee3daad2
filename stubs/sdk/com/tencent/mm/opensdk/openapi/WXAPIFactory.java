/* Stand-in for the WeChat open SDK (billing, not served). It plays the WeChat app: an order sent by sendReq is answered by starting the app's own wxapi.WXPayEntryActivity, whose handleIntent hands it a cancelled payment (errCode -2). */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    static final String EXTRA_PREPAY_ID = "_wxapi_payreq_prepayid";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            /** The app takes the order and, with no account to pay from, the user backs out. */
            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) return false;
                Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity"));
                intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_PREPAY_ID)) return false;
                PayResp resp = new PayResp();
                resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp.errCode = BaseResp.ERR_USER_CANCEL;
                resp.errStr = "用户取消";
                handler.onResp(resp);
                return true;
            }
        };
    }
}
