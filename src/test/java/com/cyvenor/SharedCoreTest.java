/*
 * Robolectric tests for shared startup, networking and analytics, each starting from
 * GameSdkManager initialised on the test application. One test checks that AppInitializer calls
 * back. Another sends an SMS-code request through ApiClient and reads what BackendStub recorded. A
 * third feeds login and payment reports to TrackingAnalytics and RangersAnalytics and checks the
 * events recorded by Tracking and AppLog.
 */
package com.cyvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.cyvenor.android.AppInitializer;
import com.cyvenor.android.analytics.RangersAnalytics;
import com.cyvenor.android.analytics.TrackingAnalytics;
import com.cyvenor.android.api.ApiClient;
import com.cyvenor.gamesdk.sdk.GameSdkManager;
import com.cyvenor.stubs.BackendStub;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SharedCoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GameSdkManager.getInstance().init(app);
    }

    @Test
    public void appInitializerCompletesItsCallback() {
        // Permissions are granted on the application's shadow before the initializer is built.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean done = new AtomicBoolean();
        // Only the completion callback sets the flag; waitFor idles the main looper until it is
        // set and fails after 10 s.
        new AppInitializer(activity, new Handler(Looper.getMainLooper()), () -> done.set(true));
        TestBackend.waitFor(done::get);
    }

    @Test
    public void apiClientSendsASignedRequestTheStandInAccepts() {
        // The stub is fetched before ApiClient is used in this test, so the base URL property is
        // already set.
        BackendStub stub = TestBackend.get();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13511112222");
        params.put("codeType", "common");
        ApiClient.getInstance().post(ApiClient.BASE_URL + "/passport/sms/send", params);
        // Waits until the stub has issued a code for this number, which shows the request arrived.
        TestBackend.waitFor(() -> stub.lastSmsCode("13511112222") != null);
        Map<String, String> received = stub.lastParams("/passport/sms/send");
        assertEquals("common", received.get("codeType"));
        // appid was not among the params put in by the test, so the request as sent carries it in
        // addition to the given fields.
        assertEquals("demo_app", received.get("appid"));
    }

    @Test
    public void analyticsPassLoginAndPaymentEventsToTheirStandIns() {
        // Clears events left from earlier tests so only this test's reports are checked.
        Tracking.clearEvents();
        AppLog.clearEvents();
        TrackingAnalytics tracking = new TrackingAnalytics();
        tracking.init(app);
        assertEquals("demo_tracking_key", Tracking.getAppKey());
        tracking.onLoginSuccess(1, "10001", "acc1", "t", true, "");
        tracking.onPayment("acc1", "10001", "o1", 1, "p1", "gems", "CNY", 600, "", "", "", "", "", true, "");
        assertTrue(Tracking.getEvents().contains("login:acc1"));
        assertFalse(Tracking.getEvents().contains("register:acc1"));
        // The asserted strings expect the amount 600 reported as 6.0, along with a payment method
        // that is not among the arguments.
        assertTrue(Tracking.getEvents().contains("payment:o1,weixinpay,CNY,6.0"));

        RangersAnalytics rangers = new RangersAnalytics();
        rangers.init(app);
        rangers.onAccountEvent(2, "10001", "acc1", "n", "t", "", "", "");
        rangers.reportPayment("acc1", "", "", 1, "p1", "gems", "CNY", 600, "", "", "", "", "", true, "");
        // For RangersAnalytics, account event type 2 is expected to be recorded as a register
        // event, and the same 600 as 6.
        assertTrue(AppLog.getEvents().contains("register:,true"));
        assertTrue(AppLog.getEvents().contains("purchase:,gems,p1,1,,,true,6"));
    }
}
