package cc.inches.fl.model;

import java.util.ArrayList;

/**
 * Configuration holder whose uppercase field names mirror the keys shown in the javadoc paths,
 * such as NAVIGATIONINFO.NAVIGATIONBAR_BGCOLOR. Every field is public and stays null or false
 * until assigned.
 */
public class AppConfigureData {
    public String APP_UPDATE_URL; //软件更新地址
    public String HOME_URL; //首页地址

    public boolean NEED_NAVIGATIONBAR; //是否需要 UINavigationBar
    public boolean NEED_TABBAR; //首页是否需要tab
    public boolean NEED_NEWFEATURE; //第一次启动时是否需要显示新特性
    public boolean NEED_AD; //是否需要广告
    public boolean NEED_FULLAD; //是否需要全屏广告

    public QxTecAPI INTERFACEURL; //接口配置

    /**
     * 导航栏配置信息 NAVIGATIONINFO.NAVIGATIONBAR_BGCOLOR.
     */
    public TitleBarInfo NAVIGATIONINFO;

    /**
     * This is a non-static inner class, so an instance can exist only through an enclosing
     * AppConfigureData. The same applies to the other nested classes here.
     */
    public class TitleBarInfo {
        public String NAVIGATIONBAR_BGCOLOR; //UINavigationBar 背景色
        public String NAVIGATIONBAR_TITLECOLOR; //UINavigationBar 标题色
    }


    /**
     * 新特性配置 NEWFEATURE.NEED_PAGECONTROL.
     */
    public NewFeatureInfo NEWFEATURE;

    public class NewFeatureInfo {
        public ArrayList<String> NEWFEATURE_IMAGES; //新特性图片集合
        public boolean NEED_PAGECONTROL; //是否需要显示圆点
    }


    /**
     * 首页底部TAB配置 TABBARINFO.TABBAR_URLS
     */
    public TabBarInfo TABBARINFO;

    /**
     * Nothing here enforces equal lengths across the four tab lists. Code that reads one index per
     * tab should check every list's size first.
     */
    public class TabBarInfo {
        public ArrayList<String> TABBAR_NORIMAGES; //底部TAB未选中icon
        public ArrayList<String> TABBAR_SELIMAGES; //底部TAB选中icon
        public ArrayList<String> TABBAR_TITLES; //底部TAB
        public ArrayList<String> TABBAR_URLS; //底部TAB请求url
        public String TABBAR_SELCOLOR; //TAB选中状态颜色
        public String TABBAR_NORCOLOR; //TAB未选中状态颜色
        public String TABBAR_BGCOLOR; //TAB 背景色
    }


    /**
     * 登录页配置信息 LOGINUIINFO.
     */
    public LoginUiInfo LOGINUIINFO;

    public class LoginUiInfo {
        public String LOGINCOLOR; //登录页色调
        public String AGREEMENTURL; //协议url
    }


    /**
     * 第三方key
     */
    public AllKeyInfo ALLKEY;

    public class AllKeyInfo {
        public String BAIDUMAPKEY_ANDROID; //百度地图key
        public String QQKEY_ANDROID; //QQ的key
        public String QQID_ANDROID; //QQ的ID
        public String QXAPPKEY; //应用AppKey
        public String UMSOCIALKEY; //友盟社会化分享/登陆key
        public String JPUSHKEY; //极光推送key
        public String WECHATKEY; //微信key
        public String WECHATSECRET; //微信密钥
        public String SINAKEY; //新浪key
        public String SINASECRET; //新浪密钥
    }

    public class QxTecAPI {
        public String REGISTERURL; //用户注册
        public String GETCODEURL; //获取验证码
        public String LOGINURL; //登录方法
        public String FORGETPWDURL; //忘记密码
        public String UPLOADURL; //上传图片或音频文件
        public String PAYURL; //订单支付相关数据
        public String ADURL; //广告配置地址
        public String PRESENTADURL; //广告展示地址
        public String CHECKKEYURL; //key校验地址
        public String CLICKADURL; //点击广告接口
    }
}
