/*
 * Robolectric tests of profile screens: a user's own profile, another user's profile, following,
 * the follow and fan lists, and editing a profile. Each test seeds data through host.call with
 * tokens from signIn, then logs the app in and checks what the screens show. Changes are read back
 * through the same API. id and relation read the personal config call, and count reads header
 * numbers from the order of the on-screen texts. Each test uses its own AppHost in
 * try-with-resources.
 */
package com.cytetro.cytetro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.EditPageActivity;
import com.cytetro.cytetro.home.view.EditUserInfoActivity;
import com.cytetro.cytetro.home.view.FanFollowActivity;
import com.cytetro.cytetro.home.view.UserInfoActivity;
import com.cytetro.cytetro.util.MMKVUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/** My profile, another user's profile, follows, the follow and fan lists, editing my profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp-xhdpi")
public class ProfileTest {
    /**
     * With an empty target_id the config answers for the token's own account, and the tests take
     * that account's user id from its wallet object.
     */
    private static String id(AppHost host, String token) throws Exception {
        return host.call("v1/users/personal/config?target_id=", token, null).getAsJsonObject("wallet").get("user_id").getAsString();
    }

    /**
     * The tests show what the relation codes mean: 0 after an unfollow, 1 after following, 3 once
     * both users follow each other, and 2 when only the target follows the token's user.
     */
    private static int relation(AppHost host, String token, String target) throws Exception {
        return host.call("v1/users/personal/config?target_id=" + target, token, null).get("relation").getAsInt();
    }

    /** The count above a label in the Mine header ("关注", "粉丝", "被喜欢", "作品数"). */
    private static String count(AppHost host, String label) {
        // The number is the text just before its label in host.texts. For example, with texts
        // …"1","粉丝"… the count for 粉丝 is "1". A missing label gives indexOf -1, and get(-2) then
        // throws.
        List<String> texts = host.texts();
        return texts.get(texts.indexOf(label) - 1);
    }

    @Test
    public void myProfile() throws Exception {
        try (AppHost host = new AppHost()) {
            String me = host.signIn("13900000011"), fan = host.signIn("13900000012");
            // Publishing a work needs at least one label id, so the first recommended label is
            // used for every work.
            String label = host.call("v1/label/recommend", me, null).getAsJsonArray("list").get(0).getAsJsonObject().get("label_id").getAsString();
            for (String title : new String[]{"山间晨雾", "海边灯塔"}) {
                // The picture path includes title.hashCode(), so the two works get different
                // picture paths.
                host.call("v1/works/pub", me, "{\"work_title\":\"" + title + "\",\"create_type\":1,\"label_ids\":[\"" + label
                        + "\"],\"pics\":[{\"pic_url\":\"/files/seed/" + title.hashCode() + ".png\",\"width\":300,\"height\":400}],\"is_sale\":2}");
            }
            // The second account follows me and me follows a seed user, which makes both header
            // counts 1.
            host.call("v1/users/follow/add?target_id=" + id(host, me), fan, null);
            host.call("v1/users/follow/add?target_id=10001", me, null);
            String liked = host.call("v1/works/pub", fan, "{\"work_title\":\"林间小屋\",\"create_type\":1,\"label_ids\":[\"" + label
                    + "\"],\"pics\":[{\"pic_url\":\"/files/seed/cabin.png\",\"width\":300,\"height\":400}],\"is_sale\":2}").get("work_id").getAsString();
            // me likes a work by the fan, which should show under the liked tab but not under my
            // works.
            host.call("v1/like/add", me, "{\"obj_id\":\"" + liked + "\",\"obj_type\":\"0\"}");

            host.logIn("13900000011");
            host.click("我的");
            assertTrue(host.runUntil(() -> host.texts().contains("用户0011")));
            assertTrue(host.texts().containsAll(List.of("我拥有的", "我的作品", "我喜欢的", "我关注的IP")));
            // One followed, one fan, and the two works published above.
            assertEquals(List.of("1", "1", "2"), List.of(count(host, "关注"), count(host, "粉丝"), count(host, "作品数")));

            host.click("我的作品");
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("海边灯塔", "山间晨雾"))));
            host.click("我喜欢的");
            // The liked tab shows the fan's work and not the user's own works.
            assertTrue(host.runUntil(() -> host.texts().contains("林间小屋") && !host.texts().contains("海边灯塔")));

            // The white button at the top left opens a menu whose entries are then checked by
            // text.
            host.tap(host.top().findViewById(R.id.iv_left_btn_white));
            assertTrue(host.texts().containsAll(List.of("作品草稿", "收益管理", "我的订单", "地址管理", "漫画浏览记录")));
        }
    }

    @Test
    public void otherProfileFollowAndUnfollow() throws Exception {
        try (AppHost host = new AppHost()) {
            String other = host.signIn("13900000021"), studio = host.signIn("13800000001");
            String label = host.call("v1/label/recommend", studio, null).getAsJsonArray("list").get(0).getAsJsonObject().get("label_id").getAsString();
            host.call("v1/works/pub", studio, "{\"work_title\":\"星海速写\",\"create_type\":1,\"label_ids\":[\"" + label
                    + "\"],\"pics\":[{\"pic_url\":\"/files/seed/sketch.png\",\"width\":300,\"height\":400}],\"is_sale\":2}");
            host.logIn("13900000021");
            host.click("发现");
            assertTrue(host.runUntil(() -> host.texts().contains("星海工作室")));
            host.click("星海工作室");
            // The wait covers both the activity and the seed user's profile text, so the header
            // has loaded before counts are read.
            assertTrue(host.runUntil(() -> host.top() instanceof UserInfoActivity && host.texts().contains("原创漫画工作室")));
            assertTrue(host.texts().containsAll(List.of("关注", "私信", "动态", "TA的作品", "TA拥有的")));
            // Only one work is published here, so a count of 2 means the seed account already
            // holds another work.
            assertEquals("2", count(host, "作品数"));
            host.click("TA的作品");
            assertTrue(host.runUntil(() -> host.texts().contains("星海速写")));

            host.click("关注");
            // The latest toast must be the follow confirmation and the button must read as
            // followed; relation then gives 1.
            assertTrue(host.runUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()) && host.texts().contains("已关注")));
            assertEquals(1, relation(host, other, "10001"));
            host.click("已关注");
            // Unfollowing first asks for confirmation, and only the confirm button sends the
            // unfollow.
            assertTrue(host.texts().contains("确定不再关注TA吗？"));
            host.click("取消关注");
            assertTrue(host.runUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()) && host.texts().contains("关注")));
            // After the unfollow, relation gives 0.
            assertEquals(0, relation(host, other, "10001"));
        }
    }

    @Test
    public void followingAndFans() throws Exception {
        try (AppHost host = new AppHost()) {
            String me = host.signIn("13900000031"), fan = host.signIn("13900000032");
            // me follows both seed users and is followed by the second account, which feeds both
            // lists.
            host.call("v1/users/follow/add?target_id=10001", me, null);
            host.call("v1/users/follow/add?target_id=10002", me, null);
            host.call("v1/users/follow/add?target_id=" + id(host, me), fan, null);

            host.logIn("13900000031");
            host.click("我的");
            assertTrue(host.runUntil(() -> host.texts().contains("用户0031")));
            // This header item opens the follow list, whose title carries the count of 2.
            host.tap(host.top().findViewById(R.id.include_mine_four_fan_1));
            assertTrue(host.runUntil(() -> host.top() instanceof FanFollowActivity && host.texts().containsAll(List.of("我关注的(2人)", "星海工作室", "青柚动画"))));
            host.click("我的粉丝");
            assertTrue(host.runUntil(() -> host.texts().contains("用户0032")));
            // Following a fan back makes the relation mutual, which is code 3 from me's side.
            host.click("回关");
            assertTrue(host.runUntil(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()) && host.texts().contains("互相关注")));
            assertEquals(3, relation(host, me, id(host, fan)));
            host.click("用户0032");
            assertTrue(host.runUntil(() -> host.top() instanceof UserInfoActivity && host.texts().contains("用户0032")));
        }
    }

    @Test
    public void editNicknameIntroAndAvatar() throws Exception {
        try (AppHost host = new AppHost()) {
            String me = host.signIn("13900000041");
            host.logIn("13900000041");
            host.click("我的");
            assertTrue(host.runUntil(() -> host.texts().contains("用户0041")));
            host.tap(host.top().findViewById(R.id.rl_head_info));
            assertTrue(host.runUntil(() -> host.top() instanceof EditUserInfoActivity));

            // The nickname is edited on its own page, and saving returns to the edit screen.
            host.tap(host.top().findViewById(R.id.rl_edit_name));
            assertTrue(host.runUntil(() -> host.top() instanceof EditPageActivity && host.texts().contains("编辑昵称")));
            host.type(R.id.edt_content, "星河Reader7");
            host.click("保存");
            assertTrue(host.runUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && host.top() instanceof EditUserInfoActivity));
            // The saved nickname is also written to local MMKV storage, not only to the server.
            assertEquals("星河Reader7", MMKVUtil.INSTANCE.decodeString("nickname"));
            assertTrue(host.texts().contains("星河Reader7"));

            host.tap(host.top().findViewById(R.id.rl_edit_intro));
            assertTrue(host.runUntil(() -> host.top() instanceof EditPageActivity && host.texts().contains("编辑简介")));
            host.type(R.id.edt_content, "喜欢科幻漫画，周末画画");
            host.click("保存");
            assertTrue(host.runUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && host.top() instanceof EditUserInfoActivity));
            assertTrue(host.texts().contains("喜欢科幻漫画，周末画画"));
            // The server's profile holds both the new nickname and the new intro.
            JsonObject info = host.call("v1/users/personal/info?target_id=" + id(host, me), me, null).getAsJsonObject("user_info");
            assertEquals("星河Reader7", info.get("nickname").getAsString());
            assertEquals("喜欢科幻漫画，周末画画", info.get("intro").getAsString());

            // A 400×300 solid-colour PNG is written to the public pictures folder so that the
            // picker has exactly one image to offer.
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.rgb(30, 140, 200));
            try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            host.tap(host.top().findViewById(R.id.rl_camera));
            assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("最近项目", "完成"))));
            // Ticks the first picture and confirms the selection, which starts the avatar upload.
            host.tap(host.top().findViewById(R.id.tvCheck));
            host.tap(host.top().findViewById(R.id.ps_complete_select));
            assertTrue(host.runUntil(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast())));
            String head = host.call("v1/users/personal/info?target_id=" + id(host, me), me, null).getAsJsonObject("user_info").get("head_photo").getAsString();
            BufferedImage uploaded = ImageIO.read(new URL(head));
            // A 400×300 photo comes back as 300×300, so the avatar is made square at the photo's
            // shorter side.
            assertEquals(List.of(300, 300), List.of(uploaded.getWidth(), uploaded.getHeight()));
        }
    }

    @Test
    public void nicknameAndIntroRules() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn("13900000051");
            host.click("我的");
            assertTrue(host.runUntil(() -> host.texts().contains("用户0051")));
            host.tap(host.top().findViewById(R.id.rl_head_info));
            assertTrue(host.runUntil(() -> host.top() instanceof EditUserInfoActivity));
            host.tap(host.top().findViewById(R.id.rl_edit_name));
            assertTrue(host.runUntil(() -> host.top() instanceof EditPageActivity));
            EditText field = host.top().findViewById(R.id.edt_content);
            host.type(R.id.edt_content, "星_河!Reader 7");
            // The field drops characters that are not Chinese characters, letters or digits:
            // "星_河!Reader 7" becomes "星河Reader7".
            assertEquals("星河Reader7", field.getText().toString());
            host.type(R.id.edt_content, "abcdefghijklmn");
            // 14 letters are cut to the first 10, and the counter reads 10/10.
            assertEquals("abcdefghij", field.getText().toString());
            assertTrue(host.texts().contains("10/10"));
            host.type(R.id.edt_content, "");
            // An empty nickname cannot be saved.
            assertFalse(host.top().findViewById(R.id.tv_save).isEnabled());
            host.back();

            host.tap(host.top().findViewById(R.id.rl_edit_intro));
            assertTrue(host.runUntil(() -> host.top() instanceof EditPageActivity && host.texts().contains("编辑简介")));
            field = host.top().findViewById(R.id.edt_content);
            host.type(R.id.edt_content, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来");
            // The intro input has 33 characters, three sets of ten plus three more, and is cut to
            // 30.
            assertEquals(30, field.getText().length());
            assertTrue(host.texts().contains("30/30"));
        }
    }

    @Test
    public void aClosedAccountCannotBeFollowedAndItsProfileIsCleared() throws Exception {
        try (AppHost host = new AppHost()) {
            String me = host.signIn("13900000081"), gone = host.signIn("13900000082");
            String goneId = id(host, gone);
            // The account that will be closed follows me first, so it appears in my fan list.
            host.call("v1/users/follow/add?target_id=" + id(host, me), gone, null);
            host.call("v1/users/send_verifycode?phone=13900000082", null, null);
            // The verification code needed to close the account is read from the host's debug SMS
            // endpoint.
            String code = host.call("debug/sms?phone=13900000082", null, null).get("code").getAsString();
            host.call("v1/users/account/close", gone, "{\"verif_code\":\"" + code + "\"}");

            host.logIn("13900000081");
            host.click("我的");
            assertTrue(host.runUntil(() -> host.texts().contains("用户0081")));
            // This header item opens the fan list, where the closed account still appears.
            host.tap(host.top().findViewById(R.id.include_mine_four_fan_2));
            assertTrue(host.runUntil(() -> host.top() instanceof FanFollowActivity && host.texts().contains("用户0082")));
            host.click("回关");
            host.run(1000);
            // Following back a closed account fails, so the relation stays at 2: only the target
            // follows me.
            assertEquals(2, relation(host, me, goneId));
            host.click("用户0082");
            // The closed account's profile shows nothing but its cleared notice.
            assertTrue(host.runUntil(() -> host.top() instanceof UserInfoActivity && host.texts().equals(List.of("内容已清空"))));
        }
    }
}
