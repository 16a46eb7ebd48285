package com.cytetro.cytetro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command ({@code mvn -B -q test -Dtest=AppStart}): the host starts the app from its
 * manifest (the application, then the launcher activity with the launcher intent) against the backend
 * replacement, lets it run, prints the texts on screen and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        try (AppHost host = new AppHost()) {
            host.launch();
            host.run(3000);
            System.out.println("screen of " + host.top().getClass().getName() + ":");
            for (String text : host.texts()) System.out.println("  " + text);
            host.screenshot("target/app-start.png");
            System.out.println("picture: target/app-start.png");
        }
    }
}
