/*
 * Each test gets a reset host before its own setup: the singletons' static fields are cleared
 * first, then the player and server are prepared. Tests place files with serve, whose paths mirror
 * the server's request paths; idle only advances simulated main-looper time, while waitFor also
 * sleeps real time for work on background threads.
 */
package lanbetra.brainwavetuner.lite;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import lanbetra.brainwavetuner.lite.content.TunerItemStore;
import lanbetra.brainwavetuner.lite.message.PreferenceStore;
import lanbetra.brainwavetuner.lite.service.PlayerClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for every test: fresh singletons, a media decoder that prepares any track, and a
 * file server on 127.0.0.1 over a folder the test writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected Path served;
    private HttpServer server;

    @Before
    public void setUpHost() throws Exception {
        // Each listed class must have a static field named instance; getDeclaredField otherwise
        // throws and setup fails.
        for (Class<?> singleton : new Class<?>[]{PreferenceStore.class, TunerItemStore.class, PlayerClient.class}) {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            // Null for the receiver because the field is static; the next getInstance call builds
            // a fresh object.
            field.set(null, null);
        }
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        served = Files.createTempDirectory("served");
        // Port 0 lets the system pick a free port; FileServer then writes that port into both
        // server properties.
        server = FileServer.serve(served, 0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    protected void serve(String path, String body) throws Exception {
        // The path is relative to served, e.g. app/full/launcher_vc.txt creates app/full first and
        // replaces any earlier body.
        Path file = served.resolve(path);
        Files.createDirectories(file.getParent());
        Files.write(file, body.getBytes(StandardCharsets.UTF_8));
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while background threads work, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms sleep plus 50 ms idle, about five seconds; the final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
