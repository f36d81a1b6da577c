/*
 * Calls the app's Cordova plugins from a loaded MainActivity web view the way page script would,
 * through exec, and reads their answers from exec's return value or from poll. The plugins tested
 * are download, push notification, mock-location check and watermark. The tests also trigger the
 * push receiver's callbacks directly, for a clicked notice and for device binding. Asynchronous
 * answers are collected by appending each poll result to a string until the expected callback text
 * turns up.
 */
package framework.mobile.hybird;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.Settings;
import android.webkit.WebView;

import framework.mobile.base.utils.SystemUtils;
import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.context.LocalApplication;
import framework.mobile.hybird.activity.MainActivity;
import framework.mobile.hybird.push.PushReceiver;
import framework.mobile.model.system.Account;
import framework.mobile.model.system.AccountInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PluginsTest extends AppHarness {
    private CordovaWebView view;

    /**
     * Each test gets a fresh MainActivity; Robolectric loads no page, so the web view client's
     * start and finish callbacks are run by hand for START, which also closes the loading dialog
     * opened on start.
     */
    @Before
    public void loadMainScreen() {
        view = appView(Robolectric.buildActivity(MainActivity.class).setup().get());
        shadowOf((WebView) view).getWebViewClient().onPageStarted(view, START, null);
        shadowOf((WebView) view).getWebViewClient().onPageFinished(view, START);
    }

    @Test
    public void downloadFileFetchesAndInstalls() throws Exception {
        server();
        // With the URL as the only argument the plugin reports an invalid action for callback
        // DownloadPlugin1 instead of downloading; the working call passes an options object as the
        // second argument.
        String fails = exec(view, "DownloadPlugin", "downloadFile", "[\"" + JHybirdApplication.BASE_PATH + "/x.apk\"]");
        assertTrue(fails, fails.contains("DownloadPlugin1 sInvalid action"));
        exec(view, "DownloadPlugin", "downloadFile", "[\"" + JHybirdApplication.BASE_PATH + "/JReapWebService/download/jhybird-update.apk\",{}]");
        Intent[] install = new Intent[1];
        // peekNextStartedActivity leaves the intent queued; its data path names the saved file,
        // which is compared byte for byte with the file the server sends.
        await(() -> (install[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/jhybird-update.apk")),
                Files.readAllBytes(Paths.get(install[0].getData().getPath())));

        exec(view, "DownloadPlugin", "downloadFile", "[\"" + JHybirdApplication.BASE_PATH + "/none.apk\",{}]");
        String[] js = {""};
        // Answers may arrive across several polls, so every poll result is appended; the test
        // waits for the failure message on DownloadPlugin1 and for the download dialog to close.
        await(() -> (js[0] += poll(view)).contains("F09 DownloadPlugin1") && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pushNoticeReachesTheRegisteredJsCallbackAndTheMainScreen() throws Exception {
        // register keeps the page's callback. A clicked notice then both starts MainActivity with
        // the notice map under "noticeJsonMap" and sends the notice to that callback, where
        // customContent stays a JSON string, hence the escaped quotes.
        exec(view, "PushNotification", "register", "[]");
        new PushReceiver().onNotificationClicked(app, "会议通知", "下午三点开会", "{\"id\":7}");
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("会议通知", ((Map<?, ?>) main.getSerializableExtra("noticeJsonMap")).get("title"));
        String[] js = {""};
        await(() -> (js[0] += poll(view)).contains("PushNotification1"));
        assertTrue(js[0], js[0].contains("\"title\":\"会议通知\"") && js[0].contains("\"customJson\":\"{\\\"id\\\":7}\""));
        // A second notice reaches the same callback, so one register call serves more than one
        // notice.
        new PushReceiver().onNotificationClicked(app, "第二条", "", "{}");
        await(() -> (js[0] += poll(view)).contains("第二条"));
    }

    @Test
    public void controlLocationAnswersTheMockLocationSetting() {
        // The plugin answers from the system's mock-location setting: 1 gives "true" and 0 gives
        // "false".
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 1);
        String on = exec(view, "ControlShowLocation", "ControlLocation", "[]");
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0);
        String off = exec(view, "ControlShowLocation", "ControlLocation", "[]");
        assertTrue(on, on.endsWith("ControlShowLocation1 strue"));
        assertTrue(off, off.endsWith("ControlShowLocation1 sfalse"));
        assertTrue(SystemUtils.isMockLocation(null));
    }

    @Test
    public void watermarkStampsAReadableImage() throws Exception {
        File image = new File(app.getCacheDir(), "photo.png");
        // A plain white 600x300 PNG in the cache directory gives a baseline of zero red pixels
        // before stamping.
        Bitmap white = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(0, redPixelsInTopLeft(image));
        String ok = exec(view, "WaterMarkPlugin", "getWatermark", "[\"file://" + image + "\",\"张三 \"]");
        String bad = exec(view, "WaterMarkPlugin", "getWatermark", "[\"file:///no/such/photo.png\",\"张三 \"]");
        assertTrue(ok, ok.endsWith("WaterMarkPlugin1 strue"));
        assertTrue(redPixelsInTopLeft(image) > 100);
        assertTrue(bad, bad.endsWith("WaterMarkPlugin1 sfalse"));
    }

    /**
     * Counts strongly red pixels (red above 180, green and blue below 120) in the 300x60 top-left
     * corner. The image is decoded from the bytes on disk, so it is the saved stamp that gets
     * counted; more than 100 means text was drawn there.
     */
    private static int redPixelsInTopLeft(File image) throws Exception {
        byte[] data = Files.readAllBytes(image.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(data, 0, data.length);
        int red = 0;
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 300; x++) {
                int c = saved.getPixel(x, y);
                red += Color.red(c) > 180 && Color.green(c) < 120 && Color.blue(c) < 120 ? 1 : 0;
            }
        }
        return red;
    }

    @Test
    public void pushBindingPostsTheDeviceAndAFailedBindSendsNothing() throws Exception {
        int before = server().bindings.size();
        // Both the account info and the local account are set to id 1001 before binding, and the
        // posted account_id is expected to be that id.
        app.createLoginInfo(JsonConvertUtils.readValue("{\"id\":\"1001\"}", AccountInfo.class));
        Account account = new Account();
        account.setId("1001");
        app.createLocalLoginInfo(account);
        // A nonzero error code posts nothing; settle() runs first so that the unchanged count is
        // not just a slow request.
        new PushReceiver().onBind(app, 1, "channel-failed");
        settle();
        assertEquals(before, server().bindings.size());

        // Error code 0 posts a binding that holds the account id, the device UUID, a non-empty
        // IMEI, the channel id and device type "3".
        new PushReceiver().onBind(app, 0, "channel-7");
        await(() -> server().bindings.size() > before);
        Map<String, String> binding = server().bindings.get(before);
        assertEquals("1001", binding.get("account_id"));
        assertEquals(LocalApplication.getDeviceUUID(), binding.get("device_id"));
        assertFalse(binding.get("imei").isEmpty());
        assertEquals("channel-7", binding.get("channel_id"));
        assertEquals("3", binding.get("device_type"));
    }
}
