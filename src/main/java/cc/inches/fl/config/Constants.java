/*
 * Holds fixed values shared across the app: the SharedPreferences file name, request codes for
 * activity results and permission requests, the JavaScript bridge name, OAuth platform ids,
 * payment status strings and key names for stored ad and user data. Nothing here is computed; each
 * value is a compile-time constant, so Java copies it into every class that reads it, and a change
 * needs those classes rebuilt.
 */
package cc.inches.fl.config;

/**
 * 固定参数配置
 */

public class Constants {
    //---------------------sp name---------------------

    //系统数据
    public static final String SYSTEM_PARAMS_SP_NAME = "SystemParams";

    //---------------------Request Code---------------------
    //微信支付回调类型
    public static final int WX_PAY = 232;
    //选择位置回调类型
    public static final int SELECT_LOCATION_REQUEST = 226;
    //NFC扫描回调类型
    public static final int NFC_REQUEST = 225;
    //文件选择回调类型
    public static final int FILE_PICKER_REQUEST = 224;
    //登录回调类型
    public static final int LOGIN_REQUEST = 223;
    //二维码扫描回调类型
    public static final int QR_REQUEST = 222;
    //支付宝支付回调类型
    public static final int ALI_PAY = 233;


    //---------------------AndPermission---------------------
    public static final int REQUEST_APPLY_READ_EXTERNAL_STORAGE = 351;
    /**
     * Permission request codes run from 350 to 355 and do not overlap the activity request codes
     * 222 to 233 above; a new code must not reuse any of these values or results would be routed
     * to the wrong handler.
     */
    public static final int REQUEST_APP_SETTINGS = 350;
    public static final int REQUEST_APPLY_CAMERA = 352;
    public static final int REQUEST_APPLY_CALL_PHONE = 353;
    public static final int REQUEST_APPLY_LOCATION = 354;
    public static final int REQUEST_APPLY_RECORD_AUDIO = 355;

    //---------------------AndPermission 主动请求---------------------
    public static final int REQUEST_APPLY_CAMERA2 = 381;
    /**
     * The actively requested permissions use a separate range, 381 and 382, so their results can
     * be told apart from 352 and 354.
     */
    public static final int REQUEST_APPLY_LOCATION2 = 382;

    //---------------------Tab切换标识---------------------
    public static final int FIRST_PAGE_EMPTY = 1;
    /**
     * Tab-switch flags are 1 for an empty first page and 2 for the bottom-menu layout.
     */
    public static final int FIRST_PAGE_BOTTOM_MENU = 2;

    //---------------------JS接口---------------------
    public static final String WEB_CALL_NAME = "qxa";

    //---------------------OAuth---------------------
    public static final int WEI_XIN = 1;
    /**
     * OAuth platform ids are 1 to 3, matching the order WeChat, QQ, Sina.
     */
    public static final int QQ = 2;
    public static final int SINA = 3;

    //---------------------选择照片业务请求分组---------------------
    public static final int REQUEST_CODE_1 = 131;
    /**
     * The nine photo request codes are consecutive, so REQUEST_CODE_n equals 130 + n, for example
     * REQUEST_CODE_4 is 134.
     */
    public static final int REQUEST_CODE_2 = 132;
    public static final int REQUEST_CODE_3 = 133;
    public static final int REQUEST_CODE_4 = 134;
    public static final int REQUEST_CODE_5 = 135;
    public static final int REQUEST_CODE_6 = 136;
    public static final int REQUEST_CODE_7 = 137;
    public static final int REQUEST_CODE_8 = 138;
    public static final int REQUEST_CODE_9 = 139;

    //---------------------支付成功、失败状态---------------------
    public static final String PAY_SUCCESS = "1";
    /**
     * Payment status is a String, "1" or "0", so it must be compared with equals rather than as a
     * number.
     */
    public static final String PAY_FAIL = "0";

    //---------------------开屏广告---------------------
    public static final String OPEN_AD_URL = "OpenAdUrl";
    /**
     * Key names under which open-screen ad fields are stored.
     */
    public static final String OPEN_AD_INFO = "OpenAdInfo";
    public static final String OPEN_AD_ID = "OpenAdId";
    public static final String OPEN_AD_IMG = "OpenAdImg";
    public static final String OPEN_AD_START = "OpenAdStart";
    public static final String OPEN_AD_END = "OpenAdEnd";

    //---------------------SharedPreferences 键值对名称---------------------
    //新功能引导页
    public static final String DISPLAY_NEW_FEATURES = "DisplayNewFeature";
    //App 限制
    public static final String APP_LIMIT = "QunXunLimit";
    //客户服务
    public static final String CUSTOMER_SERVICE = "CustomerService";
    //存储广播接收者接收到的分享数据
    public static final String SHARE_DATA = "ShareCollectData";
    /**
     * Further SharedPreferences key names for title-bar and ad display choices.
     */
    public static final String IS_SHOW_TITLE_BAR = "IsShowTitleBar";
    public static final String IS_SHOW_AD = "IsShowAD";
    public static final String IS_SHOW_AD_TITLE_BAR = "IsShowAdTitleBar";
    //跳转链接
    public static final String SKIP_URL = "SkipUrl";
    //是否显示第一期新功能页 1为显示新功能页
    public static final int DISPLAY_NEW_FEATURES_NUM = 1;

    //---------------------QX Code Url Head---------------------
    public static final String HEAD_URL = ";QUXUN";
    //二维码地址
    public static final String QR_CODE_PATH = "/QrCode";

    //---------------------Case at the bottom menu click to first page or bottom menu of id---------------------
    public static final int FIRST_PAGE_FRAGMENT_BASE = 10000;

    //---------------------Qunxun User Info---------------------
    public static final String TOKEN = "token";
    /**
     * "app_userid" is a different string from the "user_id" key UserDataManage uses, so the two do
     * not read the same stored value.
     */
    public static final String USER_ID = "app_userid";
    /**
     * Default number of items per page in paged requests.
     */
    public static final int PAGE_SIZE = 20;
}
