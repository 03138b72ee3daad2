/*
 * Shows a web page, named by the "SkipUrl" extra, in the base web view under a share-style title
 * bar with back, share and collect buttons, all driven by a ShareCollectData. onCreate reads the
 * URL and share data from the intent or from saved state, wires the buttons and loads the page. If
 * the data has a collect id, it also adds a centred hint image and then either shows the collect
 * button unselected or asks the server for the current state. The collect button's selected flag
 * holds the state: a tap runs addCollect or delCollect, which update the button and flash the hint
 * for 1.5 seconds through the shared handler.
 */
package cc.inches.fl.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.inches.fl.R;
import cc.inches.fl.base.BaseCallBack;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.config.Constants;
import cc.inches.fl.config.WebCookieParams;
import cc.inches.fl.http.HttpClient;
import cc.inches.fl.model.ShareCollectData;
import cc.inches.fl.model.result.CollectStateInfo;
import cc.inches.fl.utils.DensityUtil;
import cc.inches.fl.utils.ToastSet;

import retrofit2.Call;

public class WebShareActivity extends BaseWebActivity {
    private ShareCollectData mShareData;
    private String mStartUrl;
    /**
     * Stays null unless the share data carries a collect id, because only that branch of onCreate
     * creates it.
     */
    private ImageView mImageView;//操作后的状态提示

    /**
     * Each field is non-null while its request is in flight, and the add and delete methods refuse
     * to start a second request while it is set.
     */
    private Call mAddCollectCall;
    private Call mDelCollectCall;

