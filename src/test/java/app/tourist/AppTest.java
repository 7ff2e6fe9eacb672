/*
 * Base for app tests. It starts one local API server per test class. Before every test it points
 * the API base URL at that server and takes a plain Activity through create, start and resume.
 * idleUntil lets a test wait for results that finish on other threads and are posted to the main
 * looper.
 */
package app.tourist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

/** The app started by Robolectric from the manifest, an activity resumed, and the API stand-in up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static ApiServer server;
    ActivityController<Activity> controller;
    Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resumeActivity() {
        // Set before every test, which undoes a test that pointed the property at another port.
        System.setProperty("api.example.url", "http://127.0.0.1:" + server.getPort());
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    /** Runs what is posted to the main thread until done holds, for five seconds at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms sleeps make the five-second limit; each round runs everything posted
        // to the main looper so far.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
