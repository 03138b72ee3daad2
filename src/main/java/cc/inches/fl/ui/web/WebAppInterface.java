/*
 * Bridges a WebView page to native Android features: page script calls the @JavascriptInterface
 * methods, which post their work to the view's UI thread to start activities, permission requests,
 * media, sharing, uploads or stored-value changes. Results go back through the public QX methods,
 * which call loadUrl("javascript:QX...(...)"). Those methods run directly, or after a permission
 * grant, a login or share callback, or an HTTP upload, and the host can also call them with
 * activity results. Every permission request goes through one shared PermissionListener that
 * branches on its request code. Recording and playback use the static recorder and player in
 * StaticObjectManage, while audioFile and mUpLoadAudioCall follow one recording from start through
 * upload to deletion.
 */
package cc.inches.fl.ui.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cc.inches.fl.MApplication;
import cc.inches.fl.R;
import cc.inches.fl.base.BaseCallBack;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.Constants;
import cc.inches.fl.config.StaticObjectManage;
import cc.inches.fl.config.SystemParams;
import cc.inches.fl.config.WebCookieParams;
import cc.inches.fl.http.HttpClient;
import cc.inches.fl.model.LocationListener;
import cc.inches.fl.model.PositionInfo;
import cc.inches.fl.model.ShareCollectData;
import cc.inches.fl.ui.activity.LoginActivity;
import cc.inches.fl.ui.activity.NfcActivity;
import cc.inches.fl.ui.activity.PlayActivity;
import cc.inches.fl.ui.activity.QrProduceActivity;
import cc.inches.fl.ui.activity.ScanActivity;
import cc.inches.fl.ui.activity.SearchLocationActivity;
import cc.inches.fl.ui.activity.WebActivity;
import cc.inches.fl.ui.activity.WebShareActivity;
import cc.inches.fl.utils.AppUtils;
import cc.inches.fl.utils.BitmapUtils;
import cc.inches.fl.utils.FileUtils;
import cc.inches.fl.utils.GlideImageLoader;
import cc.inches.fl.utils.SystemUtils;
import cc.inches.fl.utils.ToastSet;
import cc.inches.fl.utils.Utils;
import cc.inches.fl.utils.ViewUtils;
import cc.inches.fl.view.BottomPopupDialog;
import cc.inches.fl.view.ConfirmPopupWindow;

import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.Request;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps either an activity alone or a fragment plus its activity. When mFragment is set,
 * activities that return a result are started from the fragment, so the result arrives in the
 * fragment's onActivityResult and not in the activity's.
 */
public class WebAppInterface {
    /**
     * Kept so a later phone request can dismiss the popup that is still open before it shows a new
     * one.
     */
    private ConfirmPopupWindow mConfirmPopupWindow;
    private WebView mWebView;
    private FragmentActivity mActivity;
    private Fragment mFragment;
    private LocationListener mLocationListener;
    private PermissionListener mPermissionListener;
    /**
     * Number from the latest CallPhone call. It is stored before the permission request because
     * the grant callback runs later and reads it from here.
     */
    private String callPhoneNumber = null;
    /**
     * Host callbacks for payment, pull-to-refresh and the loading indicator shown during uploads.
     */
    private WebCallBack mWebCallBack;
    /**
     * Current recording file. Non-null while a recording runs or waits for upload, which turns a
     * repeated record grant into a no-op. deleteAudioFile sets it back to null.
     */
    private File audioFile;
    /**
     * Worker thread that prepares the shared player in PlayAudio; each call replaces it.
     */
    private Thread mThread;
    /**
     * In-flight audio upload. While non-null it keeps OverRecord from starting a second upload and
     * keeps QXPlayAudioState from deleting the file being sent.
     */
    private Call mUpLoadAudioCall;
    /**
     * Gallery settings shared by the camera and album paths: single selection, cropping on, no
     * camera tile in the album, files under the configured photo path.
     */
    private GalleryConfig mGalleryConfig;

