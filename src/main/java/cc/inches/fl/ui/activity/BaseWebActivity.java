/*
 * Hosts a WebView-based page and bridges it to native features: pull-to-refresh, file picking,
 * downloads, geolocation prompts, ad slots and Alipay or WeChat payments. The page reaches native
 * code through the WebAppInterface registered as "qxa", and native results flow back through the
 * same object (QXEndPay, QXScanEnd, QXLoginSuccess, QXNfcEnd, QXEndSelectLocation). A payment
 * starts in pay(), creates an order over HTTP, hands the order to the payment SDK, and its outcome
 * arrives on mHandler or an H5 callback, which reports it with the saved orderNum. Results of
 * activities launched for the page come back through onActivityResult, keyed by request code.
 */
package cc.inches.fl.ui.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.base.BaseCallBack;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.Constants;
import cc.inches.fl.databinding.ActivityWebBinding;
import cc.inches.fl.http.HttpClient;
import cc.inches.fl.model.AliPayEvent;
import cc.inches.fl.model.WXPayEvent;
import cc.inches.fl.model.params.CreateOrderParam;
import cc.inches.fl.model.result.AdConfigInfo;
import cc.inches.fl.model.result.CreateWXOrderInfo;
import cc.inches.fl.pay.PayResult;
import cc.inches.fl.ui.web.WebAppInterface;
import cc.inches.fl.ui.web.WebCallBack;
import cc.inches.fl.utils.MediaUtility;
import cc.inches.fl.utils.ToastSet;
import cc.inches.fl.utils.Utils;
import cc.inches.fl.view.WebView4Scroll;
import cc.inches.fl.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.baidu.mapapi.search.core.PoiInfo;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class BaseWebActivity extends Base1Activity<ActivityWebBinding> implements WebCallBack{
    /**
     * Pending single-Uri callback from the older openFileChooser hooks; it is answered and cleared
     * when FILE_PICKER_REQUEST returns.
     */
    public ValueCallback<Uri> mFilePathCallback;
    /**
     * Pending callback from onShowFileChooser; WebView expects onReceiveValue to be called exactly
     * once, even with null, before it will open another chooser.
     */
    public ValueCallback<Uri[]> mFilePathCallbacks;
    protected WebAppInterface mWebInterface;
    /** 是否支持刷新：由H5控制是否支持刷新 */
    protected boolean isRefresh;
    /**
     * Order number of the latest pay() request, saved in onSaveInstanceState so that a result
     * arriving after the activity is recreated is still reported with the right order.
     */
    private String orderNum;
    /**
     * In-flight order-creation request; while it is non-null, pay() ignores further calls, so only
     * one order is created at a time.
     */
    private Call mPayCall;
    /** 显示广告 */
    protected boolean isShowAD = true;
    private IWXAPI api;

    /**
     * Receives payment results on the thread that created the activity: ALI_PAY from the
     * background payV2 thread in pay(), and WX_PAY carrying a WXPayEvent. Each branch closes the
     * progress dialog and reports "1" for success or "0" for failure.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Skips reporting when the activity is already closing, because the page and views may
            // be gone by then.
            if (!isFinishing()) {
                if(msg.what == Constants.WX_PAY){// 微信
                    hideProgressDialog();
                    WXPayEvent wechatPayEvent = (WXPayEvent) msg.obj;
                    // A WXPayEvent code of 0 is treated as success; any other code, including user
                    // cancel, reports "0".
                    if (wechatPayEvent.getCode() == 0) {// 支付成功
                        mWebInterface.QXEndPay("1", orderNum);
                    } else {// 支付失败
                        mWebInterface.QXEndPay("0", orderNum);
                    }
                }else if (msg.what == Constants.ALI_PAY) {// 支付宝
                    hideProgressDialog();
                    AliPayEvent aliPayEvent = (AliPayEvent) msg.obj;
                    // PayResult is built from the map returned by payV2, and resultStatus is read
                    // from it.
                    PayResult payResult = new PayResult(aliPayEvent.getMessage());
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mWebInterface.QXEndPay("1", orderNum);
                    } else {
                        mWebInterface.QXEndPay("0", orderNum);
                    }
                }

            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before any getBinding() call below.
        setBindingContentView(R.layout.activity_web);
        if (savedInstanceState != null) {
            // 重新获取save指令数据
            orderNum = savedInstanceState.getString("orderNum");
        }
        getBinding().swipeContainer.setColorSchemeResources(R.color.status_bar);
        // 默认不启用下拉刷新
        getBinding().swipeContainer.setEnabled(false);
        // A pull gesture reloads the current page; onPageFinished later clears the spinner.
        getBinding().swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBinding().webView.reload();
            }
        });
        //仅在webView滑到顶部且允许刷新时启用下拉刷新
        getBinding().webView.setOnScrollChangedListener(new WebView4Scroll.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // t is the vertical scroll offset. With isRefresh true, t=0 enables the swipe
                // layout, while t=120 disables it so an upward drag inside the page scrolls
                // instead of refreshing.
                if (t > 0 || !isRefresh){
                    if(getBinding().swipeContainer.isEnabled()) {
                        getBinding().swipeContainer.setEnabled(false);
                    }
                } else {
                    if(!getBinding().swipeContainer.isEnabled()) {
                        getBinding().swipeContainer.setEnabled(true);
                    }
                }
            }
        });
        getBinding().webView.setWebViewClient(new WebViewClient(){
            // Returning true stops the WebView from loading the URL itself; false lets it load
            // normally.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = false;
                //判断url是否是tel开头的携带了电话号码的字符串;
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    // Drops the four-character "tel:" prefix, so "tel:123" passes "123".
                    mWebInterface.CallPhone(url.substring(4));
                    result = true;
                }else if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    result = true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // The Alipay SDK checks whether this web URL is an H5 payment page;
                    // payInterceptorWithUrl returns true only when it takes over, otherwise the
                    // page loads normally.
                    PayTask alipay = new PayTask(getActivity());
                    result = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // The callback may arrive off the UI thread, so both outcomes are
                            // posted with runOnUiThread and reported with the current orderNum.
                            final String code = result.getResultCode();// 支付结果码
                            if (TextUtils.equals("9000", code)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            mWebInterface.QXEndPay("1", orderNum);
                                        }
                                    }
                                });
                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            mWebInterface.QXEndPay("0", orderNum);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the loading overlay at the start of each navigation; onProgressChanged or
                // onPageFinished hides it.
                getBinding().progressBarParent.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            // Both error overloads only delegate to the default handling; the annotated one is the
            // API 23 form.
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Re-enables the ad refresh button, hides the overlay and stops a running
                // pull-to-refresh spinner, then copies the page title into the title bar.
                getBinding().layoutTitleBar.ivAdRefresh.setEnabled(true);
                getBinding().progressBarParent.setVisibility(View.GONE);
                if (getBinding().swipeContainer.isRefreshing()) {
                    getBinding().swipeContainer.setRefreshing(false);
                }
                String title = view.getTitle();
                if (title != null) {
                    getBinding().layoutTitleBar.tvTitle.setText(title);
                }
            }
        });
        WebChromeClient wvcc = new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // The overlay is hidden once loading reaches half: 50 hides it, 49 keeps it shown.
                if (newProgress >= 50) {
                    if (getBinding().progressBarParent.getVisibility() == View.VISIBLE) {
                        getBinding().progressBarParent.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            // Fills both the title bar and the share title whenever the page reports a title.
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    getBinding().layoutTitleBar.tvTitle.setText(title);
                    getBinding().layoutTitleBar.tvShareTitle.setText(title);
                }
            }

            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Lets mWebInterface handle the permission prompt for this origin, then runs the
                // default handling.
                mWebInterface.promptGeolocation(origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // These openFileChooser overloads are not part of the public WebChromeClient API, so
            // they carry no @Override; older WebViews call them through reflection. Each one ends
            // in the two-argument form.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooser(valueCallback, "");
            }

            public void openFileChooser(
                    ValueCallback<Uri> valueCallback, String acceptType) {
                // acceptType is ignored; the picker always allows any MIME type.
                mFilePathCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), Constants.FILE_PICKER_REQUEST);
            }

            public void openFileChooser(
                    ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells WebView that the callback will be answered, which happens
                // in onActivityResult.
                mFilePathCallbacks = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), Constants.FILE_PICKER_REQUEST);
                return true;
            }
        };
        getBinding().webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in-app; the URL is passed to a browsable activity. If
                // none exists the exception is printed and nothing else happens.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Page JavaScript reaches this object under the name "qxa"; JavaScript is enabled just
        // below so the bridge can be used.
        mWebInterface = new WebAppInterface(this, getBinding().webView, this);
        getBinding().webView.addJavascriptInterface(mWebInterface, "qxa");
        getBinding().webView.setWebChromeClient(wvcc);
        getBinding().webView.setHorizontalScrollBarEnabled(false);
        getBinding().webView.setVerticalScrollBarEnabled(false);
        getBinding().webView.getSettings().setGeolocationEnabled(true);
        getBinding().webView.getSettings().setDomStorageEnabled(true);
        // 启用支持javascript
        getBinding().webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTP resources are never loaded inside HTTPS pages.
            getBinding().webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String ua = getBinding().webView.getSettings().getUserAgentString();
        // Appends ";QUXUN" to the default user agent so pages can tell they are running inside
        // this app.
        getBinding().webView.getSettings().setUserAgentString(ua + ";QUXUN");

        // The WeChat API is created and registered with the configured app id here; pay() relies
        // on api being set, so onCreate must run first.
        api = WXAPIFactory.createWXAPI(this, AppConfigureManage.getInstance().getWxId(), true);
        api.registerApp(AppConfigureManage.getInstance().getWxId());

        // initAd reads isShowAD, so a subclass must change that field before calling
        // super.onCreate.
        initAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before super so the order number survives recreation, for example when the
        // payment app is in front and this activity is reclaimed.
        outState.putString("orderNum", orderNum);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only sets the flag; the swipe layout itself is enabled or disabled at the next scroll event.
     */
    public void openRefresh() {
        isRefresh = true;
    }

    public void closeRefresh() {
        isRefresh = false;
    }

    @Override
    public void showLoad(){
        // Null-guarded because the bridge may call this before the binding exists or after the
        // views are gone.
        if (getBinding() != null){
            getBinding().progressBarParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoad(){
        if (getBinding() != null){
            getBinding().progressBarParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void pay(String payType, String orderNumber, String money) {
        // A second call while an order request is still running is ignored without reporting
        // anything to the page.
        if (mPayCall == null){
            showProgressDialog();
            // 创建订单
            final CreateOrderParam param = new CreateOrderParam();
            param.paytype = payType; // 1：支付宝支付，其他为微信支付
            param.orderno = orderNumber;//订单号
            param.orderamount = money;//订单金额
            // Kept for the result handlers, which report by orderNum rather than by the request
            // parameters.
            orderNum = param.orderno;
            // 支付宝支付
            if(TextUtils.equals(payType, "1")){
                mPayCall = HttpClient.Builder.getMainService().getCreateAliOrder(
                        AppConfigureManage.getInstance().getPayUrl(),
                        param.orderno,
                        param.orderamount,
                        param.paytype);
                mPayCall.enqueue(new BaseCallBack<BaseRes1<String>>(BaseWebActivity.this) {
                    @Override
                    public void onSuccess(Call<BaseRes1<String>> call, final BaseRes1<String> data) {
                        // payV2 blocks until the payment UI returns, so it runs on a new thread,
                        // and its result is handed to mHandler as an ALI_PAY message.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                AliPayEvent msg = new AliPayEvent();
                                PayTask alipay = new PayTask(getActivity());
                                Map<String, String> result = alipay.payV2(data.getData(), true);
                                msg.setMessage(result);
                                mHandler.sendMessage(mHandler.obtainMessage(Constants.ALI_PAY, msg));
                            }
                        };
                        // 在子线程中发起支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        // Clears the in-flight marker only if this call is still the current one,
                        // which allows the next pay().
                        if (mPayCall == call){
                            mPayCall = null;
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRes1<String>> call, Throwable t) {
                        mWebInterface.QXEndPay("0", orderNum);
                        hideProgressDialog();
                        if (mPayCall == call){
                            mPayCall = null;
                        }
                    }
                });
            } else {
                // Without WeChat installed the dialog is closed and a toast is shown, but the page
                // gets no QXEndPay, and mPayCall stays null so pay() can be called again.
                if (!api.isWXAppInstalled()) {
                    hideProgressDialog();
                    ToastSet.showText(this, "请先安装微信客户端");
                    return;
                }

                mPayCall = HttpClient.Builder.getMainService().getCreateWXOrder(
                        AppConfigureManage.getInstance().getPayUrl(),
                        param.orderno,
                        param.orderamount,
                        param.paytype);
                mPayCall.enqueue(new BaseCallBack<BaseRes1<CreateWXOrderInfo>>(BaseWebActivity.this) {
                    @Override
                    public void onSuccess(Call<BaseRes1<CreateWXOrderInfo>> call, final BaseRes1<CreateWXOrderInfo> data) {
                        // Publishes mHandler through the static WXPayEntryActivity.handler, the
                        // route by which a WX_PAY message can reach the handler above. The dialog
                        // stays open until that message arrives.
                        WXPayEntryActivity.handler = mHandler;
                        //将服务器返回的数据，传递到PayReq中。
                        CreateWXOrderInfo info = data.getData();
                        PayReq request = new PayReq();
                        request.appId = AppConfigureManage.getInstance().getWxId();
                        request.partnerId = info.partnerid;
                        request.prepayId = info.prepayid;
                        request.packageValue = info.xpackage;
                        request.nonceStr = info.noncestr;
                        request.timeStamp = info.timestamp;
                        request.sign= info.sign;
                        api.sendReq(request);
                        if (mPayCall == call){
                            mPayCall = null;
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRes1<CreateWXOrderInfo>> call, Throwable t) {
                        // An order-creation failure is reported to the page as "0" straight away.
                        mWebInterface.QXEndPay("0", orderNum);
                        hideProgressDialog();
                        if (mPayCall == call){
                            mPayCall = null;
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //针对分享回调的处理
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        //图片选择
        if (1995 == requestCode) {
            // Result code 1001 carries the selected paths in "SelectorImageList", and only the
            // first path is uploaded. A null intent falls through to the failure toast.
            switch (resultCode) {
                case 1001://选择照片返回
                    if(data != null) {
                        ArrayList<String> photoList = data.getStringArrayListExtra("SelectorImageList");
                        File f = new File(photoList.get(0));
                        mWebInterface.upLoadImage(f, 1);
                        break;
                    }
                    Toast.makeText(BaseWebActivity.this, "选择图片失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1003://选择照片失败返回
                    Toast.makeText(BaseWebActivity.this, "选择图片失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }else if(Constants.QR_REQUEST == requestCode){//扫描二维码/条形码返回
            // With no result intent, the page is told the scan failed with empty content.
            boolean isSuccess = false;
            String content = "";
            if(data!=null){
                isSuccess = data.getBooleanExtra("QrScanResult", false);
                content = data.getStringExtra("QrScanContent");
            }
            mWebInterface.QXScanEnd(isSuccess,content);
        }else if(Constants.LOGIN_REQUEST == requestCode){//登录
            // Only a successful login with data is reported; cancelling tells the page nothing.
            if(resultCode == RESULT_OK && data != null){
                String userId = data.getStringExtra("app_userid");
                String token = data.getStringExtra("token");
                mWebInterface.QXLoginSuccess(true, userId, token);
            }
        }else if(Constants.NFC_REQUEST == requestCode){//NFC读取返回
            // Anything but RESULT_OK with data reports failure with null bytes.
            if (resultCode == RESULT_OK && data != null) {
                mWebInterface.QXNfcEnd(true, data.getByteArrayExtra("NfcContent"));
            } else{
                mWebInterface.QXNfcEnd(false, null);
            }
        }else if(Constants.SELECT_LOCATION_REQUEST == requestCode){//选择位置返回
            if (resultCode == RESULT_OK && data != null) {
                PoiInfo poiInfo = data.getParcelableExtra("SearchLocationPoiInfo");
                // BigDecimal.valueOf uses the double's decimal form, so a longitude of 116.397 is
                // sent as "116.397".
                if(poiInfo != null && poiInfo.location != null)
                mWebInterface.QXEndSelectLocation(poiInfo.name, poiInfo.address, BigDecimal.valueOf(poiInfo.location.longitude) + "", BigDecimal.valueOf(poiInfo.location.latitude) + "");
            }
        }else if(Constants.FILE_PICKER_REQUEST == requestCode){//网页选择文件返回
            // Both callback styles are checked because either the legacy hook or onShowFileChooser
            // may have started the picker. Cancel or missing data answers null, and both fields
            // are cleared so a later chooser starts fresh.
            if (mFilePathCallback != null) {
                Uri result = null;
                if (data != null && resultCode == RESULT_OK){
                    result = data.getData();
                }

                if (result != null){
                    String path = MediaUtility.getPath(getApplicationContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    mFilePathCallback.onReceiveValue(uri);
                }
                else {
                    mFilePathCallback.onReceiveValue(null);
                }
            }
            if (mFilePathCallbacks != null){
                Uri result = null;
                if (data != null && resultCode == RESULT_OK){
                    result = data.getData();
                }

                if (result != null){
                    String path = MediaUtility.getPath(getApplicationContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                }
                else{
                    mFilePathCallbacks.onReceiveValue(null);
                }
            }
            mFilePathCallback = null;
            mFilePathCallbacks = null;
        }
    }

    /**
     * All three ad containers start hidden and are shown only when the config has matching
     * entries. A full-screen ad replaces the banners by loading its address in the WebView.
     */
    private void initAd(){
        getBinding().layoutAdTop.setVisibility(View.GONE);
        getBinding().layoutAdFloat.setVisibility(View.GONE);
        getBinding().layoutAdBottom.setVisibility(View.GONE);
        if(isShowAD) {
            final AdConfigInfo adConfigInfo = AppConfigureManage.getInstance().getAdConfigInfo();
            if(AppConfigureManage.getInstance().isFullAD() && adConfigInfo.ad_full != null){
                getBinding().webView.loadUrl(adConfigInfo.ad_full.addr);
            }else {
                if (adConfigInfo.ad_topbanner != null && adConfigInfo.ad_topbanner.size() > 0) {
                    //轮播
                    Utils.initBanner(this, getBinding().topBanner, adConfigInfo.ad_topbanner);
                    getBinding().layoutAdTop.setVisibility(View.VISIBLE);
                }
                // Only the main page requests the middle ad; the item is later shown through
                // loadAdMiddle.
                if (this instanceof MainWebActivity) {//首页中间广告图
                    Utils.initAdMiddle(adConfigInfo.ad_window);
                }
                if (adConfigInfo.ad_floating != null) {//漂浮广告位
                    getBinding().layoutAdFloat.setVisibility(View.VISIBLE);
                    getBinding().layoutAdFloat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.openAD(getActivity(), adConfigInfo.ad_floating.addr, adConfigInfo.ad_floating.open_type);
                            Utils.adClickStatistics(adConfigInfo.ad_floating.adid);
                        }
                    });
                    // The floating ad image is loaded with Glide, and a show event is recorded
                    // once per initAd, while a click opens the ad and records a click event.
                    Glide.with(this).load(adConfigInfo.ad_floating.img).into(getBinding().ivAdFloat);
                    Utils.adShowStatistics(adConfigInfo.ad_floating.adid);
                }
                if (adConfigInfo.ad_bottombanner != null && adConfigInfo.ad_bottombanner.size() > 0) {
                    Utils.initBanner(this, getBinding().bottomBanner, adConfigInfo.ad_bottombanner);
                    getBinding().layoutAdBottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Skipped when the activity is closing, because the view it fills may be gone.
     */
    public void loadAdMiddle(final AdConfigInfo.AdItemInfo data) {
        if (!this.isFinishing()) {
            Utils.addAdMiddleView(data,getBinding().layoutAdMiddle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visible banners rotate every 5000 ms while the activity is in the foreground; onPause
        // stops them.
        if (getBinding().layoutAdTop.getVisibility() == View.VISIBLE && !getBinding().topBanner.isTurning()) {
            getBinding().topBanner.startTurning(5000);
        }
        if (getBinding().layoutAdBottom.getVisibility() == View.VISIBLE && !getBinding().bottomBanner.isTurning()) {
            getBinding().bottomBanner.startTurning(5000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getBinding().layoutAdTop.getVisibility() == View.VISIBLE) {
            getBinding().topBanner.stopTurning();
        }
        if (getBinding().layoutAdBottom.getVisibility() == View.VISIBLE) {
            getBinding().bottomBanner.stopTurning();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebInterface != null){
            // Asks the bridge to remove its location use when the activity is destroyed.
            mWebInterface.removeLocation();
        }
    }
}
