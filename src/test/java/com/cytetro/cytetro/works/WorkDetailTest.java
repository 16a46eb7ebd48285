/*
 * Robolectric tests of a work's detail page, reached by tapping the work's card in the Home feed.
 * Each test builds its host with newHost, which first empties the app's MMKV stores. It seeds
 * users and works with server calls (signIn, realName, publish), logs a user in, opens the work
 * with openWork, acts on the page, and checks server state with host.call. more finds an item in
 * the sideways-scrolling "more" sheet. scrollTo scrolls the page with the help of collect, which
 * walks the view tree. waitFor turns a run that never meets its condition into a failure that
 * shows the current screen.
 */
package com.cytetro.cytetro.works;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.adapter.HomeRecommendFeedAdapter;
import com.cytetro.cytetro.home.bean.WorkItemBean;
import com.cytetro.cytetro.home.view.BuySuccessActivity;
import com.cytetro.cytetro.home.view.LoadBigPicActivity;
import com.cytetro.cytetro.home.view.ModifyWorkActivity;
import com.cytetro.cytetro.home.view.ReportActivity;
import com.cytetro.cytetro.home.view.WorkChainInfoActivity;
import com.cytetro.cytetro.home.view.WorkLinkDynamicActivity;
import com.cytetro.cytetro.home.view.WorkShareActivity;
import com.cytetro.cytetro.home.view.WorksDetailActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.util.MMKVUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A work's detail page and what it leads to, from the Home feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi", instrumentedPackages = "com.tencent.mm.opensdk")
public class WorkDetailTest {
    /**
     * AUTHOR publishes the works, and USER views, likes or buys them.
     */
    private static final String AUTHOR = "13800000001", USER = "13900000011";

    /** A host on a first install: the app keeps its stores in statics across this class's methods, so they are emptied first. */
    private static AppHost newHost() throws IOException {
        AppHost host = new AppHost();
        // The custom_debug_url value is read before both stores are cleared, then written back to
        // the app's store and to the default MMKV, so only that key survives the reset.
        String url = MMKV.defaultMMKV().decodeString("custom_debug_url");
        MMKVUtil.INSTANCE.getMv().clearAll();
        MMKVUtil.INSTANCE.getMmkv2().clearAll();
        MMKVUtil.INSTANCE.getMv().encode("custom_debug_url", url);
        MMKV.defaultMMKV().encode("custom_debug_url", url);
        return host;
    }

    private static void waitFor(AppHost host, BooleanSupplier condition) {
        // runUntil answers false if the condition never held, and the error then lists the top
        // activity and the texts on screen.
        if (!host.runUntil(condition)) throw new AssertionError("on screen of " + host.top() + ": " + host.texts());
    }

    /** Publishes a work as token's user; sale is the JSON of its sale fields. */
    private static String publish(AppHost host, String token, String title, String sale) throws Exception {
        // The first recommended label's id is used, because the work JSON needs label_ids.
        String label = host.call("v1/label/recommend", token, null).getAsJsonArray("list").get(0).getAsJsonObject().get("label_id").getAsString();
        // The JSON is built by joining strings, so a title must not contain quotes or backslashes.
        // The title also sets the picture path and the finger_print value "fp-" + title. The new
        // work_id is returned.
        return host.call("v1/works/pub", token, "{\"work_title\":\"" + title + "\",\"intro\":\"" + title + "的简介\",\"create_type\":1,\"label_ids\":[\"" + label
                + "\"],\"pics\":[{\"pic_url\":\"/files/seed/" + title + ".png\",\"width\":300,\"height\":400,\"finger_print\":\"fp-" + title + "\"}]," + sale + "}").get("work_id").getAsString();
    }

    private static final String NOT_FOR_SALE = "\"is_sale\":2";

    private static String onSale(long saleTime) {
        // sale_num 5 appears on the page as "限量5份". Tests pass a sale_time of now − 60 s for a
        // work already on sale and now + 2 h for a pre-sale one.
        return "\"is_sale\":1,\"goods_id\":\"501\",\"sale_num\":5,\"sale_time\":" + saleTime + ",\"rights_ids\":[\"401\",\"402\"]";
    }

