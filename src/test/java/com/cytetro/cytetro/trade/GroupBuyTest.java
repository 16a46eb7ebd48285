/*
 * Robolectric UI tests drive the app through its group-buy, order, wish-list and rights screens.
 * Each test opens an AppHost, seeds server state with direct API calls made as other accounts
 * (groupBuy, workForSale, join, buy), logs ME in, and then clicks through screens. After each
 * step, await runs the app until an activity or some text appears, and outcomes are cross-checked
 * by querying the server with ME's token read from MMKV. A payment completes only while
 * host.server.wxPay answers true, so the helpers switch it on around one request and back off,
 * leaving every other payment unpaid.
 */
package com.cytetro.cytetro.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.EditAddressActivity;
import com.cytetro.cytetro.home.view.GroupBuyDetailActivity;
import com.cytetro.cytetro.home.view.LoadBigPicActivity;
import com.cytetro.cytetro.home.view.MineRightsListActivity;
import com.cytetro.cytetro.home.view.MyCreateGroupBuyListActivity;
import com.cytetro.cytetro.home.view.MyJoinedGroupByActivity;
import com.cytetro.cytetro.home.view.MyOrdersListActivity;
import com.cytetro.cytetro.home.view.OrderDetailActivity;
import com.cytetro.cytetro.home.view.OtherGroupListActivity;
import com.cytetro.cytetro.home.view.WishListActivity;
import com.cytetro.cytetro.message.view.ChatActivity;
import com.cytetro.cytetro.util.MMKVUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Group buys, orders, the wish list and rights. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi", instrumentedPackages = "com.tencent.mm.opensdk")
public class GroupBuyTest {
    /**
     * Phone number of the account logged in through the UI; it differs from every author and buyer
     * number used below, so ME's lists hold only what each test seeds.
     */
    static final String ME = "13900000018";

    /** A group buy the author starts on another device; answers its work id. */
    static String groupBuy(AppHost host, String author, String title, int price, int deposit, int num) throws IOException {
        // Uses the first recommended label for the author; get(0) throws IndexOutOfBoundsException
        // if the server recommends none.
        String label = host.call("v1/label/recommend", author, null).getAsJsonArray("list").get(0).getAsJsonObject().get("label_id").getAsString();
        // The JSON is built by string concatenation, so title must not contain quotes or
        // backslashes. Prices are in cents, e.g. price 9900 with deposit 1000 leaves a balance of
        // 8900.
        return host.call("v1/groupBuy/pubOrEdit", author, "{\"work_title\":\"" + title + "\",\"intro\":\"实物\",\"label_ids\":[\"" + label
                + "\"],\"pics\":[{\"pic_url\":\"/files/seed/gb.png\",\"width\":300,\"height\":400,\"pic_type\":1}],\"price\":" + price
                + ",\"deposit\":" + deposit + ",\"gb_num\":" + num + ",\"time_range_value\":3}").get("work_id").getAsString();
    }

    /** A buyer on another device pays the deposit of a group buy (WeChat Pay set to say paid). */
    static void join(AppHost host, String buyer, String workId, int deposit) throws IOException {
        // Creates the author-side pending order for the deposit; it is still unpaid here.
        host.call("v1/paycenter/prepay/wx", buyer, "{\"work_ids\":[\"" + workId + "\"],\"total\":" + deposit + ",\"buy_way\":1,\"subject\":\"参团\"}");
        // The detail request is the only call made while the stub reports paid, so the deposit
        // counts as paid during that request.
        host.server.wxPay = (no, total) -> true;
        host.call("v1/groupBuy/detail?work_id=" + workId, buyer, null);
        // Reset so orders ME starts later in the test stay NOTPAY, which groupBuyDetailAndJoin
        // checks.
        host.server.wxPay = (no, total) -> false;
    }

    /** Runs the app until the condition holds; else fails naming the screen and its texts. */
    static void await(AppHost host, BooleanSupplier condition) {
        // Java builds the message before runUntil runs, so a failure shows the screen and texts as
        // they were when await was called, not after the wait.
        assertTrue(host.top().getClass().getSimpleName() + " " + host.texts(), host.runUntil(condition));
    }

