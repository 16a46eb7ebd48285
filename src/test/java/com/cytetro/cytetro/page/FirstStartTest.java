/*
 * Seeds the local server with three works published by one author under the first recommended
 * label, then starts the app fresh and follows the consent dialog into MainActivity. The logging
 * client from SDKUtil is null before consent and set after it. Once on MainActivity, the pager
 * titles, the drawer, the navbar titles and the Home recommend list are checked against what the
 * server itself returns for the same requests. The test ends by waiting for the push bind's log
 * and asserting that no toast was shown during the whole run.
 */
package com.cytetro.cytetro.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetro.cytetro.AppHost;
import com.cytetro.cytetro.ConstantsKt;
import com.cytetro.cytetro.R;
import com.cytetro.cytetro.app.SDKUtil;
import com.google.gson.JsonElement;
import com.tencent.mmkv.MMKV;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The first start asks for consent; agreeing opens MainActivity with its tabs, drawer and the Home feed, and no toast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class FirstStartTest {
    @Test
    public void consentOpensMainWithTheHomeFeed() throws Exception {
        // The seeding goes through API calls before launch, so the app's first feed request
        // already finds the works.
        try (AppHost host = new AppHost()) {
            String author = host.signIn("13800000001");
            // The works need an existing label, so the first label the server recommends is taken.
            String label = host.call("v1/label/recommend", author, null).getAsJsonArray("list").get(0).getAsJsonObject().get("label_id").getAsString();
            for (int i = 1; i <= 3; i++) {
                // The three works are titled 作品1 to 作品3, and each points at a seeded picture of
                // the same number.
                host.call("v1/works/pub", author, "{\"work_title\":\"作品" + i + "\",\"create_type\":1,\"label_ids\":[\"" + label
                        + "\"],\"pics\":[{\"pic_url\":\"/files/seed/work" + i + ".png\",\"width\":300,\"height\":400}],\"is_sale\":2}");
            }

            // launch returns the first activity, which must be the splash.
            assertTrue(host.launch() instanceof SplashActivity);
            assertTrue(host.texts().containsAll(List.of("用户须知", "不同意")));
            assertNull(SDKUtil.INSTANCE.getSlsClient());

            // The agree button appears only after some running, so it is waited for rather than
            // checked at once.
            assertTrue(host.runUntil(() -> host.texts().contains("同意并继续")));
            host.click("同意并继续");
            // The consent is kept in its own multi-process MMKV instance, under the same name as
            // its key.
            assertTrue(MMKV.mmkvWithID("isAgreeFirstProtocol", MMKV.MULTI_PROCESS_MODE).decodeBool("isAgreeFirstProtocol"));
            assertNotNull(SDKUtil.INSTANCE.getSlsClient());
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            assertFalse(host.texts().contains("用户须知"));

            assertTrue(host.texts().containsAll(List.of("首页", "动态", "发现", "我的")));
            assertEquals(5, host.shown(CommonPagerTitleView.class).size());
            assertEquals(5, ((RecyclerView) host.top().findViewById(R.id.recycler_drawer)).getAdapter().getItemCount());

            // The navbar titles are read from the server without a token, and each title is passed
            // as the assertion message so a failure names the missing one.
            for (JsonElement nav : host.call("v1/index/navbar?super_navid=0&super_name=", null, null).getAsJsonArray("list")) {
                String title = nav.getAsJsonObject().get("title").getAsString();
                assertTrue(title, host.runUntil(() -> host.texts().contains(title)));
            }
            // The expected count comes from the same first page, sized with the app's PAGE_SIZE,
            // that the feed asks for.
            int works = host.call("v1/index/recommend?page_index=1&page_size=" + ConstantsKt.PAGE_SIZE, null, null).getAsJsonArray("list").size();
            assertTrue(works > 0);
            // The list must hold exactly that count and have laid-out children, so an empty or not
            // yet drawn list does not pass.
            assertTrue(host.runUntil(() -> host.shown(RecyclerView.class).stream().anyMatch(list -> list.getId() == R.id.recycler_recommend
                    && list.getAdapter() != null && list.getAdapter().getItemCount() == works && list.getChildCount() > 0)));
            // MainActivity binds the push client id with nobody logged in: the app logs the bind's success, and toasts nothing.
            assertTrue(host.runUntil(() -> !ShadowLog.getLogsForTag("pushService").isEmpty()));
            assertEquals(0, ShadowToast.shownToastCount());
        }
    }
}
