package com.cytetro.cytetro.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.EditAddressActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J74 (shipping address), J75-J79 (earnings, identity, WeChat account, withdrawal, transactions). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class WalletTest {
    static final String ME = GroupBuyTest.ME;

    /** Opens the Main drawer (from the Mine tab's corner button) and taps an entry. */
    static void drawer(AppHost host, String entry) {
        host.click("我的");
        host.tap(host.top().findViewById(R.id.iv_left_btn_white));
        host.click(entry);
    }

    @Test
    public void shippingAddress() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            drawer(host, "地址管理");
            assertTrue(host.runUntil(() -> host.top() instanceof EditAddressActivity && host.texts().contains("保存")));
            host.type(R.id.edit_name, "林小满");
            host.type(R.id.edit_phone, "13912345678");
            host.type(R.id.edit_address, "杭州市西湖区文三路 1 号");
            host.click("保存");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            JsonObject saved = host.call("v1/users/address/list?page_index=1&page_size=1", GroupBuyTest.myToken(), null).getAsJsonArray("list").get(0).getAsJsonObject();
            assertEquals("林小满", saved.get("consignee_name").getAsString());

            drawer(host, "地址管理");
            assertTrue(host.runUntil(() -> host.texts().contains("确定修改") && host.texts().contains("林小满")));
            host.type(R.id.edit_address, "杭州市滨江区 2 号");
            host.click("确定修改");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            JsonObject updated = host.call("v1/users/address/list?page_index=1&page_size=1", GroupBuyTest.myToken(), null).getAsJsonArray("list").get(0).getAsJsonObject();
            assertEquals(saved.get("address_id"), updated.get("address_id"));
            assertEquals("杭州市滨江区 2 号", updated.get("address_detail").getAsString());
        }
    }

    @Test
    public void addressFieldsAreRequiredInOrder() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            drawer(host, "地址管理");
            assertTrue(host.runUntil(() -> host.top() instanceof EditAddressActivity && host.texts().contains("保存")));
            host.click("保存");
            assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
            host.type(R.id.edit_name, "林小满林小满林小满林小满林小满林小满林小满");
            assertEquals(20, ((android.widget.EditText) host.top().findViewById(R.id.edit_name)).length());
            host.click("保存");
            assertEquals("请输入收货手机号", ShadowToast.getTextOfLatestToast());
            host.type(R.id.edit_phone, "139123456789");
            host.click("保存");
            assertEquals("请输入收货详细地址", ShadowToast.getTextOfLatestToast());
            assertTrue(host.call("v1/users/address/list?page_index=1&page_size=1", GroupBuyTest.myToken(), null).getAsJsonArray("list").isEmpty());
        }
    }
}