    /** Taps the list card that shows title (the card, as a finger on its middle would), until another screen opens. */
    static void openCard(AppHost host, String title) {
        // Kept so navigation can be detected by comparing against the current top activity.
        Activity list = host.top();
        await(host, () -> {
            // Checked on every poll so that once a tap has navigated, nothing is tapped on the new
            // screen.
            if (host.top() != list) return true;
            for (TextView v : host.shown(TextView.class)) {
                if (!v.getText().toString().equals(title)) continue;
                // Climbs from the title's TextView up to the RecyclerView's direct child, the row
                // itself, so the tap lands on the row's click handling and not just the label.
                View card = v;
                while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
                host.tap(card);
                // At most one tap per poll, even if several views show the same title.
                break;
            }
            // If the screen has not changed yet, await polls again and this lambda taps once more.
            return host.top() != list;
        });
    }

    /**
     * Token the app saved when logIn signed ME in; API calls made with it act as the same session
     * the UI uses.
     */
    static String myToken() {
        return MMKVUtil.INSTANCE.decodeString(MMKVUtil.token);
    }

    @Test
    public void groupBuyDetailAndJoin() throws Exception {
        try (AppHost host = new AppHost()) {
            // A 3-person group buy (price 9900, deposit 1000), which a second account joins before
            // ME sees it.
            String author = host.signIn("13800000001");
            String gb = groupBuy(host, author, "星海手办", 9900, 1000, 3);
            join(host, host.signIn("13900000001"), gb, 1000);
            host.logIn(ME);

            host.click("首页");
            host.click("拼团");
            await(host, () -> host.texts().contains("星海手办"));
            openCard(host, "星海手办");
            await(host, () -> host.top() instanceof GroupBuyDetailActivity && host.texts().contains("立即参团"));
            assertTrue(host.texts().containsAll(List.of("拼团中", "3人团")));
            // Tapping the small "want" control adds the group buy to ME's wish list, confirmed
            // below as the first wish-list entry on the server.
            host.tap(host.top().findViewById(R.id.rl_small_want));
            await(host, () -> host.texts().contains("已想要"));
            assertEquals(gb, host.call("v1/market/wish/list?page_index=1&page_size=10&work_type=0", myToken(), null).getAsJsonArray("list")
                    .get(0).getAsJsonObject().getAsJsonObject("work").get("work_id").getAsString());

            host.click("立即参团");
            await(host, () -> host.texts().contains("微信"));
            host.click("微信");
            // A non-empty out_trade_no in MMKV shows the app has finished the prepay request.
            await(host, () -> MMKVUtil.INSTANCE.decodeString("out_trade_no").length() > 0);
            JsonObject order = host.call("v1/paycenter/order/wx?out_trade_no=" + MMKVUtil.INSTANCE.decodeString("out_trade_no"), myToken(), null)
                    .getAsJsonObject("order_info");
            // The stub still answers unpaid, so the order stays NOTPAY, and its total equals the
            // 1000 deposit.
            assertEquals("NOTPAY", order.get("trade_status").getAsString());
            assertEquals(1000, order.get("total_amount").getAsInt());

            // From here on the stub reports paid, so when the detail screen reloads after going
            // back, the server treats ME's deposit as paid.
            host.server.wxPay = (no, total) -> true;
            host.back();
            openCard(host, "星海手办");
            await(host, () -> host.top() instanceof GroupBuyDetailActivity && host.texts().containsAll(List.of("已支付定金", "邀请朋友参团")));
            // The joined list is the server-side proof that ME is now a member of this group buy.
            assertEquals(gb, host.call("v1/groupBuy/joinedList?page_index=1&page_size=10&situation=me_page", myToken(), null)
                    .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("work_info").get("work_id").getAsString());
        }
    }

    /** The author's work for sale (6 yuan, with a certificate and the original picture) published on another device. */
    static String workForSale(AppHost host, String author, String title) throws IOException {
        // A sale time of 0 is passed for a work that is for sale without a scheduled time.
        return workForSale(host, author, title, 0);
    }

