package dice.lab.musicplayer.photomaker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

/** Starts the ad server stand-in for a test and runs the app's main looper while it answers. */
public class AdsTestSupport {

    /** Serves the given ads.tsv and the sample icons, and points the app's HTTP requests at it. */
    public static AdServer startAdServer(String adsTsv) throws IOException {
        Path dir = Files.createTempDirectory("ads");
        Files.write(dir.resolve("ads.tsv"), adsTsv.getBytes(StandardCharsets.UTF_8));
        Files.copy(Paths.get("stubs/ads/cutter.png"), dir.resolve("cutter.png"));
        AdServer server = new AdServer(0, dir);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Idles the main looper until done holds or the time is up; tells whether it holds. */
    public static boolean idleUntil(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Volley's image loader batches its answers for 100 ms of the looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }
}
