/*
 * Drives the settings and account-safety screens end to end through AppHost, then checks the
 * outcome both in the app's MMKV store and through server calls made with host.call. Each test
 * opens its own AppHost in try-with-resources and uses its own phone numbers, so accounts on the
 * server do not collide between tests. openAccountSafe and verifyStoredPhone chain the shared
 * steps: log in, open settings, enter account safety, then request an SMS code, fetch it from the
 * server and type it.
 */
package com.cytetro.cytetro.account;

import static com.cytetro.cytetro.account.LoginTest.fill;
import static com.cytetro.cytetro.account.LoginTest.pointAtServer;
import static com.cytetro.cytetro.account.LoginTest.serverUser;
import static com.cytetro.cytetro.account.LoginTest.sms;
import static com.cytetro.cytetro.account.LoginTest.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.AccountSafeActivity;
import com.cytetro.cytetro.home.view.BindNewPhoneActivity;
import com.cytetro.cytetro.home.view.CancelAccountNotifyActivity;
import com.cytetro.cytetro.home.view.CancelAccountSuccessActivity;
import com.cytetro.cytetro.home.view.CancelAccountVerifyActivity;
import com.cytetro.cytetro.home.view.ModifyPassWordActivity;
import com.cytetro.cytetro.home.view.ModifyPhoneActivity;
import com.cytetro.cytetro.home.view.SettingActivity;
import com.cytetro.cytetro.home.view.SocialBindActivity;
import com.cytetro.cytetro.login.view.SetLoginPassWordActivity;
import com.cytetro.cytetro.login.view.VerifyCodeActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.util.MMKVUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** Log out, and from 设置 → 账号与安全: change the phone, set the login password (the row then reads 已设置), close the account (its tokens then get nothing), social binding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class AccountSafeTest {
    /**
     * Leaves AccountSafeActivity on top or fails the test; callers then read or click its rows by
     * their visible text.
     */
    private static void openAccountSafe(AppHost host, String phone) throws IOException {
        host.logIn(phone);
        host.openSettings();
        host.click("账号与安全");
        assertTrue(host.runUntil(() -> host.top() instanceof AccountSafeActivity));
    }

    /** On a screen that verifies the stored phone: sends the code and types it. */
    private static void verifyStoredPhone(AppHost host, String phone) throws IOException {
        host.click("获取验证码");
        // The button's text turning into a countdown that starts with 已发送( shows the code was
        // sent, so the server now holds a code to fetch.
        assertTrue(host.runUntil(() -> host.texts().stream().anyMatch(t -> t.startsWith("已发送("))));
        // The code comes from the server's debug endpoint for this phone and is typed into the
        // verify field of the included phone row.
        fill(host, R.id.include_phone_verifycode_send, R.id.edt_content_verify, sms(host, phone));
    }

    @Test
    public void logOutThenBackIn() throws Exception {
        try (AppHost host = new AppHost()) {
            String phone = "13912340010";
            host.logIn(phone);
            host.openSettings();
            // Captured before logging out, so the test can show that the second login reaches the
            // same account.
            String id = userId();
            host.click("退出登录");
            assertTrue(host.texts().contains("确认退出当前账号?"));
            host.click("确定");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            assertTrue(ShadowToast.showedToast("已退出当前账号"));
            // Logging out sets both the stored user id and the stored phone to the empty string.
            assertEquals("", userId());
            assertEquals("", MMKVUtil.INSTANCE.decodeString(MMKVUtil.phone_number));

            pointAtServer(host);
            host.logIn(phone);
            assertTrue(ShadowToast.showedToast("欢迎回来"));
            assertEquals(id, userId());
        }
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        try (AppHost host = new AppHost()) {
            String phone = "13912340011", newPhone = "13912340012";
            openAccountSafe(host, phone);
            // The phone row shows the stored number masked to its first three and last four
            // digits: 13912340011 becomes 139****0011.
            assertTrue(host.texts().containsAll(List.of("账号", "登录密码", "手机号", "第三方账号绑定", "注销账号", "139****0011")));
            host.click("手机号");
            assertTrue(host.runUntil(() -> host.top() instanceof ModifyPhoneActivity));
            assertTrue(host.texts().containsAll(List.of("修改手机号验证", "139****0011")));
            verifyStoredPhone(host, phone);
            host.click("确定");
            assertTrue(host.runUntil(() -> host.top() instanceof BindNewPhoneActivity));
            assertTrue(host.texts().contains("绑定新号码"));
            host.type(R.id.edt_content, newPhone);
            // With the agreement box unticked, 获取验证码 brings up the consent dialog; agreeing there
            // moves on to the code screen.
            host.click("获取验证码");
            host.click("我已阅读并同意");
            assertTrue(host.runUntil(() -> host.top() instanceof VerifyCodeActivity));
            assertTrue(host.texts().contains("已发送至：" + newPhone));
            // Typing all the digits submits on its own; no confirm button is clicked.
            host.type(R.id.edt_verify, sms(host, newPhone));
            assertTrue(host.runUntil(() -> host.top() instanceof SettingActivity));
            assertTrue(ShadowToast.showedToast("修改手机号成功"));
            assertEquals(newPhone, MMKVUtil.INSTANCE.decodeString(MMKVUtil.phone_number));
            // Checked on the server too, so a change kept only in the local store would fail.
            assertEquals(newPhone, serverUser(host, userId()).get("phone").getAsString());
        }
    }

    @Test
    public void setTheLoginPassword() throws Exception {
        try (AppHost host = new AppHost()) {
            String phone = "13912340013";
            openAccountSafe(host, phone);
            // A new account's password row reads 未设置 until a password is set.
            assertTrue(host.texts().contains("未设置"));
            host.click("登录密码");
            assertTrue(host.runUntil(() -> host.top() instanceof ModifyPassWordActivity));
            assertTrue(host.texts().containsAll(List.of("修改登录密码", "139****0013")));
            verifyStoredPhone(host, phone);
            host.click("确定");
            assertTrue(host.runUntil(() -> host.top() instanceof SetLoginPassWordActivity));
            assertTrue(host.texts().containsAll(List.of("设置登录密码", "以后再说")));
            fill(host, R.id.include_edt_1, R.id.edt_content, "mypass2024");
            fill(host, R.id.include_edt_2, R.id.edt_content, "mypass2024");
            host.click("确定");
            assertTrue(host.runUntil(() -> host.top() instanceof AccountSafeActivity));
            assertTrue(ShadowToast.showedToast("已设置新密码"));
            assertTrue(MMKVUtil.INSTANCE.getIsPassWord());
            // The row label changes to 已设置 when the screen is shown again after the password is
            // set.
            assertTrue(host.texts().contains("已设置"));
            assertFalse(host.texts().contains("未设置"));
            // host.call throws AssertionError when the server refuses, which closeTheAccount
            // relies on, so this call returning proves the new password logs in.
            host.call("v1/users/registry_login", null, "{\"account_type\":\"phone\",\"phone\":\"" + phone + "\",\"token\":\"\",\"password\":\"mypass2024\"}");
        }
    }

    @Test
    public void closeTheAccount() throws Exception {
        try (AppHost host = new AppHost()) {
            String phone = "13912340014";
            openAccountSafe(host, phone);
            String id = userId();
            host.click("注销账号");
            assertTrue(host.runUntil(() -> host.top() instanceof CancelAccountNotifyActivity));
            assertTrue(host.texts().contains("注销账号申请"));
            host.click("申请注销");
            // Applying before ticking the agreement keeps the notice screen on top.
            assertTrue(host.top() instanceof CancelAccountNotifyActivity);
            host.click("我已阅读并同意");
            host.click("申请注销");
            assertTrue(host.runUntil(() -> host.top() instanceof CancelAccountVerifyActivity));
            assertTrue(host.texts().containsAll(List.of("账号注销验证", "139****0014")));
            verifyStoredPhone(host, phone);
            // Both tokens are kept from before submitting so that the test can check afterwards
            // that they are refused.
            String access = MMKVUtil.INSTANCE.getAccessToken(), refresh = MMKVUtil.INSTANCE.getRefreshToken();
            host.click("提交注销申请");
            assertTrue(host.runUntil(() -> host.top() instanceof CancelAccountSuccessActivity));
            assertTrue(host.texts().contains("账号注销申请已提交"));
            // The server marks the user with status 2 once the request is submitted.
            assertEquals(2, serverUser(host, id).get("status").getAsInt());
            // Neither the old refresh token nor the old access token may still be accepted by the
            // server.
            AssertionError refused = assertThrows(AssertionError.class, () -> host.call("v1/users/refresh_token", null, "{\"refresh_token\":\"" + refresh + "\"}"));
            // The failure message is passed along so that an unexpected response shows in the
            // report.
            assertFalse(refused.getMessage(), refused.getMessage().contains("body"));
            assertThrows(AssertionError.class, () -> host.call("v1/users/realname/registry/info", access, null));
            // The app keeps the local user id; submitting does not log out.
            assertEquals(id, userId());
        }
    }

    @Test
    public void socialBindingScreen() throws Exception {
        try (AppHost host = new AppHost()) {
            openAccountSafe(host, "13912340015");
            host.click("第三方账号绑定");
            assertTrue(host.runUntil(() -> host.top() instanceof SocialBindActivity));
            assertTrue(host.texts().contains("社交账号绑定"));
            // The screen's own back image, not the system back, returns to AccountSafeActivity.
            host.tap(host.top().findViewById(R.id.img_back));
            assertTrue(host.runUntil(() -> host.top() instanceof AccountSafeActivity));
        }
    }

    @Test
    public void accountSafeRefusesAWrongCodeAndATakenPhone() throws Exception {
        try (AppHost host = new AppHost()) {
            String phone = "13912340016", taken = "13912340017";
            // Creates a server account for taken outside the UI, so binding that number later must
            // be refused.
            host.signIn(taken);
            openAccountSafe(host, phone);
            host.click("手机号");
            assertTrue(host.runUntil(() -> host.top() instanceof ModifyPhoneActivity));
            host.click("获取验证码");
            assertTrue(host.runUntil(() -> host.texts().stream().anyMatch(t -> t.startsWith("已发送("))));
            // Types a code that is sure to differ from the real one: 111111 if the real code is
            // 000000, otherwise 000000.
            fill(host, R.id.include_phone_verifycode_send, R.id.edt_content_verify, sms(host, phone).equals("000000") ? "111111" : "000000");
            host.click("确定");
            assertTrue(host.runUntil(() -> ShadowToast.showedToast("验证码错误")));
            assertTrue(host.top() instanceof ModifyPhoneActivity);
            fill(host, R.id.include_phone_verifycode_send, R.id.edt_content_verify, sms(host, phone));
            host.click("确定");
            assertTrue(host.runUntil(() -> host.top() instanceof BindNewPhoneActivity));
            // Seven digits are rejected before any request, so the toast is checked without
            // waiting.
            host.type(R.id.edt_content, "1391234");
            host.click("获取验证码");
            assertTrue(ShadowToast.showedToast("请输入正确的手机号"));
            host.type(R.id.edt_content, taken);
            host.click("获取验证码");
            host.click("我已阅读并同意");
            assertTrue(host.runUntil(() -> host.top() instanceof VerifyCodeActivity));
            host.type(R.id.edt_verify, sms(host, taken));
            // The code is correct but the number is already bound, so the change is refused with a
            // toast and SettingActivity never comes up.
            assertTrue(host.runUntil(() -> ShadowToast.showedToast("该手机号已被绑定")));
            assertFalse(host.top() instanceof SettingActivity);
            // The local phone stays the old one after the refusal.
            assertEquals(phone, MMKVUtil.INSTANCE.decodeString(MMKVUtil.phone_number));
        }
    }
}
