package com.cytetro.cytetro.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.WorksDetailActivity;
import com.cytetro.cytetro.message.view.ChatActivity;
import com.cytetro.cytetro.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A galee:// link, and a push's notification tapped after the app was left, open their screens through the app's routes, with the link's extras; a web link opens the web view, another scheme nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class LinksTest {
    @Test
    public void linksOpenTheirScreens() throws Exception {
        try (AppHost host = new AppHost()) {
            String author = host.signIn("13800000001");
            String label = host.call("v1/label/recommend", author, null).getAsJsonArray("list").get(0).getAsJsonObject().get("label_id").getAsString();
            String work = host.call("v1/works/pub", author, "{\"work_title\":\"链接作品\",\"create_type\":1,\"label_ids\":[\"" + label
                    + "\"],\"pics\":[{\"pic_url\":\"/files/seed/work1.png\",\"width\":300,\"height\":400}],\"is_sale\":2}").get("work_id").getAsString();

            // The link first reaches SplashActivity, which passes it on only after consent is
            // given below.
            assertTrue(host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("galee://work/detail?work_id=" + work))) instanceof SplashActivity);
            assertTrue(host.runUntil(() -> host.texts().contains("同意并继续")));
            host.click("同意并继续");
            assertTrue(host.runUntil(() -> host.top() instanceof WorksDetailActivity && host.texts().contains("链接作品")));
            // The work_id from the link's query is the one the detail screen holds.
            assertEquals(work, ((WorksDetailActivity) host.top()).work_id);

            // These presses leave the detail screen and then MainActivity, which asks twice, so
            // the stack ends up empty.
            host.back();
            host.back();
            host.back();
            assertNull(host.top());

            // The push's url uses the cytetro scheme, with the conversation id and the chat title
            // in its query.
            host.push("{\"type\":\"normal\",\"content\":{\"title\":\"小明给你发来私信\",\"body\":\"在吗\",\"url\":\"cytetro://message/single_chat?conversation_id=u42&title=小明\"}}");
            Notification notice = shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
            assertEquals("小明给你发来私信", shadowOf(notice).getContentTitle().toString());
            // Sending the content intent stands for the user's tap, and it starts the app again
            // because no activity is left.
            notice.contentIntent.send();
            assertTrue(host.runUntil(() -> host.top() instanceof ChatActivity && host.texts().contains("小明")));
            // The conversation_id from the push's url becomes the chat screen's id.
            assertEquals("u42", ((ChatActivity) host.top()).getChatId());

            String page = "http://127.0.0.1:" + host.server.port() + "/page/about_us";
            host.open(new Intent(host.app, MainActivity.class).putExtra(MainActivity.PUSH_URL, page));
            assertTrue(host.runUntil(() -> host.top() instanceof WebActivity));
            assertEquals(page, shadowOf((WebView) host.top().findViewById(R.id.web_view)).getLastLoadedUrl());
            host.open(new Intent(host.app, MainActivity.class).putExtra(MainActivity.PUSH_URL, "weixin://dl/chat"));
            // The app runs for a second so that any screen this link would open has time to
            // appear; the top screen then has to still be MainActivity.
            host.run(1000);
            assertTrue(host.top() instanceof MainActivity);
        }
    }
}
