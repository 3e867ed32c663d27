/*
 * Robolectric tests of application start-up and the activity. Building MainActivity through
 * JavaScriptSide must create the Pinpoint manager, register the expected set of native modules and
 * set up crash detection whose reports carry the device id and bundle version. Further tests check
 * that a module call resolves its promise and logs an app-load event, and that a session stops
 * when the UI is hidden in the background and starts again on return.
 */
package com.amazon.in.payments.merchant.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.provider.Settings;

import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.facebook.react.common.JavascriptException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Collects every message logged under the tag, one per line, for substring checks.
     */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void appStartSetsUpCrashDetectionAndMainActivityHostsEveryModule() throws Exception {
        JavaScriptSide js = new JavaScriptSide();

        assertNotNull(INPaymentsMerchantApplication.pinpointManager);
        List<String> modules = Arrays.asList("ARTNativeMAP", "ARTNativeWeblab", "CustomerAttributesModule",
                "CustomMetricsManagerModule", "NotificationManagerModule", "RNCrashManager", "RNFileViewer");
        // Names are sorted ignoring case, so the expected list is in that order, and the
        // comparison fails on any extra or missing module.
        assertEquals(modules, js.reactContext.getNativeModuleNames().stream().sorted(String.CASE_INSENSITIVE_ORDER).collect(Collectors.toList()));

        // A JavaScript exception sent to the crash helper writes a report file; reading reports[0]
        // assumes it is the only file in the crashes directory.
        CrashDetectionHelper.getInstance().caughtException(new JavascriptException("js failure"));
        File[] reports = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crashes").listFiles();
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        String serial = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // When the secure Android id is absent, the report is expected to fall back to a fixed
        // default serial.
        assertTrue(report.contains("deviceId: " + (serial == null ? "DefaultDeviceSerialNumber" : serial) + "\n"));
        assertTrue(report.contains("bundleVersion: 1.0.749.0\n"));
    }

    @Test
    public void aJavaScriptCallReachesItsModuleAndItsPromiseIsAnswered() throws Exception {
        JavaScriptSide js = new JavaScriptSide();

        JavaScriptSide.Answer answer = js.call("CustomMetricsManagerModule", "stopAppLoadTimerAndRecordEvent", "[]");

        assertEquals("resolve", answer.kind);
        // The promise resolves with true, and the recorded load time is left unchecked because
        // only the text up to AppLoadTime= is matched.
        assertEquals(true, answer.value);
        assertTrue(log("PinpointAnalytics").contains("Recorded AppLoadTime attributes={source=INPaymentsMerchantApp} metrics={AppLoadTime="));
    }

    @Test
    public void theSessionStopsInTheBackgroundWithItsEventsSubmittedAndStartsInTheForeground() {
        JavaScriptSide js = new JavaScriptSide();
        // The activity is paused and stopped first, then the UI-hidden trim signal is sent, as
        // when the app goes to the background.
        js.activity.pause().stop();

        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);

        // The match starts at the closing parenthesis and colon, so only the part of the logged
        // line from there on is checked.
        assertTrue(log("PinpointAnalytics").contains("): session.stop attributes={sessionId="));
        // Clearing the log ensures the session.start match comes from the return to the
        // foreground, not from the initial launch.
        ShadowLog.reset();
        js.activity.restart().resume();
        assertTrue(log("PinpointAnalytics").contains("Recorded session.start attributes={sessionId="));
    }
}