    /** Signs phone's user in on another device with a verified real name; answers the token. */
    private static String realName(AppHost host, String phone) throws Exception {
        String token = host.signIn(phone);
        host.call("v1/users/realname/registry", token, "{\"cert_no\":\"11010119900101123X\",\"real_name\":\"张三\"}");
        return token;
    }

    private static JsonObject detail(AppHost host, String token, String workId) throws Exception {
        return host.call("v1/works/detail?work_id=" + workId, token, null);
    }

    /** Opens a work from the Home feed by tapping its card. */
    private static void openWork(AppHost host, String title) {
        // The app is launched only when no activity is up yet.
        if (host.top() == null) host.launch();
        // On a first install the "同意并继续" dialog may appear before MainActivity, so either one ends
        // the wait, and the dialog is accepted if it shows.
        assertTrue(host.texts() + " " + host.top(), host.runUntil(() -> host.top() instanceof MainActivity || host.texts().contains("同意并继续")));
        if (!(host.top() instanceof MainActivity)) host.click("同意并继续");
        waitFor(host, () -> host.top() instanceof MainActivity);
        host.click("首页");
        // Each pass either confirms the detail page shows this title, or taps the matching card in
        // the recommend feed and answers false, so polling goes on until the detail page opens; a
        // card whose view holder is null (not bound to a view) is skipped on that pass.
        waitFor(host, () -> {
            if (host.top() instanceof WorksDetailActivity) return ((TextView) host.top().findViewById(R.id.tv_works_name)).getText().toString().equals(title);
            for (RecyclerView list : host.shown(RecyclerView.class)) {
                if (list.getId() != R.id.recycler_recommend || !(list.getAdapter() instanceof HomeRecommendFeedAdapter)) continue;
                List<WorkItemBean> works = ((HomeRecommendFeedAdapter) list.getAdapter()).mData;
                for (int i = 0; i < works.size(); i++) {
                    RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(i);
                    if (works.get(i).getWork_title().equals(title) && card != null) host.tap(card.itemView);
                }
            }
            return false;
        });
    }

    /** Taps an item of the work's "more" sheet (its row runs past the screen's edge). */
    private static void more(AppHost host, String item) {
        host.tap(host.top().findViewById(R.id.img_more));
        // get() throws if the sheet has no rv_share_info list.
        RecyclerView sheet = host.shown(RecyclerView.class).stream().filter(v -> v.getId() == R.id.rv_share_info).findFirst().get();
        // The first pass checks before any scroll. Later passes scroll 100 px and run 100 ms each,
        // up to 20 passes, before giving up.
        for (int step = 0; step < 20; step++, sheet.scrollBy(100, 0), host.run(100)) {
            for (int i = 0; i < sheet.getChildCount(); i++) {
                if (((TextView) sheet.getChildAt(i).findViewById(R.id.tv_share_icon)).getText().toString().equals(item)) {
                    // After the click, 300 ms of running lets its screen or toast appear before
                    // the caller checks it.
                    sheet.getChildAt(i).performClick();
                    host.run(300);
                    return;
                }
            }
        }
        throw new AssertionError("no " + item + " in the sheet: " + host.texts());
    }

    /** Scrolls the top activity's page until a text is on screen; says whether it is. */
    private static boolean scrollTo(AppHost host, String text) {
        // Each pass asks every TextView with the exact text to scroll itself fully onto the screen
        // at once, then checks whether the text is now shown; runUntil answers false if it never
        // is.
        return host.runUntil(() -> {
            List<TextView> all = new ArrayList<>();
            collect(host.top().getWindow().getDecorView(), all);
            for (TextView v : all) {
                if (v.getText().toString().equals(text)) v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            }
            return host.texts().contains(text);
        });
    }

