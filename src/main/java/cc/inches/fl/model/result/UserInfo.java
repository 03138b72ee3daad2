/*
 * Holds the user name and face value shown in the personal center.
 */
package cc.inches.fl.model.result;

/**
 * 个人中心
 */
public class UserInfo {
    public String user_name;

    public String face;
}
