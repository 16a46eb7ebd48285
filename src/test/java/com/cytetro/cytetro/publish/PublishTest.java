/*
 * Robolectric tests of publishing: works made from picked images, sale settings, drafts, posts
 * that quote works, reposts and group buys, with the real-name and face checks they may require.
 * Most tests first write solid-colour PNGs into the device's camera folder with picture, then log
 * in and open the "+" entry with pick. The form is then filled through taps, clicks and direct
 * setText calls. Results are read back through host.call with a token from signIn. Uploaded
 * pictures are compared byte for byte with the source files. Every test uses the same phone and
 * opens its own AppHost.
 */
package com.cytetro.cytetro.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.contrarywind.view.WheelView;
import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.DraftBoxActivity;
import com.cytetro.cytetro.home.view.ForwardDynamicActivity;
import com.cytetro.cytetro.home.view.PicSelect3TitleActivity;
import com.cytetro.cytetro.page.MainActivity;
import com.cytetro.cytetro.util.MMKVUtil;
import com.cytetro.cytetro.web.WebActivity;
import com.cytetro.cytetro.home.view.RealNameAuthActivity;
import com.cytetro.cytetro.publish.page.ModifyGroupBuyActivity;
import com.cytetro.cytetro.publish.page.PublishGroupBuy2Activity;
import com.cytetro.cytetro.publish.page.PublishGroupBuyActivity;
import com.cytetro.cytetro.publish.page.PublishPostActivity;
import com.cytetro.cytetro.publish.page.PublishWorks2Activity;
import com.cytetro.cytetro.publish.page.PublishWorksActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** Publishing: works from picked images, drafts, posts, reposts, group buys, real-name verification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class PublishTest {
    /**
     * One account is shared by all tests; each test starts a new AppHost and calls logOut before
     * its own setup.
     */
    private static final String PHONE = "13800001401";

    /** A picture of w x h in the device's pictures folder, as a camera would leave it. */
    public static File picture(String name, int w, int h, Color color) throws Exception {
        // The Camera subfolder of the public pictures folder is where the picker looks for images;
        // mkdirs makes sure it exists before the write.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera");
        dir.mkdirs();
        // A single-colour image, so every test's file has distinct bytes that can be compared
        // exactly with the uploaded copy.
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
        // The third pager title on the main screen is the "+" entry that opens the publish
        // choices.
        host.tap(host.shown(CommonPagerTitleView.class).get(2));
        host.click(entry);
        // Waits for both the picker and at least one tick box, since the boxes appear only once
        // the images have loaded.
        assertTrue(host.runUntil(() -> host.top() instanceof PicSelect3TitleActivity && !ids(host, R.id.tvCheck).isEmpty()));
        // subList throws if fewer boxes are shown than requested.
        for (View check : ids(host, R.id.tvCheck).subList(0, pictures)) host.tap(check);
        host.click("下一步");
    }

    public static List<View> ids(AppHost host, int id) {
        // Every shown view with that id, in the order host.shown returns them.
        return host.shown(View.class).stream().filter(v -> v.getId() == id).collect(Collectors.toList());
    }

    private static String names(JsonArray list, String field) {
        // Collects one field from each object into a JSON array string, e.g. ["插画","国风"] for
        // label_name, so that a whole list can be compared as a single string.
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(e.getAsJsonObject().get(field));
        return out.toString();
    }

    /** The bytes at url, fetched as an image viewer would. */
    private static byte[] bytes(String url) throws Exception {
        // Opens the URL and reads the whole body, which is compared with the source file's bytes.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Swipes the publish form up to its end. */
    private static void scrollDown(AppHost host) {
        NestedScrollView form = host.top().findViewById(R.id.scroll_all);
        // Scrolling by the child's full height reaches the bottom, and the short run lets the form
        // lay out the newly visible rows.
        form.scrollTo(0, form.getChildAt(0).getHeight());
        host.run(300);
    }

    /** Types text into the field of the top screen's include with that id. */
    private static void typeIn(AppHost host, int include, String text) {
        ((EditText) host.top().findViewById(include).findViewById(R.id.edt_content)).setText(text);
        // The text is set directly instead of being typed, and the run lets the screen react
        // before the next tap.
        host.run(300);
    }

    /** Taps the topmost view on screen with that id. */
    private static void tapId(AppHost host, int id) {
        List<View> views = host.shown(View.class);
        // Walks from the end of the shown list, which these tests take as the topmost view, so a
        // dialog's view wins over a page's view with the same id.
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
            host.logOut();
            // b is written after a, so the picker lists it first, and ticking two boxes takes b
            // and then a.
            File a = picture("a.png", 1000, 1200, Color.RED), b = picture("b.png", 900, 900, Color.BLUE);
            host.logIn(PHONE);
            pick(host, "发布作品", 2);
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            host.type(R.id.edt_name, "海边的猫");
            host.tap(host.top().findViewById(R.id.radio_btn_original));
            host.tap(host.top().findViewById(R.id.rl_add_label));
            assertTrue(host.runUntil(() -> host.texts().contains("插画")));
            host.click("插画");
            host.click("国风");
            tapId(host, R.id.img_down);
            host.tap(host.top().findViewById(R.id.tv_add_ai));
            // The third AI option is the one stored as ai_type 3.
            tapId(host, R.id.ai_cbx_3);
            host.click("下一步");
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorks2Activity));
            // An optional tip dialog may appear on the second page and is dismissed only when it
            // shows.
            if (host.texts().contains("我知道了")) host.click("我知道了");
            host.type(R.id.edt_content, "画于海边");
            host.tap(host.top().findViewById(R.id.cbx_protocol));
            host.click("发布");
            // An optional confirmation may follow the publish tap.
            if (!ids(host, R.id.btn_ok).isEmpty()) tapId(host, R.id.btn_ok);
            assertTrue(host.runUntil(() -> host.texts().contains("发布成功")));
            assertTrue(host.texts().containsAll(List.of("审核通过后，会为你的作品进行上链存证~", "海边的猫")));

            // signIn gives a token for reading the result back; it does not touch the app's login.
            String token = host.signIn(PHONE);
            JsonArray works = host.call("v1/users/create/works?page_index=1&page_size=10", token, null).getAsJsonArray("list");
            assertEquals(1, works.size());
            JsonObject work = host.call("v1/works/edit/show?work_id=" + works.get(0).getAsJsonObject().get("work_id").getAsString(), token, null).getAsJsonObject("edit_range");
            assertEquals("海边的猫", work.getAsJsonObject("title").get("content").getAsString());
            // The original radio button is stored as create_type 1.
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

    /**
     * Waits in the sale-time picker for the server's hours. The earliest day offers only hours after the current one, so from
     * 23:00 it has none: then the picker moves on to the next day (on a month's last day, the month and then the 1st), as a user would.
     */
    private static void saleHour(AppHost host) {
        // The picker is ready once it has loaded the server's time list into its timeListBean
        // field.
        assertTrue(host.runUntil(() -> ReflectionHelpers.getField(host.top(), "timeListBean") != null));
        WheelView hour = (WheelView) ids(host, R.id.hour).get(0), day = (WheelView) ids(host, R.id.day).get(0);
        // If the current day already offers hours, nothing needs to be done.
        if (hour.getAdapter().getItemsCount() > 0) return;
        // a drag of a fifth of the wheel's height moves it one row
        if (day.getCurrentItem() < day.getAdapter().getItemsCount() - 1) {
            // Moves the day wheel down one row, to the next day.
            host.drag(day, day.getHeight() / 5);
        } else {
            // On the last day, the month wheel moves to the next month, and the day wheel is
            // dragged up a full height to land on its first day.
            host.drag(ids(host, R.id.month).get(0), day.getHeight() / 5);
            host.drag(day, -day.getHeight());
        }
        assertTrue(host.runUntil(() -> hour.getAdapter().getItemsCount() > 0));
    }

    @Test
    public void sellsAWorkAfterRealNameVerification() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logOut();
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
            // The sale switch sits near the bottom of the form, and switching it on adds rows, so
            // the form is scrolled again to reach them.
            host.click("开售");
            scrollDown(host);
            host.tap(host.top().findViewById(R.id.item_sale_content_right_arrow_1));
            // Price ¥6.00 and quantity 100, summed up on the form as "100份 * 6元".
            host.click("¥6.00");
            host.click("100份");
            host.click("确定");
            host.tap(host.top().findViewById(R.id.item_sale_content_right_arrow_2));
            saleHour(host);
            host.click("确定");
            assertTrue(host.texts().contains("100份 * 6元"));
            host.tap(host.top().findViewById(R.id.item_sale_content_right_arrow_3));
            host.click("原图下载");
            host.click("确定");
            host.click("下一步");
            // A work for sale needs real-name verification first, which the dialog offers.
            assertTrue(host.texts().contains("发布可售卖作品需要进行实名认证~"));
            host.click("去认证");
            assertTrue(host.runUntil(() -> host.top() instanceof RealNameAuthActivity));
            // The name must be Chinese, the ID well formed, the holder of age
            typeIn(host, R.id.include_edt_1, "张");
            typeIn(host, R.id.include_edt_2, "110101199003071234");
            host.tap(host.top().findViewById(R.id.btn_done));
            // A one-character name is refused.
            assertEquals("姓名应为2～8个汉字", ShadowToast.getTextOfLatestToast());
            typeIn(host, R.id.include_edt_1, "张三");
            typeIn(host, R.id.include_edt_2, "11010119900307");
            host.tap(host.top().findViewById(R.id.btn_done));
            // A short ID number is refused as malformed.
            assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
            typeIn(host, R.id.include_edt_2, "110101201503071234");
            host.tap(host.top().findViewById(R.id.btn_done));
            // A well-formed ID whose holder is under age brings up the dialog that refuses sale
            // works, and its confirm button closes it.
            assertTrue(host.texts().stream().anyMatch(t -> t.contains("实名用户未满 18 周岁时不能发布可售卖作品")));
            host.click("确定");
            typeIn(host, R.id.include_edt_2, "110101199003071234");
            host.tap(host.top().findViewById(R.id.btn_done));
            // Successful verification returns to the work form.
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
            String token = host.signIn(PHONE);
            // The server keeps the verified name.
            assertEquals("张三", host.call("v1/users/realname/registry/info", token, null).get("real_name").getAsString());

            host.click("下一步");
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorks2Activity));
            if (host.texts().contains("我知道了")) host.click("我知道了");
            host.tap(host.top().findViewById(R.id.cbx_protocol));
            host.click("发布");
            if (!ids(host, R.id.btn_ok).isEmpty()) tapId(host, R.id.btn_ok);
            assertTrue(host.runUntil(() -> host.texts().contains("发布成功")));
            JsonObject work = host.call("v1/users/create/works?page_index=1&page_size=10", token, null).getAsJsonArray("list").get(0).getAsJsonObject();
            assertTrue(host.texts().containsAll(List.of("限量海报", "¥6")));
            assertEquals(1, work.get("is_sale").getAsInt());
            // ¥6.00 is stored as 600, in hundredths of a yuan.
            assertEquals(600, work.get("price").getAsInt());
            assertEquals(100, work.get("sale_num").getAsInt());
            // The sale time is in milliseconds and lies after the current time, as the hour picker
            // only offers later hours.
            assertTrue(work.get("sale_time").getAsLong() > System.currentTimeMillis());
        }
    }

    @Test
    public void refusesAnIncompleteWorkFormStepByStep() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logOut();
            picture("h.png", 1000, 1000, Color.GRAY);
            host.logIn(PHONE);
            pick(host, "发布作品", 1);
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            host.click("下一步");
            // Each press of next stops at the first missing field and shows its toast, in order:
            // title, IP, label, AI use, price and quantity, and sale time.
            assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
            host.type(R.id.edt_name, "规则");
            host.click("下一步");
            assertEquals("请至少选择一个IP", ShadowToast.getTextOfLatestToast());
            // The original radio button satisfies the IP requirement.
            host.tap(host.top().findViewById(R.id.radio_btn_original));
            host.click("下一步");
            assertEquals("请至少选择一个标签", ShadowToast.getTextOfLatestToast());
            host.tap(host.top().findViewById(R.id.rl_add_label));
            assertTrue(host.runUntil(() -> host.texts().contains("插画")));
            host.click("插画");
            tapId(host, R.id.img_down);
            host.click("下一步");
            assertEquals("请填写是否使用了AI技术", ShadowToast.getTextOfLatestToast());
            host.tap(host.top().findViewById(R.id.tv_add_ai));
            tapId(host, R.id.ai_cbx_1);
            scrollDown(host);
            host.click("开售");
            scrollDown(host);
            host.click("下一步");
            assertEquals("请选择销售价格和数量", ShadowToast.getTextOfLatestToast());
            host.tap(host.top().findViewById(R.id.item_sale_content_right_arrow_1));
            host.click("¥68.00");
            host.click("确定");
            host.click("下一步");
            assertEquals("请选择售卖时间", ShadowToast.getTextOfLatestToast());
            // The form stays open while any field is missing.
            assertTrue(host.top() instanceof PublishWorksActivity);
        }
    }

    @Test
    public void keepsWorkDraftsAndReopensThem() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logOut();
            picture("d.png", 1000, 1000, Color.YELLOW);
            host.logIn(PHONE);
            pick(host, "发布作品", 1);
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            host.type(R.id.edt_name, "草稿一");
            // Going back from a filled form asks whether to save a draft.
            host.back();
            host.click("保存草稿并退出");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            picture("e.png", 1000, 1000, Color.ORANGE);
            pick(host, "发布作品", 1);
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            host.type(R.id.edt_name, "草稿二");
            // The draft button saves without leaving the form, with a toast.
            host.tap(host.top().findViewById(R.id.img_save_draft));
            assertEquals("已保存草稿", ShadowToast.getTextOfLatestToast());
            host.back();
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));

            host.click("我的");
            host.tap(host.top().findViewById(R.id.iv_left_btn_white));
            host.click("作品草稿");
            assertTrue(host.runUntil(() -> host.top() instanceof DraftBoxActivity && ids(host, R.id.img_on_sale).size() == 2));
            // The first draft shown is the newer one, whose title is then checked.
            host.tap(ids(host, R.id.img_on_sale).get(0));
            assertTrue(host.runUntil(() -> host.top() instanceof PublishWorksActivity));
            assertEquals("草稿二", ((EditText) host.top().findViewById(R.id.edt_name)).getText().toString());
        }
    }

    @Test
    public void publishesAPostWithTextPicturesLabelsAndQuotedWorks() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logOut();
            String token = host.signIn(PHONE);
            String label = host.call("v1/label/recommend", token, null).getAsJsonArray("list").get(0).getAsJsonObject().get("label_id").getAsString();
            for (String title : List.of("旧作一", "旧作二")) {
                // Each work gets a seed picture path built from its title and pic_type 1.
                host.call("v1/works/pub", token, "{\"work_title\":\"" + title + "\",\"create_type\":1,\"label_ids\":[\"" + label
                        + "\"],\"pics\":[{\"pic_url\":\"/files/seed/" + title + ".png\",\"width\":300,\"height\":400,\"pic_type\":1}],\"is_sale\":2}");
            }
            File f = picture("f.png", 1000, 1000, Color.PINK);
            host.logIn(PHONE);
            // The third pager title is the "+" entry, and a post needs no picture picked before
            // its form opens.
            host.tap(host.shown(CommonPagerTitleView.class).get(2));
            host.click("发布动态");
            assertTrue(host.runUntil(() -> host.top() instanceof PublishPostActivity));
            host.type(R.id.edt_content, "今天的新作");
            host.tap(host.top().findViewById(R.id.img_pic_selector));
            assertTrue(host.runUntil(() -> !ids(host, R.id.tvCheck).isEmpty()));
            host.tap(ids(host, R.id.tvCheck).get(0));
            // The button shows the ticked count against a maximum of 15.
            host.click("完成(1/15)");
            host.tap(host.top().findViewById(R.id.rl_add_label));
            assertTrue(host.runUntil(() -> host.texts().contains("插画")));
            host.click("插画");
            host.click("国风");
            tapId(host, R.id.img_down);
            host.tap(host.top().findViewById(R.id.rl_quote));
            // Opens the list of the user's own works to quote.
            tapId(host, R.id.tv_quote_normal);
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("旧作一", "旧作二"))));
            host.click("旧作一");
            host.click("旧作二");
            host.click("确定");
            // The form shows the count of quoted works.
            assertTrue(host.runUntil(() -> host.top() instanceof PublishPostActivity && host.texts().contains("引用的图片作品（2）")));
            host.click("发布");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            assertEquals("发布动态成功", ShadowToast.getTextOfLatestToast());
            // The logged-in user's id from MMKV, used as target_id for the user's own list.
            String me = MMKVUtil.INSTANCE.decodeString(MMKVUtil.user_id);
            JsonArray posts = host.call("v1/posts/mylist?target_id=" + me + "&page_index=1&page_size=10", token, null).getAsJsonArray("list");
            assertEquals(1, posts.size());
            JsonObject post = posts.get(0).getAsJsonObject().getAsJsonObject("post_info");
            assertEquals("今天的新作", post.get("text").getAsString());
            assertEquals("[\"插画\",\"国风\"]", names(post.getAsJsonArray("labels"), "label_name"));
            assertEquals("[\"旧作一\",\"旧作二\"]", names(post.getAsJsonArray("works"), "work_title"));
            // One picture is stored, and its bytes match the file that was picked.
            assertEquals(1, post.getAsJsonArray("pic_org").size());
            assertArrayEquals(Files.readAllBytes(f.toPath()), bytes(post.getAsJsonArray("pic_org").get(0).getAsJsonObject().get("pic_url").getAsString()));
        }
    }

    @Test
    public void repostsAPostFromTheSquare() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logOut();
            String first = host.signIn("13800001402"), second = host.signIn("13800001403");
            // The first account posts, and the second reposts that post through forward_id.
            String id = host.call("v1/posts/pub", first, "{\"text\":\"第一条\",\"pics\":\"[]\",\"label_ids\":[],\"work_ids\":[],\"forward_id\":\"\"}").get("post_id").getAsString();
            host.call("v1/posts/pub", second, "{\"text\":\"好看\",\"pics\":\"[]\",\"label_ids\":[],\"work_ids\":[],\"forward_id\":\"" + id + "\"}");
            host.logIn(PHONE);
            host.click("动态");
            host.click("广场");
            assertTrue(host.runUntil(() -> !ids(host, R.id.img_forward).isEmpty()));
            // The first forward button in the square is taken; the repost screen checked below
            // shows it belongs to the second account's repost.
            host.tap(ids(host, R.id.img_forward).get(0));
            assertTrue(host.runUntil(() -> host.top() instanceof ForwardDynamicActivity));
            // The repost screen shows the chain being reposted: the reposter's text and the
            // original.
            assertTrue(host.texts().containsAll(List.of("@用户1403 :好看", "第一条")));
            host.type(R.id.edt_content, "转给大家");
            host.tap(host.top().findViewById(R.id.btn_done));
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
            String me = MMKVUtil.INSTANCE.decodeString(MMKVUtil.user_id);
            // The list is read for the logged-in user and newest first, so index 0 is the repost
            // just sent.
            JsonObject post = host.call("v1/posts/mylist?target_id=" + me + "&page_index=1&page_size=10", first, null).getAsJsonArray("list").get(0).getAsJsonObject();
            assertEquals("转给大家", post.getAsJsonObject("post_info").get("text").getAsString());
            // forward_list holds the repost that was forwarded, and forward_ori_info holds the
            // original post.
            assertEquals("好看", post.getAsJsonArray("forward_list").get(0).getAsJsonObject().get("text").getAsString());
            assertEquals("第一条", post.getAsJsonObject("forward_ori_info").getAsJsonObject("post_info").get("text").getAsString());
        }
    }

    @Test
    public void createsAGroupBuyAfterRealNameAndFaceChecks() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logOut();
            picture("g.png", 1000, 1000, Color.CYAN);
            host.logIn(PHONE);
            pick(host, "发起拼团", 1);
            assertTrue(host.runUntil(() -> host.top() instanceof PublishGroupBuyActivity));
            host.click("下一步");
            assertEquals("请输入拼团标题", ShadowToast.getTextOfLatestToast());
            host.type(R.id.edt_name, "手办团");
            host.tap(host.top().findViewById(R.id.rl_add_label));
            assertTrue(host.runUntil(() -> host.texts().contains("手办")));
            host.click("手办");
            tapId(host, R.id.img_down);
            host.click("下一步");
            assertEquals("请选择定价与成团人数", ShadowToast.getTextOfLatestToast());
            host.tap(host.top().findViewById(R.id.item_group_price_and_people_number_1));
            // Price 199, deposit 20 and 10 people, summed up on the form as "199元 10人成团".
            fill(host, R.id.edt_edit_1, "199");
            fill(host, R.id.edt_edit_content_money_2, "20");
            fill(host, R.id.edt_edit_content_number_3, "10");
            tapId(host, R.id.btn_confirm);
            assertTrue(host.texts().contains("199元 10人成团"));
            host.tap(host.top().findViewById(R.id.item_group_time_2));
            // The time option is confirmed as offered, and the stored time_range_value is 3.
            tapId(host, R.id.btn_confirm);
            assertTrue(host.texts().stream().anyMatch(t -> t.startsWith("截至")));

            // With the face check: real name, then the H5 face page, whose bridge call the test plays
            shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA);
            host.click("下一步");
            // A group buy needs both real-name and face verification.
            assertTrue(host.texts().contains("该操作需要先进行实名认证和人脸认证~"));
            host.click("去认证");
            assertTrue(host.runUntil(() -> host.top() instanceof RealNameAuthActivity));
            typeIn(host, R.id.include_edt_1, "李四");
            typeIn(host, R.id.include_edt_2, "110101198805061234");
            host.click("下一步");
            assertTrue(host.runUntil(() -> host.top() instanceof WebActivity));
            WebView page = host.top().findViewById(R.id.web_view);
            Object bridge = shadowOf(page).getJavascriptInterface("WVJBInterface");
            // setAccessible lets the bridge's notice method be invoked even when its class is not
            // public.
            java.lang.reflect.Method notice = bridge.getClass().getMethod("notice", String.class);
            notice.setAccessible(true);
            // Plays the face page's bridge call reporting success, as the page itself would send
            // it.
            notice.invoke(bridge, "{\"handlerName\":\"faceVerify\",\"data\":{\"isFaceVerifySuccess\":true}}");
            host.run(300);
            // Two backs leave the web page and then the verification screen, returning to the
            // form.
            host.back();
            host.back();
            assertTrue(host.runUntil(() -> host.top() instanceof PublishGroupBuyActivity));
            host.click("下一步");
            assertTrue(host.runUntil(() -> host.top() instanceof PublishGroupBuy2Activity));
            if (host.texts().contains("我知道了")) host.click("我知道了");
            host.type(R.id.edt_content, "一起来拼");
            host.tap(host.top().findViewById(R.id.cbx_protocol));
            host.click("发布");
            if (!ids(host, R.id.btn_ok).isEmpty()) tapId(host, R.id.btn_ok);
            assertTrue(host.runUntil(() -> host.texts().contains("发布成功")));
            assertTrue(host.texts().contains("审核通过后，就可以开始拼团啦~"));
            // The group-buy terms are stored as a JSON string inside content, hence the second
            // parse.
            JsonObject buy = host.call("v1/groupBuy/createList?page_index=1&page_size=10", host.signIn(PHONE), null).getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("work_info");
            assertEquals("手办团", buy.get("work_title").getAsString());
            JsonObject terms = JsonParser.parseString(buy.get("content").getAsString()).getAsJsonObject();
            // 199 is stored as 19900 and a deposit of 20 as 2000, in hundredths of a yuan.
            assertEquals(19900, terms.get("price").getAsInt());
            assertEquals(2000, terms.get("deposit").getAsInt());
            assertEquals(10, terms.get("gb_num").getAsInt());
            assertEquals(3, terms.get("time_range_value").getAsInt());
        }
    }

    @Test
    public void editsARejectedGroupBuy() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logOut();
            String token = host.signIn(PHONE);
            String label = host.call("v1/label/recommend", token, null).getAsJsonArray("list").get(0).getAsJsonObject().get("label_id").getAsString();
            // pics is itself a JSON string inside the body, hence the escaped quotes.
            String id = host.call("v1/groupBuy/pubOrEdit", token, "{\"work_title\":\"旧拼团\",\"label_ids\":[\"" + label + "\"],\"pics\":\"[{\\\"pic_url\\\":\\\"/files/seed/gb.png\\\",\\\"width\\\":300,\\\"height\\\":400,\\\"pic_type\\\":1}]\","
                    + "\"price\":19900,\"deposit\":2000,\"gb_num\":10,\"time_range_value\":3}").get("work_id").getAsString();
            // The host's review endpoint marks the group buy with status 4 and a reason, which the
            // app shows on the edit screen.
            host.call("debug/review?work_id=" + id + "&status=4&reason=" + java.net.URLEncoder.encode("图片不清晰", "UTF-8"), null, null);
            host.logIn(PHONE);
            host.click("我的");
            host.tap(host.top().findViewById(R.id.rl_my_group));
            assertTrue(host.runUntil(() -> host.texts().contains("旧拼团")));
            host.click("旧拼团");
            assertTrue(host.runUntil(() -> host.texts().contains("审核未通过，去修改")));
            host.click("审核未通过，去修改");
            assertTrue(host.runUntil(() -> host.top() instanceof ModifyGroupBuyActivity && host.texts().contains("旧拼团")));
            assertTrue(host.texts().containsAll(List.of("图片不清晰", "199元 10人成团")));
            host.type(R.id.edt_name, "新拼团");
            host.click("提交修改");
            assertTrue(host.runUntil(() -> "提交成功，将尽快为您审核~".equals(ShadowToast.getTextOfLatestToast())));
            JsonObject buy = host.call("v1/groupBuy/detail?work_id=" + id, token, null).getAsJsonObject("work_info");
            assertEquals("新拼团", buy.get("work_title").getAsString());
            // After the edit is submitted, the status is 3.
            assertEquals(3, buy.get("status").getAsInt());
        }
    }

    /** Fills the topmost field on screen with that id. */
    private static void fill(AppHost host, int id, String text) {
        // The last field in the shown list is taken as the topmost, so a dialog's field wins over
        // the page's.
        List<View> fields = ids(host, id);
        ((EditText) fields.get(fields.size() - 1)).setText(text);
        host.run(300);
    }
}
