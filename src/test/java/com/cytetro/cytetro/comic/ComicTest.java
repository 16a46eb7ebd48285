/*
 * Drives the comic screens through AppHost and checks each effect against the server, as a second
 * session of the same user would see it. Each test calls host.signIn for its phone to get a token
 * for that other session, then host.logIn with the same phone in the app, so server state read
 * with the token reflects what the app did. The shared helpers walk from the 发现 tab through an IP
 * to a work's detail page, fetch a work's detail with the other session's token, and wait for the
 * reader to show a given chapter.
 */
package com.cytetro.cytetro.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.comic.view.ComicDetailActivity;
import com.cytetro.cytetro.comic.view.ReadComicActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A comic's detail, reading, buying and the browse history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class ComicTest {
    /** Discovery, the IP, then its comic in the IP's works. */
    private static void openComic(AppHost host, String ip, String title) {
        host.click("发现");
        assertTrue(host.runUntil(() -> host.texts().contains(ip)));
        host.click(ip);
        // The title is expected twice once the IP page's works list has loaded; waiting for this
        // keeps the click from landing too early.
        assertTrue(host.runUntil(() -> host.texts().contains("相关作品") && host.texts().stream().filter(title::equals).count() == 2));
        host.click(title);
        assertTrue(host.runUntil(() -> host.top() instanceof ComicDetailActivity && host.texts().contains("购买后可阅读全部章节")));
    }

    /** The comic's detail as the user's other device sees it. */
    private static JsonObject comic(AppHost host, String token, String workId) throws Exception {
        // The detail's content field is itself a JSON string, so it is parsed a second time.
        return JsonParser.parseString(host.call("v1/cartoon/detail?work_id=" + workId, token, null)
                .getAsJsonObject("work_info").get("content").getAsString()).getAsJsonObject();
    }

    private static void read(AppHost host, String chapter) {
        assertTrue(host.runUntil(() -> host.top() instanceof ReadComicActivity
                && ((android.widget.TextView) host.top().findViewById(R.id.tv_read_title)).getText().toString().equals(chapter)));
    }

    @Test
    public void detailSubscribeAndChapters() throws Exception {
        try (AppHost host = new AppHost()) {
            // signIn gives a token for the same user that the app then logs in as; the test uses
            // it below to read server state.
            String other = host.signIn("13900000001");
            host.logIn("13900000001");
            openComic(host, "星海旅人", "星海旅人");
            assertTrue(host.texts().containsAll(List.of("少年阿远与机器人小铁穿越星海，寻找失落的家园。", "星海工作室的原创 IP ", "订阅", "试看", "¥12全本购买")));

            host.click("订阅");
            assertTrue(host.runUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()) && host.texts().contains("已订阅")));
            // The server's is_sub_ip reads 1 after subscribing and 2 after cancelling.
            assertEquals(1, comic(host, other, "601").get("is_sub_ip").getAsInt());
            Thread.sleep(1000);
            host.click("已订阅");
            assertTrue(host.texts().contains("你确定要取消订阅吗？"));
            host.click("确认");
            assertTrue(host.runUntil(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()) && host.texts().contains("订阅")));
            assertEquals(2, comic(host, other, "601").get("is_sub_ip").getAsInt());

            Thread.sleep(1000);
            host.tap(host.top().findViewById(R.id.img_bottom_like));
            // Polled until the like is stored. Checked exceptions from host.call are rethrown as
            // AssertionError because the condition lambda cannot throw them.
            assertTrue(host.runUntil(() -> {
                try {
                    return host.call("v1/cartoon/detail?work_id=601", other, null).get("is_like").getAsInt() == 1;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }));
            assertTrue(host.texts().contains("1"));

            host.click("全部章节");
            // The header carries the chapter count, five for this work.
            assertTrue(host.runUntil(() -> host.texts().contains("全部章节（5）")));
            assertTrue(host.texts().containsAll(List.of("第1话 启航", "第4话 小铁的秘密", "第5话 归途")));
            host.click("第2话 流星雨");
            read(host, "第2话 流星雨");
        }
    }

    @Test
    public void readChapters() throws Exception {
        try (AppHost host = new AppHost()) {
            String other = host.signIn("13900000002");
            host.logIn("13900000002");
            openComic(host, "星海旅人", "星海旅人");
            host.click("试看");
            // 试看 opens the first chapter, so 上一话 there only shows a toast.
            read(host, "第1话 启航");
            host.click("上一话");
            assertEquals("已经是第一话了", ShadowToast.getTextOfLatestToast());
            host.click("下一话");
            read(host, "第2话 流星雨");
            // Moving to chapter 2 is synced as reading progress, which the server reports as
            // chapter_order 2.
            assertTrue(host.runUntil(() -> {
                try {
                    return comic(host, other, "601").getAsJsonObject("last_read_chapter").get("chapter_order").getAsInt() == 2;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }));
            host.click("下一话");
            // Chapter 3 is locked: the reader offers the whole work for ¥12.00 or this chapter for
            // ¥2.00.
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("¥12.00 全本购买", "¥2.00 解锁本话"))));
            host.click("¥2.00 解锁本话");
            assertEquals("解锁本话", ShadowToast.getTextOfLatestToast());
            // Progress stays at 2 while chapter 3 is only offered, not read.
            assertEquals(2, comic(host, other, "601").getAsJsonObject("last_read_chapter").get("chapter_order").getAsInt());
        }
    }

    @Test
    public void buyComicUnpaid() throws Exception {
        try (AppHost host = new AppHost()) {
            String other = host.signIn("13900000003");
            // Registering a real name for the user first lets the purchase reach the payment
            // choice; without it the app asks for certification, as the last test shows.
            host.call("v1/users/realname/registry", other, "{\"cert_no\":\"110101199003071234\",\"real_name\":\"张三\"}");
            host.logIn("13900000003");
            openComic(host, "星海旅人", "星海旅人");
            host.click("¥12全本购买");
            assertTrue(host.runUntil(() -> host.texts().contains("选择支付方式")));
            host.click("微信");
            // WeChat Pay answers unpaid: the order stays open, nothing is bought and the page stays as it was
            assertTrue(host.runUntil(() -> {
                try {
                    return comic(host, other, "601").get("purchase_status").getAsInt() == 1;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }));
            // Runs the host a while longer so that any late change shows up before the checks.
            host.run(1000);
            JsonObject after = comic(host, other, "601");
            assertEquals(0, after.get("is_pay").getAsInt());
            // The third chapter (index 2) keeps pay_status 2.
            assertEquals(2, after.getAsJsonArray("chapter_list").get(2).getAsJsonObject().get("pay_status").getAsInt());
            assertTrue(host.top() instanceof ComicDetailActivity);
            assertTrue(host.texts().containsAll(List.of("试看", "¥12全本购买")));

            host.back();
            // Reopened after going back, the detail page is expected to show 群聊 and no 试看.
            host.click("星海旅人");
            assertTrue(host.runUntil(() -> host.top() instanceof ComicDetailActivity && host.texts().contains("群聊")));
            assertFalse(host.texts().contains("试看"));
        }
    }

    @Test
    public void browseHistory() throws Exception {
        try (AppHost host = new AppHost()) {
            String other = host.signIn("13900000004");
            host.logIn("13900000004");
            // Each pair is a work id and a zero-based chapter index. chapter_order is the index
            // plus one, so {601, 1} commits the second chapter with order 2 and {602, 0} commits
            // the first with order 1.
            for (String[] read : new String[][]{{"601", "1"}, {"602", "0"}}) {
                String chapter = host.call("v1/cartoon/chapter/list?work_id=" + read[0], other, null).getAsJsonArray("list")
                        .get(Integer.parseInt(read[1])).getAsJsonObject().get("chapter_id").getAsString();
                host.call("v1/cartoon/reading/progress/commit", other, "{\"work_id\":\"" + read[0] + "\",\"chapter_id\":\"" + chapter + "\",\"chapter_order\":" + (Integer.parseInt(read[1]) + 1) + "}");
            }
            host.click("我的");
            // The left icon on the 我的 page leads to the entry 漫画浏览记录.
            host.tap(host.top().findViewById(R.id.iv_left_btn_white));
            host.click("漫画浏览记录");
            assertTrue(host.runUntil(() -> host.texts().contains("橘猫大侠")));
            assertTrue(host.texts().containsAll(List.of("上次看到：第1话 下山", "当前共 3 话", "星海旅人", "上次看到：第2话 流星雨", "当前共 5 话")));
            // 橘猫大侠, whose progress was committed last, is listed above 星海旅人.
            assertTrue(host.texts().indexOf("橘猫大侠") < host.texts().indexOf("星海旅人"));
            host.click("星海旅人");
            // Tapping an entry resumes at its last-read chapter.
            read(host, "第2话 流星雨");
        }
    }

    @Test
    public void buyingNeedsRealNameAndAnEmptyHistoryLeadsToMain() throws Exception {
        try (AppHost host = new AppHost()) {
            String other = host.signIn("13900000005");
            host.logIn("13900000005");
            openComic(host, "星海旅人", "星海旅人");
            host.click("¥12全本购买");
            // Without real-name registration, buying asks for certification first; cancelling
            // places no order, so purchase_status stays 0.
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("该操作需要先进行实名认证~", "去认证"))));
            host.click("取消");
            assertEquals(0, comic(host, other, "601").get("purchase_status").getAsInt());

            host.back();
            host.back();
            host.click("我的");
            host.tap(host.top().findViewById(R.id.iv_left_btn_white));
            host.click("漫画浏览记录");
            // A user with no reading progress sees the empty state, whose button returns to
            // MainActivity.
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("暂时还没有内容哦～", "去逛逛"))));
            host.click("去逛逛");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
        }
    }
}
