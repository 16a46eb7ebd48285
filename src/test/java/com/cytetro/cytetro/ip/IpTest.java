/*
 * Covers an IP's detail page (subscribing, cancelling, its announcements and opening its comic)
 * and the list of subscribed IPs under 我的. Each test signs in for a server token and logs the same
 * account into the app. followed can then read the state the screen has just changed.
 */
package com.cytetro.cytetro.ip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.comic.view.ReadComicActivity;
import com.cytetro.cytetro.home.view.FollowIPActivity;
import com.cytetro.cytetro.home.view.IPDetailActivity;
import com.cytetro.cytetro.page.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** An IP page with subscribing, and my subscribed IPs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class IpTest {
    /**
     * Reads followed for this token's user. The tests expect 1 after subscribing and 2 after
     * cancelling.
     */
    private static int followed(AppHost host, String token, String ip) throws Exception {
        return host.call("v1/ip/detail?ip_id=" + ip, token, null).get("followed").getAsInt();
    }

    @Test
    public void ipPageSubscribeAndArticles() throws Exception {
        try (AppHost host = new AppHost()) {
            String other = host.signIn("13900000061");
            host.logIn("13900000061");
            host.click("发现");
            assertTrue(host.runUntil(() -> host.texts().contains("星海旅人")));
            host.click("星海旅人");
            // Waiting for the price makes sure the detail has loaded before the other texts are
            // checked in one go.
            assertTrue(host.runUntil(() -> host.top() instanceof IPDetailActivity && host.texts().contains("¥12.00")));
            assertTrue(host.texts().containsAll(List.of("少年与机器人在星海中的冒险。", "星海工作室的原创 IP", "更新至 第5话 归途", "订阅", "相关作品", "活动/公告")));

            host.click("订阅");
            assertTrue(host.runUntil(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()) && host.texts().contains("已订阅")));
            // The server state is read for IP 301, the one opened here.
            assertEquals(1, followed(host, other, "301"));
            Thread.sleep(1000);
            host.click("已订阅");
            // Cancelling asks first, and 确认 sends it.
            assertTrue(host.texts().contains("你确定要取消订阅吗？"));
            host.click("确认");
            assertTrue(host.runUntil(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()) && host.texts().contains("订阅")));
            // After cancelling, followed reads 2, not 0.
            assertEquals(2, followed(host, other, "301"));

            // The 活动/公告 tab lists the IP's announcements.
            host.click("活动/公告");
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("《星海旅人》第一季完结", "《星海旅人》二创征集"))));

            // The update line opens the reader, which shows the first chapter.
            host.click("更新至 第5话 归途");
            assertTrue(host.runUntil(() -> host.top() instanceof ReadComicActivity && host.texts().contains("第1话 启航")));
        }
    }

    @Test
    public void subscribedIps() throws Exception {
        try (AppHost host = new AppHost()) {
            String other = host.signIn("13900000071");
            host.logIn("13900000071");
            host.click("我的");
            assertTrue(host.runUntil(() -> host.texts().contains("我关注的IP")));
            host.click("我关注的IP");
            // With nothing read yet the page is empty, and 去逛逛 returns to the main screen.
            assertTrue(host.runUntil(() -> host.top() instanceof FollowIPActivity && host.texts().containsAll(List.of("我订阅的 IP", "暂时还没有内容哦～", "去逛逛"))));
            host.click("去逛逛");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));

            // The page lists what HomeService.getFollowIPList answers: the comic browse history
            String chapter = host.call("v1/cartoon/chapter/list?work_id=602", other, null).getAsJsonArray("list").get(0).getAsJsonObject().get("chapter_id").getAsString();
            // Committing reading progress on the first chapter of work 602 gives the list an
            // entry.
            host.call("v1/cartoon/reading/progress/commit", other, "{\"work_id\":\"602\",\"chapter_id\":\"" + chapter + "\",\"chapter_order\":1}");
            host.click("我的");
            assertTrue(host.runUntil(() -> host.texts().contains("我关注的IP")));
            host.click("我关注的IP");
            // The page is reopened from 我的 so it loads again. A laid-out row in recycler_recommend
            // shows that the list is filled.
            assertTrue(host.runUntil(() -> host.top() instanceof FollowIPActivity && host.shown(RecyclerView.class).stream()
                    .anyMatch(list -> list.getId() == R.id.recycler_recommend && list.getChildCount() > 0)));
            assertTrue(host.texts().contains("IP") && !host.texts().contains("暂时还没有内容哦～"));
        }
    }
}