    /**
     * Posted 1500 ms after each hint and removed in onDestroy; the checks cover a run that arrives
     * while the activity is closing.
     */
    private Runnable mHideImage = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || mImageView == null) return;
            mImageView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        isShowAD = false;
        super.onCreate(savedInstanceState);

        // A fresh launch reads from the intent, and a recreated activity reads the values
        // onSaveInstanceState stored under the same keys.
        if (null == savedInstanceState) {
            mShareData = (ShareCollectData) getIntent().getSerializableExtra("ShareCollectData");
            mStartUrl = getIntent().getStringExtra("SkipUrl");
        } else {
            mShareData = (ShareCollectData) savedInstanceState.getSerializable("ShareCollectData");
            mStartUrl = savedInstanceState.getString("SkipUrl");
        }

        // Share and collect start INVISIBLE, so they keep their space but stay hidden until the
        // share data shows they apply.
        getBinding().layoutTitleBar.ivShareShare.setVisibility(View.INVISIBLE);
        getBinding().layoutTitleBar.ivShareCollect.setVisibility(View.INVISIBLE);
        getBinding().layoutTitleBar.getRoot().setVisibility(View.VISIBLE);
        getBinding().layoutTitleBar.titleBarCommon.setVisibility(View.GONE);
        getBinding().layoutTitleBar.titleBarShare.setVisibility(View.VISIBLE);
        getBinding().layoutTitleBar.ivShareBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getBinding().layoutTitleBar.ivShareCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty user id cookie means no logged-in user; after a login that returns
                // LOGIN_REQUEST with RESULT_OK, onActivityResult fetches the state again.
                if (TextUtils.isEmpty(getAppUserId())) {
                    mWebInterface.NeedLogin();
                } else {
                    // The selected flag is set only by setCollectUiState and mirrors whether the
                    // item is already collected.
                    if (v.isSelected()) {
                        delCollect();
                    } else {
                        addCollect();
                    }
                }
            }
        });
        getBinding().layoutTitleBar.ivShareShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebInterface.ShareTitleContentShareUrl(mShareData.getTitle(), mShareData.getContent(), mShareData.getUrl(), mShareData.getIconurl());
            }
        });

        // With no start URL there is nothing to load, so the activity shows an error toast and
        // closes at once.
        if (TextUtils.isEmpty(mStartUrl)) {
            ToastSet.showText(this, R.string.web_load_error);
            finish();
        } else {
            getBinding().webView.loadUrl(mStartUrl);

            if (null != mShareData) {
                if (!TextUtils.isEmpty(mShareData.getUrl())) {
                    getBinding().layoutTitleBar.ivShareShare.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(mShareData.getCollectid())) {
                    // The hint view is built in code, sized 108 by 92 dp converted to pixels, and
                    // centred by casting the binding root to RelativeLayout.
                    mImageView = new ImageView(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 108), DensityUtil.dip2px(this, 92));
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mImageView.setLayoutParams(layoutParams);
                    ((RelativeLayout) getBinding().getRoot()).addView(mImageView);
                    mImageView.setVisibility(View.GONE);

                    // A logged-out user sees the button right away as not collected; for a
                    // logged-in user it stays hidden until collectState answers.
                    if (TextUtils.isEmpty(getAppUserId())) {
                        setCollectUiState(false);
                    } else {
                        collectState();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Constants.LOGIN_REQUEST == requestCode && Activity.RESULT_OK == resultCode) {
            // Repeats the onCreate conditions, so no request is sent when the page has no collect
            // id.
            if (!TextUtils.isEmpty(getAppUserId()) && null != mShareData && !TextUtils.isEmpty(mShareData.getCollectid())) {
                collectState();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the keys onCreate reads back, so a recreated activity reloads the same page
        // and keeps its share data.
        outState.putString("SkipUrl", mStartUrl);
        outState.putSerializable("ShareCollectData", mShareData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first and leaves the activity only when there
        // is no earlier page.
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending hide so it does not run after the activity is destroyed.
        mHandler.removeCallbacks(mHideImage);
        super.onDestroy();
    }

    private String getAppUserId() {
        // An empty string, the default, stands for no logged-in user in every check here.
        return WebCookieParams.getInstance().getString("app_userid", "");
    }

    private void setCollectHintState(boolean isCollectOK) {
        // Removing the pending hide first restarts the timer, so quick repeated results keep the
        // hint up 1.5 s after the last one; mImageView is set here because the collect button only
        // becomes visible in the branch that creates it.
        mHandler.removeCallbacks(mHideImage);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageResource(isCollectOK ? R.drawable.collect_success : R.drawable.collect_del);
        mHandler.postDelayed(mHideImage, 1500);
    }

    private void setCollectUiState(boolean isCollect) {
        // Also reveals the button, which starts INVISIBLE, so the first state result is what makes
        // it appear.
        if (getBinding().layoutTitleBar.ivShareCollect.getVisibility() != View.VISIBLE) {
            getBinding().layoutTitleBar.ivShareCollect.setVisibility(View.VISIBLE);
        }
        if (isCollect) {
            getBinding().layoutTitleBar.ivShareCollect.setImageResource(R.drawable.collect_sel);
            getBinding().layoutTitleBar.ivShareCollect.setSelected(true);
        } else {
            getBinding().layoutTitleBar.ivShareCollect.setImageResource(R.drawable.collect_nor);
            getBinding().layoutTitleBar.ivShareCollect.setSelected(false);
        }
    }

    //收藏
    private void addCollect() {
        // A tap while an add is pending does nothing, so two adds never run at once.
        if (null == mAddCollectCall) {
            mAddCollectCall = HttpClient.Builder.getMainService().addCollect("https://api.example/app/api.php?s=/Admin/Index/add_article_collection", getAppUserId(), mShareData.getCollectid());
            mAddCollectCall.enqueue(new BaseCallBack<BaseRes1<Object>>(this) {
                @Override
                public void onSuccess(Call<BaseRes1<Object>> call, BaseRes1<Object> data) {
                    // Cleared before the finishing check, so the guard reopens whatever happens to
                    // the activity.
                    if (mAddCollectCall == call) mAddCollectCall = null;
                    if (isFinishing()) return;
                    setCollectHintState(true);
                    setCollectUiState(true);
                }

                @Override
                public void onFailure(Call<BaseRes1<Object>> call, Throwable t) {
                    if (mAddCollectCall == call) mAddCollectCall = null;
                    if (isFinishing()) return;
                    // Error handling is left to BaseCallBack, and the button state stays as it
                    // was.
                    super.onFailure(call, t);
                }
            });
        }
    }

    //取消收藏
    private void delCollect() {
        // Same single-request guard as addCollect, on its own field, so an add and a delete can
        // run side by side.
        if (null == mDelCollectCall) {
            mDelCollectCall = HttpClient.Builder.getMainService().delCollect("https://api.example/app/api.php?s=/Admin/Index/del_article_collection", getAppUserId(), mShareData.getCollectid());
            mDelCollectCall.enqueue(new BaseCallBack<BaseRes1<Object>>(this) {
                @Override
                public void onSuccess(Call<BaseRes1<Object>> call, BaseRes1<Object> data) {
                    if (mDelCollectCall == call) mDelCollectCall = null;
                    if (isFinishing()) return;
                    setCollectHintState(false);
                    setCollectUiState(false);
                }

                @Override
                public void onFailure(Call<BaseRes1<Object>> call, Throwable t) {
                    if (mDelCollectCall == call) mDelCollectCall = null;
                    if (isFinishing()) return;
                    super.onFailure(call, t);
                }
            });
        }
    }

    /**
     * No in-flight guard here, so each call sends a fresh request.
     */
    private void collectState() {
        HttpClient.Builder.getMainService().collectState("https://api.example/app/api.php?s=/Admin/Index/lookarticle/article_id", getAppUserId(), mShareData.getCollectid()).enqueue(new BaseCallBack<BaseRes1<CollectStateInfo>>(this) {

            @Override
            public void onSuccess(Call<BaseRes1<CollectStateInfo>> call, BaseRes1<CollectStateInfo> data) {
                if (isFinishing()) return;
                // A response with no data payload counts as not collected.
                setCollectUiState(null != data.getData() && data.getData().isCollect());
            }

            @Override
            public void onFailure(Call<BaseRes1<CollectStateInfo>> call, Throwable t) {
                if (isFinishing()) return;
                super.onFailure(call, t);
                // A failed lookup still reveals the button, showing it as not collected.
                setCollectUiState(false);
            }
        });
    }
}
