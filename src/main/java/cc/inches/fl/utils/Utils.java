/*
 * Collects app-wide helpers: location-to-PositionInfo mapping, restart at the splash screen,
 * tap-outside-input detection, Glide image loading, status bar colour, asset reading and launches
 * into external apps. The ad helpers share state through StaticObjectManage. initAdMiddle posts
 * one RunMiddle per ad on the shared handler and records it in adMiddleRuns, so removeAdMiddle can
 * cancel them all. addAdMiddleView inflates a popup. initBanner and openAD connect banner pages to
 * the show and click reports that adShowStatistics and adClickStatistics send.
 */
package cc.inches.fl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import cc.inches.fl.R;
import cc.inches.fl.base.BaseCallBack;
import cc.inches.fl.base.BaseRes1;
import cc.inches.fl.config.AppConfigureManage;
import cc.inches.fl.config.StaticObjectManage;
import cc.inches.fl.http.HttpClient;
import cc.inches.fl.model.LocalImageHolderView;
import cc.inches.fl.model.PositionInfo;
import cc.inches.fl.model.RunMiddle;
import cc.inches.fl.model.result.AdConfigInfo;
import cc.inches.fl.ui.activity.SplashActivity;
import cc.inches.fl.ui.activity.WebActivity;

import com.baidu.location.BDLocation;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import retrofit2.Call;

public class Utils {
    /**
     * 接收定位回调
     *
     * @param location 百度定位location
     * @return PositionInfo null失败 否则成功
     */
    public static PositionInfo onLocation(BDLocation location) {
        // A null location returns null; for any other location, the object created below is
        // discarded unless the type is GPS, network or offline.
        PositionInfo positionInfo = null;
        if (location != null) {
            positionInfo = new PositionInfo();
            if (location.getLocType() == BDLocation.TypeGpsLocation ||
                    location.getLocType() == BDLocation.TypeNetWorkLocation ||
                    location.getLocType() == BDLocation.TypeOffLineLocation) {
                positionInfo.setLongitude(location.getLongitude());
                positionInfo.setLatitude(location.getLatitude());
                positionInfo.setProvincesName(location.getProvince());
                positionInfo.setCityName(location.getCity());
                positionInfo.setDistrict(location.getDistrict());
                positionInfo.setStreet(location.getStreet());
                positionInfo.setAddr(location.getAddrStr());
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                positionInfo = null;
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                positionInfo = null;
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                positionInfo = null;
            } else {
                positionInfo = null;
            }
        }
        return positionInfo;
    }

