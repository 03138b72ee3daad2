/*
 * Keeps the logged-in user's fields in memory and mirrors each one into the SystemParams store
 * under the private keys below. The singleton's constructor loads all fields from SystemParams.
 * Each setter updates memory and the store together, and exit removes every stored key and then
 * reloads, so memory and store agree after any call. isLogin requires both a token and a user id.
 */
package cc.inches.fl.config;

import android.text.TextUtils;

import cc.inches.fl.model.UserData;

/**
 * 用户数据统一管理
 */

public class UserDataManage {
    private String token;
    private String userId;
    private String userName;
    private String headIcon;
    private int gender;
    private int age;
    private String phoneNum;
    //--------------------------------SharedPreferences---------------------------
    private static final String TOKEN = "user_token";
    private static final String USER_ID = "user_id";
    private static final String NAME = "user_name";
    private static final String HEAD_ICON = "user_head_icon";
    private static final String GENDER = "user_gender";
    private static final String AGE = "user_age";
    private static final String PHONE_NUM = "user_phone_num";
    /**
     * volatile, together with the second null check inside the lock, ensures getInstance creates
     * only one instance even when threads race.
     */
    private static volatile UserDataManage instance;

    /**
     * 获取实例
     *
     * @return UserDataManage
     */
    public static UserDataManage getInstance() {
        if (null == instance) {
            synchronized (UserDataManage.class) {
                if (null == instance) instance = new UserDataManage();
            }
        }
        return instance;
    }

    /**
     * 查询用户是否登录
     *
     * @return boolean
     */
    public static boolean isLogin() {
        // TextUtils.isEmpty treats null and "" alike, so a token "abc" with an empty user id
        // counts as logged out.
        return !TextUtils.isEmpty(getInstance().getToken()) && !TextUtils.isEmpty(getInstance().getUserId());
    }

    /**
     * 获取用户 Token
     *
     * @return userToken
     */
    public static String getUserToken() {
        return getInstance().getToken();
    }

    /**
     * 获取用户 UserId
     *
     * @return userId
     */
    public static String getUserID() {
        return getInstance().getUserId();
    }

    private UserDataManage() {
        // Construction loads any stored values, so a user who logged in earlier is restored on
        // first getInstance.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        token = SystemParams.getInstance().getString(TOKEN);
        userId = SystemParams.getInstance().getString(USER_ID);
        userName = SystemParams.getInstance().getString(NAME);
        headIcon = SystemParams.getInstance().getString(HEAD_ICON);
        phoneNum = SystemParams.getInstance().getString(PHONE_NUM);
        // Gender and age default to -1 when nothing is stored.
        gender = SystemParams.getInstance().getInt(GENDER, -1);
        age = SystemParams.getInstance().getInt(AGE, -1);
    }

    /**
     * 登录
     *
     * @param userData
     */
    public void setLoginInfo(UserData userData) {
        // A null userData is ignored and leaves the previous login state untouched; otherwise each
        // setter persists its field immediately, one write per field.
        if (null != userData) {
            setToken(userData.token);
            setUserId(userData.userid);
            setUserName(userData.username);
            setHeadIcon(userData.headicon);
            setPhoneNum(userData.phoneNum);
            setGender(userData.gender);
            setAge(userData.age);
        }
    }

    /**
     * 退出
     */
    public void exit() {
        // All seven keys are removed before init runs again, so the reload sees no stored user,
        // and gender and age return to -1.
        SystemParams.getInstance().remove(TOKEN);
        SystemParams.getInstance().remove(USER_ID);
        SystemParams.getInstance().remove(NAME);
        SystemParams.getInstance().remove(HEAD_ICON);
        SystemParams.getInstance().remove(PHONE_NUM);
        SystemParams.getInstance().remove(GENDER);
        SystemParams.getInstance().remove(AGE);
        init();
    }

    /**
     * 获取用户 Token
     *
     * @return userToken
     */
    public String getToken() {
        return token;
    }

    /**
     * 获取用户 UserId
     *
     * @return userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取用户 Name
     *
     * @return userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 获取用户头像地址
     *
     * @return userHeadIcon
     */
    public String getHeadIcon() {
        return headIcon;
    }

    /**
     * 获取用户电话号码
     *
     * @return userPhoneNumber
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * 获取用户性别
     *
     * @return userGender
     */
    public int getGender() {
        return gender;
    }

    /**
     * 获取用户年龄
     *
     * @return userAge
     */
    public int getAge() {
        return age;
    }

    /**
     * 设置用户 Token
     *
     * @param token
     */
    public void setToken(String token) {
        this.token = token;
        // Memory is updated first, then the store, so getToken reflects the new value even before
        // the store write is read back.
        SystemParams.getInstance().setString(TOKEN, token);
    }

    /**
     * 设置用户 UserId
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
        SystemParams.getInstance().setString(USER_ID, userId);
    }

    /**
     * 设置用户 Name
     *
     * @param userName
     */
    public void setUserName(String userName) {
        this.userName = userName;
        SystemParams.getInstance().setString(NAME, userName);
    }

    /**
     * 设置用户头像地址
     *
     * @param headIcon
     */
    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
        SystemParams.getInstance().setString(HEAD_ICON, headIcon);
    }

    /**
     * 设置用户电话号码
     *
     * @param phoneNum
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        SystemParams.getInstance().setString(PHONE_NUM, phoneNum);
    }

    /**
     * 设置用户性别
     *
     * @param gender
     */
    public void setGender(int gender) {
        this.gender = gender;
        SystemParams.getInstance().setInt(GENDER, gender);
    }

    /**
     * 设置用户年龄
     *
     * @param age
     */
    public void setAge(int age) {
        this.age = age;
        SystemParams.getInstance().setInt(AGE, age);
    }
}
