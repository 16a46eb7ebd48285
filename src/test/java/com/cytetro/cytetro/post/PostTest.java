/*
 * Robolectric tests of the post features, driven through an AppHost that runs both the app and its
 * server. Each test seeds posts, comments and replies directly through host.call, using tokens
 * from signIn. It then logs the app in with logIn and works the feed tabs and a post's detail
 * screen by tapping and clicking texts. Results are checked both on screen and by reading the
 * server back through the same calls. until is the shared wait: it polls a Check that may itself
 * make server calls, and on a timeout it fails with the visible texts. Each test opens its own
 * AppHost in try-with-resources, so the host is closed when the test ends.
 */
package com.cytetro.cytetro.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.DynamicDetailActivity;
import com.cytetro.cytetro.login.view.PhoneNumberLoginActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.util.MMKVUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.ColorTransitionScalePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The post feeds, a post's detail with its likes, comments and replies, reports, deletes, a user's post list (editing a post: PostLinkTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class PostTest {
    /** The seed's users behind 13800000001 (星海工作室) and 13800000002 (青柚动画). */
    private static final String STAR = "10001", GREEN = "10002";

    /** Runs the app until the condition holds; fails with the texts on screen otherwise. */
    private static void until(AppHost host, Check condition) {
        // A condition may throw checked exceptions, since its server reads do. The lambda given to
        // runUntil rethrows any such exception wrapped in IllegalStateException, keeping the
        // original as the cause, so it surfaces as an error rather than as a false result.
        boolean held = host.runUntil(() -> {
            try {
                return condition.holds();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // On a timeout the message names the top activity's class and every text on screen, which
        // shows where the app stopped instead of only that a wait failed.
        if (!held) throw new AssertionError("screen of " + host.top().getClass().getSimpleName() + ": " + host.texts());
    }

    /**
     * A throwing variant of a boolean supplier, so that conditions passed to until can read the
     * server directly.
     */
    private interface Check { boolean holds() throws Exception; }

    /**
     * The text is spliced into the JSON body without escaping, so it must not contain a double
     * quote or a backslash. The post is created as the token's user, and the new id is taken from
     * post_id in the response.
     */
    static String pub(AppHost host, String token, String text) throws Exception {
        return host.call("v1/posts/pub", token, "{\"text\":\"" + text + "\"}").get("post_id").getAsString();
    }

    /**
     * Reads the detail without a token and returns only its post_info object; the tests poll
     * likes_num through it after a tap.
     */
    static JsonObject post(AppHost host, String id) throws Exception {
        return host.call("v1/posts/detail?post_id=" + id, null, null).getAsJsonObject("post_info");
    }

    /**
     * Reads the first page of up to 50 comments without a token. The tests show the newest comment
     * first: after two sends, index 0 holds the second one.
     */
    private static JsonArray comments(AppHost host, String postId) throws Exception {
        return host.call("v1/posts/comment/list?post_id=" + postId + "&page_index=1&page_size=50", null, null).getAsJsonArray("list");
    }

    /**
     * The id the app stored in MMKV for the logged-in account, so it is only meaningful after
     * logIn. Tests use it to check who wrote a comment or filed a report.
     */
    private static String me() {
        return MMKVUtil.INSTANCE.decodeString(MMKVUtil.user_id);
    }

    /** Logs in, opens the post from the square feed and waits for its detail. */
    private static void openPost(AppHost host, String phone, String text) throws Exception {
        host.logIn(phone);
        // The main screen's posts tab is opened by its label, and then tabTitle switches to the
        // square feed, which lists everyone's posts.
        host.click("动态");
        tabTitle(host, "广场");
        // The feed loads asynchronously, so the post text is awaited before clicking it; clicking
        // too early would fail because no view holds that text yet.
        until(host, () -> host.texts().contains(text));
        host.click(text);
        // Waiting for the detail's title and the post text, not just for the activity, makes sure
        // the content has been bound before callers inspect it.
        until(host, () -> host.top() instanceof DynamicDetailActivity && host.texts().contains("动态详情") && host.texts().contains(text));
    }

    /** Types into the open comment box and sends. */
    private static void send(AppHost host, String text) {
        // Takes the last EditText that host.shown returns as the comment box that the preceding
        // tap opened; the caller must open the box first, or another field would be filled.
        List<EditText> fields = host.shown(EditText.class);
        fields.get(fields.size() - 1).setText(text);
        host.click("发送");
    }

    private static void tabTitle(AppHost host, String title) {
        // The feed's tabs are ColorTransitionScalePagerTitleView views and are matched by their
        // exact text. After the tap, one second of run time lets the pager switch pages before the
        // caller starts waiting.
        for (ColorTransitionScalePagerTitleView t : host.shown(ColorTransitionScalePagerTitleView.class)) {
            if (t.getText().toString().equals(title)) {
                host.tap(t);
                host.run(1000);
                return;
            }
        }
        // A missing tab fails at once rather than letting a later wait time out without a clear
        // cause.
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void followAndSquareFeeds() throws Exception {
        try (AppHost host = new AppHost()) {
            // signIn returns an API token for a seeded phone and is used only for seeding. The app
            // itself is logged in later, with logIn, as a third account that follows no one.
            String star = host.signIn("13800000001"), green = host.signIn("13800000002");
            pub(host, star, "星海的第一条动态");
            pub(host, star, "星海的第二条动态");
            pub(host, green, "青柚的动态");
            host.logIn("13900000001");
            host.click("动态");
            // Before any follow, the follow tab lists the two seed users by nickname, but it does
            // not show their posts; the next assertion checks that.
            until(host, () -> host.texts().containsAll(List.of("关注", "广场", "星海工作室", "青柚动画")));
            assertFalse(host.texts().contains("星海的第一条动态"));

            // near picks the follow button in the same row as the first seed user's nickname, so
            // only that user is followed.
            host.tap(host.near("星海工作室", R.id.btn_follow));
            until(host, () -> host.texts().contains("已关注"));
            // The server's follow list for the logged-in user must then hold exactly that one
            // user, identified by nickname.
            JsonArray following = host.call("v1/users/follow/list?target_id=" + me(), null, null).getAsJsonArray("list");
            assertEquals(1, following.size());
            assertEquals("星海工作室", following.get(0).getAsJsonObject().getAsJsonObject("user_info").get("nickname").getAsString());

            tabTitle(host, "关注");
            // The following tab now holds both posts of the followed user and none from the user
            // who was not followed.
            until(host, () -> host.texts().containsAll(List.of("星海的第一条动态", "星海的第二条动态")));
            assertFalse(host.texts().contains("青柚的动态"));

            tabTitle(host, "广场");
            // The square tab is not filtered by follows, so it shows the unfollowed user's post as
            // well.
            until(host, () -> host.texts().containsAll(List.of("青柚的动态", "星海的第二条动态")));
        }
    }

    @Test
    public void detailLikeAndComment() throws Exception {
        try (AppHost host = new AppHost()) {
            String star = host.signIn("13800000001");
            String id = pub(host, star, "今天画了一张新图");
            // The post is written by one account and liked and commented on by a different one,
            // the account that openPost logs in.
            openPost(host, "13900000001", "今天画了一张新图");
            // the comments load after the post itself
            until(host, () -> host.texts().containsAll(List.of("还没有评论，快来抢沙发吧", "转发", "评论", "喜欢")));

            host.tap(host.top().findViewById(R.id.rl_bottom_like));
            // The on-screen counter is checked first, and the server count is polled on its own,
            // since the two update separately.
            until(host, () -> "1".equals(((TextView) host.top().findViewById(R.id.tv_like_number)).getText().toString()));
            until(host, () -> post(host, id).get("likes_num").getAsInt() == 1);
            Thread.sleep(1100); // the bar drops a second tap within a second
            host.tap(host.top().findViewById(R.id.rl_bottom_like));
            // The second tap removes the like on the server, bringing likes_num back from 1 to 0.
            until(host, () -> post(host, id).get("likes_num").getAsInt() == 0);
            // With no likes, the counter shows its label text instead of 0.
            assertEquals("喜欢", ((TextView) host.top().findViewById(R.id.tv_like_number)).getText().toString());

            // Tapping the empty-list placeholder opens the comment box. The bottom bar's comment
            // button is used for the second comment, so both ways in are covered.
            host.click("还没有评论，快来抢沙发吧");
            send(host, "画得真好");
            // The toast says the comment awaits review, yet the comment is already listed on
            // screen; both are required.
            until(host, () -> ShadowToast.showedToast("评论成功，审核通过后将展示") && host.texts().contains("画得真好"));
            host.tap(host.top().findViewById(R.id.rl_bottom_comment));
            send(host, "再来一张");
            until(host, () -> host.texts().contains("再来一张"));
            JsonArray list = comments(host, id);
            // Two comments, newest first: index 0 is the one sent second, and index 1, the first
            // one, is checked to be written by the logged-in user.
            assertEquals(2, list.size());
            assertEquals("再来一张", list.get(0).getAsJsonObject().get("text").getAsString());
            assertEquals(me(), list.get(1).getAsJsonObject().getAsJsonObject("creator").get("user_id").getAsString());
        }
    }

    /**
     * Adds a top-level comment as the token's user and returns its comment_id. Like pub, it embeds
     * the text unescaped.
     */
    private static String comment(AppHost host, String token, String postId, String text) throws Exception {
        return host.call("v1/posts/comment/add", token, "{\"post_id\":\"" + postId + "\",\"text\":\"" + text + "\"}").get("comment_id").getAsString();
    }

    /**
     * Adds a reply to a comment, naming atUser as the user being answered; the response is
     * ignored.
     */
    private static void reply(AppHost host, String token, String commentId, String atUser, String text) throws Exception {
        host.call("v1/posts/comment/reply", token, "{\"comment_id\":\"" + commentId + "\",\"at_user\":\"" + atUser + "\",\"text\":\"" + text + "\"}");
    }

    /**
     * Returns the whole response rather than just the list, because tests read both total and
     * reply_list from it.
     */
    private static JsonObject replies(AppHost host, String commentId) throws Exception {
        return host.call("v1/posts/comment/reply/list?comment_id=" + commentId + "&page_index=1&page_size=50", null, null);
    }

    @Test
    public void replyToCommentAndLikeIt() throws Exception {
        try (AppHost host = new AppHost()) {
            String star = host.signIn("13800000001"), green = host.signIn("13800000002");
            String id = pub(host, star, "周末去看展");
            // Only the id of the second seed user's comment is kept, since the reply checks below
            // read the replies to that comment.
            String c = comment(host, green, id, "哪个展呀");
            comment(host, star, id, "一起去吧");
            openPost(host, "13900000001", "周末去看展");
            until(host, () -> host.texts().containsAll(List.of("哪个展呀", "一起去吧")));

            host.click("哪个展呀");
            // Tapping a comment turns the box into a reply to that comment's author, which the
            // hint shows; the first EditText is taken as the box here.
            assertTrue(host.shown(EditText.class).get(0).getHint().toString().equals("回复@青柚动画"));
            send(host, "我也想去");
            // A reply shows under its comment as the replier's nickname, a colon and the text; a
            // new account's default nickname is shown.
            until(host, () -> ShadowToast.showedToast("评论成功，审核通过后将展示") && host.texts().contains("用户0001:我也想去"));
            JsonArray list = replies(host, c).getAsJsonArray("reply_list");
            assertEquals(1, list.size());
            assertEquals("我也想去", list.get(0).getAsJsonObject().get("text").getAsString());
            // The server stores the reply's at_user as the comment's author, not as the post's
            // author.
            assertEquals(GREEN, list.get(0).getAsJsonObject().getAsJsonObject("at_user").get("user_id").getAsString());

            // near finds the like icon in the row of the post author's own comment, so that
            // comment is the one liked.
            host.tap(host.near("一起去吧", R.id.img_like));
            until(host, () -> "1".equals(((TextView) host.near("一起去吧", R.id.tv_parise_numbers)).getText().toString()));
            // Index 0 is the liked comment because it was added last and the list is newest first.
            until(host, () -> comments(host, id).get(0).getAsJsonObject().get("like_num").getAsInt() == 1);
        }
    }

    @Test
    public void allRepliesOfACommentReplyToAReplyAndLikeIt() throws Exception {
        try (AppHost host = new AppHost()) {
            String star = host.signIn("13800000001"), green = host.signIn("13800000002");
            String id = pub(host, star, "新角色设定");
            String c = comment(host, green, id, "好可爱");
            // Five replies from the post's author to one comment, numbered 1 to 5 in their texts.
            for (int i = 1; i <= 5; i++) reply(host, star, c, GREEN, "谢谢" + i);
            openPost(host, "13900000001", "新角色设定");
            until(host, () -> host.texts().containsAll(List.of("好可爱", "星海工作室 回复 @青柚动画:谢谢1", "共5条回复")));
            // The post detail previews the first reply, hides the fifth and links to the rest with
            // a count.
            assertFalse(host.texts().contains("星海工作室 回复 @青柚动画:谢谢5"));

            host.click("共5条回复");
            // On the comment detail page, reply texts use a full-width colon and drop the
            // replier's name, so lookups must use that form. Waiting until recycler_reply's
            // adapter holds all 5 replies makes sure the second reply is bound before it is
            // clicked.
            until(host, () -> host.texts().containsAll(List.of("评论详情", "回复 @青柚动画：谢谢1")) && host.shown(RecyclerView.class).stream()
                    .anyMatch(r -> r.getId() == R.id.recycler_reply && ((BaseQuickAdapter<?, ?>) r.getAdapter()).getData().size() == 5));
            host.click("回复 @青柚动画：谢谢2");
            // Replying to a reply targets that reply's author, the post's author, and the hint
            // shows this.
            assertTrue(host.shown(EditText.class).get(0).getHint().toString().equals("回复@星海工作室"));
            send(host, "太可爱了");
            // total counts every reply to the comment: the 5 seeded ones plus the one sent from
            // the UI.
            until(host, () -> replies(host, c).get("total").getAsInt() == 6);
            // The new reply is at index 5, the last place, so reply_list runs oldest first, the
            // opposite order from the comment list.
            JsonObject last = replies(host, c).getAsJsonArray("reply_list").get(5).getAsJsonObject();
            assertEquals("太可爱了", last.get("text").getAsString());
            assertEquals(STAR, last.getAsJsonObject("at_user").get("user_id").getAsString());

            host.tap(host.near("回复 @青柚动画：谢谢3", R.id.img_like));
            // Because the list runs oldest first, index 2 is the third reply, the one tapped.
            until(host, () -> replies(host, c).getAsJsonArray("reply_list").get(2).getAsJsonObject().get("like_num").getAsInt() == 1);
            assertEquals("1", ((TextView) host.near("回复 @青柚动画：谢谢3", R.id.tv_parise_numbers)).getText().toString());
        }
    }

    @Test
    public void deleteMyCommentAndMyReply() throws Exception {
        try (AppHost host = new AppHost()) {
            // me is the same account that openPost logs in, so its comment and its reply belong to
            // the UI user and can be deleted from the UI.
            String me = host.signIn("13900000001"), star = host.signIn("13800000001"), green = host.signIn("13800000002");
            String id = pub(host, star, "今晚直播画画");
            comment(host, me, id, "我的评论");
            String other = comment(host, green, id, "别人的评论");
            reply(host, me, other, GREEN, "我的回复");
            openPost(host, "13900000001", "今晚直播画画");
            until(host, () -> host.texts().containsAll(List.of("我的评论", "别人的评论", "用户0001 回复 @青柚动画:我的回复")));

            // Tapping img_divider in a row opens that row's action menu; near picks the row of the
            // user's own comment.
            host.tap(host.near("我的评论", R.id.img_divider));
            host.click("删除评论");
            until(host, () -> host.texts().contains("删除的内容无法恢复,确定要删除该内容吗?"));
            host.click("确定");
            // The screen shows the deletion notice and drops the comment. The server count is then
            // polled on its own, down to the other user's single comment.
            until(host, () -> host.texts().contains("内容已被删除") && !host.texts().contains("我的评论"));
            until(host, () -> comments(host, id).size() == 1);

            // Tapping the reply preview opens the detail of the comment it belongs to.
            host.click("用户0001 回复 @青柚动画:我的回复");
            until(host, () -> host.texts().containsAll(List.of("评论详情", "回复 @青柚动画：我的回复")));
            host.tap(host.near("回复 @青柚动画：我的回复", R.id.img_divider));
            host.click("删除评论");
            host.click("确定");
            // The other user's comment loses its only reply but stays itself, which the last
            // assertion checks.
            until(host, () -> replies(host, other).get("total").getAsInt() == 0);
            assertFalse(host.texts().contains("回复 @青柚动画：我的回复"));
            assertEquals("别人的评论", comments(host, id).get(0).getAsJsonObject().get("text").getAsString());
        }
    }

    @Test
    public void reportAComment() throws Exception {
        try (AppHost host = new AppHost()) {
            String star = host.signIn("13800000001"), green = host.signIn("13800000002");
            String id = pub(host, star, "新作预告");
            // The reported comment is written by the second seed user, and its id is kept to match
            // against the stored report.
            String c = comment(host, green, id, "加微信领福利");
            openPost(host, "13900000001", "新作预告");
            until(host, () -> host.texts().contains("加微信领福利"));

            host.tap(host.near("加微信领福利", R.id.img_divider));
            host.click("举报");
            until(host, () -> host.texts().containsAll(List.of("举报原因", "垃圾广告", "人身攻击", "提交")));
            // A comment report offers reasons only. A post report, further down, also asks which
            // part of the post is reported.
            assertFalse(host.texts().contains("举报对象"));
            host.click("提交");
            // Submitting with no reason chosen sends nothing to the server.
            assertTrue(host.server.reports().isEmpty());
            host.click("垃圾广告");
            host.click("提交");
            until(host, () -> ShadowToast.showedToast("举报成功，我们会尽快处理"));
            assertEquals(1, host.server.reports().size());
            java.util.Map<?, ?> report = (java.util.Map<?, ?>) host.server.reports().get(0);
            // The report is stored with obj_type 3, the comment's id, the chosen reason and the
            // reporting user's id.
            assertEquals(3, report.get("obj_type"));
            assertEquals(c, report.get("obj_id"));
            assertEquals("垃圾广告", report.get("report_reason"));
            assertEquals(me(), report.get("user_id"));

            // The post's more button opens a share sheet, and report is the last entry in its
            // channel row.
            host.tap(host.top().findViewById(R.id.img_more));
            until(host, () -> host.texts().contains("分享到"));
            // The sheet's views are looked up from the activity's decor view.
            RecyclerView channels = host.top().getWindow().getDecorView().findViewById(R.id.rv_share_info);
            // Scrolling to the last adapter position brings the report entry into view. The wait
            // then checks that the last laid-out child really is that entry before tapping it.
            channels.scrollToPosition(channels.getAdapter().getItemCount() - 1);
            until(host, () -> ((TextView) channels.getChildAt(channels.getChildCount() - 1).findViewById(R.id.tv_share_icon)).getText().toString().equals("举报"));
            host.tap(channels.getChildAt(channels.getChildCount() - 1));
            until(host, () -> host.texts().containsAll(List.of("举报对象", "动态文字", "举报原因", "色情低俗")));
            host.click("动态文字");
            host.click("色情低俗");
            host.click("提交");
            until(host, () -> host.server.reports().size() == 2);
            report = (java.util.Map<?, ?>) host.server.reports().get(1);
            // The post report is the second stored one and carries obj_type 2, the post's id, the
            // part reported and the reason.
            assertEquals(List.of(2, id, "动态文字", "色情低俗"), List.of(report.get("obj_type"), report.get("obj_id"), report.get("report_obj"), report.get("report_reason")));
        }
    }

    @Test
    public void deleteMyPostFromItsDetail() throws Exception {
        try (AppHost host = new AppHost()) {
            String me = host.signIn("13900000001");
            // Two posts, so that after the deletion one remains and the test can tell which one
            // went.
            pub(host, me, "发错了的动态");
            pub(host, me, "留着的动态");
            openPost(host, "13900000001", "发错了的动态");
            // The more button is awaited until it has a click listener, because a tap on it before
            // the detail wires it would do nothing.
            until(host, () -> host.top().findViewById(R.id.img_more).hasOnClickListeners());
            host.tap(host.top().findViewById(R.id.img_more));
            until(host, () -> host.texts().contains("分享到"));
            RecyclerView channels = host.top().getWindow().getDecorView().findViewById(R.id.rv_share_info);
            channels.scrollToPosition(channels.getAdapter().getItemCount() - 1);
            // The child-count check keeps getChildAt from receiving -1 while the scrolled row has
            // not laid out any children yet.
            until(host, () -> channels.getChildCount() > 0 && ((TextView) channels.getChildAt(channels.getChildCount() - 1).findViewById(R.id.tv_share_icon)).getText().toString().equals("删除"));
            host.tap(channels.getChildAt(channels.getChildCount() - 1)); // the row overflows the sheet: its end shows only in part
            // A successful delete closes the detail screen, besides showing its toast.
            until(host, () -> ShadowToast.showedToast("删除动态成功") && !(host.top() instanceof DynamicDetailActivity));
            JsonArray mine = host.call("v1/posts/mylist?target_id=" + me() + "&page_index=1&page_size=10", null, null).getAsJsonArray("list");
            assertEquals(1, mine.size());
            // The user's list keeps only the post that was not deleted.
            assertEquals("留着的动态", mine.get(0).getAsJsonObject().getAsJsonObject("post_info").get("text").getAsString());
        }
    }

    @Test
    public void myPostsAndAnotherUsersPosts() throws Exception {
        try (AppHost host = new AppHost()) {
            String me = host.signIn("13900000001"), star = host.signIn("13800000001");
            pub(host, me, "我的第一条动态");
            pub(host, me, "我的第二条动态");
            pub(host, star, "星海的新动态");
            host.logIn("13900000001");
            host.click("我的");
            // The mine tab lists the user's own posts along with a heading for them.
            until(host, () -> host.texts().containsAll(List.of("用户0001", "动态", "我的第一条动态", "我的第二条动态")));
            // A post by another user never appears in that list.
            assertFalse(host.texts().contains("星海的新动态"));

            host.click("动态");
            tabTitle(host, "广场");
            until(host, () -> host.texts().contains("星海的新动态"));
            // Tapping the avatar in a square row opens that author's profile, which lists their
            // post but not the logged-in user's.
            host.tap(host.near("星海的新动态", R.id.img_user_head));
            until(host, () -> host.texts().containsAll(List.of("星海工作室", "星海的新动态")));
            assertFalse(host.texts().contains("我的第一条动态"));
        }
    }

    @Test
    public void loginEmptyOrLongTextAndAGonePost() throws Exception {
        try (AppHost host = new AppHost()) {
            String star = host.signIn("13800000001");
            String id = pub(host, star, "会被删除的动态"), kept = pub(host, star, "还在的动态");
            // The app is launched without logging in, to test what a visitor can and cannot do.
            host.launch();
            until(host, () -> host.top() instanceof MainActivity || host.texts().contains("同意并继续"));
            // The consent dialog may or may not appear at launch, so it is accepted only when it
            // shows.
            if (!(host.top() instanceof MainActivity)) host.click("同意并继续");
            until(host, () -> host.top() instanceof MainActivity);
            host.click("动态");
            until(host, () -> host.texts().contains("还在的动态"));
            host.click("还在的动态");
            until(host, () -> host.top() instanceof DynamicDetailActivity && host.texts().contains("还在的动态"));
            host.tap(host.top().findViewById(R.id.rl_bottom_like));
            // A like from a visitor opens the phone login screen instead, and the server's
            // likes_num stays at 0.
            until(host, () -> host.top() instanceof PhoneNumberLoginActivity);
            assertEquals(0, post(host, kept).get("likes_num").getAsInt());
            // Two backs leave the login screen and then the detail before the real login.
            host.back();
            host.back();

            host.logIn("13900000001");
            host.click("动态");
            tabTitle(host, "广场");
            until(host, () -> host.texts().contains("会被删除的动态"));
            // The post is deleted on the server after the feed has already shown it, so the tap
            // below opens a post that no longer exists.
            host.call("v1/posts/del", star, "{\"post_id\":\"" + id + "\"}");
            host.click("会被删除的动态");
            // The detail then shows the server's error text together with its code.
            until(host, () -> host.texts().contains("动态不存在或已删除(900001)"));
            host.back();

            host.click("还在的动态");
            until(host, () -> host.texts().contains("还没有评论，快来抢沙发吧"));
            host.click("还没有评论，快来抢沙发吧");
            // A comment of spaces only counts as empty and is refused with a toast.
            send(host, "   ");
            assertTrue(ShadowToast.showedToast("请输入文字"));
            // A comment of 501 characters is refused as too long, so the limit is at most 500.
            send(host, "长".repeat(501));
            assertTrue(ShadowToast.showedToast("超过最大字数限制"));
            // Neither refused comment reached the server.
            assertEquals(0, comments(host, kept).size());
        }
    }
}
