/*
 * Publishes a post through PostTest.pub, logs the app in as the same phone, and opens the post's
 * edit link through MainActivity's PUSH_URL. The edit screen shows the published note, and a
 * submit without changes is refused. After new text and one picture chosen with PublishTest's
 * helpers, the server's copy of the post holds both.
 */
package com.cytetro.cytetro.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.ModifyAuthorSayActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.publish.PublishTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.util.List;

/** A post's author note edited from its link, with a picture added; a class of its own, as ARouter keeps the first test's application in this JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class PostLinkTest {
    @Test
    public void editAPostFromItsLink() throws Exception {
        try (AppHost host = new AppHost()) {
            String me = host.signIn("13900000001");
            // pub returns the new post's id, which the edit link carries.
            String id = PostTest.pub(host, me, "原来的作者说");
            // The app itself logs in as the publisher, so the edit request is made as the post's
            // author.
            host.logIn("13900000001");
            host.open(new Intent(host.app, MainActivity.class).putExtra(MainActivity.PUSH_URL, "cytetro://post/change?post_id=" + id));
            assertTrue(host.runUntil(() -> host.top() instanceof ModifyAuthorSayActivity && host.texts().containsAll(List.of("修改作者说", "原来的作者说"))));

            host.click("提交修改");
            // A submit of the unchanged note is refused with a toast asking for a change.
            assertTrue(host.runUntil(() -> ShadowToast.showedToast("请修改违规信息")));
            host.type(R.id.edt_content, "改过的作者说");
            PublishTest.picture("k.png", 800, 800, Color.MAGENTA);
            host.tap(host.top().findViewById(R.id.img_pic_selector));
            // The picker is waited for until its check boxes are shown, and the first one is then
            // ticked.
            assertTrue(host.runUntil(() -> !PublishTest.ids(host, R.id.tvCheck).isEmpty()));
            host.tap(PublishTest.ids(host, R.id.tvCheck).get(0));
            // The button's text shows one picture chosen out of 15 allowed, so clicking it by that
            // text also checks the count.
            host.click("完成(1/15)");
            host.click("提交修改");
            // The wait needs both the success toast and the edit screen closed before the server
            // is read.
            assertTrue(host.runUntil(() -> ShadowToast.showedToast("修改成功") && !(host.top() instanceof ModifyAuthorSayActivity)));
            assertEquals("改过的作者说", PostTest.post(host, id).get("text").getAsString());
            // the picture added in the edit is uploaded and sent with it
            assertEquals(1, PostTest.post(host, id).getAsJsonArray("pic_org").size());
        }
    }
}
