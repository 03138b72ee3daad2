/*
 * Holds the verification code, username and password sent to register.
 */
package cc.inches.fl.model.params;

/**
 * 注册的参数
 */
public class RegisterParam {

    public String vericode;

    public String username;

    public String password;
}
