/*
 * Receives the payment result intent through the WeChat SDK, which calls back onResp. onResp
 * copies the response's error code and text into a WXPayEvent and posts it on the static handler.
 * The page that starts a payment has to set handler beforehand; while it is null, the result is
 * dropped and the screen still closes.
 */
package cc.inches.fl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.Constants;
import cc.inches.fl.model.WXPayEvent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页：把结果作为 WX_PAY 消息交给发起支付的页面，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so it is shared by every instance and outlives each one; nothing here clears it.
     */
    public static Handler handler;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from AppConfigureManage. handleIntent passes the request or response to
        // this object's onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, AppConfigureManage.getInstance().getWxId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and the next line handles a
        // result delivered to an instance that is already running.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (handler != null) {
            WXPayEvent event = new WXPayEvent();
            event.setCode(resp.errCode);
            event.setMessgae(resp.errStr);
            handler.sendMessage(handler.obtainMessage(Constants.WX_PAY, event));
        }
        // finish runs whether or not a handler was set, so the screen never stays open.
        finish();
    }
}
