/*
 * Builds one app-wide configuration object from the QXCONFIG.json text and exposes it through
 * getters. init must run before getInstance, which otherwise returns null. init parses the JSON
 * with a lenient Gson into AppConfigureData and copies each section into fields. Along the way it
 * pads the tab-bar lists to the URL count, turns tab bar and new-feature display off when their
 * lists are empty, and falls back to fixed colors when a color string fails to parse. After init,
 * only the ad configuration changes, through setAdConfigInfo.
 */
package cc.inches.fl.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import cc.inches.fl.model.AppConfigureData;
import cc.inches.fl.model.result.AdConfigInfo;
import cc.inches.fl.utils.Utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * 应用参数配置管理
 */

public class AppConfigureManage {
    //单例
    private static AppConfigureManage instance;
    //----------------------Activity TabBar----------------------
    //底栏是否显示
    private boolean isShowTabBar;
    //底栏选中 icon Url
    private ArrayList<String> tabBarIconSel = new ArrayList<>();
    //底栏未选中 icon Url
    private ArrayList<String> tabBarIconNoSel = new ArrayList<>();
    //底栏文本内容
    private ArrayList<String> tabBarTitle = new ArrayList<>();
    //底栏 Url
    private ArrayList<String> tabBarUrl = new ArrayList<>();
    //底栏选中文本颜色
    private int tabBarTextSelColor;
    //底栏未选中文本颜色
    private int tabBarTextNoSelColor;
    //底栏背景色
    private int tabBarBgColor;

    //---------------------New Feature---------------------
    //是否显示新功能页面
    private boolean isShowNewFeature;
    //是否显示导航小圆点
    private boolean isShowNewFeatureDot;
    //新功能页面资源 Url
    private ArrayList<String> newFeaturePic = new ArrayList<>();

    //---------------------Advertisement---------------------
    private boolean isShowAD;
    /**
     * Both ad flags come straight from NEED_AD and NEED_FULLAD with no further checks, unlike the
     * tab-bar and new-feature flags.
     */
    private boolean isFullAD;
    /**
     * init sets this to an empty AdConfigInfo and it is only ever replaced with non-null values,
     * so after init getAdConfigInfo never returns null.
     */
    private AdConfigInfo adConfigInfo;

    //---------------------App API---------------------
    //首页Url
    private String firstPageUrl;
    //App 版本检查/更新接口
    private String appUpdateUrl;

    //---------------------Key---------------------
    //第三方 key
    private String wxId, wxSecret, qqId, qqKey, sinaKey, sinaSecret, umKey, baiduKey, jpushKey;
    //应用 key
    private String appKey;

    //---------------------Title Bar---------------------
    private boolean isShowTitleBar;
    /**
     * Title-bar colors stay 0 when the JSON has no NAVIGATIONINFO section, because the fallback
     * colors are applied only while that section is parsed.
     */
    private int titleBarBgColor;
    private int titleBarTitleColor;

    //---------------------Qunxun API---------------------
    private String loginUrl;
    /**
     * These URLs, like the key fields above, stay null when the INTERFACEURL or ALLKEY section is
     * missing.
     */
    private String registerUrl;
    private String modifyUrl;
    private String sendCodeUrl;
    private String payUrl;
    private String upLoadFileUrl;

    //---------------------Statistics API---------------------
    //广告配置地址
    private String adConfigUrl;
    //广告展示统计地址
    private String adShowStatisticsUrl;
    //广告点击统计地址
    private String adClickStatisticsUrl;
    //App 权限接口
    private String limitAppUrl;

    //---------------------Login---------------------
    //登录界面协议 Url
    private String protocolUrl;
    //登录按钮背景色
    private int loginBtnBgColor;
    //uri authorities
    private String providerStr;
    //相册名称
    private String photoPath;

    /**
     * Private so that init is the only place an instance is created.
     */
    private AppConfigureManage() {
    }

