/*
 * Holds the user record returned after login. Every field, including level, status and the ids, is
 * kept as a String.
 */
package cc.inches.fl.model.result;

/**
 * 登录返回的实体
 */
public class LoginInfo {

    public String add_time;
    public String code;
    public String email;
    public String face;
    public String level;
    public String openid;
    public String status;
    public String user_name;
    public String wx_username;
    public String user_id;
    public String phone;
}
