package com.syneren.model_launch;

import campus.backend.CampusServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README), not a test (surefire's default includes leave it out): the app opened as a
 * phone opens it, against the backend stand-in, and left alone until its screen settles; prints
 * that screen's texts and writes it to target/start-screen.png.
 * Run: mvn -B -q test -Dtest=StartApp; -Daccount=20210001 starts as a phone used before with that
 * stand-in user stored, -Dupdate=none with no update on offer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        CampusServer server = CampusServer.startForApp();
        try {
            // -Dupdate=none empties the update list before the launch, so no update dialog shows.
            if ("none".equals(System.getProperty("update"))) server.list("updates").clear();
            if (System.getProperty("account") != null) Host.signIn(server, System.getProperty("account"));
            Host host = new Host();
            host.launch();
            List<Object> last = new ArrayList<>();
            // Held in an array so the lambda can move it. The screen counts as settled once the
            // intent count and texts stay unchanged for 3 s. The 30 s cap is not checked, so the
            // screen is written either way.
            long[] since = {System.currentTimeMillis()};
            host.runUntil(() -> {
                List<Object> now = List.of(host.intents.size(), host.texts());
                if (!now.equals(last)) {
                    last.clear();
                    last.addAll(now);
                    since[0] = System.currentTimeMillis();
                }
                return System.currentTimeMillis() - since[0] > 3000;
            }, 30_000);
            File png = new File("target/start-screen.png");
            // This matches the configured qualifiers: 360 dp × 2 (xhdpi) = 720 px wide, 640 dp × 2
            // = 1280 px high.
            host.writePng(png, 720, 1280);
            System.out.println("The app got to " + host.top().getClass().getName() + " (stand-in at " + server.url() + "):");
            for (String text : host.texts()) System.out.println("  | " + text.replace("\n", "\n  | "));
            System.out.println("Screen: " + png.getAbsolutePath());
        } finally {
            server.shutdown();
        }
    }
}
