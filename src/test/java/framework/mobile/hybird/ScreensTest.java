/*
 * Checks each screen under Robolectric: the splash screen's routing by version and stored login,
 * its update dialog, the login form, MainActivity's web view with its loading dialog and back key,
 * and MapActivity's markers. Started screens are read from Robolectric's queue of started
 * activities through nextScreen. The map draws nothing, so the tests read back the overlays, info
 * window, status and click listener that it keeps in public fields. Server properties such as
 * version and apk are changed only inside a test and set back before that test ends.
 */
package framework.mobile.hybird;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.hybird.activity.LoginActivity;
import framework.mobile.hybird.activity.MainActivity;
import framework.mobile.hybird.activity.MapActivity;
import framework.mobile.hybird.activity.R;
import framework.mobile.hybird.activity.SplashScreenActivity;
import framework.mobile.hybird.vo.LocationInfo;
import framework.mobile.model.system.Account;
import framework.mobile.model.system.AccountInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppHarness {

    /**
     * Keeps the first started intent found; each read removes it from Robolectric's queue, so the
     * next call returns the following start. The wait is needed because the splash screen routes
     * only after its server answer arrives.
     */
    private Intent nextScreen() throws Exception {
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Builds a new splash screen on each call and returns the class name of the screen it opened,
     * removing that intent from the queue.
     */
    private String splashRoute() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        return nextScreen().getComponent().getClassName();
    }

    @Test
    public void splashWithTheSameVersionRoutesByTheStoredLogin() throws Exception {
        server();
        // With no stored login the splash screen opens the login screen. With a stored local
        // account it logs in (the id 1001 comes from the server) and opens the main screen.
        // Account info alone also leads to the main screen.
        assertEquals(LoginActivity.class.getName(), splashRoute());

        Account account = new Account();
        account.setLoginName("zhangsan");
        account.setPassword("zs123456");
        app.createLocalLoginInfo(account);
        assertEquals(MainActivity.class.getName(), splashRoute());
        assertEquals("1001", app.getAccountInfo().getId());

        app.removeLocalLoginInfo();
        app.createLoginInfo(JsonConvertUtils.readValue("{\"id\":\"1002\"}", AccountInfo.class));
        assertEquals(MainActivity.class.getName(), splashRoute());
    }

    private Dialog updateDialog() throws Exception {
        // Version 1.1 makes the splash screen offer the update; the finally block sets 1.0 back
        // even if no dialog appears, so later splash screens in the same test route normally.
        server().data.setProperty("version", "1.1");
        try {
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            await(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            server().data.setProperty("version", "1.0");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        return dialog;
    }

    @Test
    public void splashWithANewerVersionOffersTheUpdate() throws Exception {
        Dialog dialog = updateDialog();
        // Declining closes the dialog and continues to the login screen.
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());

        // Accepting saves jhybird-update.apk in external storage and starts an install intent for
        // that path, whose bytes match the file the server sends.
        updateDialog().findViewById(R.id.dialog_positive).performClick();
        Intent install = nextScreen();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "jhybird-update.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/jhybird-update.apk")), Files.readAllBytes(apk.toPath()));

        // The download name points at a missing file only while the dialog is built and is set
        // back before the click, yet the download still fails. That shows the dialog keeps the URL
        // it was given, and a failed update closes the dialog and opens the login screen.
        server().data.setProperty("apk", "none.apk");
        Dialog failing = updateDialog();
        server().data.setProperty("apk", "jhybird-update.apk");
        failing.findViewById(R.id.dialog_positive).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void splashWithoutServerTellsAndOpensTheLogin() throws Exception {
        // Without a server the splash screen still opens the login screen, and it shows the
        // net_connect_failed toast.
        stopServer();
        assertEquals(LoginActivity.class.getName(), splashRoute());
        assertEquals(app.getString(R.string.net_connect_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills both fields and clicks the button; the screen is returned so callers can check whether
     * it finished.
     */
    private Activity login(String loginName, String password) {
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_name)).setText(loginName);
        ((EditText) screen.findViewById(R.id.login_password)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
        return screen;
    }

    @Test
    public void loginScreenOpensTheMainScreenForAKnownUser() throws Exception {
        server();
        Activity screen = login("lisi", "ls123456");
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("lisi", app.getLocalAccount().getLoginName());
    }

    @Test
    public void loginScreenRefusesAWrongOrEmptyLogin() throws Exception {
        server();
        // A known user with the wrong password and an empty form both get login_failed. The toast
        // is reset each round so the await sees this round's toast, and no screen is started.
        for (String[] wrong : new String[][] {{"lisi", "zs123456"}, {"", ""}}) {
            ShadowToast.reset();
            Activity screen = login(wrong[0], wrong[1]);
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void mainScreenLoadsTheLaunchPageWithProgressAndBack() {
        HashMap<String, Object> notice = new HashMap<>();
        notice.put("title", "会议通知");
        // The notice map passed as the "noticeJsonMap" extra comes back from getNoticeJsonMap, and
        // the web view's last loaded URL is START.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("noticeJsonMap", notice)).setup().get();
        assertEquals(notice, main.getNoticeJsonMap());
        WebView view = appView(main);
        assertEquals(START, shadowOf(view).getLastLoadedUrl());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // Page start shows a loading AlertDialog and page finish hides it.
        client.onPageStarted(view, START, null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(app.getString(R.string.loading), shadowOf((android.app.AlertDialog) progress).getMessage());
        client.onPageFinished(view, START);
        assertFalse(progress.isShowing());

        // The back key moves the task to the back instead of finishing the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    /**
     * Parses a LocationInfo from JSON, passes it as the "location_center" extra and returns the
     * map of the built MapActivity.
     */
    private BaiduMap map(String locationJson) {
        Intent intent = new Intent(app, MapActivity.class)
                .putExtra("location_center", JsonConvertUtils.readValue(locationJson, LocationInfo.class));
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get().getmMapView().getMap();
    }

    @Test
    public void mapShowsASinglePointOrNothingForAnInvalidOne() {
        // A single point gives one marker, centres the map on it and opens a window with its
        // address; clicking that window leaves it open.
        BaiduMap map = map("{\"lat\":30.25,\"lng\":120.16,\"recordAddres\":\"杭州西湖\"}");
        assertEquals(1, map.overlays.size());
        assertEquals(120.16, ((Marker) map.overlays.get(0)).getPosition().longitude, 0);
        assertEquals(30.25, map.mapStatus.target.latitude, 0);
        assertEquals("杭州西湖", ((TextView) map.infoWindow.view).getText().toString());
        map.infoWindow.view.performClick();
        assertNotNull("a single point keeps its window", map.infoWindow);

        // A point at lat 0 and lng 0 is treated as invalid: no marker and no window.
        map = map("{\"lat\":0,\"lng\":0,\"recordAddres\":\"无\"}");
        assertTrue(map.overlays.isEmpty());
        assertNull(map.infoWindow);
    }

    @Test
    public void mapShowsANumberedTrailCentredOnTheLastPoint() {
        StringBuilder points = new StringBuilder();
        // Latitudes are built as text "30." + i, so i=10 gives 30.10, the same number as i=1
        // (30.1). The centre check therefore cannot tell these two apart, and the window text
        // "点10" is what marks the last point.
        for (int i = 0; i < 11; i++) {
            points.append(i == 0 ? "" : ",").append("{\"lat\":30.").append(i).append(",\"lng\":120,\"recordAddres\":\"点").append(i).append("\"}");
        }
        // "method": true selects the trail drawn from locInfoList instead of a single point.
        BaiduMap map = map("{\"method\":true,\"locInfoList\":[" + points + "]}");
        assertEquals(11, map.overlays.size());
        // Markers are numbered by icon: the first uses icon_mark1, the tenth icon_mark10, and the
        // eleventh, the last point, uses icon_geo.
        assertEquals(R.drawable.icon_mark1, ((Marker) map.overlays.get(0)).icon.resourceId);
        assertEquals(R.drawable.icon_mark10, ((Marker) map.overlays.get(9)).icon.resourceId);
        assertEquals(R.drawable.icon_geo, ((Marker) map.overlays.get(10)).icon.resourceId);
        assertEquals(30.10, map.mapStatus.target.latitude, 0);
        assertEquals("点10", ((TextView) map.infoWindow.view).getText().toString());

        // The listener is called directly because nothing here dispatches touches. Clicking the
        // window of a point that is not the last one closes it, unlike the single-point case.
        map.markerClickListener.onMarkerClick((Marker) map.overlays.get(2));
        assertEquals("点2", ((TextView) map.infoWindow.view).getText().toString());
        map.infoWindow.view.performClick();
        assertNull("an in-transit point closes its window", map.infoWindow);
    }

    @Test
    public void mapReturnButtonClosesTheScreen() {
        // Without extras the screen still builds, and its return button finishes it.
        MapActivity screen = Robolectric.buildActivity(MapActivity.class).setup().get();
        View back = screen.findViewById(R.id.map_return_btn);
        back.performClick();
        assertTrue(screen.isFinishing());
    }
}
