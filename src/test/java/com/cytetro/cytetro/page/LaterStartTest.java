/*
 * Gives consent on a first launch, leaves the app until no activity remains, then launches again.
 * The second start must show no consent dialog and reach MainActivity with the Home tab.
 */
package com.cytetro.cytetro.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cytetro.cytetro.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Once consent is given, a later start goes straight to MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class LaterStartTest {
    @Test
    public void laterStartSkipsConsent() throws Exception {
        try (AppHost host = new AppHost()) {
            host.launch();
            assertTrue(host.runUntil(() -> host.texts().contains("同意并继续")));
            host.click("同意并继续");
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            // Two back presses are needed, because MainActivity asks twice before it lets the app
            // go.
            host.back();
            host.back();
            // With no activity left, the next launch is a fresh start, and only the stored consent
            // carries over.
            assertNull(host.top());

            assertTrue(host.launch() instanceof SplashActivity);
            assertFalse(host.texts().contains("用户须知"));
            assertTrue(host.runUntil(() -> host.top() instanceof MainActivity));
            assertTrue(host.texts().contains("首页"));
        }
    }
}
