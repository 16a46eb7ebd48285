/*
 * Robolectric tests of the wallet screens, each driving the app through its own AppHost and then
 * checking the result against the test server with host.call. The helpers set up state on the
 * server in a fixed order. income gives ME earnings from a group buy, verified finishes ME's
 * identity check, and a direct bind call adds a WeChat account, all before earnings opens the
 * earnings screen and the test walks through it. drawer and earnings need ME logged in first,
 * because they start from the Mine tab.
 */
package com.cytetro.cytetro.trade;

import static com.cytetro.cytetro.trade.GroupBuyTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.TextView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.DealDetailActivity;
import com.cytetro.cytetro.home.view.DealDetailListActivity;
import com.cytetro.cytetro.home.view.DrawChannelActivity;
import com.cytetro.cytetro.home.view.DrawMoneyActivity;
import com.cytetro.cytetro.home.view.DrawMoneyVerifyActivity;
import com.cytetro.cytetro.home.view.EarnManageActivity;
import com.cytetro.cytetro.home.view.EditAddressActivity;
import com.cytetro.cytetro.home.view.IdentityAuthActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** The shipping address, earnings, identity, WeChat account, withdrawal and transactions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class WalletTest {
    /**
     * ME is GroupBuyTest's account, and every server-side call here takes its token from
     * GroupBuyTest.myToken().
     */
    static final String ME = GroupBuyTest.ME;

    /** Opens the Main drawer (from the Mine tab's corner button) and taps an entry. */
    static void drawer(AppHost host, String entry) {
        // The Mine tab has to be shown first, so that the corner button R.id.iv_left_btn_white is
        // in the top activity's view tree when it is looked up.
        host.click("我的");
        host.tap(host.top().findViewById(R.id.iv_left_btn_white));
        host.click(entry);
    }

    @Test
    public void shippingAddress() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            drawer(host, "地址管理");
            // The "保存" label marks the empty form for a first address; once an address exists, the
            // same entry opens with "确定修改" instead.
            await(host, () -> host.top() instanceof EditAddressActivity && host.texts().contains("保存"));
            host.type(R.id.edit_name, "林小满");
            host.type(R.id.edit_phone, "13912345678");
            host.type(R.id.edit_address, "杭州市西湖区文三路 1 号");
            host.click("保存");
            await(host, () -> host.top() instanceof MainActivity);
            // The toast is read only after MainActivity is back on top, so it is the save result
            // and not an earlier message.
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            // With page_size=1, the first list element is the one address the server holds, which
            // proves the form reached the server.
            JsonObject saved = host.call("v1/users/address/list?page_index=1&page_size=1", GroupBuyTest.myToken(), null).getAsJsonArray("list").get(0).getAsJsonObject();
            assertEquals("林小满", saved.get("consignee_name").getAsString());

            drawer(host, "地址管理");
            await(host, () -> host.texts().contains("确定修改") && host.texts().contains("林小满"));
            host.type(R.id.edit_address, "杭州市滨江区 2 号");
            host.click("确定修改");
            await(host, () -> host.top() instanceof MainActivity);
            JsonObject updated = host.call("v1/users/address/list?page_index=1&page_size=1", GroupBuyTest.myToken(), null).getAsJsonArray("list").get(0).getAsJsonObject();
            // An equal address_id shows the second save edited the stored address in place instead
            // of adding another.
            assertEquals(saved.get("address_id"), updated.get("address_id"));
            assertEquals("杭州市滨江区 2 号", updated.get("address_detail").getAsString());
        }
    }

    @Test
    public void addressFieldsAreRequiredInOrder() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            drawer(host, "地址管理");
            await(host, () -> host.top() instanceof EditAddressActivity && host.texts().contains("保存"));
            // Each tap on 保存 reports only the first missing field, in the order name, phone,
            // address, and nothing is sent while any field is missing.
            host.click("保存");
            assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
            // The name is "林小满" repeated seven times, 21 characters; the field keeps 20, so the
            // name is capped at 20.
            host.type(R.id.edit_name, "林小满林小满林小满林小满林小满林小满林小满");
            assertEquals(20, ((android.widget.EditText) host.top().findViewById(R.id.edit_name)).length());
            host.click("保存");
            assertEquals("请输入收货手机号", ShadowToast.getTextOfLatestToast());
            // This is a 12-digit phone, and the next tap moves on to the address message, so at
            // this step the phone counts only as filled in.
            host.type(R.id.edit_phone, "139123456789");
            host.click("保存");
            assertEquals("请输入收货详细地址", ShadowToast.getTextOfLatestToast());
            // No tap passed the checks, so the server still has an empty address list.
            assertTrue(host.call("v1/users/address/list?page_index=1&page_size=1", GroupBuyTest.myToken(), null).getAsJsonArray("list").isEmpty());
        }
    }

    /** ME's own group buy (deposit 6 yuan) joined by n buyers on other devices; answers ME's token. */
    static String income(AppHost host, int n) throws IOException {
        String me = GroupBuyTest.myToken();
        // The 600 passed here is the 6-yuan deposit, in fen, that each joining buyer pays to ME.
        String gb = GroupBuyTest.groupBuy(host, me, "小满手办", 3000, 600, 5);
        // Buyer i signs in as "1390000010" + i, so up to n = 10 the buyers are distinct 11-digit
        // phones; each join pays 600, and two buyers give ¥12.00.
        for (int i = 0; i < n; i++) GroupBuyTest.join(host, host.signIn("1390000010" + i), gb, 600);
        return me;
    }

    /** ME's real name and ID-card check done on the server's side (the card photos stored as OSS would). */
    static void verified(AppHost host, String me) throws IOException {
        // The real name is registered first, before any card photo is stored.
        host.call("v1/users/realname/registry", me, "{\"real_name\":\"林小满\",\"cert_no\":\"110101199001011234\"}");
        for (String side : new String[]{"front", "back"}) {
            // Each side is PUT as a small file to the test server's /files/card/ path, and a 200
            // reply is required before going on.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.server.port() + "/files/card/" + side + ".jpg").openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.getOutputStream().write(side.getBytes());
            assertEquals(200, c.getResponseCode());
        }
        // The paths sent here are the two files uploaded just above.
        host.call("v1/paycenter/withdraw/verified", me, "{\"id_card_front\":\"/files/card/front.jpg\",\"id_card_back\":\"/files/card/back.jpg\"}");
    }

    /** Mine tab, its earnings row, then 收益管理. */
    static void earnings(AppHost host) {
        host.click("我的");
        // The earnings row is tapped only once it is shown on screen.
        await(host, () -> host.top().findViewById(R.id.rl_my_earn).isShown());
        host.tap(host.top().findViewById(R.id.rl_my_earn));
        await(host, () -> host.top() instanceof EarnManageActivity && host.texts().contains("拼团收益"));
    }

    @Test
    public void earningsAndTheWithdrawalGate() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            income(host, 2);
            earnings(host);
            assertTrue(host.texts().toString(), host.texts().containsAll(List.of("收益管理", "交易明细", "提现方式管理", "常见问题")));
            // Two buyers times the 6-yuan deposit gives the ¥12.00 shown.
            assertTrue(host.texts().contains("¥12.00"));

            host.click("提现");
            // Without identity verification, 提现 opens a prompt whose 去认证 button leads to
            // IdentityAuthActivity.
            await(host, () -> host.texts().contains("完成身份认证"));
            host.click("去认证");
            await(host, () -> host.top() instanceof IdentityAuthActivity);
            assertTrue(host.texts().contains("提交认证"));
        }
    }

    @Test
    public void withdrawalNeedsTheMinimumBalance() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            income(host, 1);
            earnings(host);
            host.click("提现");
            // One buyer gives only 6 yuan, under the 10-yuan minimum, so a toast ends the tap
            // before any identity prompt appears.
            assertEquals("小于 10 元时无法提现，继续加油呀~", ShadowToast.getTextOfLatestToast());
            assertFalse(host.texts().contains("完成身份认证"));
        }
    }

    @Test
    public void identityVerification() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            String me = income(host, 2);
            // Only the real name is registered on the server; the card photos go through the app's
            // own upload path below.
            host.call("v1/users/realname/registry", me, "{\"real_name\":\"林小满\",\"cert_no\":\"110101199001011234\"}");
            // Two 320×200 PNGs, cyan for the front and yellow for the back, are written to the
            // public Pictures folder so the image picker has something to offer.
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            for (String side : new String[]{"front", "back"}) {
                Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
                card.eraseColor(side.equals("front") ? Color.CYAN : Color.YELLOW);
                try (FileOutputStream out = new FileOutputStream(new File(pictures, "card_" + side + ".png"))) {
                    card.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            earnings(host);
            host.click("提现");
            await(host, () -> host.texts().contains("去认证"));
            host.click("去认证");
            await(host, () -> host.top() instanceof IdentityAuthActivity);
            // For each card slot, the tap opens the picker, the first tvCheck selects an image,
            // ps_complete_select confirms, and the picker is gone once tvCheck is no longer found.
            for (int id : new int[]{R.id.img_identy_1, R.id.img_identy_2}) {
                host.tap(host.top().findViewById(id));
                await(host, () -> host.top().findViewById(R.id.tvCheck) != null);
                host.tap(host.top().findViewById(R.id.tvCheck));
                host.tap(host.top().findViewById(R.id.ps_complete_select));
                await(host, () -> host.top().findViewById(R.id.tvCheck) == null);
            }
            host.click("提交认证");
            await(host, () -> host.top() instanceof DrawMoneyActivity);
            assertEquals("校验成功", ShadowToast.getTextOfLatestToast());
            // The server's withdraw/check now reports verified as 1, so the upload and submit
            // reached the server.
            assertEquals(1, host.call("v1/paycenter/withdraw/check", me, null).get("verified").getAsInt());
        }
    }

    @Test
    public void wechatAccountBindAndUnbind() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            String me = income(host, 1);
            earnings(host);
            host.click("提现方式管理");
            await(host, () -> host.top() instanceof DrawChannelActivity && host.texts().contains("绑定"));
            host.click("绑定");
            // Binding from the app ends in this failure toast, and the server's first channel
            // still has no account_info.
            assertEquals("微信绑定失败，请重试~", ShadowToast.getTextOfLatestToast());
            assertTrue(host.call("v1/paycenter/withdraw/channel", me, null).getAsJsonArray("channels").get(0).getAsJsonObject().get("account_info") == null);

            // The WeChat account is bound on the server directly, outside the app.
            host.call("v1/paycenter/withdraw/bind", me, "{\"channel\":\"WECHAT\",\"account_number\":\"o-xiaoman\",\"account_name\":\"小满\",\"icon\":\"\"}");
            // Going back and reopening the entry reloads the channel list, so it shows the bound
            // account.
            host.back();
            host.click("提现方式管理");
            await(host, () -> host.texts().containsAll(List.of("已绑定", "昵称：小满")));
            host.click("已绑定");
            await(host, () -> host.texts().contains("解除绑定"));
            host.click("解除绑定");
            await(host, () -> host.texts().contains("绑定"));
            assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
            assertTrue(host.call("v1/paycenter/withdraw/channel", me, null).getAsJsonArray("channels").get(0).getAsJsonObject().get("account_info") == null);
        }
    }

    @Test
    public void withdrawMoney() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            String me = income(host, 2);
            verified(host, me);
            host.call("v1/paycenter/withdraw/bind", me, "{\"channel\":\"WECHAT\",\"account_number\":\"o-xiaoman\",\"account_name\":\"小满\",\"icon\":\"\"}");
            earnings(host);
            host.click("提现");
            await(host, () -> host.top() instanceof DrawMoneyActivity && host.texts().contains("当前账户余额12.0元"));
            assertTrue(host.texts().contains("小满"));
            host.type(R.id.edit_money, "10.5");
            host.click("提现");
            await(host, () -> host.top() instanceof DrawMoneyVerifyActivity);
            host.tap(host.top().findViewById(R.id.btn_send_verify_code));
            // The verification code sent for ME's phone is read from the server's debug/sms
            // endpoint.
            String code = host.call("debug/sms?phone=" + ME, null, null).get("code").getAsString();
            host.type(R.id.edt_content_verify, code);
            host.click("确认提现");
            await(host, () -> host.top() instanceof DealDetailActivity && host.texts().contains("交易详情"));
            await(host, () -> host.texts().contains("处理中"));
            // The balance is in fen: 1200 minus the 10.5-yuan withdrawal (1050) leaves 150,
            // already taken off while the withdrawal shows 处理中.
            assertEquals(150, host.call("v1/paycenter/withdraw/channel", me, null).get("balance").getAsInt());
        }
    }

    @Test
    public void withdrawalAmountRules() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            String me = income(host, 2);
            verified(host, me);
            host.call("v1/paycenter/withdraw/bind", me, "{\"channel\":\"WECHAT\",\"account_number\":\"o-xiaoman\",\"account_name\":\"小满\",\"icon\":\"\"}");
            earnings(host);
            host.click("提现");
            await(host, () -> host.top() instanceof DrawMoneyActivity && host.texts().contains("当前账户余额12.0元"));
            host.type(R.id.edit_money, "10.555");
            // Digits past the second decimal are dropped, so 10.555 becomes 10.55.
            assertEquals("10.55", ((TextView) host.top().findViewById(R.id.edit_money)).getText().toString());
            host.type(R.id.edit_money, "12.01");
            // 12.01 is more than the 12.0-yuan balance, so the warning replaces the amount hint.
            assertTrue(host.texts().contains("当前账户余额 12.0 元，不能超出余额提现~"));
            host.type(R.id.edit_money, "5000.01");
            assertTrue(host.texts().contains("单次提现金额不能超过 5000.0 元"));
            // With an amount over the limit, 提现 stays on DrawMoneyActivity and the balance stays
            // 1200 fen.
            host.click("提现");
            assertTrue(host.top() instanceof DrawMoneyActivity);
            assertEquals(1200, host.call("v1/paycenter/withdraw/channel", me, null).get("balance").getAsInt());
        }
    }

    @Test
    public void transactionHistoryAndDetail() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            income(host, 2);
            earnings(host);
            host.click("交易明细");
            // One income row is expected per joined buyer; the wait ends only when both rows are
            // listed.
            await(host, () -> host.top() instanceof DealDetailListActivity && host.texts().stream().filter("已到账 • 收入：小满手办"::equals).count() == 2);
            assertTrue(host.texts().contains("¥+6.00"));
            host.click("已到账 • 收入：小满手办");
            await(host, () -> host.top() instanceof DealDetailActivity && host.texts().contains("交易单号"));
            assertTrue(host.texts().toString(), host.texts().contains("已到账"));
        }
    }
}