    /**
     * Builds the gallery config and both listeners. The listeners read mFragment when they fire,
     * not when they are built, so the fragment constructor can still assign it after this one
     * returns.
     */
    public WebAppInterface(FragmentActivity mActivity, WebView webView, WebCallBack webCallBack) {
        this.mActivity = mActivity;
        this.mWebView = webView;
        this.mWebCallBack = webCallBack;
        mGalleryConfig = new GalleryConfig.Builder()
                .imageLoader(new GlideImageLoader())
                .provider(AppConfigureManage.getInstance().getProviderStr())
                .multiSelect(false)
                .crop(true, 1, 1, 800, 800)
                .isShowCamera(false)
                .filePath(AppConfigureManage.getInstance().getPhotoPath())
                .build();
        mLocationListener = new LocationListener() {
            @Override
            public void onLocation(PositionInfo info) {
                // A location fix can arrive after the activity has finished or the view is gone;
                // it is dropped then, and a null fix is ignored.
                if (mActivity != null && !mActivity.isFinishing() && mWebView != null && info != null) {
                    QXLocationEnd(info.getLongitude(), info.getLatitude());
                }
            }
        };
        mPermissionListener = new PermissionListener() {
            // One handler for every permission request in this class; the code passed to
            // requestCode() selects the branch, so a new feature needs its own code both here and
            // in onFailed.
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // REQUEST_APPLY_LOCATION starts application-wide location updates; each fix comes
                // back through mLocationListener to QXLocationEnd until removeLocation unregisters
                // it.
                if (Constants.REQUEST_APPLY_LOCATION == requestCode) {
                    ((MApplication) mActivity.getApplication()).startLocation(mLocationListener);
                } else if (Constants.REQUEST_APPLY_CAMERA == requestCode) {
                    try {
                        // QR scanning: the result returns under QR_REQUEST to whichever of
                        // fragment or activity started ScanActivity. If starting fails, the
                        // exception is swallowed and the page gets no reply.
                        Intent intent = new Intent(mActivity, ScanActivity.class);
                        if (mFragment != null) {
                            mFragment.startActivityForResult(intent, Constants.QR_REQUEST);
                        } else {
                            mActivity.startActivityForResult(intent, Constants.QR_REQUEST);
                        }
                    } catch (Exception ignored) {
                    }
                } else if (Constants.REQUEST_APPLY_CALL_PHONE == requestCode) {
                    // Only one confirmation popup at a time: an open one is dismissed before its
                    // replacement is built.
                    if (mConfirmPopupWindow != null && mConfirmPopupWindow.isShowing()) {
                        mConfirmPopupWindow.dismiss();
                    }
                    // A null or empty number leaves the prompt's call line with nothing after the
                    // label.
                    mConfirmPopupWindow = new ConfirmPopupWindow(mActivity, "确认拨打电话?", "呼叫:" + (TextUtils.isEmpty(callPhoneNumber) ? "" : callPhoneNumber), "呼叫", "取消");
                    mConfirmPopupWindow.setPopupWindowListener(new ConfirmPopupWindow.PopupWindowListener() {
                        @Override
                        public void left(ConfirmPopupWindow popupWindow) {
                            // Left button places the call with the stored number; unlike the right
                            // button, it does not dismiss the popup.
                            SystemUtils.callPhone(mActivity, callPhoneNumber);
                        }

                        @Override
                        public void right(ConfirmPopupWindow popupWindow) {
                            popupWindow.dismiss();
                        }
                    });
                    // Centred over the activity's content view.
                    mConfirmPopupWindow.showAtLocation((android.view.View) mActivity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                } else if (Constants.REQUEST_APPLY_RECORD_AUDIO == requestCode) {
                    // A non-null audioFile means a recording is already running or uploading, so a
                    // repeated grant does nothing.
                    if (audioFile == null) {
                        try {
                            // Stops whatever the shared recorder and player were doing, then
                            // resets the recorder to its idle state, which MediaRecorder needs
                            // before it can be configured again.
                            stop();
                            StaticObjectManage.mMediaRecorder.reset();
                            String sd = Utils.getExternalFilesTempDir(mWebView.getContext());
                            // With no usable external temp directory nothing can be recorded, so
                            // the user sees a toast and the page gets QXRecordFail.
                            if (TextUtils.isEmpty(sd)) {
                                ToastSet.showText(mActivity, "录音失败！\nSD卡不存在或已被禁用");
                                QXRecordFail();
                            } else {
                                audioFile = new File(sd);
                                if (!audioFile.exists()) {
                                    audioFile.mkdirs();
                                }
                                // Named after the current time in milliseconds, so each recording
                                // gets a fresh .m4a file inside the temp directory.
                                audioFile = new File(audioFile, System.currentTimeMillis() + ".m4a");
                                // MediaRecorder needs this order: audio source, then output
                                // format, then encoder, channel count, sampling rate and output
                                // file, then prepare() and start(). The result is an MPEG-4
                                // container with AAC audio, two channels at 44100 Hz.
                                StaticObjectManage.mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                                StaticObjectManage.mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                                StaticObjectManage.mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                                StaticObjectManage.mMediaRecorder.setAudioChannels(2);
                                StaticObjectManage.mMediaRecorder.setAudioSamplingRate(44100);
                                StaticObjectManage.mMediaRecorder.setOutputFile(audioFile.getAbsolutePath());
                                StaticObjectManage.mMediaRecorder.prepare();
                                StaticObjectManage.mMediaRecorder.start();
                            }
                        } catch (Exception e) {
                            // Any setup failure, including prepare() or start(), counts as a
                            // failed recording; QXRecordFail also deletes the half-made file and
                            // clears audioFile.
                            e.printStackTrace();
                            QXRecordFail();
                        }
                    }
                } else if (Constants.REQUEST_APPLY_LOCATION2 == requestCode) {
                    // Place picking: SearchLocationActivity returns its choice under
                    // SELECT_LOCATION_REQUEST.
                    if (mFragment != null) {
                        mFragment.startActivityForResult(new Intent(mActivity, SearchLocationActivity.class), Constants.SELECT_LOCATION_REQUEST);
                    } else {
                        mActivity.startActivityForResult(new Intent(mActivity, SearchLocationActivity.class), Constants.SELECT_LOCATION_REQUEST);
                    }
                } else if (Constants.REQUEST_APPLY_CAMERA2 == requestCode) {
                    try {
                        // Camera capture through the gallery library under request code 1995, the
                        // same code the album path in ShowCamera uses, so both deliver the picked
                        // image the same way.
                        if (mFragment != null) {
                            GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).openCamera(mFragment, 1995);
                        } else {
                            GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).openCamera(mActivity, 1995);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                // Only the six codes this class requests are handled; any other code is ignored.
                if (Constants.REQUEST_APPLY_LOCATION == requestCode || Constants.REQUEST_APPLY_CAMERA == requestCode || Constants.REQUEST_APPLY_CALL_PHONE == requestCode || Constants.REQUEST_APPLY_RECORD_AUDIO == requestCode || Constants.REQUEST_APPLY_LOCATION2 == requestCode || Constants.REQUEST_APPLY_CAMERA2 == requestCode) {
                    // Once the user has chosen never to be asked again, only the system settings
                    // screen can grant the permission, so the dialog offers to open this app's
                    // details page there.
                    if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                        new AlertDialog.Builder(mActivity)
                                .setCancelable(false)
                                .setTitle(R.string.permission_request)
                                .setMessage(R.string.apply_fail_permission_setting)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (mFragment != null) {
                                            // A package: URI carrying this app's name addresses
                                            // its details page; the return from settings is
                                            // reported under REQUEST_APP_SETTINGS.
                                            mFragment.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", mActivity.getPackageName(), null)), Constants.REQUEST_APP_SETTINGS);
                                        } else {
                                            mActivity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", mActivity.getPackageName(), null)), Constants.REQUEST_APP_SETTINGS);
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                    }
                    // The denial is reported only where the page waits for an answer: scanning
                    // gets QXScanEnd with false and an empty text, recording gets QXRecordFail.
                    // Location, phone, place picking and photo capture stay silent.
                    if (Constants.REQUEST_APPLY_LOCATION == requestCode) {

                    } else if (Constants.REQUEST_APPLY_CAMERA == requestCode) {
                        QXScanEnd(false, "");
                    } else if (Constants.REQUEST_APPLY_CALL_PHONE == requestCode) {

                    } else if (Constants.REQUEST_APPLY_RECORD_AUDIO == requestCode) {
                        QXRecordFail();
                    }
                }
            }
        };
    }

    /**
     * Fragment variant: takes the activity from the fragment, so the fragment must already be
     * attached. Setting mFragment afterwards makes result-returning activities start from the
     * fragment.
     */
    public WebAppInterface(Fragment fragment, WebView webView, WebCallBack webCallBack) {
        this(fragment.getActivity(), webView, webCallBack);
        this.mFragment = fragment;
    }

    /**
     * Returns an empty string when type is null, when the needed app is installed, or when type is
     * not one of the checked platforms; otherwise a message naming the missing app. WEIXIN_CIRCLE
     * is checked as WEIXIN and QZONE as QQ, since each pair shares one app.
     */
    public String isInstallError(SHARE_MEDIA type) {
        String content = "";
        if (type != null) {
            UMShareAPI umShareAPI = UMShareAPI.get(mActivity);
            if (type == SHARE_MEDIA.WEIXIN || type == SHARE_MEDIA.WEIXIN_CIRCLE) {
                if (!umShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
                    content = "没有安装微信";
                }
            } else if (type == SHARE_MEDIA.QQ || type == SHARE_MEDIA.QZONE) {
                if (!umShareAPI.isInstall(mActivity, SHARE_MEDIA.QQ)) {
                    content = "没有安装QQ";
                }
            } else if (type == SHARE_MEDIA.SINA) {
                if (!umShareAPI.isInstall(mActivity, SHARE_MEDIA.SINA)) {
                    content = "没有安装新浪微博";
                }
            }
        }
        return content;
    }

    /**
     * Clears the stored authorization for the platform, then fetches the user's info. Complete,
     * error and cancel all go on to fetchPlatformInfo, so a failed clear does not stop the login.
     */
    private void thirdPartyLogin(SHARE_MEDIA loginType) {
        UMShareAPI.get(mActivity).deleteOauth(mActivity, loginType, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    fetchPlatformInfo(share_media);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    fetchPlatformInfo(share_media);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    fetchPlatformInfo(share_media);
                }
            }
        });
    }

    /**
     * Asks the platform for the user's data. Success needs both uid and accessToken: they are
     * saved under app_userid and token and reported to the page; anything else is handled as a
     * cancel.
     */
    private void fetchPlatformInfo(SHARE_MEDIA loginType) {
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, loginType, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    String uid = map.get("uid");
                    String accessToken = map.get("accessToken");
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accessToken)) {
                        // Saved in WebCookieParams, the same store the QXCookie methods use, so
                        // the page can read them later under these keys.
                        WebCookieParams.getInstance().setString("app_userid", uid);
                        WebCookieParams.getInstance().setString("token", accessToken);
                        QXLoginSuccess(true, uid, accessToken);
                    } else {
                        // A missing id or token falls through to this listener's own onCancel,
                        // which reports failure with empty strings.
                        onCancel(share_media, i);
                    }
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    QXLoginSuccess(false, "", "");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    QXLoginSuccess(false, "", "");
                }
            }
        });
    }

    /**
     * Opens the native login screen for a result under LOGIN_REQUEST; an exception while starting
     * it is swallowed.
     */
    @JavascriptInterface
    public void NeedLogin() {
        // Bridge methods run on a WebView background thread, so this and the other entry points
        // post their UI work to the view's thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                try {
                    if (mFragment != null) {
                        mFragment.startActivityForResult(intent, Constants.LOGIN_REQUEST);
                    } else {
                        mActivity.startActivityForResult(intent, Constants.LOGIN_REQUEST);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * type is text from the page: 1, 2 and 3 select WEIXIN, QQ and SINA. Unparseable text leaves t
     * at -1 and matches no case.
     */
    @JavascriptInterface
    public void SNSLogin(final String type) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                int t = -1;
                try {
                    t = Integer.valueOf(type);
                } catch (Exception e) {
                }
                switch (t) {
                    case 1:
                        // A platform is used only when its app id or key is configured; otherwise
                        // the call does nothing and the page gets no reply.
                        if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getWxId())) {
                            thirdPartyLogin(SHARE_MEDIA.WEIXIN);
                        }
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getQqId())) {
                            thirdPartyLogin(SHARE_MEDIA.QQ);
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getSinaKey())) {
                            thirdPartyLogin(SHARE_MEDIA.SINA);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Requests CALL_PHONE. On grant the shared listener shows a confirmation popup for the stored
     * number; on denial the page gets no reply.
     */
    @JavascriptInterface
    public void CallPhone(final String phoneNumber) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Stored before the request because onSucceed runs later and reads this field; a
                // second call before the grant replaces the number.
                callPhoneNumber = phoneNumber;
                Request request;
                if (mFragment != null) {
                    request = AndPermission.with(mFragment);
                } else {
                    request = AndPermission.with(mActivity);
                }
                request.requestCode(Constants.REQUEST_APPLY_CALL_PHONE)
                        .permission("android.permission.CALL_PHONE")
                        .rationale(new RationaleListener() {
                            // Shown when the system wants an explanation first: confirm resumes
                            // the pending request, cancel drops it. ShowCamera, Location,
                            // ScanQRCode, StartRecord and SelectLocation use the same dialog with
                            // their own messages.
                            @Override
                            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                new AlertDialog.Builder(mActivity)
                                        .setTitle(R.string.permission_request)
                                        .setMessage(R.string.apply_call_phone)
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                rationale.resume();
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                rationale.cancel();
                                            }
                                        }).show();
                            }
                        })
                        .callback(mPermissionListener)
                        .start();
            }
        });
    }

    /**
     * Hands the number to the system SMS flow with an empty message body.
     */
    @JavascriptInterface
    public void SendMessage(final String phoneNumber) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                SystemUtils.sendSMS(mActivity, phoneNumber, "");
            }
        });
    }

    /**
     * Hands the address to the system mail flow through SystemUtils.sendMail.
     */
    @JavascriptInterface
    public void SendMail(final String mailbox) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                SystemUtils.sendMail(mActivity, mailbox);
            }
        });
    }

    /**
     * Finishes the whole hosting activity, even when the page lives inside a fragment.
     */
    @JavascriptInterface
    public void Close_CurrentPage() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    /**
     * Opens another WebActivity on newUrl. The title bar is shown only for the exact string 1;
     * null or any other value hides it.
     */
    @JavascriptInterface
    public void New_OpenPage(final String newUrl, final String showTitleBar) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, WebActivity.class);
                intent.putExtra("SkipUrl", newUrl);
                intent.putExtra("IsShowTitleBar", TextUtils.equals(showTitleBar, "1"));
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Opens newUrl in WebShareActivity, with the share and collect details bundled into one
     * ShareCollectData extra.
     */
    @JavascriptInterface
    public void New_OpenShareAndCollectPage(final String newUrl, final String collectid, final String url, final String title, final String content, final String iconurl) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, WebShareActivity.class);
                intent.putExtra("SkipUrl", newUrl);
                intent.putExtra("ShareCollectData", new ShareCollectData(url, title, content, iconurl, collectid));
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Five-argument form for pages without an icon; forwards with a null iconurl.
     */
    @JavascriptInterface
    public void New_OpenShareAndCollectPage(final String newUrl, final String collectid, final String url, final String title, final String content) {
        New_OpenShareAndCollectPage(newUrl, collectid, url, title, content, null);
    }

    /**
     * Shares a web link. The panel lists only platforms whose id or key is configured; with none
     * configured no panel opens and the page gets no result.
     */
    @JavascriptInterface
    public void ShareTitleContentShareUrl(final String title, final String content, final String shareurl, final String imgurl) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<SHARE_MEDIA> shareItem = new ArrayList<>();
                if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getWxId())) {
                    shareItem.add(SHARE_MEDIA.WEIXIN);
                    shareItem.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getSinaKey())) {
                    shareItem.add(SHARE_MEDIA.SINA);
                }
                if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getQqId())) {
                    shareItem.add(SHARE_MEDIA.QQ);
                    shareItem.add(SHARE_MEDIA.QZONE);
                }
                if (shareItem.size() > 0) {
                    UMWeb umWeb = new UMWeb(shareurl);
                    umWeb.setTitle(title);
                    umWeb.setDescription(content);
                    UMImage umImage;
                    // A null or blank image URL falls back to the launcher icon as the thumbnail.
                    if (imgurl == null || imgurl.trim().length() <= 0) {
                        umImage = new UMImage(mActivity, R.mipmap.ic_launcher);
                    } else {
                        umImage = new UMImage(mActivity, imgurl);
                    }
                    umWeb.setThumb(umImage);
                    new ShareAction(mActivity).withMedia(umWeb)
                            .setDisplayList(shareItem.toArray(new SHARE_MEDIA[shareItem.size()]))
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    QXShareResult(true);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    QXShareResult(false);
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    QXShareResult(false);
                                }
                            })
                            .open();
                }
            }
        });
    }

    /**
     * Payment is handled entirely by the host through WebCallBack.pay; QXEndPay is the public
     * method that passes a payment result to the page.
     */
    @JavascriptInterface
    public void QuickpaymentWithTypeAndOrderno(final String payType, final String orderNumber, final String money) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebCallBack.pay(payType, orderNumber, money);
            }
        });
    }

    /**
     * Shows a bottom sheet with two choices. Position 0 takes a photo once the camera permission
     * is granted under REQUEST_APPLY_CAMERA2; position 1 opens the album. Both use request code
     * 1995.
     */
    @JavascriptInterface
    public void ShowCamera() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                BottomPopupDialog popup = BottomPopupDialog.newInstance(new ArrayList<String>() {
                    {
                        add("拍照");
                        add("相册中获取");
                    }
                });
                popup.setOnItemClickListener(new BottomPopupDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        if (pos == 0) {
                            Request request;
                            if (mFragment != null) {
                                request = AndPermission.with(mFragment);
                            } else {
                                request = AndPermission.with(mActivity);
                            }
                            request
                                    .requestCode(Constants.REQUEST_APPLY_CAMERA2)
                                    .permission(Permission.CAMERA)
                                    .rationale(new RationaleListener() {
                                        @Override
                                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                            new AlertDialog.Builder(mActivity)
                                                    .setTitle(R.string.permission_request)
                                                    .setMessage(R.string.apply_camera)
                                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            rationale.resume();
                                                        }
                                                    })
                                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            rationale.cancel();
                                                        }
                                                    }).show();
                                        }
                                    })
                                    .callback(mPermissionListener)
                                    .start();
                        } else if (pos == 1) {
                            mGalleryConfig.getBuilder().isOpenCamera(false).build();
                            try {
                                if (mFragment != null) {
                                    GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(mFragment, 1995);
                                } else {
                                    GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(mActivity, 1995);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
                // Any exception from showing the sheet is swallowed, and then no choice is
                // offered.
                try {
                    popup.show(mActivity.getSupportFragmentManager(), null);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Requests location under REQUEST_APPLY_LOCATION; after the grant the shared listener delivers
     * fixes to QXLocationEnd. Nothing happens when the activity is missing or finishing.
     */
    @JavascriptInterface
    public void Location() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    Request request;
                    if (mFragment != null) {
                        request = AndPermission.with(mFragment);
                    } else {
                        request = AndPermission.with(mActivity);
                    }
                    request
                            .requestCode(Constants.REQUEST_APPLY_LOCATION)
                            .permission(Permission.LOCATION)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                    new AlertDialog.Builder(mActivity)
                                            .setTitle(R.string.permission_request)
                                            .setMessage(R.string.apply_location)
                                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    rationale.resume();
                                                }
                                            })
                                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    rationale.cancel();
                                                }
                                            }).show();
                                }
                            })
                            .callback(mPermissionListener)
                            .start();
                }
            }
        });
    }

    /**
     * Passes content and logo URL to QrProduceActivity, which is started without expecting a
     * result.
     */
    @JavascriptInterface
    public void CreatQRCodeAndIconUrl(final String content, final String logourl) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, QrProduceActivity.class);
                intent.putExtra("QrCodeUrl", content);
                intent.putExtra("QrLogoUrl", logourl);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Requests the camera under REQUEST_APPLY_CAMERA. On grant ScanActivity starts; on denial the
     * page gets QXScanEnd with false and an empty string.
     */
    @JavascriptInterface
    public void ScanQRCode() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Request request;
                if (mFragment != null) {
                    request = AndPermission.with(mFragment);
                } else {
                    request = AndPermission.with(mActivity);
                }
                request
                        .requestCode(Constants.REQUEST_APPLY_CAMERA)
                        .permission(Permission.CAMERA)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                new AlertDialog.Builder(mActivity)
                                        .setTitle(R.string.permission_request)
                                        .setMessage(R.string.apply_camera)
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                rationale.resume();
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                rationale.cancel();
                                            }
                                        }).show();
                            }
                        })
                        .callback(mPermissionListener)
                        .start();
            }
        });
    }

    /**
     * Turns on the host's pull-to-refresh; CloseRefresh below turns it off.
     */
    @JavascriptInterface
    public void OpenRefresh() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebCallBack.openRefresh();
            }
        });
    }

    @JavascriptInterface
    public void CloseRefresh() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebCallBack.closeRefresh();
            }
        });
    }

    /**
     * Answers through QXDeviceinfo, which posts once more, so the reply comes one turn of the UI
     * queue later.
     */
    @JavascriptInterface
    public void GetDeviceinfo() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                QXDeviceinfo();
            }
        });
    }

    /**
     * Deletes the temp directory used for recordings and screenshots, the gallery library's crop
     * files, and the WebView cache including its files on disk.
     */
    @JavascriptInterface
    public void ClearCache() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String sd = Utils.getExternalFilesTempDir(mWebView.getContext());
                if (!TextUtils.isEmpty(sd)) {
                    FileUtils.deleteDirectory(new File(sd));
                }
                com.yancy.gallerypick.utils.FileUtils.clearCropFile(AppConfigureManage.getInstance().getPhotoPath());
                mWebView.clearCache(true);
            }
        });
    }

    /**
     * Leaves the app for the system browser through SystemUtils.openWeb.
     */
    @JavascriptInterface
    public void OpenSystemBrowser(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                SystemUtils.openWeb(mActivity, url);
            }
        });
    }

    /**
     * Builds a directions URI in the map app's scheme, latitude before longitude, adding |name:
     * only for non-empty names. Start 39.9/116.4 named A and an unnamed end 31.2/121.5 give
     * origin=latlng:39.9,116.4|name:A and destination=latlng:31.2,121.5.
     */
    @JavascriptInterface
    public void OpenBaiDuMap(final String startName, final String startLatitude, final String startLongitude, final String endName, final String endLatitude, final String endLongitude) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // If the app with the checked package name is not installed, only a toast is shown
                // and the page gets no callback.
                if (AppUtils.isInstalled(mActivity, "com.baidu.BaiduMap")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("baidumap://map/direction?origin=latlng:" + startLatitude + "," + startLongitude + (TextUtils.isEmpty(startName) ? "" : "|name:" + startName) + "&destination=latlng:" + endLatitude + "," + endLongitude + (TextUtils.isEmpty(endName) ? "" : "|name:" + endName)));
                    mActivity.startActivity(intent);
                } else {
                    ToastSet.showText(mActivity, "没有安装百度地图");
                }
            }
        });
    }

    /**
     * Starts a recording only after RECORD_AUDIO is granted; the recorder is set up in the shared
     * listener, and a denial reaches the page as QXRecordFail.
     */
    @JavascriptInterface
    public void StartRecord() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Request request;
                if (mFragment != null) {
                    request = AndPermission.with(mFragment);
                } else {
                    request = AndPermission.with(mActivity);
                }
                request.requestCode(Constants.REQUEST_APPLY_RECORD_AUDIO)
                        .permission("android.permission.RECORD_AUDIO")
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                new AlertDialog.Builder(mActivity)
                                        .setTitle(R.string.permission_request)
                                        .setMessage(R.string.apply_record_audio)
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                rationale.resume();
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                rationale.cancel();
                                            }
                                        }).show();
                            }
                        })
                        .callback(mPermissionListener)
                        .start();
            }
        });
    }

    /**
     * Stops the shared recorder and uploads the file. The page then gets QXRecordEnd with the
     * returned URL, or with an empty URL when the upload fails.
     */
    @JavascriptInterface
    public void OverRecord() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // IllegalStateException means the recorder was not recording; it is only
                    // logged, and the upload check below still runs.
                    StaticObjectManage.mMediaRecorder.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    // Stopped before any audio came in, so the file holds no recording.
                    e.printStackTrace();
                    QXRecordFail();
                    return;
                }
                // Uploads only when a file exists and no upload is in flight, so a repeated
                // OverRecord cannot send the same file twice.
                if (audioFile != null && audioFile.exists() && mUpLoadAudioCall == null) {
                    postUpLoadAudio();
                }
            }
        });
    }

    /**
     * Stops any recording or playback and resets the shared player. It then prepares url on a new
     * thread, because prepare() blocks until the source is ready, and playback begins in
     * onPrepared.
     */
    @JavascriptInterface
    public void PlayAudio(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                stop();
                StaticObjectManage.mMediaPlayer.reset();
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StaticObjectManage.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    mp.start();
                                }
                            });
                            StaticObjectManage.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // The page gets state 1 when playback completes and 0 on any
                                    // error.
                                    QXPlayAudioState("1");
                                }
                            });
                            StaticObjectManage.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mp, int what, int extra) {
                                    QXPlayAudioState("0");
                                    // Returning true marks the error as handled, so MediaPlayer
                                    // does not also call the completion listener and report 1.
                                    return true;
                                }
                            });
                            StaticObjectManage.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            StaticObjectManage.mMediaPlayer.setDataSource(url);
                            // Synchronous prepare on the worker thread; any failure here, such as
                            // an unreachable URL, reports state 0.
                            StaticObjectManage.mMediaPlayer.prepare();
                        } catch (Exception e) {
                            e.printStackTrace();
                            QXPlayAudioState("0");
                        }
                    }
                });
                mThread.start();
            }
        });
    }

    /**
     * Stops playback. An IllegalStateException, thrown when the player is in a state that cannot
     * stop, is only logged and the page gets no state call.
     */
    @JavascriptInterface
    public void OverPlayAudio() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    StaticObjectManage.mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Captures the WebView, shrinks it to fit 800 pixels, saves it as shareWebScreenshot.jpg in
     * the temp directory and uploads it. upLoadImage then shares the image, returns its URL to the
     * page, or does both.
     */
    @JavascriptInterface
    public void ScreenshotsToShare(String value) {
        // Maps the page's value onto the upLoadImage type: 1 and anything unknown to 2 (share), 2
        // to 3 (return URL), 3 to 4 (both). Type 2 never gets a failure callback.
        final int shareType;
        if (TextUtils.equals(value, "1")) {
            shareType = 2;
        } else if (TextUtils.equals(value, "2")) {
            shareType = 3;
        } else if (TextUtils.equals(value, "3")) {
            shareType = 4;
        } else {
            shareType = 2;
        }
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String sd = Utils.getExternalFilesTempDir(mWebView.getContext());
                // Without a temp directory nothing can be saved; types 3 and 4 report an empty
                // URL, and type 2 stays silent.
                if (TextUtils.isEmpty(sd)) {
                    if (shareType == 2) {

                    } else if (shareType == 3) {
                        QXScreenshots("");
                    } else if (shareType == 4) {
                        QXScreenshots("");
                    }
                } else {
                    Bitmap bitmap = ViewUtils.getCacheBitmapFromView(mWebView);
                    Bitmap newbm = null;
                    if (bitmap != null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // A capture within 800 by 800 is used unscaled.
                        if (width <= 800 && height <= 800) {
                            newbm = bitmap;
                            // Cleared so the later recycle steps reach this single bitmap only
                            // through newbm.
                            bitmap = null;
                        } else {
                            // The longer side is scaled to 800: 1080 by 1920 gives 800/1920 ≈
                            // 0.417 and about 450 by 800, while 1600 by 900 gives 0.5 and 800 by
                            // 450.
                            float scale;
                            if (width > height) {
                                scale = 800f / width;
                            } else {
                                scale = 800f / height;
                            }
                            Matrix matrix = new Matrix();
                            matrix.postScale(scale, scale);
                            try {
                                // With a matrix, createBitmap returns a new scaled and filtered
                                // bitmap; the full-size capture is recycled after saving.
                                newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                newbm = null;
                            }
                        }
                    }
                    if (newbm != null) {
                        File file = new File(sd);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // Fixed file name, so each screenshot overwrites the previous one.
                        File shareFile = new File(file, "shareWebScreenshot.jpg");
                        // The upload reads the saved file and not the bitmaps, which are therefore
                        // recycled right after this step.
                        if (BitmapUtils.saveBitmap(shareFile, newbm)) {
                            upLoadImage(shareFile, shareType);
                        } else {
                            if (shareType == 2) {

                            } else if (shareType == 3) {
                                QXScreenshots("");
                            } else if (shareType == 4) {
                                QXScreenshots("");
                            }
                        }
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        if (newbm != null && !newbm.isRecycled()) {
                            newbm.recycle();
                        }
                    } else {
                        // Capture or scaling failed: the same split as above, with an empty URL
                        // for types 3 and 4 and silence for type 2.
                        if (shareType == 2) {

                        } else if (shareType == 3) {
                            QXScreenshots("");
                        } else if (shareType == 4) {
                            QXScreenshots("");
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts content on the clipboard as plain text under the label text.
     */
    @JavascriptInterface
    public void CopytoClipboard(final String content) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", content));
            }
        });
    }

    /**
     * The page always gets QXPasteClipboard: the trimmed and escaped first clip item, or '' when
     * there is no clip or its first item holds no text.
     */
    @JavascriptInterface
    public void PasteClipboard() {
        ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Unlike the other entry points, this reads the clipboard directly on the bridge thread;
        // only the loadUrl calls are posted.
        if (cm.hasPrimaryClip() && cm.getPrimaryClip().getItemAt(0).getText() != null) {
            // Escaped, % too, so clipboard text stays inside the JavaScript string literal once the
            // javascript: URL is percent-decoded.
            final String value = escapeJsString(cm.getPrimaryClip().getItemAt(0).getText().toString().trim());
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:QXPasteClipboard('" + value + "')");
                }
            });
        } else {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:QXPasteClipboard('')");
                }
            });
        }
    }

    /**
     * Sends versionName to QXGetVersion, or an empty string when the package lookup throws.
     */
    @JavascriptInterface
    public void GetVersion() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                PackageInfo pi = null;
                try {
                    PackageManager pm = mActivity.getPackageManager();
                    pi = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mWebView.loadUrl("javascript:QXGetVersion('" + (pi == null ? "" : pi.versionName) + "')");
            }
        });
    }

    /**
     * Works as a watchdog. While isReceiveSurvival is set, each call pushes
     * StaticObjectManage.mRun back to 10 seconds from now, so mRun fires only after 10 seconds
     * pass without another call.
     */
    @JavascriptInterface
    public void WebActivity() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (StaticObjectManage.isReceiveSurvival) {
                    // Removing the pending post first keeps only one copy scheduled; the delay is
                    // 10 × 1000 ms.
                    StaticObjectManage.mHandler.removeCallbacks(StaticObjectManage.mRun);
                    StaticObjectManage.mHandler.postDelayed(StaticObjectManage.mRun, 10 * 1000);
                }
            }
        });
    }

    /**
     * Runs StaticObjectManage.mRun immediately on the UI thread instead of waiting for the
     * WebActivity delay.
     */
    @JavascriptInterface
    public void GoToLaunch() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                StaticObjectManage.mRun.run();
            }
        });
    }

    /**
     * Shares an image URL through shareImage, which posts once more to the UI thread.
     */
    @JavascriptInterface
    public void ShareImage(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                shareImage(url);
            }
        });
    }

    /**
     * Arguments come value first, then key. The check runs on the bridge thread: a blank key or a
     * null value only shows a toast, while an empty value is stored.
     */
    @JavascriptInterface
    public void QXCookieSaveValue(final String value, final String key) {
        if (TextUtils.isEmpty(key) || value == null) {
            ToastSet.showText(mActivity, "参数错误");
        } else {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    WebCookieParams.getInstance().setString(key, value);
                }
            });
        }
    }

    /**
     * A blank key only shows a toast, and the page gets no QXGetValue call.
     */
    @JavascriptInterface
    public void QXCookieGetValue(final String key) {
        if (TextUtils.isEmpty(key)) {
            ToastSet.showText(mActivity, "参数错误");
        } else {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    String val = WebCookieParams.getInstance().getString(key);
                    // A missing key is returned as an empty string, so the page cannot tell it
                    // apart from a stored empty value.
                    if (val == null) {
                        val = "";
                    }
                    // Both value and key are escaped because either may hold quotes, backslashes,
                    // line breaks or %.
                    mWebView.loadUrl("javascript:QXGetValue('" + escapeJsString(val) + "','" + escapeJsString(key) + "')");
                }
            });
        }
    }

    /**
     * Removes one key; like the other cookie methods, a blank key only shows a toast.
     */
    @JavascriptInterface
    public void QXCookieRemoveValue(final String key) {
        if (TextUtils.isEmpty(key)) {
            ToastSet.showText(mActivity, "参数错误");
        } else {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    WebCookieParams.getInstance().remove(key);
                }
            });
        }
    }

    /**
     * Clears every key in WebCookieParams, including app_userid and token written by the social
     * login.
     */
    @JavascriptInterface
    public void QXCookieRemoveAllValue() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                WebCookieParams.getInstance().clear();
            }
        });
    }

    /**
     * A null adapter means the device has no NFC, and a disabled one only prompts the user;
     * otherwise NfcActivity starts for a result under NFC_REQUEST.
     */
    @JavascriptInterface
    public void QXOpenNfc() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                NfcAdapter nfcadapter = NfcAdapter.getDefaultAdapter(mActivity);
                if (nfcadapter == null) {
                    ToastSet.showText(mActivity, "设备不支持NFC！");
                } else if (!nfcadapter.isEnabled()) {
                    ToastSet.showText(mActivity, "请在系统设置中先启用NFC！");
                } else {
                    if (mFragment != null) {
                        mFragment.startActivityForResult(new Intent(mActivity, NfcActivity.class), Constants.NFC_REQUEST);
                    } else {
                        mActivity.startActivityForResult(new Intent(mActivity, NfcActivity.class), Constants.NFC_REQUEST);
                    }
                }
            }
        });
    }

    /**
     * Requests location under REQUEST_APPLY_LOCATION2, a separate code from Location, so the grant
     * opens the place search instead of starting updates. QXEndSelectLocation is the method that
     * passes a chosen place to the page.
     */
    @JavascriptInterface
    public void SelectLocation() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Request request;
                if (mFragment != null) {
                    request = AndPermission.with(mFragment);
                } else {
                    request = AndPermission.with(mActivity);
                }
                request
                        .requestCode(Constants.REQUEST_APPLY_LOCATION2)
                        .permission(Permission.LOCATION)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                                new AlertDialog.Builder(mActivity)
                                        .setTitle(R.string.permission_request)
                                        .setMessage(R.string.apply_location)
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                rationale.resume();
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                rationale.cancel();
                                            }
                                        }).show();
                            }
                        })
                        .callback(mPermissionListener)
                        .start();
            }
        });
    }

    /**
     * Passes url and title as the PlayUrl and PlayTitle extras to PlayActivity.
     */
    @JavascriptInterface
    public void FullVideoPlayer(final String url, final String title) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(mActivity, PlayActivity.class);
                intent.putExtra("PlayUrl", url);
                intent.putExtra("PlayTitle", title);
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * The coordinates arrive as strings, and all four values are escaped before they reach the
     * page.
     */
    public void QXEndSelectLocation(final String name, final String address, final String longitude, final String latitude) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:QXEndSelectLocation('" + escapeJsString(name) + "','" + escapeJsString(address) + "','" + escapeJsString(longitude) + "','" + escapeJsString(latitude) + "')");
            }
        });
    }

    /**
     * Joins the bytes as signed decimals with commas, since Java bytes range from -128 to 127: {1,
     * (byte) 254} gives 1,-2. Null or empty input gives an empty string, and isOk arrives as the
     * text true or false.
     */
    public void QXNfcEnd(final boolean isOk, final byte[] bytes) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                StringBuffer nfcContent = new StringBuffer();
                if (bytes != null && bytes.length > 0) {
                    for (int i = 0; i < bytes.length; i++) {
                        if (i != 0) {
                            nfcContent.append(",");
                        }
                        nfcContent.append(String.valueOf(bytes[i]));
                    }
                }
                mWebView.loadUrl("javascript:QXNfcEnd('" + isOk + "','" + nfcContent.toString() + "')");
            }
        });
    }

    /**
     * Reports an uploaded screenshot URL, or an empty one when capture, saving or upload failed.
     */
    public void QXScreenshots(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:QXScreenshots('" + url + "')");
            }
        });
    }

    /**
     * Deletes the recording and clears audioFile before telling the page, so a new StartRecord
     * grant can begin.
     */
    public void QXRecordFail() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                deleteAudioFile();
                mWebView.loadUrl("javascript:QXRecordFail()");
            }
        });
    }

    /**
     * Deletes any leftover recording, then passes the uploaded URL; null becomes an empty string.
     */
    public void QXRecordEnd(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                deleteAudioFile();
                mWebView.loadUrl("javascript:QXRecordEnd('" + (url == null ? "" : url) + "')");
            }
        });
    }

    /**
     * Keeps the recording while an upload is in flight. Otherwise the end or failure of playback
     * also deletes the local recording and clears audioFile.
     */
    public void QXPlayAudioState(final String state) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mUpLoadAudioCall == null) {
                    deleteAudioFile();
                }
                mWebView.loadUrl("javascript:QXPlayAudioState('" + state + "')");
            }
        });
    }

    /**
     * Success and failure go to two separate page functions rather than one with a flag.
     */
    public void QXShareResult(final boolean isSuccess) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    mWebView.loadUrl("javascript:QXShareSuccess()");
                } else {
                    mWebView.loadUrl("javascript:QXShareFail()");
                }
            }
        });
    }

    /**
     * The success flag is sent as 1 or 0, followed by the escaped uid and token.
     */
    public void QXLoginSuccess(final boolean isSuccess, final String uid, final String accessToken) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                int i = isSuccess ? 1 : 0;
                mWebView.loadUrl("javascript:QXLoginSuccess('" + i + "','" + escapeJsString(uid) + "','" + escapeJsString(accessToken) + "')");
            }
        });
    }

    public void QXEndPay(final String result, final String orderNumber) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:QXEndPay('" + result + "')");
            }
        });
    }

    /**
     * Reports an uploaded picture URL; upLoadImage calls this for type 1.
     */
    public void QXGetImageWithPath(final String picUrl) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:QXGetImageWithPath('" + picUrl + "')");
            }
        });
    }

    /**
     * isOk is sent as the text true or false; content is escaped.
     */
    public void QXScanEnd(final boolean isOk, final String content) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:QXScanEnd('" + isOk + "','" + escapeJsString(content) + "')");
            }
        });
    }

    /**
     * Escapes text for a single-quoted JavaScript literal. Backslashes are doubled first so that
     * those added later stay single: a'b\c becomes a\'b\\c. 100% becomes 100\x25. String.valueOf
     * turns null into the text null.
     */
    private static String escapeJsString(String value) {
        return String.valueOf(value)
                .replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("%", "\\x25");
    }

    /**
     * Sends longitude, then latitude, to the page function QXLoction. BigDecimal.valueOf uses the
     * double's shortest decimal string, so 116.397 is sent as 116.397.
     */
    public void QXLocationEnd(final double longitude, final double latitude) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mWebView.loadUrl("javascript:QXLoction('" + BigDecimal.valueOf(longitude) + "','" + BigDecimal.valueOf(latitude) + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the model and the Android release joined by a hyphen; model X on release 9 gives X-9.
     */
    public void QXDeviceinfo() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String name = Build.MODEL;
                String systemVersion = Build.VERSION.RELEASE;
                mWebView.loadUrl("javascript:QXDeviceinfo('" + name + "-" + systemVersion + "')");
            }
        });
    }

    /**
     * Unregisters the listener that the location grant passed to startLocation; any exception,
     * such as one from a missing activity, is swallowed.
     */
    public void removeLocation() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((MApplication) mActivity.getApplication()).removeLocation(mLocationListener);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * The page's origin gets the location only once the user allows it.
     */
    public void promptGeolocation(final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog cannot be cancelled, so one of the two buttons always answers the callback.
        // The last invoke argument, false, means the choice is not remembered and the origin is
        // asked again next time.
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle(R.string.permission_request)
                .setMessage(origin + "\n" + mActivity.getString(R.string.apply_location))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                }).show();
    }

    /**
     * Static and independent of any page: queries the limit service with the configured URL and
     * app key, and code 100 sets QunXunLimit to 0. Other codes, malformed bodies and network
     * failures leave the stored value unchanged.
     */
    public static void getLimit() {
        HttpClient.Builder.getLimitService().getLimit(AppConfigureManage.getInstance().getLimitAppUrl(), AppConfigureManage.getInstance().getAppKey()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        if (response.body().getAsJsonPrimitive("code").getAsInt() == 100) {
                            SystemParams.getInstance().setInt("QunXunLimit", 0);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Uploads audioFile as form field pic with type audio/mp4a-latm while the host shows its
     * loading indicator. The call is stored so OverRecord and QXPlayAudioState can see that an
     * upload is running. OverRecord checks audioFile before calling this.
     */
    private void postUpLoadAudio() {
        mWebCallBack.showLoad();
        MultipartBody.Part part = MultipartBody.Part.createFormData("pic", audioFile.getName(), RequestBody.create(MediaType.parse("audio/mp4a-latm"), audioFile));
        mUpLoadAudioCall = HttpClient.Builder.getMainService().postUpLoadAudio(AppConfigureManage.getInstance().getUpLoadFileUrl(), part);
        mUpLoadAudioCall.enqueue(new BaseCallBack<BaseRes1<String>>(mActivity) {
            @Override
            public void onSuccess(Call<BaseRes1<String>> call, BaseRes1<String> data) {
                // Only the current call clears the field, so a late callback from an older call
                // cannot mark a newer upload as finished.
                if (mUpLoadAudioCall == call) {
                    mUpLoadAudioCall = null;
                }
                // The file is deleted even when the activity is gone, but the page is told only
                // while the activity is alive.
                deleteAudioFile();
                if (mActivity != null && !mActivity.isFinishing()) {
                    // data.getData() is the uploaded file's URL, which goes on to QXRecordEnd.
                    String url = data.getData();
                    mWebCallBack.hideLoad();
                    QXRecordEnd(url);
                }
            }

            @Override
            public void onFailure(Call<BaseRes1<String>> call, Throwable t) {
                try {
                    if (mUpLoadAudioCall == call) {
                        mUpLoadAudioCall = null;
                    }
                    deleteAudioFile();
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mWebCallBack.hideLoad();
                        // A failed upload reaches the page as QXRecordEnd with an empty URL, not
                        // as QXRecordFail.
                        QXRecordEnd("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops recorder and player in separate try blocks, so a recorder in the wrong state cannot
     * keep the player from stopping.
     */
    private void stop() {
        try {
            StaticObjectManage.mMediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            StaticObjectManage.mMediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears audioFile even when the file is already gone; this is what lets the next record grant
     * create a new file.
     */
    private void deleteAudioFile() {
        if (audioFile != null && audioFile.exists()) {
            audioFile.delete();
        }
        audioFile = null;
    }

    /**
     * Uploads file as form field file with type image/jpg. The returned URL goes to
     * QXGetImageWithPath for type 1, shareImage for 2, QXScreenshots for 3, and both shareImage
     * and QXScreenshots for 4; empty URLs are never shared.
     */
    public void upLoadImage(File file, final int type) {
        mWebCallBack.showLoad();
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/jpg"), file));
        HttpClient.Builder.getMainService().postUploadPicture(AppConfigureManage.getInstance().getUpLoadFileUrl(), part).enqueue(new BaseCallBack<BaseRes1<String>>(mActivity) {
            @Override
            public void onSuccess(Call<BaseRes1<String>> call, BaseRes1<String> data) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mWebCallBack.hideLoad();
                    String url = data.getData();
                    if (type == 1) {
                        QXGetImageWithPath(url);
                    } else if (type == 2) {
                        if (!TextUtils.isEmpty(url)) {
                            shareImage(url);
                        }
                    } else if (type == 3) {
                        QXScreenshots(url);
                    } else if (type == 4) {
                        if (!TextUtils.isEmpty(url)) {
                            shareImage(url);
                        }
                        QXScreenshots(url);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseRes1<String>> call, Throwable t) {
                // On failure, types 3 and 4 get an empty screenshot URL, while types 1 and 2 only
                // hide the loading indicator.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mWebCallBack.hideLoad();
                    if (type == 1) {

                    } else if (type == 2) {

                    } else if (type == 3) {
                        QXScreenshots("");
                    } else if (type == 4) {
                        QXScreenshots("");
                    }
                }
            }
        });
    }

    /**
     * Opens the share panel for one image URL, listing the same configured platforms as
     * ShareTitleContentShareUrl; with none configured nothing opens and the page gets no result.
     */
    public void shareImage(final String imageUrl) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<SHARE_MEDIA> shareItem = new ArrayList<>();
                if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getWxId())) {
                    shareItem.add(SHARE_MEDIA.WEIXIN);
                    shareItem.add(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getSinaKey())) {
                    shareItem.add(SHARE_MEDIA.SINA);
                }
                if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getQqId())) {
                    shareItem.add(SHARE_MEDIA.QQ);
                    shareItem.add(SHARE_MEDIA.QZONE);
                }
                if (shareItem.size() > 0) {
                    UMImage umImage = new UMImage(mActivity, imageUrl);
                    new ShareAction(mActivity).withMedia(umImage)
                            .setDisplayList(shareItem.toArray(new SHARE_MEDIA[shareItem.size()]))
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    QXShareResult(true);
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    QXShareResult(false);
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    QXShareResult(false);
                                }
                            })
                            .open();
                }
            }
        });
    }
}