    private static void collect(View view, List<TextView> out) {
        // This is a depth-first walk that adds a view before its children, so nested TextViews are
        // found at any depth.
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void detailShowsTheWorkItsRightsAndTheCreatorsOtherWorks() throws Exception {
        try (AppHost host = newHost()) {
            String author = realName(host, AUTHOR);
            publish(host, author, "晨雾", NOT_FOR_SALE);
            publish(host, author, "星河", onSale(System.currentTimeMillis() - 60_000));
            openWork(host, "星河");
            // Each text has to be scrolled into view on its own, because the page is taller than
            // the screen.
            for (String text : List.of("星河的简介", "¥1.00", "星海工作室", "数字作品", "区块链证书", "限量5份", "立即购买")) assertTrue(text, scrollTo(host, text));
            assertTrue(scrollTo(host, "创作者的其他作品"));
        }
    }

    @Test
    public void buyingPaysWithWeChatAndShowsTheBuySuccessScreen() throws Exception {
        try (AppHost host = newHost()) {
            String workId = publish(host, realName(host, AUTHOR), "星河", onSale(System.currentTimeMillis() - 60_000));
            String buyer = realName(host, USER);
            host.logIn(USER);
            openWork(host, "星河");
            host.click("立即购买");
            waitFor(host, () -> host.texts().contains("选择支付方式"));
            host.click("微信");
            // One second of running lets the app create the order and store its out_trade_no in
            // MMKV, which is read back to query the order.
            host.run(1000);
            String order = "v1/paycenter/order/wx?out_trade_no=" + MMKVUtil.INSTANCE.decodeString("out_trade_no");
            // The order stays NOTPAY until the app receives a WeChat result.
            assertEquals("NOTPAY", host.call(order, buyer, null).getAsJsonObject("order_info").get("trade_status").getAsString());

            // The server's pay hook accepts only a total of 100, the ¥1.00 price in fen, and the
            // app is then given WeChat result code 0.
            host.server.wxPay = (no, total) -> total == 100;
            host.wxPayReturns(0);
            waitFor(host, () -> host.top() instanceof BuySuccessActivity && host.texts().containsAll(List.of("购买成功", "星河", "持有者: 用户0011")));
            assertEquals("SUCCESS", host.call(order, buyer, null).getAsJsonObject("order_info").get("trade_status").getAsString());
            // The buyer's purchased list now starts with this work, so the purchase is recorded on
            // the server.
            assertEquals(workId, host.call("v1/users/trade/purchased/works?page_index=1&page_size=10", buyer, null).getAsJsonArray("list")
                    .get(0).getAsJsonObject().getAsJsonObject("work_info").get("work_id").getAsString());
        }
    }

    @Test
    public void likingAndUnlikingCountsOnTheServer() throws Exception {
        try (AppHost host = newHost()) {
            String workId = publish(host, host.signIn(AUTHOR), "星河", NOT_FOR_SALE);
            String me = host.signIn(USER);
            host.logIn(USER);
            openWork(host, "星河");
            host.click("喜欢");
            // After a like, the button shows the count "1" instead of "喜欢"; that count is then
            // tapped to unlike.
            waitFor(host, () -> host.texts().contains("1"));
            assertEquals(1, detail(host, me, workId).get("is_like").getAsInt());
            assertEquals(1, detail(host, me, workId).getAsJsonObject("work_info").get("likes_num").getAsInt());
            // One second of real time passes before the second tap.
            Thread.sleep(1000);
            host.click("1");
            waitFor(host, () -> host.texts().contains("0"));
            assertEquals(0, detail(host, me, workId).getAsJsonObject("work_info").get("likes_num").getAsInt());
        }
    }

    @Test
    public void wantingAddsTheWorksToTheWishList() throws Exception {
        try (AppHost host = newHost()) {
            String author = realName(host, AUTHOR);
            String mist = publish(host, author, "晨雾", NOT_FOR_SALE);
            String star = publish(host, author, "星河", onSale(System.currentTimeMillis() - 60_000));
            String me = host.signIn(USER);
            host.logIn(USER);
            openWork(host, "晨雾");
            host.click("想要");
            waitFor(host, () -> host.texts().contains("已想要"));
            host.back();
            openWork(host, "星河");
            host.click("想要");
            waitFor(host, () -> host.texts().contains("已想要"));
            List<String> wished = new ArrayList<>();
            host.call("v1/market/wish/list?page_index=1&page_size=10", me, null).getAsJsonArray("list")
                    .forEach(w -> wished.add(w.getAsJsonObject().getAsJsonObject("work").get("work_id").getAsString()));
            // The wish list comes back newest first, so 星河, wished second, is listed before 晨雾.
            assertEquals(List.of(star, mist), wished);
        }
    }

    @Test
    public void aReminderIsSetForAPreSaleWork() throws Exception {
        try (AppHost host = newHost()) {
            // A sale_time two hours ahead makes the work a pre-sale, so the page offers 设置购买提醒
            // instead of a buy button.
            String workId = publish(host, realName(host, AUTHOR), "星河", onSale(System.currentTimeMillis() + 2 * 3600_000));
            String me = host.signIn(USER);
            host.logIn(USER);
            openWork(host, "星河");
            host.click("设置购买提醒");
            waitFor(host, () -> host.texts().contains("设置提醒成功，开售前将通知您"));
            assertEquals(1, detail(host, me, workId).getAsJsonObject("sale_info").get("remind_status").getAsInt());
        }
    }

    @Test
    public void theDiscussionListsThePostsQuotingTheWork() throws Exception {
        try (AppHost host = newHost()) {
            String workId = publish(host, host.signIn(AUTHOR), "星河", NOT_FOR_SALE);
            String other = host.signIn("13800000002");
            for (String text : List.of("星河真好看", "想收藏星河")) {
                // Another account publishes two posts that quote the work, and the discussion page
                // is expected to list both with their author.
                host.call("v1/posts/pub", other, "{\"text\":\"" + text + "\",\"work_ids\":[\"" + workId + "\"]}");
            }
            openWork(host, "星河");
            assertTrue(scrollTo(host, "参与讨论"));
            host.click("参与讨论");
            waitFor(host, () -> host.top() instanceof WorkLinkDynamicActivity && host.texts().containsAll(List.of("星河真好看", "想收藏星河", "青柚动画")));
        }
    }

    @Test
    public void sharingCopiesTheLinkAndDrawsAPoster() throws Exception {
        try (AppHost host = newHost()) {
            String workId = publish(host, host.signIn(AUTHOR), "星河", NOT_FOR_SALE);
            openWork(host, "星河");
            // One second of running lets the detail page load before the sheet is opened.
            host.run(1000);
            more(host, "复制链接");
            assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
            ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied link ends with the share path for object type 1 and this work's id.
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/page/share?obj_type=1&obj_id=" + workId));
            more(host, "生成海报");
            waitFor(host, () -> host.top() instanceof WorkShareActivity && host.texts().contains("星河"));
        }
    }

    @Test
    public void reportingAWorkChecksItsFieldsAndReachesTheServer() throws Exception {
        try (AppHost host = newHost()) {
            publish(host, host.signIn(AUTHOR), "星河", NOT_FOR_SALE);
            host.logIn(USER);
            openWork(host, "星河");
            host.run(1000);
            more(host, "举报");
            waitFor(host, () -> host.top() instanceof ReportActivity && host.texts().contains("抄袭或侵权"));
            // The report is checked in order: a target, then a reason, then a description of at
            // least 10 characters. "标题抄袭" has 4 and is refused; the later 13-character text
            // passes.
            host.tap(host.top().findViewById(R.id.btn_done));
            assertEquals("请选择举报对象", ShadowToast.getTextOfLatestToast());
            host.click("作品标题");
            host.tap(host.top().findViewById(R.id.btn_done));
            assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
            host.click("抄袭或侵权");
            host.type(R.id.edt_content, "标题抄袭");
            host.tap(host.top().findViewById(R.id.btn_done));
            assertEquals("请填写10字以上的描述", ShadowToast.getTextOfLatestToast());
            host.type(R.id.edt_content, "标题抄袭了我去年发布的作品");
            host.tap(host.top().findViewById(R.id.btn_done));
            // After a successful report the app goes back to the detail page.
            waitFor(host, () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()) && host.top() instanceof WorksDetailActivity);
        }
    }

