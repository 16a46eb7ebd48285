package com.cytetro.cytetro.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.message.view.ChatActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.util.MMKVUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J81-J84, N1, N2, N5: the message centre, chats, the message sync into the user's Room store, and push. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class MessagesTest {
    private static final String PUSH = "{\"type\":\"normal\",\"content\":{\"title\":\"新消息\",\"body\":\"有人给你发了私信\",\"url\":\"\"}}";

    private static void say(AppHost host, String from, String to, String text) throws Exception {
        host.call("v1/im/sendmsg", from, "{\"target_id\":\"" + to + "\",\"target_type\":1,\"payload\":\"" + text + "\",\"payload_type\":\"text\",\"c_msg_id\":1}");
    }

    /** J81, N1, N2: a push makes the app pull new messages; the centre shows the notice and the conversation, and following back reaches the server. */
    @Test
    public void aPushBringsNoticesAndChatsIntoTheMessageCentre() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn("13900000011");
            String me = MMKVUtil.INSTANCE.getUserId();
            String peer = host.signIn("13900000012");
            host.call("v1/users/follow/add?target_id=" + me, peer, null);
            say(host, peer, me, "你好");
            host.push(PUSH);
            host.waitFor("2");
            say(host, peer, me, "在吗");
            host.push(PUSH);
            host.waitFor("3");

            host.tap(host.top().findViewById(R.id.img_icon_msg));
            host.waitFor("用户0012", "关注了你");
            host.tap(host.top().findViewById(R.id.include_follow_button));
            assertTrue(host.runUntil(() -> relation(host, peer, me) == 3));

            host.click("私信");
            host.waitFor("用户0012", "在吗", "2");
        }
    }

    private static int relation(AppHost host, String token, String other) {
        try {
            return host.call("v1/users/personal/config?target_id=" + other, token, null).get("relation").getAsInt();
        } catch (Exception e) {
            return -1;
        }
    }

    /** N2: in the background a push shows a notification; a force-logout command for this user logs it out, one for another user does nothing. */
    @Test
    public void pushesShowANotificationAndForceALogout() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn("13900000013");
            String me = MMKVUtil.INSTANCE.getUserId();
            host.home();
            host.push(PUSH);
            List<Notification> shown = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("新消息", shadowOf(shown.get(0)).getContentTitle().toString());

            host.push("{\"type\":\"cmd\",\"content\":{\"type\":\"force_logout\",\"content\":{\"user_id\":\"1\",\"toast_text\":\"别人\"}}}");
            assertEquals(me, MMKVUtil.INSTANCE.getUserId());
            host.push("{\"type\":\"cmd\",\"content\":{\"type\":\"force_logout\",\"content\":{\"user_id\":\"" + me + "\",\"toast_text\":\"账号已在其他设备登录\"}}}");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            assertFalse(MMKVUtil.INSTANCE.isLogin());
            assertTrue(ShadowToast.showedToast("账号已在其他设备登录"));
        }
    }

    /** J83: a conversation opens its chat with the history; a reply reaches the peer; to a closed account the server's refusal shows in the chat. */
    @Test
    public void aChatShowsItsHistoryAndSendsReplies() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn("13900000014");
            String me = MMKVUtil.INSTANCE.getUserId();
            String peer = host.signIn("13900000015");
            say(host, peer, me, "你好");
            host.push(PUSH);
            host.tap(host.top().findViewById(R.id.img_icon_msg));
            host.click("私信");
            host.waitFor("用户0015", "你好");
            host.click("用户0015");
            assertTrue(host.runUntil(() -> host.top() instanceof ChatActivity));
            host.waitFor("用户0015", "你好");
            host.type(R.id.chat_editText, "你好呀");
            host.tap(host.top().findViewById(R.id.iv_chat_send));
            host.waitFor("你好", "你好呀");
            assertTrue(host.runUntil(() -> lastTextTo(host, peer).equals("你好呀")));

            host.call("v1/users/send_verifycode?phone=13900000015", null, null);
            host.call("v1/users/account/close?verif_code=" + host.call("debug/sms?phone=13900000015", null, null).get("code").getAsString(), peer, null);
            host.type(R.id.chat_editText, "还在吗");
            host.tap(host.top().findViewById(R.id.iv_chat_send));
            host.waitFor("还在吗", "对方账号状态异常，消息无法送达");
        }
    }

    private static String lastTextTo(AppHost host, String token) {
        try {
            com.google.gson.JsonArray list = host.call("v1/im/getchatmsgs?last_id=&page_size=40", token, null).getAsJsonArray("msg_list");
            return list.size() == 0 ? "" : list.get(list.size() - 1).getAsJsonObject().get("content").getAsString();
        } catch (Exception e) {
            return "";
        }
    }
}