    /**
     * Each call discards any previous instance and builds a new one, so the lists start empty and
     * are never appended to twice; callers holding the old instance keep its old values.
     */
    public static void init(Context mContext) {
        instance = new AppConfigureManage();
        instance.adConfigInfo = new AdConfigInfo();
        // Derived from the package name alone, before parsing, so these two values are set even
        // when parsing fails; for a package com.example.app the authority is
        // com.example.app.fileprovider and the photo path is /Gallery/comexampleapp.
        instance.providerStr = mContext.getPackageName() + ".fileprovider";
        instance.photoPath = "/Gallery/" + mContext.getPackageName().replace(".", "");
        // Utils.getJson supplies the raw configuration text; an empty result leads to a null parse
        // below.
        String appConfigure = Utils.getJson(mContext, "QXCONFIG.json");
        if (TextUtils.isEmpty(appConfigure)) {
            appConfigure = Utils.getJson(mContext, "QXCONFIG.json");
        }
        GsonBuilder gb = new GsonBuilder();
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        gb.setLenient();
        gb.serializeNulls();
        Gson gson = gb.create();
        AppConfigureData appConfigureData = null;
        // Any parse exception is swallowed and leaves appConfigureData null; Gson also returns
        // null for empty input.
        try {
            appConfigureData = gson.fromJson(appConfigure, AppConfigureData.class);
        } catch (Exception e) {
        }

        // On null the method returns with only adConfigInfo, providerStr and photoPath set; every
        // flag stays false, every other string null, every color 0 and every list empty.
        if (null == appConfigureData) return;
        instance.firstPageUrl = Utils.changeStringNull(appConfigureData.HOME_URL);
        instance.appUpdateUrl = Utils.changeStringNull(appConfigureData.APP_UPDATE_URL);
        // These raw flags are only the starting point; the tab-bar and new-feature flags can still
        // be turned off below.
        instance.isShowTabBar = appConfigureData.NEED_TABBAR;
        instance.isShowNewFeature = appConfigureData.NEED_NEWFEATURE;
        instance.isShowTitleBar = appConfigureData.NEED_NAVIGATIONBAR;
        instance.isShowAD = appConfigureData.NEED_AD;
        instance.isFullAD = appConfigureData.NEED_FULLAD;

        if (null != appConfigureData.TABBARINFO) {
            AppConfigureData.TabBarInfo tabBarInfo = appConfigureData.TABBARINFO;
            // The URL list defines how many tabs exist, and titles and icons are padded to this
            // count. With 3 URLs and titles ["Home"], tabBarTitle becomes ["Home", "", ""]. Longer
            // lists are kept as they are, and when TABBAR_URLS is null the count stays 0, so
            // nothing is padded.
            int tabBarCount = 0;
            if (null != tabBarInfo.TABBAR_URLS) {
                instance.tabBarUrl.addAll(tabBarInfo.TABBAR_URLS);
                tabBarCount = instance.tabBarUrl.size();
            }
            if (null != tabBarInfo.TABBAR_TITLES) {
                instance.tabBarTitle.addAll(tabBarInfo.TABBAR_TITLES);
                // Padding runs only when the source array is present, so a missing TABBAR_TITLES
                // leaves tabBarTitle empty whatever the URL count.
                defaultFill(instance.tabBarTitle, tabBarCount, "");
            }
            if (null != tabBarInfo.TABBAR_SELIMAGES) {
                instance.tabBarIconSel.addAll(tabBarInfo.TABBAR_SELIMAGES);
                defaultFill(instance.tabBarIconSel, tabBarCount, "");
            }
            if (null != tabBarInfo.TABBAR_NORIMAGES) {
                instance.tabBarIconNoSel.addAll(tabBarInfo.TABBAR_NORIMAGES);
                defaultFill(instance.tabBarIconNoSel, tabBarCount, "");
            }
            try {
                // Color.parseColor throws on a null or unrecognized string, and the catch replaces
                // it with light gray; the next two blocks do the same with black and white.
                instance.tabBarTextSelColor = Color.parseColor(tabBarInfo.TABBAR_SELCOLOR);
            } catch (Exception e) {
                instance.tabBarTextSelColor = Color.LTGRAY;
            }
            try {
                instance.tabBarTextNoSelColor = Color.parseColor(tabBarInfo.TABBAR_NORCOLOR);
            } catch (Exception e) {
                instance.tabBarTextNoSelColor = Color.BLACK;
            }
            try {
                instance.tabBarBgColor = Color.parseColor(tabBarInfo.TABBAR_BGCOLOR);
            } catch (Exception e) {
                instance.tabBarBgColor = Color.WHITE;
            }
            // A tab bar with no URLs is hidden even when NEED_TABBAR is true; a missing TABBARINFO
            // section hides it too.
            if (instance.tabBarUrl.isEmpty()) instance.isShowTabBar = false;
        } else instance.isShowTabBar = false;

        if (null != appConfigureData.NEWFEATURE) {
            AppConfigureData.NewFeatureInfo newFeatureInfo = appConfigureData.NEWFEATURE;
            // The page-indicator flag is taken as given and is not cleared when there are no
            // images.
            instance.isShowNewFeatureDot = newFeatureInfo.NEED_PAGECONTROL;
            if (null != newFeatureInfo.NEWFEATURE_IMAGES) {
                instance.newFeaturePic.addAll(newFeatureInfo.NEWFEATURE_IMAGES);
            }
            // As with the tab bar, the new-feature page is shown only when NEED_NEWFEATURE is true
            // and at least one image exists.
            if (instance.newFeaturePic.isEmpty()) instance.isShowNewFeature = false;
        } else instance.isShowNewFeature = false;

        if (null != appConfigureData.ALLKEY) {
            AppConfigureData.AllKeyInfo allKeyInfo = appConfigureData.ALLKEY;
            // Every key goes through Utils.changeStringNull; if ALLKEY is absent, all ten fields,
            // including appKey, stay null.
            instance.wxId = Utils.changeStringNull(allKeyInfo.WECHATKEY);
            instance.wxSecret = Utils.changeStringNull(allKeyInfo.WECHATSECRET);
            instance.qqId = Utils.changeStringNull(allKeyInfo.QQID_ANDROID);
            instance.qqKey = Utils.changeStringNull(allKeyInfo.QQKEY_ANDROID);
            instance.sinaKey = Utils.changeStringNull(allKeyInfo.SINAKEY);
            instance.sinaSecret = Utils.changeStringNull(allKeyInfo.SINASECRET);
            instance.umKey = Utils.changeStringNull(allKeyInfo.UMSOCIALKEY);
            instance.baiduKey = Utils.changeStringNull(allKeyInfo.BAIDUMAPKEY_ANDROID);
            instance.jpushKey = Utils.changeStringNull(allKeyInfo.JPUSHKEY);
            instance.appKey = Utils.changeStringNull(allKeyInfo.QXAPPKEY);
        }
        if (null != appConfigureData.INTERFACEURL) {
            AppConfigureData.QxTecAPI qxTecAPI = appConfigureData.INTERFACEURL;
            // The field names differ from the JSON names: modifyUrl reads FORGETPWDURL,
            // sendCodeUrl reads GETCODEURL and limitAppUrl reads CHECKKEYURL.
            instance.loginUrl = Utils.changeStringNull(qxTecAPI.LOGINURL);
            instance.sendCodeUrl = Utils.changeStringNull(qxTecAPI.GETCODEURL);
            instance.registerUrl = Utils.changeStringNull(qxTecAPI.REGISTERURL);
            instance.modifyUrl = Utils.changeStringNull(qxTecAPI.FORGETPWDURL);
            instance.payUrl = Utils.changeStringNull(qxTecAPI.PAYURL);
            instance.upLoadFileUrl = Utils.changeStringNull(qxTecAPI.UPLOADURL);
            instance.adConfigUrl = Utils.changeStringNull(qxTecAPI.ADURL);
            instance.adShowStatisticsUrl = Utils.changeStringNull(qxTecAPI.PRESENTADURL);
            instance.adClickStatisticsUrl = Utils.changeStringNull(qxTecAPI.CLICKADURL);
            instance.limitAppUrl = Utils.changeStringNull(qxTecAPI.CHECKKEYURL);
        }
        if (null != appConfigureData.NAVIGATIONINFO) {
            AppConfigureData.TitleBarInfo titleBarInfo = appConfigureData.NAVIGATIONINFO;
            try {
                // Falls back to a white background and black title text when the strings do not
                // parse.
                instance.titleBarBgColor = Color.parseColor(titleBarInfo.NAVIGATIONBAR_BGCOLOR);
            } catch (Exception e) {
                instance.titleBarBgColor = Color.WHITE;
            }
            try {
                instance.titleBarTitleColor = Color.parseColor(titleBarInfo.NAVIGATIONBAR_TITLECOLOR);
            } catch (Exception e) {
                instance.titleBarTitleColor = Color.BLACK;
            }
        }
        if (null != appConfigureData.LOGINUIINFO) {
            AppConfigureData.LoginUiInfo loginUiInfo = appConfigureData.LOGINUIINFO;
            // The login button falls back to blue when LOGINCOLOR does not parse; without
            // LOGINUIINFO, protocolUrl stays null and the color stays 0.
            instance.protocolUrl = Utils.changeStringNull(loginUiInfo.AGREEMENTURL);
            try {
                instance.loginBtnBgColor = Color.parseColor(loginUiInfo.LOGINCOLOR);
            } catch (Exception e) {
                instance.loginBtnBgColor = Color.BLUE;
            }
        }
    }

