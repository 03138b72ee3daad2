/*
 * Drives the login, registration, password-reset and personal-centre screens against AppServer.
 * The tests type into fields, press buttons, then check what the server recorded, the toasts shown
 * and the results handed back. Replies come back asynchronously, so any step that needs one polls
 * with waitFor. server.last(path) gives the fields of the latest request to that path, or null
 * when none was made. The SMS codes the server issued are read from server.codes, and server.users
 * holds each phone's stored password hash.
 */
package cc.inches.fl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.inches.fl.config.WebCookieParams;
import cc.inches.fl.ui.activity.LoginActivity;
import cc.inches.fl.ui.activity.MainActivity;
import cc.inches.fl.ui.activity.MessageListActivity;
import cc.inches.fl.ui.activity.RegisterOrModifyActivity;
import cc.inches.fl.ui.activity.WebActivity;
import cc.inches.fl.ui.fragment.PersonalCenterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import standin.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9, 10 and 21: login, register and reset password, the personal center. */
public class AccountTest extends AppTestBase {

    /**
     * setText still fires the screen's text listeners, which is what makes the clear button
     * appear.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast, which is the validation message when input is refused. When input
     * passes, the call returns before the server replies, so the toast may come from an earlier
     * step.
     */
    private static String loginWith(LoginActivity login, String phone, String password) {
        type(login, R.id.edit_user_name, phone);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return lastToast();
    }

