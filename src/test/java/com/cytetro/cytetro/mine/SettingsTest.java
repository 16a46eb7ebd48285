/*
 * Drives the logged-in settings screen of a running app through one AppHost and checks each effect
 * in the UI, in the app's MMKV store and in what the local server holds, read through Held. The
 * single test logs in, opens settings, then runs three helpers in a fixed order on the same host.
 * The first two helpers end with back presses, so the next helper again finds its entry on the
 * settings screen. The last one, feedback, stays on the report screen because nothing follows it.
 */
package com.cytetro.cytetro.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.PersonalRecommendActivity;
import com.cytetro.cytetro.home.view.PushNotifySetActivity;
import com.cytetro.cytetro.home.view.ReportActivity;
import com.cytetro.cytetro.web.WebActivity;
import com.cytetro.cytetro.util.MMKVUtil;
import com.cytetro.server.Held;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The settings screen's switches, its web pages, feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class SettingsTest {
    /**
     * One phone number serves both for the app's login and for reading this user's values on the
     * server through Held.
     */
    private static final String PHONE = "13800000021";

    /** The app keeps its login in statics that outlive a test method, so the jobs run one after another in one. */
    @Test
    public void settingsJobs() throws Exception {
        // AppHost is closed by try-with-resources, so it is released even when an assertion fails
        // part way.
        try (AppHost host = new AppHost()) {
            host.logIn(PHONE);
            // The helpers below start from the settings screen, so it must be open before the
            // first of them and after the login.
            host.openSettings();
            personalRecommend(host);
            pushSettingsAndWebPages(host);
            feedback(host);
        }
    }

    /** The switch turns personalised recommendation off and on again, on the server too. */
    private void personalRecommend(AppHost host) {
        host.click("个性化内容推荐");
        // runUntil's boolean result is asserted, so the test fails if the condition is never
        // reached.
        assertTrue(host.runUntil(() -> host.top() instanceof PersonalRecommendActivity));
        host.tap(host.top().findViewById(R.id.switch_button_1));
        // The toast marks the server's reply to the first tap, so the server and the store are
        // read only after it appears.
        assertTrue(host.runUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // The first tap leaves 2 both on the server and under the "is_personal_recommend" key; the
        // second tap brings both back to 1.
        assertEquals(2, Held.recommend(host.server, PHONE));
        assertEquals(2, MMKVUtil.INSTANCE.decodeInt("is_personal_recommend").intValue());
        host.tap(host.top().findViewById(R.id.switch_button_1));
        // The wait is on the server value rather than the toast, because the toast from the first
        // tap is still the latest and would pass at once.
        assertTrue(host.runUntil(() -> Held.recommend(host.server, PHONE) == 1));
        assertEquals(1, MMKVUtil.INSTANCE.decodeInt("is_personal_recommend").intValue());
        host.back();
    }

    /** The notification status and the system's settings; the legal pages in the app's web view, from the server. */
    private void pushSettingsAndWebPages(AppHost host) {
        host.click("推送通知设置");
        assertTrue(host.runUntil(() -> host.top() instanceof PushNotifySetActivity && host.texts().contains("已开启")));
        // Robolectric records the started intent instead of opening the system screen, and
        // getNextStartedActivity takes it from that record.
        host.top().findViewById(R.id.tv_msg).performClick();
        Intent system = shadowOf(host.app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.getAction());
        // The extra names this app's own package, so the system settings open for this app.
        assertEquals(host.app.getPackageName(), system.getStringExtra("android.provider.extra.APP_PACKAGE"));
        host.back();

        // The web pages are expected from the local test server on its own port, not from any
        // remote host.
        String base = "http://127.0.0.1:" + host.server.port() + "/page/";
        // Each pair holds the entry's label and the page's path; for the second pair the web view
        // must load base + "privacy_policy".
        for (String[] page : new String[][]{{"用户协议", "user_agree"}, {"隐私政策", "privacy_policy"}, {"规则中心", "rules_center"}, {"侵权投诉指引", "tort_report"}}) {
            host.click(page[0]);
            assertTrue(host.runUntil(() -> host.top() instanceof WebActivity));
            // The web screen shows the entry's label as its title.
            assertTrue(host.texts().contains(page[0]));
            assertEquals(base + page[1], shadowOf((WebView) host.top().findViewById(R.id.web_view)).getLastLoadedUrl());
            host.back();
        }
    }

    /** A feedback type from the server, the description's minimum length, the feedback the server then holds. */
    private void feedback(AppHost host) {
        host.click("意见与反馈");
        // The feedback types come from the server, so the test waits until all three are listed.
        assertTrue(host.runUntil(() -> host.texts().containsAll(List.of("功能异常", "支付与订单", "产品建议"))));
        host.click("支付与订单");
        assertTrue(host.runUntil(() -> host.top() instanceof ReportActivity));
        // This description has five characters, under the ten the toast asks for, so the submit is
        // refused in the app and nothing reaches the server.
        host.type(R.id.edt_content, "付款失败了");
        host.tap(host.top().findViewById(R.id.btn_done));
        // No wait is needed here: the refusal toast is the latest one as soon as the tap returns.
        assertEquals("请填写10字以上的描述", ShadowToast.getTextOfLatestToast());
        assertTrue(Held.reports(host.server, "feedback").isEmpty());

        // This text of fifteen characters replaces the earlier one, as the stored desc below
        // shows, and passes the minimum.
        host.type(R.id.edt_content, "付款失败了，订单一直显示待支付");
        host.type(R.id.edt_content_phone, "13900000000");
        host.tap(host.top().findViewById(R.id.btn_done));
        assertTrue(host.runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, Object> held = Held.reports(host.server, "feedback").get(0);
        assertEquals("付款失败了，订单一直显示待支付", held.get("desc"));
        assertEquals("13900000000", held.get("phone"));
        // The chosen type reaches the server as the string "2".
        assertEquals("2", held.get("feedback_type"));
    }
}