    static String workForSale(AppHost host, String author, String title, long saleTime) throws IOException {
        // Real-name registration is done before publishing, and each call repeats it for the given
        // author.
        host.call("v1/users/realname/registry", author, "{\"real_name\":\"星海\",\"cert_no\":\"110101198801011230\"}");
        String label = host.call("v1/label/recommend", author, null).getAsJsonArray("list").get(0).getAsJsonObject().get("label_id").getAsString();
        return host.call("v1/works/pub", author, "{\"work_title\":\"" + title + "\",\"create_type\":1,\"label_ids\":[\"" + label
                + "\"],\"pics\":[{\"pic_url\":\"/files/seed/sale.png\",\"width\":300,\"height\":400,\"pic_type\":1}],\"is_sale\":1,"
                + "\"goods_id\":\"502\",\"sale_num\":10,\"sale_time\":" + saleTime + ",\"rights_ids\":[\"402\",\"403\"]}").get("work_id").getAsString();
    }

    /** ME pays for works as another device of ME's would (WeChat Pay set to say paid). */
    static void buy(AppHost host, String workId, int total, int buyWay) throws IOException {
        // buy_way 1 is used for group-buy deposits and 0 for works elsewhere in these tests; total
        // is in cents.
        host.call("v1/paycenter/prepay/wx", myToken(), "{\"work_ids\":[\"" + workId + "\"],\"total\":" + total + ",\"buy_way\":" + buyWay + ",\"subject\":\"购买\"}");
        host.server.wxPay = (no, t) -> true;
        // The order-list request is the one call made while the stub reports paid, so ME's pending
        // order settles there.
        host.call("v1/paycenter/order/list?page_index=1&page_size=10", myToken(), null);
        host.server.wxPay = (no, t) -> false;
    }

    @Test
    public void balancePaymentNeedsAnAddress() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn("13800000001");
            // A 2-person group: ME's deposit and the second buyer's fill it, so the author can
            // start the balance stage.
            String gb = groupBuy(host, author, "星海手办", 9900, 1000, 2);
            host.logIn(ME);
            buy(host, gb, 1000, 1);
            join(host, host.signIn("13900000001"), gb, 1000);
            host.call("v1/groupBuy/balance/start", author, "{\"work_id\":\"" + gb + "\"}");
            host.click("我的");
            host.click("我参与的拼团");
            await(host, () -> host.texts().contains("星海手办"));
            openCard(host, "星海手办");
            // The balance is 9900 - 1000 = 8900 cents, shown as ¥89.
            await(host, () -> host.top() instanceof GroupBuyDetailActivity && host.texts().contains("支付尾款 ¥89"));

