/*
 * Checks the format of a phone number against one precompiled, anchored pattern. Null is rejected
 * instead of throwing, and extra characters such as a trailing letter fail the match.
 */
package cc.inches.fl.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class VerificationUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean matcherMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
