/*
 * Checks three things: a sign-in leads to a push token being registered, a token refresh updates
 * that registration under the same channel id, and a failed create leaves no channel id stored.
 * MerchantBackend is started before each test with the host name from the app's config. The tests
 * then read its requests and answers back from the messages it logs under the MerchantBackend tag.
 */
package com.amazon.in.payments.merchant.app.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.in.payments.merchant.app.android.JavaScriptSide;
import com.amazon.in.payments.merchant.app.android.fcm.InstanceIdService;
import com.amazon.in.payments.merchant.app.android.util.AppConfigHelper;
import com.amazon.in.payments.merchant.app.android.util.SharedPreference;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import services.MerchantBackend;

@RunWith(RobolectricTestRunner.class)
public class PushTokenRegistrationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void backend() throws Exception {
        MerchantBackend.start(new AppConfigHelper(app).getHostName());
    }

    /**
     * Joins every message logged under the MerchantBackend tag, one per line. The tests use
     * contains to find a request and endsWith to check the last answer.
     */
    private static String backendLog() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MerchantBackend")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void aSignInCreatesTheChannelAndATokenRefreshUpdatesIt() throws Exception {
        new JavaScriptSide().call("ARTNativeMAP", "promptWebViewSignIn", "[{}]");
        // Robolectric only records started services, so the intent the sign-in started is taken
        // from the shadow application and run through RegistrationTokenSyncService by hand.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<RegistrationTokenSyncService> sync =
                Robolectric.buildService(RegistrationTokenSyncService.class, started).create().startCommand(0, 1);
        // Idles the main looper and sleeps 10 ms each round, until the service stops itself or 20
        // seconds pass. On a timeout it falls through, and the assertions below report the
        // failure.
        for (long deadline = System.currentTimeMillis() + 20_000; !shadowOf(sync.get()).isStoppedBySelf()
                && System.currentTimeMillis() < deadline; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        String channel = new SharedPreference(app).getNotificationChannelId();
        assertNotNull(channel);
        assertTrue(backendLog().contains("POST /push-notification/create?pushToken=" + FirebaseInstanceId.getInstance().getToken()));
        // deleteInstanceId drops the current token before onTokenRefresh is called directly. The
        // update request must then carry the stored channel id and the token read afterwards, and
        // the stored channel id must not change.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Robolectric.buildService(InstanceIdService.class).create().get().onTokenRefresh();
        assertTrue(backendLog().contains("PUT /push-notification/update?notificationChannelId=" + channel
                + "&pushToken=" + FirebaseInstanceId.getInstance().getToken()));
        assertTrue(backendLog().endsWith("Answered 200 for channel " + channel + "\n"));
        assertEquals(channel, new SharedPreference(app).getNotificationChannelId());
    }

    @Test
    public void aFailedCreateStoresNothing() throws Exception {
        new JavaScriptSide().call("ARTNativeMAP", "promptWebViewSignIn", "[{}]");
        new NotificationUtils(app).registerPushToken();
        assertNotNull(new SharedPreference(app).getNotificationChannelId());
        // Clearing the stored channel id makes the next registerPushToken try a create again. The
        // backend's last logged answer is 409, and nothing may be stored after it.
        new SharedPreference(app).setNotificationChannelId(null);

        new NotificationUtils(app).registerPushToken();

        assertTrue(backendLog().endsWith("Answered 409\n"));
        assertNull(new SharedPreference(app).getNotificationChannelId());
    }
}
