/*
 * Runs the message features against the test server: pushes, the message centre's notices and
 * conversations, one-to-one and group chats, appeals against station notices, and the upgrade of a
 * user's store. A test sets up server state with direct calls, then sends PUSH and waits for the
 * new content to show. say posts a text from one user's token to another user's id. relation and
 * lastTextTo read back what the app sent. Both return a fixed value (-1 or "") on failure instead
 * of throwing, so a runUntil check just stays false.
 */
package com.cytetro.cytetro.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.StationNoticeActivity;
import com.cytetro.cytetro.message.view.ChatActivity;
import com.cytetro.cytetro.message.view.GroupChatActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.util.IntentUtils;
import com.cytetro.cytetro.util.MMKVUtil;
import com.cytetro.server.Held;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The message centre, chats, the message sync into the user's Room store, and push. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class MessagesTest {
    /**
     * A normal push with a title and body. The tests send it after changing server state; in the
     * background it becomes the shown notification.
     */
    private static final String PUSH = "{\"type\":\"normal\",\"content\":{\"title\":\"新消息\",\"body\":\"有人给你发了私信\",\"url\":\"\"}}";

    /**
     * target_type 1 sends to one user; the group chat test sends with 2.
     */
    private static void say(AppHost host, String from, String to, String text) throws Exception {
        host.call("v1/im/sendmsg", from, "{\"target_id\":\"" + to + "\",\"target_type\":1,\"payload\":\"" + text + "\",\"payload_type\":\"text\",\"c_msg_id\":1}");
    }

    /** A push makes the app pull new messages; the centre shows the notice and the conversation, and following back reaches the server; after a two-page pull the row shows the newest message and counts each one unread. */
    @Test
    public void aPushBringsNoticesAndChatsIntoTheMessageCentre() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn("13900000011");
            // me is the user id the app stored at login, used as the message target.
            String me = MMKVUtil.INSTANCE.getUserId();
            String peer = host.signIn("13900000012");
            // The peer follows me and sends one message. The test waits for 2 (a notice and a
            // message), then 3 after the second message.
            host.call("v1/users/follow/add?target_id=" + me, peer, null);
            say(host, peer, me, "你好");
            host.push(PUSH);
            host.waitFor("2");
            say(host, peer, me, "在吗");
            host.push(PUSH);
            host.waitFor("3");

            host.tap(host.top().findViewById(R.id.img_icon_msg));
            host.waitFor("用户0012", "关注了你");
            // Following back from the notice. From the peer's side the test expects relation 3
            // once both follow each other.
            host.tap(host.top().findViewById(R.id.include_follow_button));
            assertTrue(host.runUntil(() -> relation(host, peer, me) == 3));

            host.click("私信");
            // The conversation row shows the newest text and 2 unread.
            host.waitFor("用户0012", "在吗", "2");

            // 45 more messages need a pull of more than one page. The row must show 第45条 and 47
            // unread: the earlier 2 plus 45.
            for (int i = 1; i <= 45; i++) say(host, peer, me, "第" + i + "条");
            host.push(PUSH);
            host.waitFor("用户0012", "第45条", "47");
        }
    }

    /**
     * Relation of the token's user to other, read from the server's personal config; -1 on any
     * failure.
     */
    private static int relation(AppHost host, String token, String other) {
        try {
            return host.call("v1/users/personal/config?target_id=" + other, token, null).get("relation").getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }

    /** In the background a push shows a notification; a force-logout command for this user logs it out, one for another user does nothing. */
    @Test
    public void pushesShowANotificationAndForceALogout() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn("13900000013");
            String me = MMKVUtil.INSTANCE.getUserId();
            // home puts the app in the background, so the push becomes a notification.
            host.home();
            host.push(PUSH);
            List<Notification> shown = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("新消息", shadowOf(shown.get(0)).getContentTitle().toString());

            host.push("{\"type\":\"cmd\",\"content\":{\"type\":\"force_logout\",\"content\":{\"user_id\":\"1\",\"toast_text\":\"别人\"}}}");
            // Checked at once: the stored user id is still mine.
            assertEquals(me, MMKVUtil.INSTANCE.getUserId());
            host.push("{\"type\":\"cmd\",\"content\":{\"type\":\"force_logout\",\"content\":{\"user_id\":\"" + me + "\",\"toast_text\":\"账号已在其他设备登录\"}}}");
            // The logout returns to MainActivity, clears the login and shows the command's
            // toast_text.
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            assertFalse(MMKVUtil.INSTANCE.isLogin());
            assertTrue(ShadowToast.showedToast("账号已在其他设备登录"));
        }
    }

    /** A message sent from a profile's 私信 reaches the peer; the conversation opens its chat with the history, each message once; to a closed account the server's refusal shows in the chat. */
    @Test
    public void aChatShowsItsHistoryAndSendsReplies() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn("13900000014");
            String me = MMKVUtil.INSTANCE.getUserId();
            String peer = host.signIn("13900000015");
            // The peer's user id comes from the wallet part of its personal config.
            String peerId = host.call("v1/users/personal/config", peer, null).getAsJsonObject("wallet").get("user_id").getAsString();
            // Opens the chat straight to the peer by id and nickname.
            IntentUtils.INSTANCE.intentToChat(host.top(), 1, peerId, "用户0015");
            assertTrue(host.runUntil(() -> host.top() instanceof ChatActivity));
            host.type(R.id.chat_editText, "你好呀");
            host.tap(host.top().findViewById(R.id.iv_chat_send));
            // lastTextTo reads the peer's own message list, so this confirms delivery.
            assertTrue(host.runUntil(() -> lastTextTo(host, peer).equals("你好呀")));
            host.run(1000);
            // The sent text must appear exactly once, even after the chat has had time to sync.
            assertEquals(1, Collections.frequency(host.texts(), "你好呀"));
            host.back();

            say(host, peer, me, "你好");
            host.push(PUSH);
            host.tap(host.top().findViewById(R.id.img_icon_msg));
            host.click("私信");
            host.waitFor("用户0015", "你好");
            host.click("用户0015");
            assertTrue(host.runUntil(() -> host.top() instanceof ChatActivity));
            // Reopened from the conversation, the chat holds both sides' history, and each message
            // shows only once.
            host.waitFor("用户0015", "你好呀", "你好");
            host.run(1000);
            assertEquals(1, Collections.frequency(host.texts(), "你好呀"));
            assertEquals(1, Collections.frequency(host.texts(), "你好"));

            // Closing the peer's account needs a verify code, which is fetched from the server's
            // debug endpoint.
            host.call("v1/users/send_verifycode?phone=13900000015", null, null);
            host.call("v1/users/account/close?verif_code=" + host.call("debug/sms?phone=13900000015", null, null).get("code").getAsString(), peer, null);
            host.type(R.id.chat_editText, "还在吗");
            host.tap(host.top().findViewById(R.id.iv_chat_send));
            // The refused message stays in the chat, next to the server's refusal text.
            host.waitFor("还在吗", "对方账号状态异常，消息无法送达");
        }
    }

    /** A group buy's group chat: joining it brings the group into the conversations; its chat shows the title with the member count and sends to the group. */
    @Test
    public void aGroupChatSendsToItsMembers() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn("13900000016");
            String master = host.signIn("13900000017");
            // Any recommended label will do, so the first one is used.
            String label = host.call("v1/label/recommend", master, null).getAsJsonArray("list").get(0).getAsJsonObject().get("label_id").getAsString();
            // gb_num 2 makes a group of two, the master and me, which the chat title shows as
            // 手办拼团（2）.
            String gb = host.call("v1/groupBuy/pubOrEdit", master, "{\"work_title\":\"手办拼团\",\"label_ids\":[\"" + label + "\"],\"pics\":[{\"pic_url\":\"/files/seed/gb.png\","
                    + "\"width\":300,\"height\":400,\"pic_type\":1}],\"price\":1000,\"deposit\":100,\"gb_num\":2,\"time_range_value\":3}").get("work_id").getAsString();
            // The app's stored token makes the prepay come from the logged-in user.
            String myToken = MMKVUtil.INSTANCE.decodeString(MMKVUtil.token);
            host.call("v1/paycenter/prepay/wx", myToken, "{\"work_ids\":[\"" + gb + "\"],\"total\":100,\"buy_way\":1,\"subject\":\"参团\"}");
            host.server.wxPay = (no, total) -> true;
            // The greedy regex keeps the digits after the last group_id in the detail JSON. For
            // example "group_id":"77" gives 77. With no match, replaceAll returns the whole string
            // unchanged.
            String group = host.call("v1/groupBuy/detail?work_id=" + gb, master, null).toString().replaceAll(".*group_id\\W+(\\d+).*", "$1");
            host.call("v1/im/sendmsg", master, "{\"target_id\":\"" + group + "\",\"target_type\":2,\"payload\":\"欢迎\",\"payload_type\":\"text\",\"c_msg_id\":1}");
            host.push(PUSH);
            host.tap(host.top().findViewById(R.id.img_icon_msg));
            host.click("私信");
            // The group row shows the sender's nickname before the text.
            host.waitFor("手办拼团", "用户0017：欢迎");
            host.click("手办拼团");
            assertTrue(host.runUntil(() -> host.top() instanceof GroupChatActivity));
            host.waitFor("手办拼团（2）", "欢迎");
            host.run(1000);
            assertEquals(1, Collections.frequency(host.texts(), "欢迎"));
            host.type(R.id.chat_editText, "收到");
            host.tap(host.top().findViewById(R.id.iv_chat_send));
            assertTrue(host.runUntil(() -> lastTextTo(host, master).equals("收到")));
        }
    }

    /** A station notice opens its detail, whose info rows only show text; its appeal needs 10 characters, then reaches the server. */
    @Test
    public void aStationNoticeCanBeAppealed() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn("13900000019");
            // Held.stationNotice puts a notice for this user straight on the server. Its info row
            // 支付密码 / 去设置 is there for the display check.
            Held.stationNotice(host.server, "13900000019", "作品下架通知", "你的作品已下架", "{\"can_appeal\":true,\"content\":\"作品《星河》因侵权已下架\","
                    + "\"content_id\":\"w42\",\"info_items\":[{\"item_name\":\"支付密码\",\"item_content\":\"去设置\"}],\"next_name\":\"\",\"next_url\":\"\",\"rule_url\":\"\",\"type\":\"work_down\","
                    + "\"type_name\":\"作品下架\",\"url\":\"\",\"url_name\":\"\"}");
            host.push(PUSH);
            host.tap(host.top().findViewById(R.id.img_icon_msg));
            host.waitFor("作品下架通知", "你的作品已下架");
            host.click("你的作品已下架");
            host.waitFor("作品《星河》因侵权已下架", "我要申诉", "去设置");
            host.click("支付密码");
            host.run(1000);
            // Clicking an info row leaves the notice page open.
            assertTrue(host.top() instanceof StationNoticeActivity);
            host.waitFor("我要申诉");
            host.click("我要申诉");
            host.type(R.id.edt_content, "不是侵权");
            host.tap(host.top().findViewById(R.id.btn_done));
            // 不是侵权 has four characters, under the ten needed, so the app refuses it with a toast.
            assertEquals("请填写10字以上的描述", ShadowToast.getTextOfLatestToast());
            host.type(R.id.edt_content, "这是我自己画的原创作品，有草稿为证");
            host.tap(host.top().findViewById(R.id.btn_done));
            assertTrue(host.runUntil(() -> ShadowToast.showedToast("我们已收到您的申诉，会尽快反馈给您~")));
            // Held.reports returns the appeals the server kept. The one appeal carries the
            // notice's content_id, its type and its content.
            List<Map<String, Object>> appeals = Held.reports(host.server, "appeal");
            assertEquals(1, appeals.size());
            assertEquals("w42", appeals.get(0).get("appeal_objectid"));
            assertEquals("work_down", appeals.get(0).get("appeal_type"));
            assertTrue(appeals.get(0).get("original_notify").toString().contains("作品《星河》因侵权已下架"));
        }
    }

    /** This user's version-2 store is migrated to version 3 at login: its cached users stay, and chats get their tables. */
    @Test
    public void anOlderStoreIsMigratedAtLogin() throws Exception {
        try (AppHost host = new AppHost()) {
            String peer = host.signIn("13900000021");
            String peerId = host.call("v1/users/personal/config", peer, null).getAsJsonObject("wallet").get("user_id").getAsString();
            String me = host.call("v1/users/personal/config", host.signIn("13900000020"), null).getAsJsonObject("wallet").get("user_id").getAsString();
            // The store file is db_user followed by the user id. It is created before login so
            // that the app finds it there.
            File file = host.app.getDatabasePath("db_user" + me);
            file.getParentFile().mkdirs();
            try (SQLiteDatabase v2 = SQLiteDatabase.openOrCreateDatabase(file, null)) {
                // These three tables are the version-2 layout the migration starts from.
                v2.execSQL("CREATE TABLE `User_table` (`age` INTEGER NOT NULL, `channel_src` TEXT NOT NULL, `city` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `email` TEXT NOT NULL, "
                        + "`gender` INTEGER NOT NULL, `head_photo` TEXT NOT NULL, `id` INTEGER NOT NULL, `intro` TEXT NOT NULL, `nickname` TEXT NOT NULL, `phone` TEXT NOT NULL, "
                        + "`plattype` TEXT NOT NULL, `status` INTEGER NOT NULL, `user_id` TEXT NOT NULL, PRIMARY KEY(`user_id`))");
                v2.execSQL("CREATE TABLE `table_msgList` (`content` TEXT, `image` TEXT, `jump_url` TEXT, `last_id` TEXT NOT NULL, `msg_id` TEXT, `msg_type` TEXT, `sender_id` TEXT, "
                        + "`target_id` TEXT, `timestamp` INTEGER, `type` INTEGER, PRIMARY KEY(`last_id`))");
                v2.execSQL("CREATE TABLE `table_work_draft` (`user_id` TEXT, `org_url` TEXT, `finger_print` TEXT NOT NULL, `work_title` TEXT, `intro` TEXT, `create_type` INTEGER, "
                        + "`ai_type` INTEGER, `label_ids` TEXT NOT NULL, `ip_ids` TEXT NOT NULL, `pics` TEXT NOT NULL, `is_sale` INTEGER NOT NULL, `goods_id` TEXT NOT NULL, "
                        + "`price` INTEGER NOT NULL, `sale_num` INTEGER NOT NULL, `sale_time` INTEGER NOT NULL, `rights_ids` TEXT NOT NULL, `text` TEXT NOT NULL, `video` TEXT NOT NULL, "
                        + "`labels_post` TEXT NOT NULL, `publish_time` INTEGER NOT NULL, `realPath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `ai_content` TEXT, "
                        + "`localMediaPost` TEXT NOT NULL, `tagSelectedResult` TEXT NOT NULL, `tagLabelSelectedResult` TEXT NOT NULL, `tagLabelSelectedResultPost` TEXT NOT NULL, "
                        + "`mediaList` TEXT, PRIMARY KEY(`finger_print`))");
                // A cached user row for the peer, nicknamed 老朋友. id takes the numeric form of the
                // user id, and user_id takes the text form.
                v2.execSQL("INSERT INTO User_table VALUES (0, '', '', 0, '', 0, '', ?, '', '老朋友', '', 'aphone', 1, ?)", new Object[]{Long.parseLong(peerId), peerId});
                // Marking the file as version 2 makes the app upgrade it to version 3 at login.
                v2.setVersion(2);
            }

            host.logIn("13900000020");
            say(host, peer, me, "好久不见");
            host.push(PUSH);
            host.tap(host.top().findViewById(R.id.img_icon_msg));
            host.click("私信");
            // The conversation takes its name from the kept cached row, so that row survived the
            // migration.
            host.waitFor("老朋友", "好久不见");
        }
    }

    private static String lastTextTo(AppHost host, String token) {
        try {
            // Reads up to 40 messages for the token's user with an empty last_id and returns the
            // last one's content. An empty list or any failure gives "".
            com.google.gson.JsonArray list = host.call("v1/im/getchatmsgs?last_id=&page_size=40", token, null).getAsJsonArray("msg_list");
            return list.size() == 0 ? "" : list.get(list.size() - 1).getAsJsonObject().get("content").getAsString();
        } catch (Exception e) {
            return "";
        }
    }
}
