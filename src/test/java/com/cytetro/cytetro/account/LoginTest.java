/*
 * Tests the login flows end to end and holds the static helpers that AccountSafeTest imports.
 * These helpers type into included rows, read SMS codes and user profiles from the test server,
 * and read the stored user id. Each test builds its own AppHost. Tests that need an existing
 * account first create it through server calls or host.signIn, then take a fresh app through the
 * consent dialog with start and drive the screens by their visible text. Outcomes are checked in
 * the MMKV store, in toasts and on the server.
 */
package com.cytetro.cytetro.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.login.view.AccountPasswordLoginActivity;
import com.cytetro.cytetro.login.view.ForgetPasswordActivity;
import com.cytetro.cytetro.login.view.PhoneNumberLoginActivity;
import com.cytetro.cytetro.login.view.SetLoginPassWordActivity;
import com.cytetro.cytetro.login.view.VerifyCodeActivity;
import com.cytetro.cytetro.net.RetrofitManager;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.util.MMKVUtil;
import com.cytetro.server.Held;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** One-click login's fallback, SMS-code registration (the device's push client id is then bound to the user), password login and the forgotten-password reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class LoginTest {
    /** Types into the edt_content of an included row (several rows on a screen share that id). */
    static void fill(AppHost host, int row, int id, String text) {
        EditText field = host.top().findViewById(row).findViewById(id);
        field.requestFocus();
        field.setText(text);
        // Runs the host briefly (300) before returning, so the screen can react to the new text
        // before the next step.
        host.run(300);
    }

    static String sms(AppHost host, String phone) throws IOException {
        // Called without a token; the server's debug route returns the code sent to the phone in
        // its code field.
        return host.call("debug/sms?phone=" + phone, null, null).get("code").getAsString();
    }

    static JsonObject serverUser(AppHost host, String id) throws IOException {
        // Also called without a token; the profile fields sit under user_info.
        return host.call("v1/users/personal/info?target_id=" + id, null, null).getAsJsonObject("user_info");
    }

    static String userId() {
        // Reads the empty string when nobody is logged in, which the tests assert after logout and
        // after refused logins.
        return MMKVUtil.INSTANCE.decodeString(MMKVUtil.user_id);
    }

    /** Sets the app's server-address setting again (logging out empties the store that holds it) and applies it. */
    static void pointAtServer(AppHost host) {
        // The trailing slash lets relative endpoint paths append to the base. initBaseUrl is
        // called so that the network layer picks up the new value.
        MMKVUtil.INSTANCE.setCustomDebugUrl("http://127.0.0.1:" + host.server.port() + "/");
        RetrofitManager.INSTANCE.initBaseUrl();
    }

    /** Consent, then MainActivity with nobody logged in. */
    static void start(AppHost host) {
        host.launch();
        assertTrue(host.runUntil(() -> host.texts().contains("同意并继续")));
        host.click("同意并继续");
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
    }

    @Test
    public void oneClickLoginFallsBackToThePhoneScreen() throws Exception {
        try (AppHost host = new AppHost()) {
            start(host);
            // Tapping the wish-list icon while logged out opens login; the test expects the phone
            // screen, not one-click login.
            host.tap(host.top().findViewById(R.id.img_icon_wish_list));
            assertTrue(host.runUntil(() -> host.top() instanceof PhoneNumberLoginActivity));
            assertTrue(host.texts().containsAll(List.of("手机号登录", "未注册的手机号验证后将自动创建账号", "账号密码登录", "获取验证码")));
            host.tap(host.top().findViewById(R.id.img_close));
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            assertEquals("", userId());
        }
    }

    @Test
    public void smsCodeRegistersANewPhone() throws Exception {
        try (AppHost host = new AppHost()) {
            String phone = "13912340001";
            start(host);
            host.click("我的");
            assertTrue(host.runUntil(() -> host.top() instanceof PhoneNumberLoginActivity));
            host.type(R.id.edt_content, phone);
            // Ticking the agreement checkbox first means 获取验证码 goes straight to the code screen
            // without the consent dialog.
            host.tap(host.top().findViewById(R.id.cbx_protocol));
            host.click("获取验证码");
            assertTrue(host.runUntil(() -> host.top() instanceof VerifyCodeActivity));
            assertTrue(host.texts().contains("已发送至：" + phone));
            // A countdown ending in 秒后重试 shows that the code was sent and the resend timer is
            // running.
            assertTrue(host.runUntil(() -> host.texts().stream().anyMatch(t -> t.endsWith("秒后重试"))));
            host.type(R.id.edt_verify, sms(host, phone));
            // Both conditions are awaited because the user id is stored only after registration
            // returns.
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && !userId().isEmpty()));
            assertTrue(ShadowToast.showedToast("注册成功"));
            String clientId = host.app.getSharedPreferences("getui", Context.MODE_PRIVATE).getString("cid", null);
            // Polled because the binding reaches the server after login; the device's stored cid
            // must equal what the server holds for this phone.
            assertTrue(host.runUntil(() -> clientId.equals(Held.clientId(host.server, phone))));

            JsonObject user = serverUser(host, userId());
            assertEquals(phone, user.get("phone").getAsString());
            assertEquals(phone, MMKVUtil.INSTANCE.decodeString(MMKVUtil.phone_number));
            // The nickname assigned by the server is copied into the local store.
            assertEquals(user.get("nickname").getAsString(), MMKVUtil.INSTANCE.decodeString(MMKVUtil.nickname));
        }
    }

    @Test
    public void passwordLogsAKnownUserIn() throws Exception {
        try (AppHost host = new AppHost()) {
            String phone = "13912340002";
            // Registers the phone directly on the server with a fresh SMS code and keeps the
            // returned user_id for the final comparison.
            String id = host.call("v1/users/registry_login", null, "{\"account_type\":\"phone\",\"phone\":\"" + phone + "\",\"token\":\""
                    + signInCode(host, phone) + "\"}").get("user_id").getAsString();
            // A second code is sent for the password change, which then sets the password to
            // pass1234.
            host.call("v1/users/send_verifycode?phone=" + phone, null, null);
            host.call("v1/users/change/password?phone=" + phone + "&pwd=pass1234&verif_code=" + sms(host, phone), null, null);

            start(host);
            host.click("我的");
            assertTrue(host.runUntil(() -> host.top() instanceof PhoneNumberLoginActivity));
            host.click("账号密码登录");
            assertTrue(host.runUntil(() -> host.top() instanceof AccountPasswordLoginActivity));
            fill(host, R.id.include_edt_1, R.id.edt_content, phone);
            fill(host, R.id.include_edt_2, R.id.edt_content, "pass1234");
            // Ticked first so that 登录 logs in without the consent dialog.
            host.tap(host.top().findViewById(R.id.cbx_protocol));
            host.click("登录");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && !userId().isEmpty()));
            assertTrue(ShadowToast.showedToast("欢迎回来"));
            assertEquals(id, userId());
            // A password login marks the account as having a password.
            assertTrue(MMKVUtil.INSTANCE.getIsPassWord());
        }
    }

    /**
     * Asks the server to send a code, then reads it back through sms.
     */
    private static String signInCode(AppHost host, String phone) throws IOException {
        host.call("v1/users/send_verifycode?phone=" + phone, null, null);
        return sms(host, phone);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        try (AppHost host = new AppHost()) {
            String phone = "13912340003";
            host.signIn(phone);

            start(host);
            host.click("我的");
            assertTrue(host.runUntil(() -> host.top() instanceof PhoneNumberLoginActivity));
            host.click("账号密码登录");
            assertTrue(host.runUntil(() -> host.top() instanceof AccountPasswordLoginActivity));
            host.click("忘记密码");
            assertTrue(host.runUntil(() -> host.top() instanceof ForgetPasswordActivity));
            assertTrue(host.texts().contains("为保障账号安全，请先验证已绑定的手机号"));
            // The phone goes into the row's edt_content and the code into edt_content_verify of
            // the same included row.
            fill(host, R.id.include_phone_verifycode_send, R.id.edt_content, phone);
            host.click("获取验证码");
            assertTrue(host.runUntil(() -> host.texts().stream().anyMatch(t -> t.startsWith("已发送("))));
            fill(host, R.id.include_phone_verifycode_send, R.id.edt_content_verify, sms(host, phone));
            host.click("确定");
            assertTrue(host.runUntil(() -> host.top() instanceof SetLoginPassWordActivity));
            assertTrue(host.texts().containsAll(List.of("修改登录密码", "密码需为8-20位，且同时包含字母和数字")));

            fill(host, R.id.include_edt_1, R.id.edt_content, "newpass123");
            // The second entry differs by one character, so the mismatch toast must appear and the
            // screen stays put.
            fill(host, R.id.include_edt_2, R.id.edt_content, "newpass124");
            host.click("确定");
            assertTrue(ShadowToast.showedToast("两次输入的密码不一致"));
            fill(host, R.id.include_edt_2, R.id.edt_content, "newpass123");
            host.click("确定");
            assertTrue(host.runUntil(() -> host.top() instanceof AccountPasswordLoginActivity));
            assertTrue(ShadowToast.showedToast("已设置新密码"));
            // Must succeed on the server with the new password, or the call fails the test.
            host.call("v1/users/registry_login", null, "{\"account_type\":\"phone\",\"phone\":\"" + phone + "\",\"token\":\"\",\"password\":\"newpass123\"}");
        }
    }

    @Test
    public void phoneLoginRefusesABadNumberAndAWrongCode() throws Exception {
        try (AppHost host = new AppHost()) {
            String phone = "13912340004";
            start(host);
            host.click("我的");
            assertTrue(host.runUntil(() -> host.top() instanceof PhoneNumberLoginActivity));
            // Ten digits starting with 12 are refused locally with a toast, before any code
            // request.
            host.type(R.id.edt_content, "1201234567");
            host.click("获取验证码");
            assertTrue(ShadowToast.showedToast("请输入正确的手机号"));

            host.type(R.id.edt_content, phone);
            host.click("获取验证码");
            // Without the checkbox ticked, the consent dialog appears instead of the code screen.
            assertTrue(host.texts().contains("请阅读并同意以下协议"));
            host.click("我已阅读并同意");
            assertTrue(host.runUntil(() -> host.top() instanceof VerifyCodeActivity));
            String code = sms(host, phone);
            // Whatever the real code is, the typed one differs: 111111 when it is 000000,
            // otherwise 000000.
            host.type(R.id.edt_verify, code.equals("000000") ? "111111" : "000000");
            assertTrue(host.runUntil(() -> ShadowToast.showedToast("验证码错误")));
            assertTrue(host.top() instanceof VerifyCodeActivity);
            assertEquals("", userId());
        }
    }

    @Test
    public void passwordLoginAndResetRefuseBadInput() throws Exception {
        try (AppHost host = new AppHost()) {
            String phone = "13912340005";
            host.signIn(phone);
            start(host);
            host.click("我的");
            assertTrue(host.runUntil(() -> host.top() instanceof PhoneNumberLoginActivity));
            host.click("账号密码登录");
            assertTrue(host.runUntil(() -> host.top() instanceof AccountPasswordLoginActivity));
            fill(host, R.id.include_edt_1, R.id.edt_content, phone);
            // Eight letters with no digit break the 8-20 letters-and-digits rule; password1 then
            // passes the local check.
            fill(host, R.id.include_edt_2, R.id.edt_content, "password");
            host.click("登录");
            assertTrue(ShadowToast.showedToast("密码需为8-20位，且同时包含字母和数字"));
            fill(host, R.id.include_edt_2, R.id.edt_content, "password1");
            host.click("登录");
            assertTrue(host.texts().contains("请阅读并同意以下协议"));
            host.click("我已阅读并同意");
            assertTrue(((CheckBox) host.top().findViewById(R.id.cbx_protocol)).isChecked());
            // After agreeing, the box is ticked, and back leaves the password screen on top.
            host.back();
            assertTrue(host.top() instanceof AccountPasswordLoginActivity);
            host.click("登录");
            // The server refuses password1 for this account, and MainActivity does not come up.
            assertTrue(host.runUntil(() -> ShadowToast.showedToast("手机号或密码错误")));
            assertFalse(host.top() instanceof MainActivity);

            host.click("忘记密码");
            assertTrue(host.runUntil(() -> host.top() instanceof ForgetPasswordActivity));
            // The phone field is still empty here, so the code request is refused.
            host.click("获取验证码");
            assertTrue(ShadowToast.showedToast("请输入正确的手机号"));
            // An empty code and then a five-digit code each get their own toast: 12345 fails the
            // six-digit rule.
            host.click("确定");
            assertTrue(ShadowToast.showedToast("请输入验证码"));
            fill(host, R.id.include_phone_verifycode_send, R.id.edt_content_verify, "12345");
            host.click("确定");
            assertTrue(ShadowToast.showedToast("验证码为6位数字"));
        }
    }
}
