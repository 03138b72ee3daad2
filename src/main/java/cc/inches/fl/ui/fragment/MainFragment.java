/*
 * Hosts a web page in a WebView and links it to native features: a WebAppInterface built in
 * initView receives calls from page scripts, and this fragment implements WebCallBack so that
 * object can show loading, toggle pull-to-refresh and start payments. Results from launched
 * screens (image picker, QR scan, login, NFC, location pick, file chooser) return through
 * onActivityResult and go to the interface's QX methods, which tell the page the outcome. A
 * payment first creates an order over HTTP, then pays through the Alipay SDK on a worker thread or
 * sends a WeChat request, and both routes report back through mHandler. orderNum is shared state:
 * pay sets it and each payment result passes it back.
 */
package cc.inches.fl.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cc.inches.fl.base.BaseFragment;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.Constants;
import cc.inches.fl.config.SystemParams;
import cc.inches.fl.databinding.ActivityWebBinding;
import cc.inches.fl.http.HttpClient;
import cc.inches.fl.model.AliPayEvent;
import cc.inches.fl.model.WXPayEvent;
import cc.inches.fl.model.params.CreateOrderParam;
import cc.inches.fl.model.result.CreateWXOrderInfo;
import cc.inches.fl.pay.PayResult;
import cc.inches.fl.ui.activity.MainActivity;
import cc.inches.fl.ui.web.WebAppInterface;
import cc.inches.fl.ui.web.WebCallBack;
import cc.inches.fl.utils.MediaUtility;
import cc.inches.fl.utils.ToastSet;
import cc.inches.fl.view.WebView4Scroll;
import cc.inches.fl.wxapi.WXPayEntryActivity;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.baidu.mapapi.search.core.PoiInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public class MainFragment extends BaseFragment<ActivityWebBinding> implements WebCallBack {
    /**
     * Created in initView, so it stays null until the view has been initialized.
     */
    protected WebAppInterface mWebInterface;

    /**
     * Pending file-chooser callbacks: the single-Uri one comes from the openFileChooser overloads,
     * the array one from onShowFileChooser. Both are cleared once the FILE_PICKER_REQUEST result
     * has been delivered.
     */
    public ValueCallback<Uri> mFilePathCallback;
    public ValueCallback<Uri[]> mFilePathCallbacks;
    /**
     * Order number of the current payment; pay sets it, it survives state saving, and every
     * QXEndPay call passes it back.
     */
    private String orderNum;
    /**
     * True only when the fragment was built with type FIRST_PAGE_FRAGMENT_BASE. Such a fragment
     * calls onLazyLoad from initView to load its URL immediately.
     */
    private boolean isFirstFragment;
    private int type;
    private String url;

    /**
     * Stores type and url directly in fields rather than in arguments; onSaveInstanceState and
     * onCreateView carry them across recreation.
     */
    public static MainFragment newInstance(int type, String url) {
        MainFragment fragment = new MainFragment();
        fragment.type = type;
        fragment.url = url;
        if (type == Constants.FIRST_PAGE_FRAGMENT_BASE) {
            fragment.isFirstFragment = true;
        }
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the reads in onCreateView.
        outState.putInt("type", type);
        outState.putString("url", url);
        outState.putString("orderNum", orderNum);
        super.onSaveInstanceState(outState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the values written by onSaveInstanceState. On first creation the Bundle is null
        // and the fields set by newInstance are kept.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            url = savedInstanceState.getString("url");
            orderNum = savedInstanceState.getString("orderNum");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int setContent() {
        return R.layout.activity_web;
    }


    @Override
    protected void initView() {
        // Refresh starts disabled. The scroll listener turns it on only while the page is at the
        // top and the page has requested it through openRefresh.
        getBinding().swipeContainer.setColorSchemeResources(R.color.status_bar);
        getBinding().swipeContainer.setEnabled(false);
        getBinding().swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads the current page; onPageFinished then stops the spinner.
                getBinding().webView.reload();
            }
        });
        getBinding().webView.setOnScrollChangedListener(new WebView4Scroll.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y) {
                // Example: at y 0 with isRefresh true, swipe is enabled. At y 120, or with
                // isRefresh false, it is disabled, so pulling mid-page scrolls the WebView instead
                // of refreshing. Checking isEnabled first skips redundant setEnabled calls.
                if (y <= 0 && isRefresh) {
                    if (!getBinding().swipeContainer.isEnabled()) {
                        getBinding().swipeContainer.setEnabled(true);
                    }
                } else {
                    if (getBinding().swipeContainer.isEnabled()) {
                        getBinding().swipeContainer.setEnabled(false);
                    }
                }
            }
        });


        getBinding().webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView does not load the URL itself.
                boolean result = true;
                // tel: links go to CallPhone with the text after the four-character prefix, so
                // "tel:123" passes "123".
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    mWebInterface.CallPhone(url.substring(4));
                    return result;
                } else if ((url.startsWith("http") || url.startsWith("https"))) {
                    PayTask task = new PayTask(getActivity());
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // Code "9000" reports "1" to the page and any other code reports "0".
                            // Both go through runOnUiThread so the bridge is called on the main
                            // thread, and nothing is delivered once the view is destroyed.
                            final String code = result.getResultCode();
                            if (TextUtils.equals("9000", code)) {
                                if (!isDestroyView()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWebInterface.QXEndPay("1", orderNum);
                                        }
                                    });
                                }
                            } else {
                                if (!isDestroyView()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mWebInterface.QXEndPay("0", orderNum);
                                        }
                                    });
                                }
                            }
                        }
                    });
                    if (isIntercepted) {
                        return result;
                    }
                }

                // URLs that were not intercepted, and other schemes, return false so the WebView
                // loads them normally.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the loading overlay. It is hidden again in onPageFinished, or earlier once
                // progress reaches 50.
                getBinding().progressBarParent.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also ends a pull-to-refresh started by the swipe listener.
                getBinding().progressBarParent.setVisibility(View.GONE);
                if (getBinding().swipeContainer.isRefreshing()) {
                    getBinding().swipeContainer.setRefreshing(false);
                }
            }

        });

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the overlay from half progress on: a progress of 50 or 80 hides it, 30
                // keeps it.
                if (newProgress >= 50) {
                    if (getBinding().progressBarParent.getVisibility() == View.VISIBLE) {
                        getBinding().progressBarParent.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The bridge gets both the origin and the callback, so it decides whether the page
                // may use location.
                mWebInterface.promptGeolocation(origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // These openFileChooser overloads carry no @Override because older WebViews look them
            // up by name. All three lead to the two-argument form, which stores the single-Uri
            // callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

                mFilePathCallback = uploadMsg;

                // acceptType is not used and any MIME type may be picked. The choice comes back in
                // onActivityResult under FILE_PICKER_REQUEST.
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), Constants.FILE_PICKER_REQUEST);

            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true commits to answering the callback, so onActivityResult must call
                // onReceiveValue (with null on cancel) for the WebView to accept later chooser
                // requests.
                mFilePathCallbacks = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");

                startActivityForResult(Intent.createChooser(intent, "File Chooser"), Constants.FILE_PICKER_REQUEST);
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                openFileChooser(uploadMsg, acceptType);

            }
        };
        getBinding().webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to another app as a browsable ACTION_VIEW of the URL. If no
                // app can handle it, the exception is only printed.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // The bridge receives this fragment as its callback along with the WebView. Page scripts
        // reach it under the name "qxa".
        mWebInterface = new WebAppInterface(this, getBinding().webView, this);
        getBinding().webView.addJavascriptInterface(mWebInterface, "qxa");
        getBinding().webView.setWebChromeClient(wvcc);
        getBinding().webView.setHorizontalScrollBarEnabled(false);
        getBinding().webView.setVerticalScrollBarEnabled(false);
        getBinding().webView.getSettings().setGeolocationEnabled(true);
        getBinding().webView.getSettings().setDomStorageEnabled(true);
        getBinding().webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks insecure resources on secure pages; the setting exists only from API 21.
            getBinding().webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String ua = getBinding().webView.getSettings().getUserAgentString();
        // Pages and servers see the default user agent with ";QUXUN" appended.
        getBinding().webView.getSettings().setUserAgentString(ua + ";QUXUN");
        if (isFirstFragment) {
            onLazyLoad();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image selection under request code 1995. Result code 1001 with data uploads the first
        // selected path. Code 1001 without data, and code 1003, fall through to the failure toast.
        // Any other result code returns without a message.
        if (1995 == requestCode) {
            switch (resultCode) {
                case 1001:
                    if (null != data) {
                        ArrayList<String> photoList = data.getStringArrayListExtra("SelectorImageList");
                        File file = new File(photoList.get(0));
                        mWebInterface.upLoadImage(file, 1);
                        return;
                    }
                    break;
                case 1003:
                    break;
                default:
                    return;
            }
            // selection failed or returned no data
            Toast.makeText(getContext(), "选择图片失败", Toast.LENGTH_SHORT).show();

        } else if (Constants.QR_REQUEST == requestCode) {
            // Always reports to the page; with no data it receives false and an empty string.
            boolean isOk = false;
            String content = "";
            if (null != data) {
                isOk = data.getBooleanExtra("QrScanResult", false);
                content = data.getStringExtra("QrScanContent");
            }
            mWebInterface.QXScanEnd(isOk, content);
        } else if (Constants.LOGIN_REQUEST == requestCode) {
            // Only a successful login with data is reported; a cancelled login gives the page no
            // call.
            if (resultCode == Activity.RESULT_OK && null != data) {
                mWebInterface.QXLoginSuccess(true, data.getStringExtra("app_userid"), data.getStringExtra("token"));
            }
        } else if (Constants.NFC_REQUEST == requestCode) {
            // Always reports: the read bytes on success, or false with null otherwise.
            if (resultCode == Activity.RESULT_OK && null != data) {
                mWebInterface.QXNfcEnd(true, data.getByteArrayExtra("NfcContent"));
            } else {
                mWebInterface.QXNfcEnd(false, null);
            }
        } else if (Constants.SELECT_LOCATION_REQUEST == requestCode) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                PoiInfo info = data.getParcelableExtra("SearchLocationPoiInfo");
                // The pick is reported only when both the POI and its coordinates exist; longitude
                // is passed before latitude, each as a decimal string.
                if (null != info && null != info.location)
                    mWebInterface.QXEndSelectLocation(info.name, info.address, String.valueOf(BigDecimal.valueOf(info.location.longitude)), String.valueOf(BigDecimal.valueOf(info.location.latitude)));
            }
        } else if (Constants.FILE_PICKER_REQUEST == requestCode) {
            // Whichever callback is pending gets the picked content, converted by MediaUtility to
            // a file path and then to a file Uri. On cancel or missing data it gets null, so the
            // WebView is still answered.
            if (null != mFilePathCallback) {
                Uri result = (null == data || resultCode != Activity.RESULT_OK) ? null : data.getData();

                if (result != null) {
                    String path = MediaUtility.getPath(getContext(), result);
                    File file = new File(path);
                    Uri uri = Uri.fromFile(file);
                    mFilePathCallback.onReceiveValue(uri);
                } else {
                    mFilePathCallback.onReceiveValue(null);
                }

            }

            if (null != mFilePathCallbacks) {
                Uri result = (null == data || resultCode != Activity.RESULT_OK) ? null : data.getData();

                if (result != null) {
                    String path = MediaUtility.getPath(getContext(), result);
                    File file = new File(path);
                    Uri uri = Uri.fromFile(file);
                    mFilePathCallbacks.onReceiveValue(new Uri[]{uri});
                } else {
                    mFilePathCallbacks.onReceiveValue(null);
                }

            }

            // Clearing both callbacks stops a later result from reusing one that has already been
            // answered.
            mFilePathCallback = null;
            mFilePathCallbacks = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mWebInterface) {
            // Lets the bridge stop location work when the view is torn down.
            mWebInterface.removeLocation();
        }
    }

    @Override
    protected void onLazyLoad() {
        // mIsFirst allows a single initial load. A stored "QunXunLimit" of 0 suppresses the load,
        // while the default of -1 when unset allows it. mIsFirst is cleared even when the load is
        // skipped, so onLazyLoad will not try again.
        if (mIsFirst) {
            int statu = SystemParams.getInstance().getInt("QunXunLimit", -1);
            if (statu != 0) {
                getBinding().webView.loadUrl(url);
            }
            mIsFirst = false;
        }
    }

    public void load() {
        // Reloads only after onLazyLoad has run, using the same setting check. It also checks that
        // the binding and view still exist; any exception is just printed.
        if (!mIsFirst) {
            int statu = SystemParams.getInstance().getInt("QunXunLimit", -1);
            if (statu != 0) {
                try {
                    if (null != getBinding() && !isDestroyView() && null != getBinding().webView) {
                        getBinding().webView.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    @Override
    public boolean onBack() {
        // Returns true when the WebView consumed back by stepping back in its history. It returns
        // false when the view is gone or there is no history, leaving the caller to handle back.
        boolean res = true;
        if (isDestroyView()) {
            res = false;
        } else if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
            res = true;
        } else {
            res = false;
        }
        return res;
    }

    /**
     * Order-creation request in flight. While it is non-null, further pay calls are ignored; each
     * callback clears it only if it is still the tracked call.
     */
    private Call mPayCall;

    /**
     * Set and cleared by openRefresh and closeRefresh, and read by the scroll listener to allow
     * pull-to-refresh.
     */
    protected boolean isRefresh;

    @Override
    public void openRefresh() {
        // The swipe layout is not enabled here; that waits for the next scroll event at the top.
        isRefresh = true;
    }


    @Override
    public void closeRefresh() {
        isRefresh = false;
    }

    @Override
    public void showLoad() {
        // Called through the bridge, possibly after teardown, so the binding is touched only while
        // the view exists.
        if (!isDestroyView()) {
            getBinding().progressBarParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoad() {
        if (!isDestroyView()) {
            getBinding().progressBarParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void pay(String payType, String orderNumber, String money) {

        // Shows the progress dialog. It stays up until a failure callback, the
        // WeChat-not-installed path, or mHandler hides it.
        if (mPayCall == null) {
            ((Base1Activity) mActivity).showProgressDialog();
            CreateOrderParam param = new CreateOrderParam();
            param.paytype = payType;
            param.orderno = orderNumber;
            param.orderamount = money;
            orderNum = param.orderno;
            // A payType of "1" selects Alipay, and any other value selects WeChat. Both routes
            // send orderno, amount and type to the configured pay URL.
            if (TextUtils.equals(payType, "1")) {
                mPayCall = HttpClient.Builder.getMainService().getCreateAliOrder(AppConfigureManage.getInstance().getPayUrl(), param.orderno, param.orderamount, param.paytype);
                mPayCall.enqueue(new BaseCallBack<BaseRes1<String>>(getContext()) {
                    @Override
                    public void onSuccess(Call<BaseRes1<String>> call, final BaseRes1<String> data) {
                        // payV2 waits for the payment to finish, so it runs on its own thread. Its
                        // result map is posted to mHandler as an ALI_PAY message, where the dialog
                        // is hidden and the page is told.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                AliPayEvent msg = new AliPayEvent();
                                //实例化支付宝支付类
                                PayTask alipay = new PayTask(getActivity());
                                Map<String, String> result = alipay.payV2(data.getData(), true);
                                msg.setMessage(result);
                                mHandler.sendMessage(mHandler.obtainMessage(Constants.ALI_PAY, msg));
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                        // The worker thread is started before the call is cleared, so a new pay
                        // request becomes possible while the SDK payment is still running.
                        if (mPayCall == call) {
                            mPayCall = null;
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseRes1<String>> call, Throwable t) {
                        // The page gets "0" with the current orderNum when order creation fails.
                        mWebInterface.QXEndPay("0", orderNum);
                        ((Base1Activity) mActivity).hideProgressDialog();
                        if (mPayCall == call) {
                            mPayCall = null;
                        }
                    }
                });
            } else {
                // Without the WeChat app no order is requested, mPayCall stays null, and the page
                // receives no QXEndPay call.
                if (!((MainActivity) mActivity).api.isWXAppInstalled()) {
                    ((Base1Activity) mActivity).hideProgressDialog();
                    ToastSet.showText(getContext(), "请先安装微信客户端");
                } else {
                    mPayCall = HttpClient.Builder.getMainService().getCreateWXOrder(AppConfigureManage.getInstance().getPayUrl(), param.orderno, param.orderamount, param.paytype);
                    mPayCall.enqueue(new BaseCallBack<BaseRes1<CreateWXOrderInfo>>(getContext()) {
                        @Override
                        public void onSuccess(Call<BaseRes1<CreateWXOrderInfo>> call, BaseRes1<CreateWXOrderInfo> data) {
                            // Stores mHandler in WXPayEntryActivity's static field; mHandler
                            // handles WX_PAY messages carrying a WXPayEvent.
                            WXPayEntryActivity.handler = mHandler;
                            CreateWXOrderInfo info = data.getData();
                            PayReq req = new PayReq();
                            // The app id comes from configuration, and the remaining PayReq fields
                            // are copied unchanged from the server's order response.
                            req.appId = AppConfigureManage.getInstance().getWxId();
                            req.partnerId = info.partnerid;
                            req.prepayId = info.prepayid;
                            req.packageValue = info.xpackage;
                            req.nonceStr = info.noncestr;
                            req.timeStamp = info.timestamp;
                            req.sign = info.sign;
                            ((MainActivity) mActivity).api.sendReq(req);
                            if (mPayCall == call) {
                                mPayCall = null;
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseRes1<CreateWXOrderInfo>> call, Throwable t) {
                            mWebInterface.QXEndPay("0", orderNum);
                            ((Base1Activity) mActivity).hideProgressDialog();
                            if (mPayCall == call) {
                                mPayCall = null;
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Receives payment outcomes from both routes and ignores them once the view is destroyed.
     * WeChat code 0 and Alipay status "9000" report "1" to the page; anything else reports "0".
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isDestroyView()) {
                if (msg.what == Constants.WX_PAY) {
                    ((Base1Activity) getActivity()).hideProgressDialog();
                    // The obj of a WX_PAY message must be a WXPayEvent, and that of an ALI_PAY
                    // message an AliPayEvent, or these casts fail.
                    WXPayEvent wxPayEvent = (WXPayEvent) msg.obj;
                    if (wxPayEvent.getCode() == 0) {
                        mWebInterface.QXEndPay("1", orderNum);
                    } else {
                        mWebInterface.QXEndPay("0", orderNum);
                    }
                } else if (msg.what == Constants.ALI_PAY) {
                    ((Base1Activity) getActivity()).hideProgressDialog();
                    AliPayEvent aliPayEvent = (AliPayEvent) msg.obj;
                    // PayResult wraps the map returned by payV2, and getResultStatus reads its
                    // status string.
                    PayResult payResult = new PayResult(aliPayEvent.getMessage());
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mWebInterface.QXEndPay("1", orderNum);
                    } else {
                        mWebInterface.QXEndPay("0", orderNum);
                    }
                }
            }

        }
    };
}
