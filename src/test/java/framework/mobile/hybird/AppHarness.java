package framework.mobile.hybird;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import framework.mobile.context.LocalApplication;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackEndServer;

/** Shared by the tests: a fresh app start per test, the back end's replacement, the main looper, the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static final String START = "file:///android_asset/www/index.html";
    /**
     * Shared by all tests; it only goes away through stopServer.
     */
    private static BackEndServer server;
    protected JHybirdApplication app;

    /** Robolectric makes a new application per test, but LocalApplication.instance keeps the first: start afresh. */
    @Before
    public void startApp() throws Exception {
        // Static state outlives a test: clear the singleton and both function lists, or counts
        // from earlier tests carry over.
        field(LocalApplication.class, "instance").set(null, null);
        ((List<?>) field(JHybirdApplication.class, "DEFAULT_FUNCTION_LIST").get(null)).clear();
        ((List<?>) field(JHybirdApplication.class, "ALL_WORK_FUNCTION_LIST").get(null)).clear();
        app = (JHybirdApplication) RuntimeEnvironment.getApplication();
        // Called by hand after the reset, so this application becomes the instance.
        app.onCreate();
    }

    /**
     * Reaches private fields by name; a rename only fails at run time.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static CordovaWebView appView(CordovaActivity activity) {
        try {
            // CordovaActivity keeps its web view in a non-public field.
            return (CordovaWebView) field(CordovaActivity.class, "appView").get(activity);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The replacement on the port that base_path names, started once. */
    protected static synchronized BackEndServer server() {
        try {
            if (server == null) {
                // The port comes from BASE_PATH, so the app's requests reach this server; the stub
                // data lives under stubs/server.
                server = new BackEndServer(URI.create(JHybirdApplication.BASE_PATH).getPort(), Paths.get("stubs", "server"));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    protected static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper (its clock too) with short sleeps until done, at most about 20 s of real time. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 2000 steps of 10 ms real sleep each, about 20 s of real time and 100 s of looper
        // time.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            step();
        }
        // Checked once more so a timeout fails with this message.
        assertTrue("condition not reached in time", done.getAsBoolean());
    }

    /** Lets the looper and HTTP run for about half a second, for what must not happen. */
    protected static void settle() throws InterruptedException {
        // 50 steps: about 0.5 s of real sleep and 2.5 s of looper time.
        for (int i = 0; i < 50; i++) {
            step();
        }
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The real sleep gives HTTP threads time to post their results to the looper.
        Thread.sleep(10);
    }

    /** Calls a plugin as cordova.js does, through the prompt bridge; answers the encoded message queue. */
    protected static String exec(CordovaWebView view, String service, String action, String args) {
        // The bridge secret comes first, and the callback id is the service name plus 1, as in
        // Geo1.
        return bridge(view, args, ",\"" + service + "\",\"" + action + "\",\"" + service + "1\"]", "gap:[");
    }

    /** What the JS side polls for: the encoded messages sent to its callbacks since the last call. */
    protected static String poll(CordovaWebView view) {
        // Polls with the same secret prefix as exec.
        return bridge(view, "1", "", "gap_poll:");
    }

    private static String bridge(CordovaWebView view, String message, String call, String kind) {
        CordovaChromeClient chrome = (CordovaChromeClient) shadowOf((android.webkit.WebView) view).getWebChromeClient();
        // Each call first asks gap_init for the bridge secret, then puts it after the prefix of
        // the real request.
        return prompt(chrome, view, message, kind + prompt(chrome, view, "0", "gap_init:0") + call);
    }

    private static String prompt(CordovaChromeClient chrome, CordovaWebView view, String message, String defaultValue) {
        // Completion is ignored; only the string result is read.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
            }
        });
        // Fails the test if Cordova does not take the prompt.
        assertTrue(chrome.onJsPrompt(view, view.getUrl(), message, defaultValue, result));
        return result.getStringResult();
    }
}
