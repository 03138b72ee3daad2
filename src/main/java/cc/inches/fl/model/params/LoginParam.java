/*
 * Holds the username and password sent for a login request.
 */
package cc.inches.fl.model.params;

/**
 * 登录的参数
 */
public class LoginParam {

    public String username;

    public String password;

}
