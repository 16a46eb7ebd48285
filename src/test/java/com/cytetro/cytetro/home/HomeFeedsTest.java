/*
 * Exercises the Home tab bar and its feeds, seeding content on the server before opening the app
 * and then checking both the screen and the server. pubWork and pubGroupBuy publish as the author
 * and return the new work_id. likes and the reminder checks read that work's detail with the
 * viewer's token. Tests that put works on sale call realName for the author first. The goods ids
 * 501, 502 and 503 set the low, middle and high prices. shownList waits until a list's adapter and
 * its laid-out rows both hold the expected count, so rows can be tapped by position; titles reads
 * the on-sale adapter's data in order.
 */
package com.cytetro.cytetro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.comic.view.ReadComicActivity;
import com.cytetro.cytetro.home.fragment.SaleCalendarDateDetailActivity;
import com.cytetro.cytetro.home.view.GroupBuyDetailActivity;
import com.cytetro.cytetro.home.view.WorksDetailActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.login.view.PhoneNumberLoginActivity;
import com.cytetro.cytetro.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetro.cytetro.home.bean.WorkItemBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/** The Home tab bar and its feeds (recommended, on sale, the pre-sale calendar, group buys, comics). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class HomeFeedsTest {
    /**
     * The viewer who likes and sets reminders, and the author who publishes everything the feeds
     * show.
     */
    private static final String USER = "13900000011", AUTHOR = "13800000001";

    @Test
    public void homeTabsOpenTheirPagesAndTheSelectedTabRefreshes() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn(AUTHOR);
            realName(host, author);
            // A sale time one minute in the past puts the work on sale at once.
            pubWork(host, author, "在售一", "501", System.currentTimeMillis() - 60_000);
            host.enter();
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.texts().containsAll(List.of("推荐", "在售", "日历", "拼团", "漫画"))));

            tab(host, "在售");
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("发售日历", "在售一"))));
            // The second work is published after the page has loaded. Tapping the already selected
            // 在售 tab must reload the feed to show it.
            pubWork(host, author, "在售二", "502", System.currentTimeMillis() - 60_000);
            tab(host, "在售");
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("在售一", "在售二"))));
            host.click("发售日历");
            // The calendar activity is matched by simple class name only.
            assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("SaleCalendarActivity")));
        }
    }

    @Test
    public void withoutTheServerHomeKeepsOneRecommendTab() throws Exception {
        try (AppHost host = new AppHost()) {
            // With the server stopped the tab list cannot load, so only the built-in 推荐 tab shows.
            // The extra run makes sure 在售 does not turn up late.
            host.server.stop();
            host.enter();
            assertTrue(host.runUntil(() -> host.texts().contains("推荐")));
            host.run(1000);
            assertFalse(host.texts().contains("在售"));
        }
    }

    @Test
    public void recommendFeedLikesAndUnlikesWorks() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn(AUTHOR);
            List<String> ids = new ArrayList<>();
            // Three works that are not for sale; ids holds their work_ids in publish order.
            for (int i = 1; i <= 3; i++) ids.add(pubWork(host, author, "作品" + i, null, 0));
            host.logIn(USER);
            tab(host, "首页");
            RecyclerView list = shownList(host, R.id.recycler_recommend, 3);
            // The newest work comes first.
            ImageView like = list.getChildAt(0).findViewById(R.id.img_is_like);
            host.tap(like);
            String me = host.signIn(USER);
            // The first row is the newest work, ids.get(2). Its like reaches the server, and its
            // heart switches to card_love_02.
            assertTrue(host.runUntil(() -> likes(host, me, ids.get(2)) == 1));
            assertEquals(R.drawable.card_love_02, shadowOf(like.getDrawable()).getCreatedFromResId());
            // The second row is ids.get(1).
            host.tap(list.getChildAt(1).findViewById(R.id.img_is_like));
            assertTrue(host.runUntil(() -> likes(host, me, ids.get(1)) == 1));
            // A second tap on the first heart unlikes it: is_like goes back to 0 and the icon goes
            // back to card_love_01.
            host.tap(like);
            assertTrue(host.runUntil(() -> likes(host, me, ids.get(2)) == 0));
            assertEquals(R.drawable.card_love_01, shadowOf(like.getDrawable()).getCreatedFromResId());
            // Tapping the picture, not the heart, opens the work's detail.
            host.tap(list.getChildAt(0).findViewById(R.id.img_recommend));
            assertTrue(host.runUntil(() -> host.top() instanceof WorksDetailActivity));
        }
    }

    @Test
    public void onSaleWorksSortByPriceBothWays() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn(AUTHOR);
            realName(host, author);
            // All three works share one sale time, so only the price can decide the order. They
            // are published out of price order.
            long t = System.currentTimeMillis() - 60_000;
            pubWork(host, author, "中价", "502", t);
            pubWork(host, author, "高价", "503", t);
            pubWork(host, author, "低价", "501", t);
            host.logIn(USER);
            tab(host, "首页");
            tab(host, "在售");
            // titles reads the adapter's data, so the order is checked even for rows not laid out.
            // The texts check confirms the first row is on screen.
            assertTrue(host.runUntil(() -> titles(host, "价").size() == 3));
            // The first tap on 价格 sorts by price ascending, and the second tap sorts descending.
            host.click("价格");
            assertTrue(host.runUntil(() -> titles(host, "价").equals(List.of("低价", "中价", "高价")) && host.texts().contains("低价")));
            host.click("价格");
            assertTrue(host.runUntil(() -> titles(host, "价").equals(List.of("高价", "中价", "低价")) && host.texts().contains("高价")));
        }
    }

    @Test
    public void saleCalendarListsAnHourAndSetsAReminder() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn(AUTHOR);
            realName(host, author);
            // Tomorrow at 20:00 for the three pre-sale works, and 10:00 the same day for 早场.
            Calendar at = Calendar.getInstance();
            at.add(Calendar.DAY_OF_MONTH, 1);
            at.set(Calendar.HOUR_OF_DAY, 20);
            at.set(Calendar.MINUTE, 0);
            Calendar early = (Calendar) at.clone();
            early.set(Calendar.HOUR_OF_DAY, 10);
            pubWork(host, author, "早场", "501", early.getTimeInMillis());
            List<String> ids = new ArrayList<>();
            for (int i = 1; i <= 3; i++) ids.add(pubWork(host, author, "预售" + i, "501", at.getTimeInMillis()));
            host.logIn(USER);
            tab(host, "首页");
            tab(host, "日历");
            // The day's tab title is the yyyy-MM-dd date passed through
            // DateUtils.getDateForSaleCalendar. The local named tab does not clash with the tab
            // method.
            String day = new SimpleDateFormat("yyyy-MM-dd").format(at.getTime());
            String tab = DateUtils.getDateForSaleCalendar(day);
            assertTrue(host.runUntil(() -> host.texts().contains(tab)));
            tab(host, tab);
            // The hours in time order, though the 10:00 work was published first.
            assertTrue(host.runUntil(() -> host.shown(TextView.class).stream().filter(v -> v.getId() == R.id.work_hour)
                    .map(v -> v.getText().toString()).collect(Collectors.toList()).equals(List.of("10", "20"))));
            // 更多 opens the detail for the 20:00 hour, headed by the day and time with its three
            // works.
            host.click("更多");
            assertTrue(host.runUntil(() -> host.top() instanceof SaleCalendarDateDetailActivity
                    && host.texts().containsAll(List.of(DateUtils.getDateForCalendarDetail(day) + " 20:00发售", "预售1", "预售2", "预售3"))));

            // Setting a reminder shows a toast and turns the button into 已设置提醒.
            host.click("购买提醒");
            assertTrue(host.runUntil(() -> "设置提醒成功，开售前将通知您".equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(host.texts().contains("已设置提醒"));
            String me = host.signIn(USER);
            // The last row, the earliest work, was tapped.
            assertEquals(1, host.call("v1/works/detail?work_id=" + ids.get(0), me, null).getAsJsonObject("sale_info").get("remind_status").getAsInt());
            // The second work keeps remind_status 0, so only one row was set.
            assertEquals(0, host.call("v1/works/detail?work_id=" + ids.get(1), me, null).getAsJsonObject("sale_info").get("remind_status").getAsInt());
        }
    }

    @Test
    public void groupBuyFeedLikesAndOpensAGroupBuy() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn(AUTHOR);
            // first is 拼团手办, published first. The feed shows it as the second row, which is the
            // heart tapped below.
            String first = pubGroupBuy(host, author, "拼团手办");
            pubGroupBuy(host, author, "拼团挂画");
            host.logIn(USER);
            tab(host, "首页");
            tab(host, "拼团");
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("拼团手办", "拼团挂画"))));
            RecyclerView list = shownList(host, R.id.recycler_recommend, 2);
            host.tap(list.getChildAt(1).findViewById(R.id.img_like));
            String me = host.signIn(USER);
            assertTrue(host.runUntil(() -> likes(host, me, first) == 1));
            // Tapping a group buy's title opens its detail.
            host.click("拼团手办");
            assertTrue(host.runUntil(() -> host.top() instanceof GroupBuyDetailActivity));
        }
    }

    @Test
    public void comicsFeedListsComicsAndOpensTheReader() throws Exception {
        try (AppHost host = new AppHost()) {
            // The comics are already on the server, so nothing is published here.
            host.enter();
            assertTrue(host.runUntil(() -> host.texts().contains("漫画")));
            tab(host, "漫画");
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("星海旅人", "橘猫大侠"))));
            host.click("橘猫大侠");
            assertTrue(host.runUntil(() -> host.top() instanceof ReadComicActivity));
        }
    }

    @Test
    public void loggedOutLikeReminderAndFollowOpenTheLogin() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn(AUTHOR);
            realName(host, author);
            Calendar at = Calendar.getInstance();
            at.add(Calendar.DAY_OF_MONTH, 1);
            at.set(Calendar.HOUR_OF_DAY, 20);
            // Works on sale tomorrow at 20 give the calendar a day tab with 更多 and 购买提醒.
            for (int i = 1; i <= 3; i++) pubWork(host, author, "预售" + i, "501", at.getTimeInMillis());
            // enter opens the app without logging in, so each action below must open the login
            // screen instead.
            host.enter();
            host.tap(shownList(host, R.id.recycler_recommend, 3).getChildAt(0).findViewById(R.id.img_is_like));
            assertTrue(host.runUntil(() -> host.top() instanceof PhoneNumberLoginActivity));
            host.back();

            tab(host, "日历");
            tab(host, DateUtils.getDateForSaleCalendar(new SimpleDateFormat("yyyy-MM-dd").format(at.getTime())));
            assertTrue(host.runUntil(() -> host.texts().contains("更多")));
            host.click("更多");
            assertTrue(host.runUntil(() -> host.texts().contains("购买提醒")));
            host.click("购买提醒");
            assertTrue(host.runUntil(() -> host.top() instanceof PhoneNumberLoginActivity));
            host.back();
            // Two backs: out of the login screen, then out of the day's detail.
            host.back();

            tab(host, "发现");
            host.drag(host.top().findViewById(R.id.rv_hot_ip), 800);
            assertTrue(host.runUntil(() -> host.texts().contains("青柚动画")));
            host.tap(host.near("青柚动画", R.id.btn_follow));
            assertTrue(host.runUntil(() -> host.top() instanceof PhoneNumberLoginActivity));

            // Signing in only now, the server must show no like, reminder or follow from the
            // logged-out taps.
            String me = host.signIn(USER);
            for (JsonElement w : host.call("v1/index/recommend?page_index=1&page_size=10", me, null).getAsJsonArray("list")) {
                assertEquals(0, w.getAsJsonObject().get("likes_num").getAsInt());
                assertEquals(0, w.getAsJsonObject().get("is_remind").getAsInt());
            }
            assertEquals(0, host.call("v1/users/search?search_text=" + URLEncoder.encode("青柚动画", "UTF-8"), me, null)
                    .getAsJsonArray("list").get(0).getAsJsonObject().get("relation").getAsInt());
        }
    }

    /** Taps a tab and lets its pager scroll to the page. */
    private static void tab(AppHost host, String title) {
        host.click(title);
        host.run(1000);
    }

    /**
     * Waits for a shown RecyclerView with this id whose adapter count and laid-out child count
     * both equal items, then returns the first match. Matching the child count means rows exist to
     * tap by index. found is cleared at each check, so a match from an earlier pass is not kept.
     */
    private static RecyclerView shownList(AppHost host, int id, int items) {
        List<RecyclerView> found = new ArrayList<>();
        assertTrue(host.runUntil(() -> {
            found.clear();
            host.shown(RecyclerView.class).stream().filter(v -> v.getId() == id && v.getAdapter() != null
                    && v.getAdapter().getItemCount() == items && v.getChildCount() == items).forEach(found::add);
            return !found.isEmpty();
        }));
        return found.get(0);
    }

    /** The titles ending in the suffix in the on-sale list, in order. */
    private static List<String> titles(AppHost host, String suffix) {
        RecyclerView list = host.top().findViewById(R.id.recycler_on_sale);
        // With no adapter yet the result is empty, so a runUntil comparison keeps failing rather
        // than throwing.
        if (list.getAdapter() == null) return List.of();
        // Casts each adapter item to WorkItemBean and keeps titles ending in the suffix. With "价"
        // this picks 低价, 中价 and 高价.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().map(w -> ((WorkItemBean) w).getWork_title())
                .filter(s -> s.endsWith(suffix)).collect(Collectors.toList());
    }

    private static int likes(AppHost host, String token, String workId) {
        try {
            // is_like is per viewer: the token decides whose like is read.
            return host.call("v1/works/detail?work_id=" + workId, token, null).get("is_like").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Registers a real name for the token's user. The tests call it before putting that user's
     * works on sale.
     */
    private static void realName(AppHost host, String token) throws Exception {
        host.call("v1/users/realname/registry", token, "{\"cert_no\":\"110101199001011234\",\"real_name\":\"张三\"}");
    }

    /** Publishes a work as token's user; for sale at goods' price from saleTime when goods is given. */
    private static String pubWork(AppHost host, String token, String title, String goods, long saleTime) throws Exception {
        // Example: goods "501" with time t gives is_sale 1, goods_id 501, sale_num 10, sale_time t
        // and rights 401. A null goods gives is_sale 2, and saleTime is not sent.
        String sale = goods == null ? "\"is_sale\":2" : "\"is_sale\":1,\"goods_id\":\"" + goods + "\",\"sale_num\":10,\"sale_time\":" + saleTime + ",\"rights_ids\":[\"401\"]";
        // The picture path uses the title's hashCode, so each title gets its own file name.
        JsonObject body = host.call("v1/works/pub", token, "{\"work_title\":\"" + title + "\",\"create_type\":1,\"label_ids\":[\"201\"],"
                + "\"pics\":[{\"pic_url\":\"/files/seed/" + title.hashCode() + ".png\",\"width\":300,\"height\":400}]," + sale + "}");
        return body.get("work_id").getAsString();
    }

    private static String pubGroupBuy(AppHost host, String token, String title) throws Exception {
        // Every group buy uses label 207, price 10000, deposit 1000, gb_num 10 and
        // time_range_value 3, and returns its work_id.
        return host.call("v1/groupBuy/pubOrEdit", token, "{\"work_title\":\"" + title + "\",\"label_ids\":[\"207\"],\"price\":10000,\"deposit\":1000,\"gb_num\":10,"
                + "\"time_range_value\":3,\"pics\":[{\"pic_url\":\"/files/seed/" + title.hashCode() + ".png\",\"width\":300,\"height\":400}]}").get("work_id").getAsString();
    }
}
