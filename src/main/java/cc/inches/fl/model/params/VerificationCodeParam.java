/*
 * Holds the phone number that a verification code is requested for.
 */
package cc.inches.fl.model.params;

/**
 * 获取验证码的参数
 */
public class VerificationCodeParam {

    public String tel;
}
