package com.cytetro.cytetro.page;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.home.view.AboutActivity;
import com.cytetro.cytetro.home.view.DebugUrlActivity;
import com.cytetro.cytetro.net.DoKitHttpChangeKit;
import com.cytetro.cytetro.util.MMKVUtil;
import com.cytetro.cytetro.util.SystemKVUtil;
import com.cytetro.cytetro.web.WebActivity;
import com.cytetro.server.Held;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/** The remote config and an app update, the token refresh, the debug environment switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class ConfigTest {
    private static final String PHONE = "13800000031";

    /** The app keeps its login and stores in statics that outlive a test method, so the jobs run one after another in one. */
    @Test
    public void configUpdateTokensAndEnvironment() throws Exception {
        try (AppHost host = new AppHost()) {
            host.logIn(PHONE);
            assertTrue(host.runUntil(() -> MMKVUtil.INSTANCE.getConfigAgreeBean() != null));
            about(host);
            update(host);
            tokens(host);
            environment(host);
        }
    }

    /** With nothing newer on the server the update check says so; the licence page opens from the stored agreements. */
    private void about(AppHost host) {
        host.openSettings();
        host.click("关于Cytetro");
        assertTrue(host.runUntil(() -> host.top() instanceof AboutActivity));
        host.click("检查更新");
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
        host.click("证照信息");
        assertTrue(host.runUntil(() -> host.top() instanceof WebActivity));
        assertEquals("http://127.0.0.1:" + host.server.port() + "/page/credential", shadowOf((WebView) host.top().findViewById(R.id.web_view)).getLastLoadedUrl());
        host.back();
    }

    /** The operator releases a new version; the next start stores the config and downloads it; a wrong md5 is refused in About. */
    private void update(AppHost host) throws Exception {
        int next = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionCode + 1;
        byte[] apk = "a new build of the app".getBytes(StandardCharsets.UTF_8);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        Held.configure(host.server, "android", "{\"upgrade\":{\"on_off\":1,\"version_code\":" + next + ",\"version_name\":\"1.5.0\",\"title\":\"新版本\",\"described\":\"修复问题\",\"up_type\":\"force\",\"md5\":\""
                + md5 + "\",\"up_link\":\"" + Held.upload(host.server, "apk/app.apk", apk) + "\"},\"custom_header\":{\"X-Channel\":\"beta\"},\"domain_switch\":\"cdn.app-domain.example\"}");
        restart(host);
        assertTrue(host.runUntil(() -> ShadowToast.showedToast("Md5检验不通过,无法安装")));
        assertArrayEquals(apk, Files.readAllBytes(new File(host.app.getFilesDir(), "update.apk").toPath()));
        assertEquals(next, MMKVUtil.INSTANCE.decodeInt("appVersionCode").intValue());
        assertEquals("{\"X-Channel\":\"beta\"}", MMKVUtil.INSTANCE.decodeString("key_custom_header"));
        assertEquals("https://cdn.app-domain.example/", SystemKVUtil.INSTANCE.get().decodeString("key_domain_switch"));

        Held.configure(host.server, "android", "{\"upgrade\":{\"on_off\":0,\"version_code\":" + next + ",\"title\":\"新版本\",\"described\":\"修复问题\",\"md5\":\"0\",\"up_link\":\"/files/apk/app.apk\"}}");
        restart(host);
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
        host.openSettings();
        host.click("关于Cytetro");
        host.click("检查更新");
        assertTrue(host.runUntil(() -> ShadowToast.showedToast("校验失败")));
    }

    /** 55 minutes on, the token is refreshed before the next request; an hour later with its refresh token gone, the user is logged out with the server's message. */
    private void tokens(AppHost host) throws Exception {
        String old = MMKVUtil.INSTANCE.getAccessToken();
        passTime(host, 55 * 60, false);
        restart(host);
        assertTrue(host.runUntil(() -> !old.equals(MMKVUtil.INSTANCE.getAccessToken())));
        assertTrue(MMKVUtil.INSTANCE.getExpiresAt() * 1000 - System.currentTimeMillis() > 50 * 60_000);
        host.call("v1/im/getchatmsgs?last_id=0&page_size=1", MMKVUtil.INSTANCE.getAccessToken(), null);

        passTime(host, 60 * 60, true);
        restart(host);
        assertTrue(host.runUntil(() -> ShadowToast.showedToast("登录已失效，请重新登录")));
        assertEquals("", MMKVUtil.INSTANCE.getUserId());
        host.run(3000); // each request that found its token run out opens the login screen
    }

    /** The user leaves the app with the back key (MainActivity asks twice) and starts it again. */
    private static void restart(AppHost host) {
        while (host.top() != null) host.back();
        host.launch();
    }

    /** The device's clock and the server's both move on: the stored token expiry comes seconds closer. */
    private static void passTime(AppHost host, long seconds, boolean forgetRefresh) {
        MMKVUtil.INSTANCE.encode("expires_at", MMKVUtil.INSTANCE.getExpiresAt() - seconds);
        Held.ageTokens(host.server, PHONE, seconds, forgetRefresh);
    }

    /** The debug environment switch, opened from its debug-panel kit: the address must be given, https and end in "/"; a preset is stored. */
    private void environment(AppHost host) {
        new DoKitHttpChangeKit().onClickWithReturn(host.top());
        assertTrue(host.runUntil(() -> host.top() instanceof DebugUrlActivity));
        host.click("完成");
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        for (String wrong : new String[]{"http://api.example/", "https://api.example"}) {
            host.type(R.id.edit_url, wrong);
            host.click("完成");
            assertEquals("输入正确的域名", ShadowToast.getTextOfLatestToast());
        }
        host.click("测试环境：https://test-api.example/");
        host.click("完成");
        assertTrue(ShadowToast.showedToast("切换成功，请重启应用"));
        assertEquals("https://test-api.example/", MMKVUtil.INSTANCE.getCustomDebugUrl());
    }
}