    /**
     * Appends defaultContent until the array reaches count and never removes entries; for count 3
     * and size 1 it adds two, and for count at or below size it adds none.
     */
    private static void defaultFill(ArrayList<String> array, int count, String defaultContent) {
        while ((count - array.size()) > 0) {
            array.add(defaultContent);
        }
    }

    /**
     * Returns null until init has run; there is no lazy creation here.
     */
    public static AppConfigureManage getInstance() {
        return instance;
    }

    public boolean isShowTabBar() {
        return isShowTabBar;
    }

    /**
     * The list getters return the stored lists themselves, so changes made by one caller are seen
     * by every other reader.
     */
    public ArrayList<String> getTabBarIconSel() {
        return tabBarIconSel;
    }

    public ArrayList<String> getTabBarIconNoSel() {
        return tabBarIconNoSel;
    }

    public ArrayList<String> getTabBarTitle() {
        return tabBarTitle;
    }

    public ArrayList<String> getTabBarUrl() {
        return tabBarUrl;
    }

    public int getTabBarTextSelColor() {
        return tabBarTextSelColor;
    }

    public int getTabBarTextNoSelColor() {
        return tabBarTextNoSelColor;
    }

    public int getTabBarBgColor() {
        return tabBarBgColor;
    }

    public boolean isShowNewFeature() {
        return isShowNewFeature;
    }

