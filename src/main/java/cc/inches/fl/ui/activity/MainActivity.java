/*
 * Hosts the tabbed home screen. Tab URLs, titles, icons and colors come from AppConfigureManage
 * and become one pager fragment per tab plus a matching row of bottom menu items, with ads placed
 * around them. onCreate sets up shared media and callback objects in StaticObjectManage and
 * registers the application listener before building the view, and onDestroy undoes that setup.
 * Tab taps and setMenuStatus keep the pager page, the selected menu item and the title bar text in
 * step by tab index. Banners rotate only while the activity is resumed, and a back press goes to
 * the current fragment before the double-press exit.
 */
package cc.inches.fl.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.inches.fl.MApplication;
import cc.inches.fl.R;
import cc.inches.fl.base.Base1Activity;
import cc.inches.fl.base.BaseFragment;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.Constants;
import cc.inches.fl.config.StaticObjectManage;
import cc.inches.fl.databinding.ActivityMainBinding;
import cc.inches.fl.model.result.AdConfigInfo;
import cc.inches.fl.ui.fragment.MainFragment;
import cc.inches.fl.ui.fragment.PersonalCenterFragment;
import cc.inches.fl.ui.web.WebAppInterface;
import cc.inches.fl.update.UpdateAppManage;
import cc.inches.fl.utils.DensityUtil;
import cc.inches.fl.utils.ToastSet;
import cc.inches.fl.utils.Utils;
import cc.inches.fl.utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

/**
 * The four list fields are parallel by tab index and are filled once in initView. urls.size()
 * fixes the tab count, so titles must hold at least that many entries or building the menu fails.
 */
public class MainActivity extends Base1Activity<ActivityMainBinding> implements View.OnClickListener {
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<String> selIcon = new ArrayList<>();
    private ArrayList<String> norIcon = new ArrayList<>();

    private int selTextColor;
    private int norTextColor;
    private int tabBarBg;

    /**
     * Public so other code can reach the IWXAPI instance that onCreate creates and registers with
     * the configured id.
     */
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindingContentView(R.layout.activity_main);
        if (!TextUtils.isEmpty(AppConfigureManage.getInstance().getAppUpdateUrl())) {
            UpdateAppManage.checkUpdate(this);
        }