    /**
     * 清空任务栈并重新打开启动页
     */
    public static void startPage(Context context) {
        // Clears the flag and cancels any pending mRun on the shared handler before the splash
        // screen starts.
        StaticObjectManage.isReceiveSurvival = false;
        StaticObjectManage.mHandler.removeCallbacks(StaticObjectManage.mRun);
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK discards every activity in the task, so the splash screen
        // becomes the only one; NEW_TASK also lets a non-Activity context start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 点击空白收起输入法
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the border counts as outside and
            // returns true; views that are not EditText always return false.
            if (event.getRawX() > left && event.getRawX() < right &&
                    event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取设备信息
     *
     * @return 型号+系统版本
     */
    public static String getCustomDeviceInfo() {
        return "设备型号:" + Build.MODEL + ";系统版本:" + Build.VERSION.RELEASE;
    }

    /**
     * 加载网络图片 Activity
     */
    public static void setListUrlPic(ImageView imgView, Activity activity, String imgUrl, int
            defaultId) {
        setListUrlPic(imgView, (Object) activity, imgUrl, defaultId);
    }

    /**
     * 加载网络图片 Fragment
     */
    public static void setListUrlPic(ImageView imgView, Fragment fragment, String
            imgUrl, int defaultId) {
        setListUrlPic(imgView, (Object) fragment, imgUrl, defaultId);
    }

    /**
     * 加载网络图片 Context
     */
    public static void setListUrlPic(ImageView imgView, Context context, String imgUrl,
                                     int defaultId) {
        setListUrlPic(imgView, (Object) context, imgUrl, defaultId);
    }

    /**
     * @param imgView   ImageView
     * @param o         Activity||Fragment||Context
     * @param imgUrl    图片地址
     * @param defaultId 默认图片
     */
    private static void setListUrlPic(ImageView imgView, Object o, String imgUrl,
                                      int defaultId) {
        if (imgView == null || o == null) {
            return;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            // The last URL loaded is stored as a tag keyed by the view's id, and a repeat URL
            // skips the Glide request, so rebinding a list row does not reload it. Keyed tags need
            // a resource id as the key, so the view must have an id from resources.
            String tag = (String) imgView.getTag(imgView.getId());
            if (!TextUtils.equals(imgUrl, tag)) {
                RequestManager manager;
                // Activity and Fragment each get their own Glide.with overload; anything else is
                // cast to Context.
                if (o instanceof Activity) {
                    //Activity
                    manager = Glide.with((Activity) o);
                } else if (o instanceof Fragment) {
                    //Fragment
                    manager = Glide.with((Fragment) o);
                } else {
                    //Context
                    manager = Glide.with((Context) o);
                }
                manager.load(imgUrl)
                        .centerCrop()
                        .placeholder(defaultId > 0 ? defaultId : 0)
                        .into(imgView);
                imgView.setTag(imgView.getId(), imgUrl);
            }
        } else {
            if (defaultId > 0) {
                imgView.setImageResource(defaultId);
            } else {
                imgView.setImageBitmap(null);
            }
            // Clearing the tag makes the next non-empty URL load even if it matches the one shown
            // before.
            imgView.setTag(imgView.getId(), null);
        }
    }

    /**
     * 设置系统状态栏的颜色
     *
     * @param activity Activity
     * @param color    颜色
     */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        try {
            // setStatusBarColor exists from Lollipop and only has an effect with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; earlier versions leave the status bar
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件temp目录
     *
     * @param context Context
     * @return temp目录路径，获取失败返回""
     */
    public static String getExternalFilesTempDir(Context context) {
        // An empty root path gives "", so callers can test the result with TextUtils.isEmpty; the
        // Temp directory itself is not created here.
        String rootPath = FileUtils.getExternalFilesDir(context);
        if (!TextUtils.isEmpty(rootPath)) {
            return rootPath + "/Temp";
        }
        return "";
    }

    /**
     * 跳转到微信扫一扫
     */
    public static boolean toWeChatScan(Context context) {
        // Returns false when starting the activity throws, for example when no installed app
        // handles the URI scheme; the exception is swallowed.
        boolean result = false;
        try {
            Uri uri = Uri.parse("weixin://dl/scan");//扫一扫
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 跳转到支付宝扫一扫
     */
    public static boolean toAliPayScan(Context context) {
        // Same launch-and-report pattern as the scan helper above, with a different deep-link URI.
        boolean result = false;
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");//扫一扫
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 跳转到支付宝付款码
     */
    public static boolean toAliPayPayCode(Context context) {
        // Same pattern again; true only means the activity start did not throw.
        boolean result = false;
        try {
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=20000056");//付款码
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @param str 要判断的string
     * @return ""||str
     */
    public static String changeStringNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * from assets to String
     *
     * @param fileName 文件名
     */
    public static String getJson(Context context, String fileName) {
        // Lines are appended without newline characters, so multi-line text is joined into one
        // line. A read failure returns whatever was read up to that point, possibly "".
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 获取圆角方形的drawable
     *
     * @param radius  半径
     * @param color   填充色
     */
    public static Drawable getRoundRectDrawable(float radius, int color){
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(radius);
        background.setColor(color);
        return background;
    }

    /**
     * 从asset目录下读取图片
     * @param path asset中的路径
     */
    public static Drawable getDrawableFromAssets(Context context, String path){
        AssetManager am = context.getResources().getAssets();
        Drawable drawable = null;
        try {
            InputStream is = am.open(path);
            // Both an undecodable stream and an IOException leave the result null.
            drawable = Drawable.createFromStream(is, null);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * 通过名字获取drawable内的ID
     */
    public static int getResource(Context context, String name){
        int resId = 0;
        if (name != null){
            // getIdentifier returns 0 when no drawable has that name, the same value a null name
            // gets.
            resId = context.getResources().getIdentifier(name, "drawable",context.getPackageName());
        }
        return  resId;
    }

    /**
     * 从asset目录下读取图片
     * @param path asset中的路径
     */
    public static Bitmap getBitmapFromAssets(Context context, String path){
        AssetManager am = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream is = am.open(path);
            // decodeStream returns null for data it cannot decode, so callers must check for null
            // even when the asset exists.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 发送广告展示统计
     */
    public static void adShowStatistics(String adid) {
        // Fire-and-forget: both callbacks are empty, so the caller never learns the outcome and
        // failures go unreported.
        HttpClient.Builder.getMainService()
                .adShowStatistics(AppConfigureManage.getInstance().getAdShowStatisticsUrl(), adid)
                .enqueue(new BaseCallBack<BaseRes1<Object>>(null) {

                    @Override
                    public void onSuccess(Call<BaseRes1<Object>> call, BaseRes1<Object> data) {

                    }

                    @Override
                    public void onFailure(Call<BaseRes1<Object>> call, Throwable t) {

                    }
                });
    }

    /**
     * 发送广告点击统计
     */
    public static void adClickStatistics(String adid) {
        // Same fire-and-forget request as adShowStatistics, sent to the click-statistics URL.
        HttpClient.Builder.getMainService()
                .adClickStatistics(AppConfigureManage.getInstance().getAdClickStatisticsUrl(), adid)
                .enqueue(new BaseCallBack<BaseRes1<Object>>(null) {

                    @Override
                    public void onSuccess(Call<BaseRes1<Object>> call, BaseRes1<Object> data) {

                    }

                    @Override
                    public void onFailure(Call<BaseRes1<Object>> call, Throwable t) {

                    }
                });
    }

    /**
     * 初始化中间弹框广告
     */
    public static void initAdMiddle(ArrayList<AdConfigInfo.AdItemInfo> listinfo){
        // Does nothing when the shared handler has not been created. Entries are appended without
        // clearing, so calling this twice schedules duplicates unless removeAdMiddle runs in
        // between.
        if (listinfo != null && StaticObjectManage.mHandler != null){
            int windowadnum = listinfo.size();
            RunMiddle runmiddle;
            for (int i = 0; i < windowadnum; i++){
                runmiddle = new RunMiddle(listinfo.get(i));
                StaticObjectManage.adMiddleRuns.add(runmiddle);
                // Each ad runs after its own delay from RunMiddle, and it stays in adMiddleRuns so
                // it can be cancelled.
                StaticObjectManage.mHandler.postDelayed(runmiddle, runmiddle.getDelayTime());
            }
        }
    }

    /**
     * 将中间广告弹框显示到指定视图
     */
    public static void addAdMiddleView(AdConfigInfo.AdItemInfo info, ViewGroup parentView){
        if (parentView != null && info != null){
            final Context context = parentView.getContext();
            if (context != null){
                // The layout is inflated without a parent, so its root's layout params are dropped
                // and addView applies default params.
                final ViewGroup view = (ViewGroup) LayoutInflater.from(parentView.getContext()).inflate(R.layout.ad_middle, null);
                // A clickable root consumes taps, so touches do not reach the views behind the
                // popup.
                view.setClickable(true);
                // The casts and listeners require child 0 to be the ad ImageView and child 1 to be
                // the close control.
                Glide.with(context).load(info.img).into((ImageView) view.getChildAt(0));
                view.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the image opens the ad and reports a click; the popup stays
                        // attached.
                        openAD(context, info.addr, info.open_type);
                        adClickStatistics(info.adid);
                    }
                });
                // Closing removes the whole popup from whatever parent it currently has.
                view.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ViewGroup)view.getParent()).removeView(view);
                    }
                });
                parentView.addView(view);
                // A show is reported each time a popup is attached.
                adShowStatistics(info.adid);
            }
        }
    }

    /**
     * 移除全部未执行的中间广告弹框任务
     */
    public static void removeAdMiddle(){
        if (StaticObjectManage.mHandler != null){
            // removeCallbacks only affects runnables still pending; entries that already ran are
            // ignored. Clearing the list afterwards readies it for the next initAdMiddle.
            for (Runnable runnable : StaticObjectManage.adMiddleRuns){
                StaticObjectManage.mHandler.removeCallbacks(runnable);
            }
            StaticObjectManage.adMiddleRuns.clear();
        }
    }


    /**
     * 初始化banner广告
     */
    public static void initBanner(final Context context, ConvenientBanner bannerView, final ArrayList<AdConfigInfo.AdItemInfo> listinfo){
        // listinfo must not be empty, since get(0) would throw. With one item, looping is off and
        // its show is reported here at once. With several, shows are reported as pages are
        // selected.
        if (listinfo.size() > 1){
            bannerView.setCanLoop(true);
        }else{
            bannerView.setCanLoop(false);
            AdConfigInfo.AdItemInfo info = listinfo.get(0);
            Utils.adShowStatistics(info.adid);
        }
        bannerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions outside the list are ignored, so a stray index from the banner cannot
                // throw.
                if (position >= 0 && position < listinfo.size()){
                    AdConfigInfo.AdItemInfo info = listinfo.get(position);
                    Utils.openAD(context, info.addr, info.open_type);
                    Utils.adClickStatistics(info.adid);
                }
            }
        });
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position >= 0 && position < listinfo.size()){
                    AdConfigInfo.AdItemInfo info = listinfo.get(position);
                    Utils.adShowStatistics(info.adid);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The same list goes to setPages and to both listeners, so a page position indexes the
        // matching AdItemInfo.
        bannerView.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, listinfo);
    }

    /**
     * 打开广告
     * @param openurl 广告地址
     * @param type    为空或"1"时用外部浏览器打开，否则用内置WebActivity打开
     */
    public static void openAD(Context context, String openurl, String type){
        // Any other type starts WebActivity without NEW_TASK, so context should be an Activity for
        // that path; the extras pass the URL and the title-bar and ad display flags.
        if (TextUtils.isEmpty(type) || type.equals("1")){
            SystemUtils.openWeb(context, openurl);
        }else{
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("SkipUrl", openurl);
            intent.putExtra("IsShowTitleBar", true);
            intent.putExtra("IsShowAdTitleBar", true);
            intent.putExtra("IsShowAD", false);
            context.startActivity(intent);
        }
    }

}