    @Test
    public void loginSendsTheMd5PasswordAndReturnsTheUserId() throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        loginWith(login, "13800000000", "123456");
        // A successful login closes the screen only after the server has answered, so finishing
        // marks the end of the round trip.
        waitFor(login::isFinishing);
        Map<String, String> sent = server.last("/app/login");
        assertEquals("13800000000", sent.get("userName"));
        // pwd is compared with a fixed hex digest rather than the typed text, so the password is
        // sent hashed.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", sent.get("pwd"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The result intent carries the user id under app_userid, which here equals the phone.
        // WebCookieParams stores the same value.
        assertEquals("13800000000", shadowOf(login).getResultIntent().getStringExtra("app_userid"));
        assertEquals("13800000000", WebCookieParams.getInstance().getString("app_userid"));
    }

    @Test
    public void loginChecksThePhoneAndPasswordBeforeAsking() throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        // Each of these is refused on the device: an empty phone, ten digits, a first digit other
        // than 1, an empty password, and 5 or 15 characters, since the allowed length is 6 to 14.
        assertEquals("请输入手机号", loginWith(login, "", "123456"));
        assertEquals("请输入正确的手机号", loginWith(login, "1380000000", "123456"));
        assertEquals("请输入正确的手机号", loginWith(login, "23800000000", "123456"));
        assertEquals("请输入密码", loginWith(login, "13800000000", ""));
        assertEquals("密码长度为6到14位", loginWith(login, "13800000000", "12345"));
        assertEquals("密码长度为6到14位", loginWith(login, "13800000000", "123456789012345"));
        // A null here proves that none of the refused attempts reached the server.
        assertNull(server.last("/app/login"));
        // the server's own message for a wrong password, and the screen stays
        loginWith(login, "13800000000", "654321");
        // A well-formed but wrong password is sent, and the wait lasts until the request is
        // recorded and the toast shows the server's error text.
        waitFor(() -> server.last("/app/login") != null && "密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        // the clear button empties its field
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_clear_password).getVisibility());
        login.findViewById(R.id.iv_clear_password).performClick();
        assertEquals("", text(login.findViewById(R.id.edit_password)));
    }

    @Test
    public void registerWithTheSmsCodeReturnsThePhoneToLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        ShadowActivity.IntentForResult open = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(223, open.requestCode);
        // Robolectric does not launch the started intent by itself, so the test builds
        // RegisterOrModifyActivity from it.
        final RegisterOrModifyActivity register = start(RegisterOrModifyActivity.class, open.intent);
        assertEquals("注册", text(register.findViewById(R.id.tv_title)));
        type(register, R.id.edt_phone, "13900000001");
        Button send = register.findViewById(R.id.bt_send_verification);
        send.performClick();
        // The button shows the 60 countdown as soon as it is pressed, before the server answers.
        // After advance moves the looper clock by 2000 ms, the label still ends with S.
        assertEquals("60", text(send));
        waitFor(() -> server.codes.containsKey("13900000001"));
        // The code request for registration carries type 0.
        assertEquals("0", server.last("/app/code").get("type"));
        advance(2000);
        assertTrue(text(send).endsWith("S"));
        // a wrong code is refused by the server
        type(register, R.id.edt_verification, "000000".equals(server.codes.get("13900000001")) ? "111111" : "000000");
        type(register, R.id.edt_password, "abcdef");
        register.findViewById(R.id.bt_login).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        type(register, R.id.edt_verification, server.codes.get("13900000001"));
        register.findViewById(R.id.bt_login).performClick();
        waitFor(register::isFinishing);
        // The server stores the AppServer.md5 hash of the new password under the new phone.
        assertEquals(AppServer.md5("abcdef"), server.users.get("13900000001"));
        Intent result = shadowOf(register).getResultIntent();
        assertEquals("13900000001", result.getStringExtra("UserName"));
        // Passing the result back to LoginActivity fills its phone field with the number just
        // registered.
        shadowOf(login).receiveResult(open.intent, Activity.RESULT_OK, result);
        assertEquals("13900000001", text(login.findViewById(R.id.edit_user_name)));
    }

    @Test
    public void resetPasswordRulesAndTheAgreement() throws Exception {
        // With is_register set to false, the screen works as a password reset, with its own title
        // and the agreement row hidden.
        Intent reset = new Intent(app(), RegisterOrModifyActivity.class).putExtra("is_register", false);
        final RegisterOrModifyActivity modify = start(RegisterOrModifyActivity.class, reset);
        assertEquals("重置密码", text(modify.findViewById(R.id.tv_title)));
        assertEquals(View.GONE, modify.findViewById(R.id.ll_agreement).getVisibility());
        Button send = modify.findViewById(R.id.bt_send_verification);
        send.performClick();
        // With the phone field empty, pressing send only shows this prompt.
        assertEquals("请输入手机号", lastToast());
        // an unknown phone: the server refuses and the countdown stops
        type(modify, R.id.edt_phone, "13900000002");
        send.performClick();
        // After the server refuses an unregistered phone, the countdown label returns to its idle
        // text.
        waitFor(() -> "发送验证码".equals(text(send)) && server.last("/app/code") != null);
        assertEquals("手机号未注册", lastToast());
        type(modify, R.id.edt_phone, "13800000000");
        send.performClick();
        waitFor(() -> server.codes.containsKey("13800000000"));
        type(modify, R.id.edt_verification, server.codes.get("13800000000"));
        type(modify, R.id.edt_password, "654321");
        modify.findViewById(R.id.bt_login).performClick();
        waitFor(modify::isFinishing);
        assertEquals(AppServer.md5("654321"), server.users.get("13800000000"));
        // The reset request carries type 1.
        assertEquals("1", server.last("/app/forget").get("type"));

        // Started without extras, the screen shows registration, where the agreement row is
        // visible and opens a popup.
        RegisterOrModifyActivity register = start(RegisterOrModifyActivity.class);
        register.findViewById(R.id.ll_agreement).performClick();
        PopupWindow agreement = shadowOf(app()).getLatestPopupWindow();
        assertTrue(agreement.isShowing());
        // The popup's WebView has loaded the agreement page from the app's host.
        assertEquals("https://api.example/pages/agreement.html", lastUrl((android.webkit.WebView) agreement.getContentView()));
    }

    @Test
    public void personalCenterFollowsTheLogin() throws Exception {
        server.keyCheckDelay = 0;
        MainActivity main = start(MainActivity.class);
        // Bottom tabs are found by tag. Tag 2 opens the personal centre, which is the third
        // fragment in the manager's list.
        main.findViewById(R.id.layout_bottom).findViewWithTag(2).performClick();
        final PersonalCenterFragment center = (PersonalCenterFragment) main.getSupportFragmentManager().getFragments().get(2);
        final View root = center.getView();
        // While logged out, only the login entry is visible, and the logout and favourites entries
        // are hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.out_login).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.collect).getVisibility());

        root.findViewById(R.id.login).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), open.intent.getComponent().getClassName());
        final LoginActivity login = start(LoginActivity.class, open.intent);
        loginWith(login, "13800000000", "123456");
        waitFor(login::isFinishing);
        // Handing LoginActivity's result to MainActivity makes the centre fetch the user's info,
        // and the wait lasts until the server's nickname appears.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        waitFor(() -> "小明".equals(text(root.findViewById(R.id.nick_name))));
        // The user_info request carries the logged-in id as user_id.
        assertEquals("13800000000", server.last("user_info").get("user_id"));
        assertEquals(View.GONE, root.findViewById(R.id.login).getVisibility());

        root.findViewById(R.id.collect).performClick();
        Intent collect = nextStarted();
        assertEquals(WebActivity.class.getName(), collect.getComponent().getClassName());
        // Favourites open in WebActivity, with the collect page passed as SkipUrl.
        assertEquals("https://api.example/FLQQ/collect.html", collect.getStringExtra("SkipUrl"));
        root.findViewById(R.id.message).performClick();
        assertEquals(MessageListActivity.class.getName(), nextStarted().getComponent().getClassName());

        root.findViewById(R.id.out_login).performClick();
        // Logging out removes app_userid and puts the view back in its logged-out state with an
        // empty nickname.
        assertNull(WebCookieParams.getInstance().getString("app_userid"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.login).getVisibility());
        assertEquals("", text(root.findViewById(R.id.nick_name)));
    }

    @Test
    public void pagesAskForLoginAndThirdPartySignInIsCancelled() throws Exception {
        WebActivity page = openPage("https://api.example/pages/home.html");
        // NeedLogin is the call a page makes through the qxa bridge. advance lets the posted work
        // start LoginActivity for a result.
        qxa(page).NeedLogin();
        advance(10);
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        final LoginActivity login = start(LoginActivity.class, open.intent);
        loginWith(login, "13800000000", "123456");
        waitFor(login::isFinishing);
        shadowOf(page).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        // After login, the page gets a javascript: QXLoginSuccess callback with '1' and the user
        // id passed twice.
        assertEquals("javascript:QXLoginSuccess('1','13800000000','13800000000')", page(page));

        // no WeChat app here: the sign-in ends cancelled, and a platform without a key is not offered
        qxa(page).SNSLogin("1");
        assertEquals("javascript:QXLoginSuccess('0','','')", page(page));
        ((android.webkit.WebView) page.findViewById(R.id.web_view)).loadUrl("about:blank");
        qxa(page).SNSLogin("3");
        assertEquals("about:blank", page(page));
    }
}