    public boolean isShowNewFeatureDot() {
        return isShowNewFeatureDot;
    }

    public ArrayList<String> getNewFeaturePic() {
        return newFeaturePic;
    }

    public String getFirstPageUrl() {
        return firstPageUrl;
    }

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public String getWxId() {
        return wxId;
    }

    public String getWxSecret() {
        return wxSecret;
    }

    public String getQqId() {
        return qqId;
    }

    public String getQqKey() {
        return qqKey;
    }

    public String getSinaKey() {
        return sinaKey;
    }

    public String getSinaSecret() {
        return sinaSecret;
    }

    public String getUmKey() {
        return umKey;
    }

    public String getBaiduKey() {
        return baiduKey;
    }

    public String getJpushKey() {
        return jpushKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public String getModifyUrl() {
        return modifyUrl;
    }

    public String getSendCodeUrl() {
        return sendCodeUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getUpLoadFileUrl() {
        return upLoadFileUrl;
    }

    public String getAdConfigUrl() {
        return adConfigUrl;
    }

    public String getAdShowStatisticsUrl() {
        return adShowStatisticsUrl;
    }

    public String getAdClickStatisticsUrl() {
        return adClickStatisticsUrl;
    }

    public String getLimitAppUrl() {
        return limitAppUrl;
    }

    public boolean isShowTitleBar() {
        return isShowTitleBar;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTitleColor() {
        return titleBarTitleColor;
    }

    public int getLoginBtnBgColor() {
        return loginBtnBgColor;
    }

    /**
     * 获取 uri authorities
     *
     * @return providerStr
     */
    public String getProviderStr() {
        return providerStr;
    }

    /**
     * 获取相册名称
     *
     * @return photoPath
     */
    public String getPhotoPath() {
        return photoPath;
    }

    /**
     * Reports NEED_AD as parsed, or false if init found no configuration.
     */
    public boolean isShowAD() {
        return isShowAD;
    }

    public boolean isFullAD() {
        return isFullAD;
    }

    public AdConfigInfo getAdConfigInfo() {
        return adConfigInfo;
    }

    public void setAdConfigInfo(AdConfigInfo adConfigInfo) {
        // Null is ignored so that adConfigInfo, non-null since init, stays non-null.
        if (null == adConfigInfo) return;
        this.adConfigInfo = adConfigInfo;
    }
}
