/*
 * Opens system screens through implicit intents: a phone call, a prefilled SMS, a mail draft and a
 * browser view. It also shows or hides the soft keyboard for a view. Every launch goes through
 * start, which adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and catches any failure, such
 * as no matching app, by printing its stack trace.
 */
package cc.inches.fl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统功能：电话、短信、邮件、浏览器、输入法
 */
public class SystemUtils {
    public static void callPhone(Context context, String phoneNumber) {
        // ACTION_CALL places the call directly instead of opening the dialer, and Android allows
        // this only with the CALL_PHONE permission.
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void sendSMS(Context context, String phoneNumber, String message) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        // sms_body is the extra that messaging apps read as the prefilled text.
        intent.putExtra("sms_body", message);
        start(context, intent);
    }

    public static void sendMail(Context context, String mailbox) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailbox)));
    }

    public static void openWeb(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // CATEGORY_BROWSABLE limits the match to activities that accept links opened from a
        // browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        start(context, intent);
    }

    public static void hintSoftInputMethod(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInputMethod(Activity activity, View view) {
        // Focus is taken first so the keyboard has a focused view to attach to.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static void start(Context context, Intent intent) {
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