    @Test
    public void theAuthorDeletesAWork() throws Exception {
        try (AppHost host = newHost()) {
            String author = host.signIn(AUTHOR);
            String workId = publish(host, author, "星河", NOT_FOR_SALE);
            publish(host, author, "晨雾", NOT_FOR_SALE);
            host.logIn(AUTHOR);
            openWork(host, "星河");
            host.run(1000);
            more(host, "删除");
            waitFor(host, () -> "删除作品成功".equals(ShadowToast.getTextOfLatestToast()) && host.top() instanceof MainActivity);
            // Only the other work, 晨雾, is left in the author's list.
            JsonArray left = host.call("v1/users/create/works?page_index=1&page_size=10", author, null).getAsJsonArray("list");
            assertEquals(1, left.size());
            assertEquals("晨雾", left.get(0).getAsJsonObject().get("work_title").getAsString());
        }
    }

    @Test
    public void theAuthorEditsAWork() throws Exception {
        try (AppHost host = newHost()) {
            String author = host.signIn(AUTHOR);
            String workId = publish(host, author, "星河", NOT_FOR_SALE);
            host.logIn(AUTHOR);
            openWork(host, "星河");
            host.run(1000);
            more(host, "编辑");
            // A confirm dialog shows the limit of three edits and the count made so far before the
            // edit form opens.
            assertTrue(host.texts().contains("作品内容只能编辑3次,已编辑0次, 你确定要编辑吗?"));
            host.click("确定");
            waitFor(host, () -> host.top() instanceof ModifyWorkActivity && host.texts().contains("星河的简介"));
            // An empty title stops 下一步 with a toast, and the form stays open.
            host.type(R.id.edt_name, "");
            host.click("下一步");
            assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
            host.type(R.id.edt_name, "星河之夜");
            host.click("下一步");
            waitFor(host, () -> host.texts().contains("提交修改"));
            host.click("提交修改");
            waitFor(host, () -> host.top() instanceof MainActivity && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("星河之夜", detail(host, author, workId).getAsJsonObject("work_info").get("work_title").getAsString());
        }
    }

    @Test
    public void theAuthorEditsARejectedWorkBackToReview() throws Exception {
        try (AppHost host = newHost()) {
            String author = host.signIn(AUTHOR);
            String workId = publish(host, author, "星河", NOT_FOR_SALE);
            // The debug endpoint marks the work as rejected (status 4) with a URL-encoded reason,
            // so the detail page shows the "去修改" entry.
            host.call("debug/review?work_id=" + workId + "&status=4&reason=" + java.net.URLEncoder.encode("图片不清晰", "UTF-8"), null, null);
            host.logIn(AUTHOR);
            host.click("我的");
            host.click("我的作品");
            waitFor(host, () -> host.texts().contains("星河"));
            host.click("星河");
            waitFor(host, () -> host.top() instanceof WorksDetailActivity && host.texts().contains("审核未通过，去修改"));
            host.click("审核未通过，去修改");
            waitFor(host, () -> host.top() instanceof ModifyWorkActivity && host.texts().contains("星河的简介"));
            host.type(R.id.edt_name, "星河之夜");
            host.click("下一步");
            waitFor(host, () -> host.texts().contains("提交修改"));
            host.click("提交修改");
            waitFor(host, () -> host.top() instanceof MainActivity && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
            // Back on the main screen (the detail page above it is gone), the work opened again is the edited one, under review.
            host.click("星河");
            waitFor(host, () -> host.top() instanceof WorksDetailActivity && host.texts().containsAll(List.of("星河之夜", "正在努力审核中...")));
            // Status 3 goes with the "正在努力审核中..." text shown after the edit.
            assertEquals(3, detail(host, author, workId).getAsJsonObject("work_info").get("status").getAsInt());
        }
    }

    @Test
    public void anOwnedWorksCertificateAndOriginalAreReachedFromMyRights() throws Exception {
        try (AppHost host = newHost()) {
            String workId = publish(host, realName(host, AUTHOR), "星河",
                    onSale(System.currentTimeMillis() - 60_000).replace("\"402\"]", "\"402\",\"403\"]"));
            String buyer = realName(host, USER);
            // With the pay hook accepting any order, the direct prepay call is all the test uses
            // to make USER an owner, without the buy screens.
            host.server.wxPay = (no, total) -> true;
            host.call("v1/paycenter/prepay/wx", buyer, "{\"work_ids\":[\"" + workId + "\"],\"total\":100,\"buy_way\":0,\"subject\":\"星河\"}");
            host.logIn(USER);
            host.click("我的");
            host.click("我的权益");
            // The rights page offers both the certificate ("查看证书") and the download of the
            // original ("去下载"); back returns to it between the two.
            waitFor(host, () -> host.texts().contains("查看证书"));
            host.click("查看证书");
            waitFor(host, () -> host.top() instanceof WorkChainInfoActivity && host.texts().containsAll(List.of("区块链证书信息", "星河")));
            host.back();
            waitFor(host, () -> host.texts().contains("去下载"));
            host.click("去下载");
            waitFor(host, () -> host.top() instanceof LoadBigPicActivity && host.texts().containsAll(List.of("星河", "作品尺寸：300*400", "下载并保存")));
        }
    }
}