            host.click("支付尾款 ¥89");
            await(host, () -> host.texts().contains("请添加收货地址"));
            host.click("微信");
            // Paying without an address only shows this toast; no out_trade_no is expected until
            // an address is saved.
            assertEquals("请先补充收货地址哦～", ShadowToast.getTextOfLatestToast());
            host.click("请添加收货地址");
            await(host, () -> host.top() instanceof EditAddressActivity && host.texts().contains("保存"));
            host.type(R.id.edit_name, "林小满");
            host.type(R.id.edit_phone, "13912345678");
            host.type(R.id.edit_address, "杭州市西湖区文三路 1 号");
            host.click("保存");
            // Saving returns to the detail screen, which now shows the new name and phone as one
            // line.
            await(host, () -> host.top() instanceof GroupBuyDetailActivity && host.texts().contains("林小满 13912345678"));
            host.click("微信");
            await(host, () -> MMKVUtil.INSTANCE.decodeString("out_trade_no").length() > 0);
            JsonObject order = host.call("v1/paycenter/order/wx?out_trade_no=" + MMKVUtil.INSTANCE.decodeString("out_trade_no"), myToken(), null)
                    .getAsJsonObject("order_info");
            // The balance order is for 8900 cents, the price minus the deposit already paid.
            assertEquals(8900, order.get("total_amount").getAsInt());
        }
    }

    @Test
    public void myCreatedGroupBuys() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(ME);
            // Here ME is the author, so both group buys belong on the "my created" list.
            groupBuy(host, myToken(), "小满手办", 9900, 1000, 3);
            groupBuy(host, myToken(), "小满挂画", 5000, 500, 2);
            host.click("我的");
            host.click("我发起的拼团");
            await(host, () -> host.top() instanceof MyCreateGroupBuyListActivity && host.texts().containsAll(List.of("小满手办", "小满挂画")));
            openCard(host, "小满挂画");
            await(host, () -> host.top() instanceof GroupBuyDetailActivity && host.texts().contains("邀请朋友参团"));
        }
    }

    @Test
    public void groupBuysIJoined() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn("13800000001");
            String a = groupBuy(host, author, "星海手办", 9900, 1000, 3), b = groupBuy(host, author, "星海挂画", 5000, 500, 3);
            groupBuy(host, author, "星海抱枕", 3000, 300, 3);
            host.logIn(ME);
            buy(host, a, 1000, 1);
            buy(host, b, 500, 1);
            host.click("我的");
            host.click("我参与的拼团");
            await(host, () -> host.top() instanceof MyJoinedGroupByActivity && host.texts().containsAll(List.of("星海手办", "星海挂画")));
            assertFalse(host.texts().contains("星海抱枕"));
        }
    }

    @Test
    public void anotherUsersGroupBuys() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn("13800000001");
            groupBuy(host, author, "星海手办", 9900, 1000, 3);
            groupBuy(host, author, "星海挂画", 5000, 500, 3);
            // Published by a different account, so it must not appear on the first author's
            // group-buy list.
            groupBuy(host, host.signIn("13800000002"), "青柚抱枕", 3000, 300, 3);
            host.logIn(ME);
            host.click("首页");
            host.click("拼团");
            await(host, () -> host.texts().contains("星海手办"));
            openCard(host, "星海手办");
            await(host, () -> host.top() instanceof GroupBuyDetailActivity && host.texts().contains("星海工作室"));
            host.click("星海工作室");
            await(host, () -> host.texts().contains("TA的实物拼团"));
            host.click("TA的实物拼团");
            // The count text "共 2 件" matches the two group buys the first author published.
            await(host, () -> host.top() instanceof OtherGroupListActivity && host.texts().containsAll(List.of("星海工作室的实物拼团", "共 2 件实物作品", "星海手办", "星海挂画")));
            assertFalse(host.texts().contains("青柚抱枕"));
        }
    }

    @Test
    public void myOrdersAndOrderDetail() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn("13800000001");
            String work = workForSale(host, author, "星海画作"), gb = groupBuy(host, author, "星海手办", 9900, 1000, 3);
            host.logIn(ME);
            buy(host, work, 600, 0);
            buy(host, gb, 1000, 1);
            // Opens the orders screen through the drawer helper that WalletTest provides.
            WalletTest.drawer(host, "我的订单");
            await(host, () -> host.top() instanceof MyOrdersListActivity && host.texts().containsAll(List.of("星海画作", "星海手办")));
            openCard(host, "星海画作");
            await(host, () -> host.top() instanceof OrderDetailActivity && host.texts().contains("订单编号"));
            // The test takes the second entry of this list as the order for the work bought first,
            // whose number the detail screen shows.
            JsonObject order = host.call("v1/paycenter/order/list?page_index=1&page_size=10&select_type=0", myToken(), null).getAsJsonArray("list").get(1).getAsJsonObject();
            String no = order.get("order_no").getAsString();
            assertTrue(host.texts().contains(no));
            // Clicking the order number copies it. Both the toast and the clipboard's first item
            // are checked below.
            host.click(no);
            assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
            assertEquals(no, ((ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void wishListRemoveAndRemind() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn("13800000001");
            // The work goes on sale 86,400,000 ms (one day) from now; later the test sets a
            // reminder on it.
            String gb = groupBuy(host, author, "星海手办", 9900, 1000, 3), work = workForSale(host, author, "星海画作", System.currentTimeMillis() + 86_400_000L);
            host.logIn(ME);
            // Both items are put on the wish list through the API rather than the UI.
            host.call("v1/market/wish/add", myToken(), "{\"work_id\":\"" + gb + "\"}");
            host.call("v1/market/wish/add", myToken(), "{\"work_id\":\"" + work + "\"}");
            host.click("我的");
            // The wish list is reached by tapping the view with id iv_ip_auth on the "mine" page.
            host.tap(host.top().findViewById(R.id.iv_ip_auth));
            await(host, () -> host.top() instanceof WishListActivity && host.texts().containsAll(List.of("星海手办", "星海画作")));
            // get() cannot fail here, because the await above already saw this title on screen.
            TextView row = host.shown(TextView.class).stream().filter(v -> v.getText().toString().equals("星海手办")).findFirst().get();
            // The long press opens the confirm dialog for deleting the item.
            longPress(host, row);
            await(host, () -> host.texts().contains("删除心愿单中的作品"));
            host.click("确认");
            await(host, () -> !host.texts().contains("星海手办"));
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
            JsonArray left = host.call("v1/market/wish/list?page_index=1&page_size=10&work_type=0", myToken(), null).getAsJsonArray("list");
            // Only the work remains after the group buy is deleted.
            assertEquals(1, left.size());
            assertEquals(work, left.get(0).getAsJsonObject().getAsJsonObject("work").get("work_id").getAsString());

            host.click("提醒我");
            assertEquals("设置提醒成功", ShadowToast.getTextOfLatestToast());
            assertTrue(host.texts().contains("已设置提醒"));
            // The server records the reminder as is_remind 1.
            assertEquals(1, host.call("v1/market/wish/list?page_index=1&page_size=10&work_type=0", myToken(), null).getAsJsonArray("list")
                    .get(0).getAsJsonObject().getAsJsonObject("work").get("is_remind").getAsInt());
        }
    }

    @Test
    public void myRightsAndJoiningTheBookFansGroup() throws Exception {
        try (AppHost host = new AppHost()) {
            String work = workForSale(host, host.signIn("13800000001"), "星海画作");
            host.logIn(ME);
            buy(host, work, 600, 0);
            // Buys a second item by a fixed id that this test does not create, giving ME a rights
            // entry with the fans group.
            buy(host, "601", 1200, 0);
            host.click("我的");
            host.click("我的权益");
            await(host, () -> host.top() instanceof MineRightsListActivity && host.texts().containsAll(List.of("区块链证书", "原图下载", "书友群")));
            // The first click is on the rights list. The second, below, confirms in the dialog,
            // which offers the same text.
            host.click("进群");
            await(host, () -> host.texts().contains("确认要加入《星海旅人》书友群吗？"));
            host.click("进群");
            await(host, () -> host.top() instanceof ChatActivity);
            JsonObject comic = host.call("v1/users/rights/list?page_index=1&page_size=10", myToken(), null).getAsJsonArray("list").get(0).getAsJsonObject();
            JsonObject group = comic.getAsJsonArray("rights").get(0).getAsJsonObject();
            assertEquals("bookfans_group", group.get("right_en_name").getAsString());
            // Once the group chat is opened, the fans-group right reports has_exercised 2.
            assertEquals(2, group.get("has_exercised").getAsInt());
            host.back();
            await(host, () -> host.top() instanceof MineRightsListActivity);
            host.click("去下载");
            await(host, () -> host.top() instanceof LoadBigPicActivity);
            // Opening the download screen marks the second right of the second entry as exercised
            // too.
            assertEquals(2, host.call("v1/users/rights/list?page_index=1&page_size=10", myToken(), null).getAsJsonArray("list").get(1).getAsJsonObject()
                    .getAsJsonArray("rights").get(1).getAsJsonObject().get("has_exercised").getAsInt());
        }
    }

    /** Holds a finger on the view's middle for 800 ms. */
    static void longPress(AppHost host, View view) {
        // The view's on-screen bounds; their exact center is where the touch lands.
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        // The event goes to the root view, so normal touch routing finds the target as for a real
        // finger.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        // Holding for 800 ms of app time lets the framework's long-press timeout pass before the
        // finger lifts.
        host.run(800);
        // The up event keeps the original down time and is stamped 800 ms later, so the gesture is
        // one continuous press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        // Extra time for the dialog or menu the long press opens to appear.
        host.run(300);
    }
}
