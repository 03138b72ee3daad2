/*
 * Holds the verification code, username and password for a forgotten-password request.
 */
package cc.inches.fl.model.params;

/**
 * 忘记密码的参数
 */
public class ForgetParam {

    public String vericode;

    public String username;

    public String password;
}
