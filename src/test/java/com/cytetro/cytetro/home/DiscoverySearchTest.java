/*
 * Drives the Discovery tab and the search screens through an AppHost, mixing taps on the screen
 * with direct server calls that check the result. Each test opens its own AppHost in
 * try-with-resources, so nothing carries over between tests. Tests that act as a user log in
 * first; the others enter without an account. A follow's effect is read back from the server
 * through relation, with a token taken from host.signIn. tab clicks a title and then runs the
 * host, so the page under it has settled before anything is checked.
 */
package com.cytetro.cytetro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.AuthIPListActivity;
import com.cytetro.cytetro.home.view.IPDetailActivity;
import com.cytetro.cytetro.home.view.SearchActivity;
import com.cytetro.cytetro.home.view.SearchResultActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.web.WebActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The Discovery tab, the search entry with its history, the search results' tabs and the authorised-IP list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class DiscoverySearchTest {
    /**
     * Phone number of the viewer who logs in. The relation checks sign in with it again to get the
     * token they need.
     */
    private static final String USER = "13900000012";

    @Test
    public void discoveryShowsIpsLabelsAndUsersAndFollowsAHotUser() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(USER);
            tab(host, "发现");
            // The first screen of the tab must show the search hint, the authorised IPs and the
            // hot IP titles together.
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("搜索作品、IP、用户", "认证IP", "星海旅人", "橘猫大侠", "热门IP", "山海异闻"))));
            assertEquals(View.VISIBLE, host.top().findViewById(R.id.banner_discovery).getVisibility());
            // The banner opens a WebActivity. Going back must land on MainActivity again, since
            // the view lookups that follow go through host.top().
            host.tap(host.top().findViewById(R.id.banner_discovery));
            assertTrue(host.runUntil(() -> host.top() instanceof WebActivity));
            host.back();
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            // Dragging the hot IP list by 800 brings the labels and recommended creators below it
            // into view.
            host.drag(host.top().findViewById(R.id.rv_hot_ip), 800);
            boolean ok = host.runUntil(() -> host.texts().containsAll(List.of("热门标签", "插画", "推荐创作者", "星海工作室", "青柚动画")));
            // The failure message is the full text list, so a failed run shows what was on screen.
            assertTrue(host.texts().toString(), ok);
            assertFalse("the viewer is not among the creators recommended to him", host.texts().contains("用户0012"));

            // Only the tapped creator is followed. The other recommended creator's relation stays
            // 0.
            host.tap(host.near("青柚动画", R.id.btn_follow));
            String me = host.signIn(USER);
            assertTrue(host.runUntil(() -> relation(host, me, "青柚动画") == 1));
            assertEquals(0, relation(host, me, "星海工作室"));

            // A hot label opens the results with the label itself as the query.
            host.click("插画");
            assertTrue(host.runUntil(() -> host.top() instanceof SearchResultActivity));
            assertEquals("插画", ((TextView) host.top().findViewById(R.id.edt_content)).getText().toString());
        }
    }

    @Test
    public void searchEntryShowsHotWordsAndKeepsHistory() throws Exception {
        try (AppHost host = new AppHost()) {
            host.enter();
            tab(host, "发现");
            assertTrue(host.runUntil(() -> host.texts().contains("搜索作品、IP、用户")));
            host.click("搜索作品、IP、用户");
            assertTrue(host.runUntil(() -> host.top() instanceof SearchActivity && host.texts().containsAll(List.of("搜索发现", "星海旅人", "国风插画", "手办拼团"))));
            // Before any search there is no history section.
            assertFalse(host.texts().contains("搜索历史"));

            // A typed query and a tapped hot word each open the results with that text in the
            // search box, and each joins the history.
            host.type(R.id.edt_content, "星海");
            host.click("搜索");
            assertTrue(host.runUntil(() -> host.top() instanceof SearchResultActivity));
            assertEquals("星海", ((TextView) host.top().findViewById(R.id.edt_content)).getText().toString());
            host.back();
            host.click("橘猫大侠");
            assertTrue(host.runUntil(() -> host.top() instanceof SearchResultActivity));
            assertEquals("橘猫大侠", ((TextView) host.top().findViewById(R.id.edt_content)).getText().toString());
            host.back();
            assertTrue(host.runUntil(() -> host.texts().contains("搜索历史")));
            List<String> texts = host.texts();
            // History sits between the 搜索历史 and 搜索发现 headings, newest first. 橘猫大侠 was searched
            // after 星海, so it comes first.
            assertEquals(List.of("橘猫大侠", "星海"), texts.subList(texts.indexOf("搜索历史") + 1, texts.indexOf("搜索发现")));
        }
    }

    @Test
    public void searchResultsShowEachTabAndFollowAUser() throws Exception {
        try (AppHost host = new AppHost()) {
            // Seeds a work, a group buy and a post whose titles all contain 星海, so the 综合, 拼团 and
            // 动态 tabs each have a hit; the viewer then logs in.
            String author = host.signIn("13800000001");
            host.call("v1/works/pub", author, "{\"work_title\":\"星海之歌\",\"create_type\":1,\"label_ids\":[\"201\"],\"is_sale\":2,"
                    + "\"pics\":[{\"pic_url\":\"/files/seed/song.png\",\"width\":300,\"height\":400}]}");
            host.call("v1/groupBuy/pubOrEdit", author, "{\"work_title\":\"星海手办\",\"label_ids\":[\"207\"],\"price\":10000,\"deposit\":1000,\"gb_num\":10,"
                    + "\"time_range_value\":3,\"pics\":[{\"pic_url\":\"/files/seed/figure.png\",\"width\":300,\"height\":400}]}");
            host.call("v1/posts/pub", author, "{\"text\":\"星海日记第一篇\",\"label_ids\":[\"201\"]}");
            host.logIn(USER);
            tab(host, "发现");
            host.click("搜索作品、IP、用户");
            assertTrue(host.runUntil(() -> host.top() instanceof SearchActivity));
            host.type(R.id.edt_content, "星海");
            host.click("搜索");
            // The 综合 tab mixes works, related IPs and related users, and the other tab titles must
            // be shown too.
            assertTrue(host.runUntil(() -> host.top() instanceof SearchResultActivity
                    && host.texts().containsAll(List.of("综合", "拼团", "动态", "用户", "星海之歌", "相关IP", "星海旅人", "相关用户", "星海工作室"))));
            tab(host, "拼团");
            assertTrue(host.runUntil(() -> host.texts().contains("星海手办")));
            tab(host, "动态");
            assertTrue(host.runUntil(() -> host.texts().contains("星海日记第一篇")));
            tab(host, "用户");
            assertTrue(host.runUntil(() -> host.texts().contains("星海工作室")));
            // The 用户 tab shows only users matching 星海, so 青柚动画 is absent.
            assertFalse(host.texts().contains("青柚动画"));
            // 关注 on the 用户 tab follows 星海工作室, and relation 1 on the server confirms it.
            host.click("关注");
            String me = host.signIn(USER);
            assertTrue(host.runUntil(() -> relation(host, me, "星海工作室") == 1));
            // Following is one way here: a second tap sends no unfollow.
            host.tap(host.near("星海工作室", R.id.follow_btn));
            // Lets any request from the second tap finish before the relation is read again.
            host.run(1000);
            assertEquals(1, relation(host, me, "星海工作室"));

            // A new query sent with the Enter key replaces the results. 星海手办 matches 手办, while
            // 星海之歌 drops out.
            host.type(R.id.edt_content, "手办");
            host.press(KeyEvent.KEYCODE_ENTER);
            host.run(1000);
            assertTrue(host.runUntil(() -> host.texts().contains("星海手办") && !host.texts().contains("星海之歌")));
        }
    }

    @Test
    public void authorisedIpListOpensAnIp() throws Exception {
        try (AppHost host = new AppHost()) {
            host.enter();
            tab(host, "发现");
            assertTrue(host.runUntil(() -> host.texts().contains("认证IP")));
            host.click("更多");
            assertTrue(host.runUntil(() -> host.top() instanceof AuthIPListActivity && host.texts().containsAll(List.of("已入驻IP", "星海旅人", "橘猫大侠"))));
            // 山海异闻 shows on Discovery but is not in the authorised list.
            assertFalse(host.texts().contains("山海异闻"));
            host.click("橘猫大侠");
            // Tapping an authorised IP opens its detail page.
            assertTrue(host.runUntil(() -> host.top() instanceof IPDetailActivity));
        }
    }

    @Test
    public void blankSearchTakesTheHintAndHistoryClears() throws Exception {
        try (AppHost host = new AppHost()) {
            host.enter();
            tab(host, "发现");
            assertTrue(host.runUntil(() -> host.texts().contains("搜索作品、IP、用户")));
            host.click("搜索作品、IP、用户");
            assertTrue(host.runUntil(() -> host.top() instanceof SearchActivity));
            // A query of blanks searches with the hint text instead. That hint then shows in the
            // search box and in the history.
            host.type(R.id.edt_content, "  ");
            host.click("搜索");
            assertTrue(host.runUntil(() -> host.top() instanceof SearchResultActivity));
            assertEquals("搜索作品、IP、用户", ((TextView) host.top().findViewById(R.id.edt_content)).getText().toString());
            host.back();
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("搜索历史", "搜索作品、IP、用户"))));

            // Clearing history asks for confirmation first. After 确定 the section is gone, and it
            // stays gone when the search screen is opened again.
            host.tap(host.top().findViewById(R.id.img_delete_history));
            assertTrue(host.runUntil(() -> host.texts().contains("确认删除全部搜索历史吗")));
            host.click("确定");
            assertTrue(host.runUntil(() -> !host.texts().contains("搜索历史")));
            host.back();
            host.click("搜索作品、IP、用户");
            assertTrue(host.runUntil(() -> host.top() instanceof SearchActivity && host.texts().contains("搜索发现")));
            assertFalse(host.texts().contains("搜索历史"));
        }
    }

    /**
     * Clicks the title, then runs the host for 1000 so the page under it is shown before the
     * caller checks texts.
     */
    private static void tab(AppHost host, String title) {
        host.click(title);
        host.run(1000);
    }

    /** My relation to the user with that nickname, as the server holds it. */
    private static int relation(AppHost host, String token, String nickname) {
        try {
            // Searches users by the nickname, URL-encoded as UTF-8 because it is not ASCII, and
            // takes the first hit. An empty list throws here and so fails the test.
            JsonObject user = host.call("v1/users/search?search_text=" + java.net.URLEncoder.encode(nickname, "UTF-8"), token, null).getAsJsonArray("list").get(0).getAsJsonObject();
            return user.get("relation").getAsInt();
        } catch (Exception e) {
            // Any checked exception from the encoding or the call becomes an AssertionError, so
            // callers need no throws clause, including the runUntil lambdas.
            throw new AssertionError(e);
        }
    }
}
