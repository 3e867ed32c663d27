/*
 * Robolectric tests of the push messaging service. Each test builds payload maps with message(),
 * delivers them with receive() and inspects notifications, the service's media player, broadcasts
 * and counter lines in the Pinpoint log. A message is expected to be shown, broadcast to
 * JavaScript and spoken when it is complete and aimed at the signed-in merchant, or marked
 * eligible for signed-out users; dropped messages increment counters instead. Push display and
 * voice playback follow their own flags, voice is skipped for a stale timestamp, and a tap opens
 * the URL in preference to the deeplink.
 */
package com.amazon.in.payments.merchant.app.android.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.amazon.in.payments.merchant.app.android.JavaScriptSide;
import com.amazon.in.payments.merchant.app.android.MainActivity;
import com.facebook.react.bridge.ReadableMap;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MessagingService service;

    @Before
    public void deviceAndService() {
        // Every media source is reported with a 3000 ms duration, so the shadow player can prepare
        // and start.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // create() runs the service's onCreate, so the instance is ready before messages arrive.
        service = Robolectric.buildService(MessagingService.class).create().get();
    }

    /** A payment payload with push and voice on, stamped now, and the given changes. */
    private static Map<String, String> message(String... changes) throws Exception {
        // Baseline body with the fields a complete payment message carries, stamped with the
        // current time so it is not stale.
        JSONObject body = new JSONObject()
                .put("notificationTimestamp", String.valueOf(System.currentTimeMillis()))
                .put("pushNotificationIsActive", "true").put("pushNotificationLanguage", "en_IN")
                .put("voiceNotificationIsActive", "true").put("voiceNotificationLanguage", "hi_IN")
                .put("voiceNotificationText", "500 rupees received").put("voiceNotificationPitch", "medium")
                .put("voiceNotificationVolume", "loud").put("voiceNotificationSpeedRate", "90%")
                .put("notificationType", "PAYMENT_RECEIVED");
        Map<String, String> data = new HashMap<>();
        data.put("pinpoint.notification.title", "Payment received");
        data.put("pinpoint.notification.body", "Rs 500 from Ravi");
        data.put("pinpoint.openApp", "true");
        // Changes come in key-value pairs, so the count must be even. Keys starting with pinpoint.
        // go into the outer data map, where a null value is stored as is. Other keys edit the JSON
        // body, where null removes the field; for example, passing voiceNotificationPitch with
        // null drops the pitch and makes the message incomplete.
        for (int i = 0; i < changes.length; i += 2) {
            if (changes[i].startsWith("pinpoint.")) {
                data.put(changes[i], changes[i + 1]);
            } else if (changes[i + 1] == null) {
                body.remove(changes[i]);
            } else {
                body.put(changes[i], changes[i + 1]);
            }
        }
        // The body is serialized last, so every edit is included.
        data.put("pinpoint.jsonBody", body.toString());
        return data;
    }

    private void receive(Map<String, String> data) {
        // Delivery runs on the test thread; idling the main looper then runs any work the service
        // posted.
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private MediaPlayer player() {
        // Reads the service's private mediaPlayer field by reflection to inspect its playback
        // state.
        return ReflectionHelpers.getField(service, "mediaPlayer");
    }

    /**
     * Counts log lines under the Pinpoint tag that contain the counter with value 1.0, so each
     * recorded occurrence adds one.
     */
    private static int count(String counter) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PinpointAnalytics")) {
            count += item.msg.contains(counter + "=1.0") ? 1 : 0;
        }
        return count;
    }

    /**
     * Marks the stored user as a merchant in the default preferences; the tests call this after
     * signing in.
     */
    private static void merchant() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("isMerchant", "true").commit();
    }

    @Test
    public void aMessageForTheSignedInMerchantIsBroadcastShownAndSpoken() throws Exception {
        JavaScriptSide js = new JavaScriptSide();
        // Signing in through the module yields the directed id that the message then targets.
        String directedId = (String) js.call("ARTNativeMAP", "promptWebViewSignIn", "[{}]").value;
        merchant();

        receive(message("directedId", directedId));

        assertEquals("PAYMENT_RECEIVED", ((ReadableMap) js.events("NotificationEvent").get(0)).getString("notificationType"));
        // Two notifications are expected: a group summary and the message itself.
        assertEquals(2, notifications().size());
        // The summary is expected under notification id 0.
        Notification summary = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        for (Notification notification : notifications()) {
            assertEquals("transactional_notifications", notification.getChannelId());
            assertEquals("EXTERNAL_MERCHANT_APP_NOTIFICATIONS", notification.getGroup());
            // Only the non-summary notification is checked for the body text and a tap intent that
            // opens MainActivity.
            if (notification != summary) {
                assertEquals("Rs 500 from Ravi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
                assertEquals(MainActivity.class.getName(),
                        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
            }
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        // The first speech log line is expected to request VoiceId=Aditi for this payload.
        assertTrue(ShadowLog.getLogsForTag("AmazonPolly").get(0).msg.contains("VoiceId=Aditi"));
        assertEquals(1, count("PushNotificationDisplayedCount"));
        assertEquals(1, count("VoiceNotificationDisplayedCount"));
        // fetchPushToken is expected to resolve with the same token Firebase reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                js.call("NotificationManagerModule", "fetchPushToken", "[]").value);
    }

    @Test
    public void incompleteForeignAndSignedOutMessagesAreDroppedAndCounted() throws Exception {
        // Sent before any sign-in and not eligible for signed-out users, so it is dropped.
        receive(message("isEligibleForUnAuthenticatedUser", "false"));
        JavaScriptSide js = new JavaScriptSide();
        js.call("ARTNativeMAP", "promptWebViewSignIn", "[{}]");
        merchant();
        // After sign-in, a body missing the pitch is incomplete and dropped.
        receive(message("voiceNotificationPitch", null));
        // A directed id of a different account is dropped and also counted as another user's
        // message.
        receive(message("directedId", "amzn1.account.SOMEONE_ELSE"));

        assertTrue(notifications().isEmpty());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "NotificationIntent".equals(i.getAction())));
        // All three drops count as not displayed, and only the foreign one adds to the other-user
        // counter.
        assertEquals(3, count("NotificationsNotDisplayedCount"));
        assertEquals(1, count("NotificationsOfAnotherUserCount"));
        // A message eligible for signed-out users with an empty directed id is shown, even while
        // signed in.
        receive(message("isEligibleForUnAuthenticatedUser", "true", "directedId", ""));
        assertEquals(2, notifications().size());
    }

    @Test
    public void pushAndVoiceEachFollowTheirFlagAndStaleVoiceIsNotSpoken() throws Exception {
        // With push off, no notification is posted, yet the voice still plays.
        receive(message("isEligibleForUnAuthenticatedUser", "true", "pushNotificationIsActive", "false"));
        assertTrue(notifications().isEmpty());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertEquals(1, count("PushNotificationNotDisplayedCount"));

        // Resetting returns the player to IDLE, so the next check shows whether the voice started
        // again.
        player().reset();
        // 600001 ms puts the stamp just past ten minutes old, which is expected to block the voice
        // while the push notification is still shown.
        receive(message("isEligibleForUnAuthenticatedUser", "true",
                "notificationTimestamp", String.valueOf(System.currentTimeMillis() - 600_001)));
        assertEquals(2, notifications().size());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player()).getState());
        assertEquals(1, count("VoiceNotificationNotDisplayedCount"));
    }

    @Test
    public void theTapOpensTheUrlBeforeTheDeeplink() throws Exception {
        // Removing pinpoint.openApp leaves the tap to the URL or the deeplink; the first message
        // has both, the second only a deeplink.
        receive(message("isEligibleForUnAuthenticatedUser", "true", "pinpoint.openApp", null,
                "pinpoint.url", "https://pay.example/orders/1", "pinpoint.deeplink", "merchant://orders/1"));
        receive(message("isEligibleForUnAuthenticatedUser", "true", "pinpoint.openApp", null,
                "pinpoint.deeplink", "merchant://orders/2"));

        List<String> taps = new ArrayList<>();
        for (Notification notification : notifications()) {
            // Only notifications with a tap intent are checked; two taps are expected, showing
            // that the URL won over the deeplink in the first message.
            if (notification.contentIntent != null) {
                Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
                assertEquals(Intent.ACTION_VIEW, tap.getAction());
                taps.add(tap.getDataString());
            }
        }
        // Sorting makes the comparison independent of the order in which notifications are
        // returned.
        Collections.sort(taps);
        assertEquals(Arrays.asList("https://pay.example/orders/1", "merchant://orders/2"), taps);
    }
}
