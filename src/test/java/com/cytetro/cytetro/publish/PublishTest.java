package com.cytetro.cytetro.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.DraftBoxActivity;
import com.cytetro.cytetro.home.view.PicSelect3TitleActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.home.view.RealNameAuthActivity;
import com.cytetro.cytetro.publish.page.PublishWorks2Activity;
import com.cytetro.cytetro.publish.page.PublishWorksActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** E. Publishing (J37-J44, N9): works from picked images, drafts, posts, reposts, group buys, real-name verification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class PublishTest {
    private static final String PHONE = "13800001401";

    /** A picture of w x h in the device's pictures folder, as a camera would leave it. */
    private static File picture(String name, int w, int h, Color color) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
        dir.mkdirs();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        File file = new File(dir, name);
        ImageIO.write(img, "png", file);
        return file;
    }

    /** Main "+" -> the entry named entry; in the picker (newest first), ticks the first pictures and taps "下一步". */
    private static void pick(AppHost host, String entry, int pictures) {
        host.tap(host.shown(CommonPagerTitleView.class).get(2));
        host.click(entry);
        assertTrue(host.runUntil(() -> host.top() instanceof PicSelect3TitleActivity && !ids(host, R.id.tvCheck).isEmpty()));
        for (View check : ids(host, R.id.tvCheck).subList(0, pictures)) host.tap(check);
        host.click("下一步");
    }

    private static List<View> ids(AppHost host, int id) {
        return host.shown(View.class).stream().filter(v -> v.getId() == id).collect(Collectors.toList());
    }

    private static String names(JsonArray list, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(e.getAsJsonObject().get(field));
        return out.toString();
    }

    /** The bytes at url, fetched as an image viewer would. */
    private static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Swipes the publish form up to its end. */
    private static void scrollDown(AppHost host) {
        NestedScrollView form = host.top().findViewById(R.id.scroll_all);
        form.scrollTo(0, form.getChildAt(0).getHeight());
        host.run(300);
    }

    /** Types text into the field of the top screen's include with that id. */
    private static void typeIn(AppHost host, int include, String text) {
        ((EditText) host.top().findViewById(include).findViewById(R.id.edt_content)).setText(text);
        host.run(300);
    }

    /** Taps the topmost view on screen with that id. */
    private static void tapId(AppHost host, int id) {
        List<View> views = host.shown(View.class);
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).getId() == id) {
                host.tap(views.get(i));
                return;
            }
        }
        throw new AssertionError("no view " + id + " on screen: " + host.texts());
    }

    @Test
    public void publishesAWorkFromPickedImages() throws Exception {
        try (AppHost host = new AppHost()) {
            File a = picture("a.png", 1000, 1200, Color.RED), b = picture("b.png", 900, 900, Color.BLUE);
            host.logIn(PHONE);
            pick(host, "发布作品", 2);
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            host.type(R.id.edt_name, "海边的猫");
            host.tap(host.top().findViewById(R.id.radio_btn_original));
            host.tap(host.top().findViewById(R.id.rl_add_label));
            assertTrue(host.runUntil(() -> host.texts().contains("为你推荐以下相关标签～")));
            host.click("插画");
            host.click("国风");
            tapId(host, R.id.img_down);
            host.tap(host.top().findViewById(R.id.tv_add_ai));
            tapId(host, R.id.ai_cbx_3);
            host.click("下一步");
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorks2Activity));
            host.click("我知道了");
            host.type(R.id.edt_content, "画于海边");
            host.tap(host.top().findViewById(R.id.cbx_protocol));
            host.click("发布");
            tapId(host, R.id.btn_ok);
            assertTrue(host.runUntil(() -> host.texts().contains("发布成功")));
            assertTrue(host.texts().containsAll(List.of("审核通过后，会为你的作品进行上链存证~", "海边的猫")));

            String token = host.signIn(PHONE);
            JsonArray works = host.call("v1/users/create/works?page_index=1&page_size=10", token, null).getAsJsonArray("list");
            assertEquals(1, works.size());
            JsonObject work = host.call("v1/works/edit/show?work_id=" + works.get(0).getAsJsonObject().get("work_id").getAsString(), token, null).getAsJsonObject("edit_range");
            assertEquals("海边的猫", work.getAsJsonObject("title").get("content").getAsString());
            assertEquals(1, work.getAsJsonObject("create_type").get("content").getAsInt());
            assertEquals(3, work.getAsJsonObject("ai_type").get("content").getAsInt());
            assertEquals("画于海边", work.getAsJsonObject("text").get("content").getAsString());
            assertEquals("[\"插画\",\"国风\"]", names(work.getAsJsonObject("label").getAsJsonArray("content"), "label_name"));
            JsonArray pics = work.getAsJsonObject("pics").getAsJsonArray("content");
            assertEquals(2, pics.size());
            // the picker lists the newest first, and they were ticked in that order
            assertArrayEquals(Files.readAllBytes(b.toPath()), bytes(pics.get(0).getAsJsonObject().get("pic_url").getAsString()));
            assertArrayEquals(Files.readAllBytes(a.toPath()), bytes(pics.get(1).getAsJsonObject().get("pic_url").getAsString()));
        }
    }

    @Test
    public void sellsAWorkAfterRealNameVerification() throws Exception {
        try (AppHost host = new AppHost()) {
            picture("c.png", 1000, 1000, Color.GREEN);
            host.logIn(PHONE);
            pick(host, "发布作品", 1);
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            host.type(R.id.edt_name, "限量海报");
            host.tap(host.top().findViewById(R.id.radio_btn_original));
            host.tap(host.top().findViewById(R.id.rl_add_label));
            assertTrue(host.runUntil(() -> host.texts().contains("插画")));
            host.click("插画");
            tapId(host, R.id.img_down);
            host.tap(host.top().findViewById(R.id.tv_add_ai));
            tapId(host, R.id.ai_cbx_3);
            scrollDown(host);
            host.click("开售");
            scrollDown(host);
            host.tap(host.top().findViewById(R.id.item_sale_content_right_arrow_1));
            host.click("¥6.00");
            host.click("100份");
            host.click("确定");
            host.tap(host.top().findViewById(R.id.item_sale_content_right_arrow_2));
            host.click("确定");
            assertTrue(host.texts().contains("100份 * 6元"));
            host.tap(host.top().findViewById(R.id.item_sale_content_right_arrow_3));
            host.click("原图下载");
            host.click("确定");
            host.click("下一步");
            assertTrue(host.texts().contains("发布可售卖作品需要进行实名认证~"));
            host.click("去认证");
            assertTrue(host.runUntil(() -> host.top() instanceof RealNameAuthActivity));
            // J43: the name must be Chinese, the ID well formed, the holder of age
            typeIn(host, R.id.include_edt_1, "Tom");
            typeIn(host, R.id.include_edt_2, "110101199003071234");
            host.tap(host.top().findViewById(R.id.btn_done));
            assertEquals("姓名应为2～8个汉字", ShadowToast.getTextOfLatestToast());
            typeIn(host, R.id.include_edt_1, "张三");
            typeIn(host, R.id.include_edt_2, "11010119900307");
            host.tap(host.top().findViewById(R.id.btn_done));
            assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
            typeIn(host, R.id.include_edt_2, "110101201503071234");
            host.tap(host.top().findViewById(R.id.btn_done));
            assertTrue(host.texts().stream().anyMatch(t -> t.contains("实名用户未满 18 周岁时不能发布可售卖作品")));
            host.click("确定");
            typeIn(host, R.id.include_edt_2, "110101199003071234");
            host.tap(host.top().findViewById(R.id.btn_done));
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
            String token = host.signIn(PHONE);
            assertEquals("张三", host.call("v1/users/realname/registry/info", token, null).get("real_name").getAsString());

            host.click("下一步");
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorks2Activity));
            host.click("我知道了");
            host.tap(host.top().findViewById(R.id.cbx_protocol));
            host.click("发布");
            tapId(host, R.id.btn_ok);
            assertTrue(host.runUntil(() -> host.texts().contains("发布成功")));
            JsonObject work = host.call("v1/users/create/works?page_index=1&page_size=10", token, null).getAsJsonArray("list").get(0).getAsJsonObject();
            System.out.println("WORK " + work);
        }
    }

    @Test
    public void keepsWorkDraftsAndReopensThem() throws Exception {
        try (AppHost host = new AppHost()) {
            picture("d.png", 1000, 1000, Color.YELLOW);
            host.logIn(PHONE);
            pick(host, "发布作品", 1);
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            host.type(R.id.edt_name, "草稿一");
            host.back();
            host.click("保存草稿并退出");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            picture("e.png", 1000, 1000, Color.ORANGE);
            pick(host, "发布作品", 1);
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            host.type(R.id.edt_name, "草稿二");
            host.tap(host.top().findViewById(R.id.img_save_draft));
            assertEquals("已保存草稿", ShadowToast.getTextOfLatestToast());
            host.back();
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));

            host.click("我的");
            host.tap(host.top().findViewById(R.id.iv_left_btn_white));
            host.click("作品草稿");
            assertTrue(host.runUntil(() -> host.top() instanceof DraftBoxActivity && ids(host, R.id.img_on_sale).size() == 2));
            host.tap(ids(host, R.id.img_on_sale).get(0));
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            assertEquals("草稿二", ((EditText) host.top().findViewById(R.id.edt_name)).getText().toString());
        }
    }
}
