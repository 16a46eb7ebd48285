package com.cytetro.cytetro.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.home.view.WorksDetailActivity;
import com.cytetro.cytetro.message.view.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J03: a galee:// link and a tapped push link open their screens through the app's routes, with the link's extras. */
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

            assertTrue(host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("galee://work/detail?work_id=" + work))) instanceof SplashActivity);
            assertTrue(host.runUntil(() -> host.texts().contains("同意并继续")));
            host.click("同意并继续");
            assertTrue(host.runUntil(() -> host.top() instanceof WorksDetailActivity && host.texts().contains("链接作品")));
            assertEquals(work, ((WorksDetailActivity) host.top()).work_id);

            host.open(new Intent(host.app, MainActivity.class).putExtra(MainActivity.PUSH_URL, "cytetro://message/single_chat?conversation_id=u42&title=小明"));
            assertTrue(host.runUntil(() -> host.top() instanceof ChatActivity && host.texts().contains("小明")));
            assertEquals("u42", ((ChatActivity) host.top()).getChatId());
        }
    }
}
