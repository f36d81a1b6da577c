/*
 * Drives the app's HTTP runners for login, the sign config, posting a sign-in and the sign check
 * under Robolectric, against the local server the harness returns from server(). Each runner
 * answers through a callback, so a test starts it, then awaits a condition on the captured answer
 * before asserting. Tests then check both what the callback got and what the application object or
 * the server recorded. Captured answers sit in one-element arrays because a lambda can only write
 * through an effectively final reference.
 */
package framework.mobile.hybird;

import static org.junit.Assert.*;

import framework.mobile.base.model.IMData;
import framework.mobile.common.tools.json.JsonConvertUtils;
import framework.mobile.hybird.http.HasSignHttpRunner;
import framework.mobile.hybird.http.LocationHttpRunner;
import framework.mobile.hybird.http.LoginHttpRunner;
import framework.mobile.model.system.Account;

import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HttpJobsTest extends AppHarness {
    /**
     * JUnit builds a new instance for each test method, so this slot starts null in every test and
     * the await in login waits for that test's own answer.
     */
    private final IMData[] result = new IMData[1];

    /**
     * Starts a login and returns once the callback has filled result[0]; a second call in the same
     * test would see the earlier answer at once, so each test calls it only once.
     */
    private IMData login(String loginName, String password) throws Exception {
        new LoginHttpRunner().execute(loginName, password, data -> result[0] = data);
        await(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void loginStoresTheAccountAndAsksForTheSignConfig() throws Exception {
        server();
        // The known credentials give flag "success"; the account id and resource codes then come
        // from the server's reply, while the local account keeps the name and password that were
        // typed.
        assertEquals("success", login("zhangsan", "zs123456").getFlag());
        assertEquals("1001", app.getAccountInfo().getId());
        assertEquals("[mobile.mySales, mobile.fundPlan, mobile.myCaution]", app.getAccountInfo().getAppResCode().toString());
        assertEquals("zhangsan", app.getLocalAccount().getLoginName());
        assertEquals("zs123456", app.getLocalAccount().getPassword());
        // A successful login also fetches the sign config, so the test ends only once the static
        // list has been filled.
        await(() -> JHybirdApplication.getSignConfigList() != null);
    }

    @Test
    public void wrongPasswordStoresNothing() throws Exception {
        server();
        IMData data = login("zhangsan", "wrong");
        // A rejected password is an answer, not an error: the flag is "failed", no exception is
        // attached, and neither account record is stored.
        assertEquals("failed", data.getFlag());
        assertNull(data.getException());
        assertNull(app.getAccountInfo());
        assertNull(app.getLocalAccount());
    }

    @Test
    public void noServerReachesTheCallbackAsAFailure() throws Exception {
        // With the server stopped, the callback still runs, with flag "failed" and the exception
        // attached, so a caller waiting on it is released.
        stopServer();
        IMData data = login("zhangsan", "zs123456");
        assertEquals("failed", data.getFlag());
        assertNotNull(data.getException());
    }

    @Test
    public void signConfigIsStoredAndStartsTheTimerService() throws Exception {
        server();
        ServiceInvoke.invokeSign();
        // Storing the config writes key "signconfiString" into the "JHybirdApplication"
        // preferences, which serves as the signal that the list is ready; the list then serialises
        // back to the server's three code/value pairs.
        await(() -> app.getSharedPreferences("JHybirdApplication", 0).contains("signconfiString"));
        assertEquals("[{\"code\":\"report_interval\",\"value\":\"120\"},{\"code\":\"sign_in_start\",\"value\":\"08:30\"},"
                + "{\"code\":\"sign_out_end\",\"value\":\"17:30\"}]", JsonConvertUtils.writeValueAsString(JHybirdApplication.getSignConfigList()));
        // Storing the config also starts LocService; getNextStartedService returns the earliest
        // service start that Robolectric recorded.
        assertEquals("framework.mobile.hybird.service.LocService",
                org.robolectric.Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void signInIsPostedAndANullSignatureOnlyLogged() throws Exception {
        // The count is taken first because the server's list may already hold entries, so the
        // final check expects exactly one more.
        int before = server().signIns.size();
        LocationHttpRunner runner = new LocationHttpRunner();
        // A null Signature sends nothing and only logs under tag "JHybird"; the final size check
        // (before + 1) confirms that no request went out for it.
        runner.execute(null);
        assertTrue(ShadowLog.getLogsForTag("JHybird").stream().anyMatch(log -> log.msg.contains("Signature")));
        // Signature is an inner class, hence runner.new; its add calls chain, and the server
        // receives the fields under the names lat, record_addres and recorder.
        runner.execute(runner.new Signature().addLat("30.25").addLng("120.16").addRecordAddres("杭州西湖")
                .addRecordMemo("拜访客户").addRecorder("1002").addMock("false"));
        await(() -> server().signIns.size() > before);
        Map<String, String> signIn = server().signIns.get(before);
        assertEquals("30.25", signIn.get("lat"));
        assertEquals("杭州西湖", signIn.get("record_addres"));
        assertEquals("1002", signIn.get("recorder"));
        assertEquals(before + 1, server().signIns.size());
    }

    @Test
    public void signCheckAnswersFromTheRecordsOfTheLoggedInAccount() throws Exception {
        String[] answer = new String[1];
        HasSignHttpRunner runner = new HasSignHttpRunner();
        runner.execute(new Date(0), new Date(), obj -> answer[0] = obj);
        // Without a local account the runner sends no request and never calls back; settle() runs
        // first so that the null answer is not merely a slow one.
        settle();
        assertNull("no account, no request", answer[0]);

        Account account = new Account();
        account.setId("1003");
        // The check uses the locally stored account, so id 1003 is stored and a sign-in recorded
        // by 1003 is posted and awaited before the check runs.
        app.createLocalLoginInfo(account);
        LocationHttpRunner signIn = new LocationHttpRunner();
        signIn.execute(signIn.new Signature().addLat("1").addLng("2").addRecorder("1003"));
        await(() -> server().signIns.stream().anyMatch(s -> "1003".equals(s.get("recorder"))));
        Date now = new Date();
        // A window of 3600_000 ms (one hour) on each side of now covers the sign-in just posted,
        // so the answer is true.
        runner.execute(new Date(now.getTime() - 3600_000), new Date(now.getTime() + 3600_000), obj -> answer[0] = obj);
        await(() -> answer[0] != null);
        assertEquals("{\"flag\":\"success\",\"result\":true}", answer[0]);
        // Clearing the answer makes the next await wait for the new callback instead of passing on
        // the old value.
        answer[0] = null;
        // The first hour after the epoch holds no sign-in of this account, so the answer is false.
        runner.execute(new Date(0), new Date(3600_000), obj -> answer[0] = obj);
        await(() -> answer[0] != null);
        assertEquals("{\"flag\":\"success\",\"result\":false}", answer[0]);
    }
}