        // These static objects outlive the activity. onDestroy releases the recorder and player
        // and swaps mRun for a no-op, so every onCreate here depends on that teardown.
        StaticObjectManage.mMediaRecorder = new MediaRecorder();
        StaticObjectManage.mMediaPlayer = new MediaPlayer();
        StaticObjectManage.mRun = new Runnable() {
            @Override
            public void run() {
                Utils.startPage(getActivity());
            }
        };
        StaticObjectManage.isReceiveSurvival = true;
        ((MApplication) getApplication()).registerListener();
        api = WXAPIFactory.createWXAPI(this, AppConfigureManage.getInstance().getWxId(), true);
        api.registerApp(AppConfigureManage.getInstance().getWxId());
        initView();
        WebAppInterface.getLimit();
    }

    @Override
    public void onClick(View v) {
        // Tags are set only on bottom menu items by createMenuItemView and hold the tab index, so
        // untagged views do nothing. The pager jumps without scroll animation, the menu and title
        // are updated, and a MainFragment page is asked to load. Any exception along the way is
        // caught and the tap has no further effect.
        Object obj = v.getTag();
        if (obj == null) return;
        if (obj instanceof Integer) {
            try {
                getBinding().vp.setCurrentItem((Integer) obj, false);
                setMenuStatus((Integer) obj);
                if (fragments.get((Integer) obj) instanceof MainFragment) {
                    ((MainFragment) fragments.get((Integer) obj)).load();
                }
            } catch (Exception e) {

            }
        }
    }

    private void initView() {
        if (AppConfigureManage.getInstance().isShowTitleBar()) {
            getBinding().layoutTitleBar.getRoot().setVisibility(View.VISIBLE);
            getBinding().layoutTitleBar.ivBack.setVisibility(View.GONE);
            getBinding().layoutTitleBar.getRoot().setBackgroundColor(AppConfigureManage.getInstance().getTitleBarBgColor());
            getBinding().layoutTitleBar.tvTitle.setTextColor(AppConfigureManage.getInstance().getTitleBarTitleColor());
        } else {
            getBinding().layoutTitleBar.getRoot().setVisibility(View.GONE);
        }
        urls.addAll(AppConfigureManage.getInstance().getTabBarUrl());
        titles.addAll(AppConfigureManage.getInstance().getTabBarTitle());
        selIcon.addAll(AppConfigureManage.getInstance().getTabBarIconSel());
        norIcon.addAll(AppConfigureManage.getInstance().getTabBarIconNoSel());
        selTextColor = AppConfigureManage.getInstance().getTabBarTextSelColor();
        norTextColor = AppConfigureManage.getInstance().getTabBarTextNoSelColor();
        tabBarBg = AppConfigureManage.getInstance().getTabBarBgColor();
        // The last URL slot always becomes PersonalCenterFragment and never a web page. The others
        // get ids from FIRST_PAGE_FRAGMENT_BASE (10000) up, so with 4 URLs tabs 0..2 get
        // 10000..10002 and tab 3 is the personal center.
        for (int i = 0; i < urls.size(); i++) {
            if (i == urls.size() - 1) {
                fragments.add(new PersonalCenterFragment());
            } else {
                fragments.add(MainFragment.newInstance(i + Constants.FIRST_PAGE_FRAGMENT_BASE, urls.get(i)));
            }
        }
        // Keeps every other page retained so switching tabs does not recreate fragments: with 4
        // tabs the limit is 3. With one tab the value 0 is below ViewPager's minimum, and
        // ViewPager uses 1 instead.
        getBinding().vp.setOffscreenPageLimit(fragments.size() - 1);
        getBinding().vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // urls.size() equals fragments.size(), because the loop above adds exactly one
                // fragment per URL.
                return urls.size();
            }
        });
        // Menu items must exist before setMenuStatus(0), which walks layoutBottom's children to
        // mark tab 0 selected and set its title.
        initAd();
        createMenuItemView();
        setMenuStatus(0);
    }

    private void initAd() {
        // An ad passed in by the launching intent under "OpenAdInfo" is opened at once and counted
        // as a click.
        AdConfigInfo.AdItemInfo adinfo = (AdConfigInfo.AdItemInfo) getIntent().getSerializableExtra("OpenAdInfo");
        if (adinfo != null) {
            Utils.openAD(getActivity(), adinfo.addr, adinfo.open_type);
            Utils.adClickStatistics(adinfo.adid);
        }
        // All three ad containers start hidden, and each is shown only when its config has
        // content, so a null or empty list leaves it gone. getAdConfigInfo is expected to return
        // non-null here.
        getBinding().layoutAdTop.setVisibility(View.GONE);
        getBinding().layoutAdFloat.setVisibility(View.GONE);
        getBinding().layoutAdBottom.setVisibility(View.GONE);
        AdConfigInfo adConfigInfo = AppConfigureManage.getInstance().getAdConfigInfo();
        if (adConfigInfo.ad_topbanner != null && adConfigInfo.ad_topbanner.size() > 0) {
            Utils.initBanner(this, getBinding().topBanner, adConfigInfo.ad_topbanner);
            getBinding().layoutAdTop.setVisibility(View.VISIBLE);
        }

        Utils.initAdMiddle(adConfigInfo.ad_window);

        if (adConfigInfo.ad_floating != null) {
            getBinding().layoutAdFloat.setVisibility(View.VISIBLE);
            getBinding().layoutAdFloat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.openAD(getActivity(), adConfigInfo.ad_floating.addr, adConfigInfo.ad_floating.open_type);
                    Utils.adClickStatistics(adConfigInfo.ad_floating.adid);
                }
            });
            Glide.with(this).load(adConfigInfo.ad_floating.img).into(getBinding().ivAdFloat);
            // The show is recorded once, at setup. Each tap on the floating ad records a click.
            Utils.adShowStatistics(adConfigInfo.ad_floating.adid);
        }

        if (adConfigInfo.ad_bottombanner != null && adConfigInfo.ad_bottombanner.size() > 0) {
            Utils.initBanner(this, getBinding().bottomBanner, adConfigInfo.ad_bottombanner);
            getBinding().layoutAdBottom.setVisibility(View.VISIBLE);
        }
    }

    private void createMenuItemView() {
        getBinding().layoutBottom.setBackgroundColor(tabBarBg);
        int leng = urls.size();
        int iconH = DensityUtil.dip2px(this, 25);
        int padding = DensityUtil.dip2px(this, 3);
        int paddingLR = DensityUtil.dip2px(this, 5);
        int paddingT = DensityUtil.dip2px(this, 2);
        for (int i = 0; i < leng; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iconH));
            iv.setPadding(padding, padding, padding, padding);
            StateListDrawable drawable = new StateListDrawable();
            Drawable norDrawable = null;
            Drawable selDrawable = null;
            try {
                // Icon names are resolved to resource ids at run time. A name that fails to
                // resolve leaves the drawable null instead of stopping the menu build.
                norDrawable = ContextCompat.getDrawable(this, Utils.getResource(this, norIcon.get(i)));
            } catch (Exception e) {

            }
            try {
                selDrawable = ContextCompat.getDrawable(this, Utils.getResource(this, selIcon.get(i)));
            } catch (Exception e) {

            }
            // StateListDrawable uses the first state set that matches. The selected-icon states
            // therefore go in before the empty set, which matches any state and acts as the normal
            // fallback. Without a selected icon, the normal icon shows in every state.
            if (selDrawable != null) {
                drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, selDrawable);
                drawable.addState(new int[]{android.R.attr.state_selected}, selDrawable);
            }
            drawable.addState(new int[]{}, norDrawable);
            iv.setImageDrawable(drawable);
            TextView tv = new TextView(this);
            tv.setPadding(paddingLR, paddingT, paddingLR, 0);
            tv.setTextSize(13);
            tv.setMaxLines(1);
            tv.setGravity(Gravity.CENTER);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(ViewUtils.createColorStateList(norTextColor, selTextColor, selTextColor));
            tv.setText(titles.get(i));
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // onClick reads this tag back as the tab index to pick the page.
            layout.setTag(i);
            layout.setOnClickListener(this);
            // Zero width with weight 1 splits the bar evenly: with 4 tabs, each item gets a
            // quarter of layoutBottom's width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            layout.setLayoutParams(params);
            layout.addView(iv);
            layout.addView(tv);
            getBinding().layoutBottom.addView(layout);
        }
    }

    private void setMenuStatus(int status) {
        int count = getBinding().layoutBottom.getChildCount();
        // An index outside titles, such as -1, clears the title. In that case the loop below
        // selects no item, because no child index matches.
        if (status > -1 && status < titles.size()) {
            getBinding().layoutTitleBar.tvTitle.setText(titles.get(status));
        } else {
            getBinding().layoutTitleBar.tvTitle.setText("");
        }
        for (int i = 0; i < count; i++) {
            boolean sel = (i == status);
            ViewGroup parent = (ViewGroup) getBinding().layoutBottom.getChildAt(i);
            // Child 0 is the icon and child 1 the label, in the order createMenuItemView adds
            // them. Setting selected switches both of their state lists.
            parent.getChildAt(0).setSelected(sel);
            parent.getChildAt(1).setSelected(sel);
        }
    }

    public void loadAdMiddle(AdConfigInfo.AdItemInfo item) {
        // Skipped once the activity is finishing, so a late call does not add a view to a closing
        // screen.
        if (!isFinishing()) {
            Utils.addAdMiddleView(item, getBinding().layoutAdMiddle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A banner turns every 5000 ms only while the activity is resumed, and only if initAd made
        // its container visible. The isTurning check avoids restarting a banner that is already
        // turning.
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

    /**
     * Time of the back press that last showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        int curpage = getBinding().vp.getCurrentItem();
        // The current fragment gets the back press first, and the exit logic runs only when its
        // onBack returns false. Two presses within 2000 ms exit the app. For example, a press at
        // 10000 ms shows the hint. A press at 11500 ms (1500 ms later) finishes and ends the
        // process, while one at 12500 ms shows the hint again.
        if (curpage < fragments.size() && fragments.get(curpage).onBack()) {

        } else {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                exitTime = System.currentTimeMillis();
                ToastSet.showText(this, R.string.double_click_exit_app_hint);
            } else {
                finish();
                System.exit(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        Utils.removeAdMiddle();
        ((MApplication) getApplication()).unregisterListener();
        StaticObjectManage.isReceiveSurvival = false;
        // The pending shared runnable is removed and replaced by a no-op, so a later post or run
        // of mRun no longer opens a page from this destroyed activity.
        StaticObjectManage.mHandler.removeCallbacks(StaticObjectManage.mRun);
        StaticObjectManage.mRun = new Runnable() {
            @Override
            public void run() {

            }
        };
        super.onDestroy();
        try {
            // The shared recorder and player created in onCreate are released and nulled here. A
            // failing stop is caught on its own so that release still runs.
            if (StaticObjectManage.mMediaRecorder != null) {
                StaticObjectManage.mMediaRecorder.release();
                StaticObjectManage.mMediaRecorder = null;
            }
            if (StaticObjectManage.mMediaPlayer != null) {
                try {
                    StaticObjectManage.mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                StaticObjectManage.mMediaPlayer.release();
                StaticObjectManage.mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, which needs them to complete flows it started from this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
