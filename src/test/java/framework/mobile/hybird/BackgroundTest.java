/*
 * Exercises the app's background parts against the replacement server from AppHarness. The areas
 * covered are timer scheduling of LocService, location reports, encrypted account storage and
 * logout, permission-driven function lists, the sign-config cache, device IDs, ESB message
 * wrappers, error logging and web-view history. Before each test the harness clears the
 * application instance and the static function lists and runs onCreate again. Tests that depend on
 * HTTP call await, which pumps the main looper until the server records the expected request, or
 * settle, which shows that nothing arrives.
 */
package framework.mobile.hybird;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import framework.mobile.base.model.Module;
import framework.mobile.base.utils.Encrypter;
import framework.mobile.base.utils.SystemUtils;
import framework.mobile.common.exception.FrameworkRuntimeException;
import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.context.LocalApplication;
import framework.mobile.hybird.service.LocService;
import framework.mobile.hybird.util.HybirdConstant;
import framework.mobile.hybird.util.ServiceUtil;
import framework.mobile.hybird.vo.SignConfig;
import framework.mobile.model.esb.RequestMessage;
import framework.mobile.model.esb.ResponseMessage;
import framework.mobile.model.system.Account;
import framework.mobile.model.system.AccountInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class BackgroundTest extends AppHarness {

    /**
     * Logs in without the network. An AccountInfo parsed from JSON sets the in-memory login, and a
     * separate Account with login name zhangsan is stored locally.
     */
    private void logIn(String id, String appResCodes) {
        // appResCodes is inserted raw between the brackets, so callers pass JSON strings that are
        // already quoted, or an empty string for no codes.
        app.createLoginInfo(JsonConvertUtils.readValue("{\"id\":\"" + id + "\",\"appResCode\":[" + appResCodes + "]}", AccountInfo.class));
        Account account = new Account();
        account.setId(id);
        account.setLoginName("zhangsan");
        app.createLocalLoginInfo(account);
    }

    /**
     * Nothing is running on the first call, so besides setting the alarm the service is started
     * directly.
     */
    @Test
    public void timerServiceIsScheduledAndStartedUnlessRunning() {
        ServiceUtil.invokeTimerService(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The interval equals ELAPSED_TIME itself, which checks the repeat period rather than the
        // first trigger time.
        assertEquals(HybirdConstant.ELAPSED_TIME, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        assertEquals(LocService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Fakes a running LocService under the class name that the running check compares against.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, HybirdConstant.LOC_SERVICE);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        ServiceUtil.invokeTimerService(app);
        // With the service reported as running, only the alarm is set and no start is issued.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void locServiceReportsAKnownLocationOnly() throws Exception {
        // The server instance is shared across tests, so only sign-ins recorded after this count
        // are examined.
        int before = server().signIns.size();
        logIn("1009", "");
        // No location has been simulated yet, so LocService finds none and returns without sending
        // a request.
        Robolectric.buildService(LocService.class).create().startCommand(0, 1);
        // Gives any HTTP traffic time to arrive before the count is checked again.
        settle();
        assertEquals("no location, nothing sent", before, server().signIns.size());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.3);
        // Feeds a GPS fix to the shadow LocationManager; the next assertion confirms
        // SystemUtils.getLocation now sees it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        assertEquals(30.5, SystemUtils.getLocation(app).getLatitude(), 0);
        Robolectric.buildService(LocService.class).create().startCommand(0, 2);
        // Waits for the request to reach the server. Values are compared as strings because the
        // service sends String.valueOf of each double, so 30.5 arrives as "30.5".
        await(() -> server().signIns.size() > before);
        Map<String, String> signIn = server().signIns.get(before);
        assertEquals("30.5", signIn.get("lat"));
        assertEquals("114.3", signIn.get("lng"));
        assertEquals("1009", signIn.get("recorder"));
        assertEquals("false", signIn.get("mock"));
    }

    @Test
    public void accountsAreStoredEncryptedAndForgotten() {
        logIn("1001", "");
        // The raw stored value under accountInfo must not contain the login name in plain text.
        String stored = app.getSharedPreferences("JHybirdApplication", 0).getString("accountInfo", "");
        assertFalse(stored, stored.contains("zhangsan"));
        // getLocalAccount still reads the stored account back with its original login name.
        assertEquals("zhangsan", app.getLocalAccount().getLoginName());
        assertEquals("1001", LocalApplication.getAccountId());
        // Removing the local login clears the stored account but keeps the in-memory account info.
        app.removeLocalLoginInfo();
        assertNull(app.getLocalAccount());
        assertNotNull("kept in memory", app.getAccountInfo());

        logIn("1001", "");
        // logOut clears both the in-memory and the stored account.
        LocalApplication.logOut();
        assertNull(app.getAccountInfo());
        assertNull(app.getLocalAccount());
    }

    @Test
    public void usableFunctionsFollowTheAccountsResourceCodes() {
        // Before login there are no resource codes, so the second module's sub-module list is
        // empty.
        assertEquals("[]", subModulesOf(JHybirdApplication.getAllUsableFunctions()));
        logIn("1001", "\"mobile.fundPlan\",\"mobile.mySales\"");
        ArrayList<Module> modules = JHybirdApplication.getAllUsableFunctions();
        // The top-level module count stays four whether or not codes are granted.
        assertEquals(4, modules.size());
        // The sub-modules come out with mySales before fundPlan, which is not the order in which
        // the codes were given.
        assertEquals("[mobile.mySales, mobile.fundPlan]", subModulesOf(modules));
        // A second call yields the same codes, so repeated calls do not add duplicates.
        assertEquals("[mobile.mySales, mobile.fundPlan]", subModulesOf(JHybirdApplication.getAllUsableFunctions()));
    }

    /**
     * Round-trips the second module through JSON and collects its sub-modules' codes, because
     * Module has no getter for its sub-module list.
     */
    private static String subModulesOf(ArrayList<Module> modules) {
        ArrayList<String> codes = new ArrayList<>();
        for (Object sub : (ArrayList<?>) ((Map<?, ?>) JsonConvertUtils.readValue(JsonConvertUtils.writeValueAsString(modules.get(1)), Map.class)).get("subModules")) {
            codes.add((String) ((Map<?, ?>) sub).get("code"));
        }
        return codes.toString();
    }

    @Test
    public void signConfigIsCachedForADay() throws Exception {
        // Starts the replacement server so the refresh request has somewhere to go.
        server();
        // The stored config is stamped 25 hours ago, which is older than a day, so reading it must
        // start a server refresh.
        storedSignConfigIsRefreshed(String.valueOf(System.currentTimeMillis() - Duration.ofHours(25).toMillis()));
        // After the refresh, the list holds the three items in the server's reply.
        assertEquals(3, JHybirdApplication.getSignConfigList().size());

        SignConfig config = JsonConvertUtils.readValue("{\"flag\":\"success\",\"result\":[{\"code\":\"mine\",\"value\":\"1\"}]}", SignConfig.class);
        // A config set now counts as fresh, so a read within a day must return that very list
        // object without asking the server.
        JHybirdApplication.setSignConfigList(config);
        assertSame(config.getResult(), JHybirdApplication.getSignConfigList());
        // Lets any stray request complete; the following assertSame proves that none replaced the
        // list.
        settle();
        assertSame("no request within a day", config.getResult(), JHybirdApplication.getSignConfigList());
    }

    @Test
    public void anUnparsableStoreTimeAsksTheServerAgain() throws Exception {
        // Starts the replacement server so the refresh request has somewhere to go.
        server();
        // "soon" is not a timestamp, and the stored config must still be treated as stale and
        // refreshed.
        storedSignConfigIsRefreshed("soon");
    }

    /**
     * Seeds an empty stored config with the given store time and checks that the first read
     * returns the empty stored list. It then waits until the background refresh writes a reply
     * containing report_interval.
     */
    private void storedSignConfigIsRefreshed(String storeTime) throws Exception {
        SharedPreferences preferences = app.getSharedPreferences("JHybirdApplication", 0);
        preferences.edit().putString("signconfiString", "{\"result\":[]}").putString("signconfi_storetime", storeTime).commit();
        assertTrue(JHybirdApplication.getSignConfigList().isEmpty());
        await(() -> preferences.getString("signconfiString", "").contains("report_interval"));
    }

    @Test
    public void deviceIdsAreKeptOrFallBack() {
        // The first call creates and saves a UUID; later calls must return the same value, which
        // is the one stored under deviceuuid.
        String uuid = LocalApplication.getDeviceUUID();
        assertEquals(uuid, LocalApplication.getDeviceUUID());
        assertEquals(uuid, app.getSharedPreferences("JHybirdApplication", 0).getString("deviceuuid", null));

        // Without a subscriber ID, getIMSI falls back to the SHA-1 hex of the MAC address.
        assertEquals(Encrypter.encryptBySHA1(SystemUtils.getMacAddress(app)), LocalApplication.getIMSI());
        // Once the telephony shadow reports a subscriber ID, that value is returned unchanged.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        assertEquals("460001234567890", LocalApplication.getIMSI());
    }

    @Test
    public void esbMessagesCarryTheirBodyHeaderAndErrors() {
        // The two-argument wrapper gives a body with only accessToken and appId. The regex checks
        // that reqTime carries date, time and three-digit milliseconds.
        String plain = RequestMessage.requestMsgWrapper("token-1", "app-1").toString();
        assertTrue(plain, plain.contains("\"body\":{\"accessToken\":\"token-1\",\"appId\":\"app-1\"}"));
        assertTrue(plain, plain.matches(".*\"reqTime\":\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\d{3}\".*"));
        Map<String, Object> params = new HashMap<>();
        params.put("page", 2);
        RequestMessage service = RequestMessage.requestMsgWrapper("token-1", "app-1", "svc.list", params);
        // The service ID also appears as the header's property.
        assertEquals("svc.list", service.getHeader().getProperty());
        assertTrue(service.toString(), service.toString().contains("\"serviceId\":\"svc.list\",\"serviceParam\":{\"page\":2}"));

        // An ERROR code exposes its message text as the error; a SUCCESS code or no code gives
        // null.
        assertEquals("余额不足", ResponseMessage.responseMsgWrapper("", ResponseMessage.ERROR, "余额不足").toGetErrorMessage());
        assertNull(ResponseMessage.responseMsgWrapper("ok", ResponseMessage.SUCCESS, "成功").toGetErrorMessage());
        assertNull(ResponseMessage.responseMsgWrapper("ok").toGetErrorMessage());
    }

    @Test
    public void errorsAreLoggedWithTheirSourceMethod() {
        try {
            throw new FrameworkRuntimeException("E01", "失败");
        } catch (FrameworkRuntimeException e) {
            // logError writes under the JHybird tag, and the line must end with the throwing class
            // and method joined by a dot.
            e.logError();
        }
        assertTrue(ShadowLog.getLogsForTag("JHybird").stream().anyMatch(log ->
                log.msg.endsWith(BackgroundTest.class.getName() + ".errorsAreLoggedWithTheirSourceMethod")));
    }

    @Test
    public void webViewClearsHistoryOnItsLaunchPage() {
        JReapWebView view = new JReapWebView(app);
        view.setLaunchUrl(START);
        shadowOf(view).pushEntryToHistory("file:///android_asset/www/other.html");
        // The current page is other.html, not the launch URL, so the history is left alone.
        view.startOfHistory();
        assertFalse(shadowOf(view).wasClearHistoryCalled());
        // The current page is now the launch URL, so startOfHistory must clear the history.
        shadowOf(view).pushEntryToHistory(START);
        try {
            view.startOfHistory();
        } catch (IndexOutOfBoundsException e) {
            // Robolectric's cleared history keeps no current page, so CordovaWebView's own check finds none.
        }
        assertTrue(shadowOf(view).wasClearHistoryCalled());
    }
}
