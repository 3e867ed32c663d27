/*
 * Robolectric tests of the weblab native module as JavaScript sees it, called through
 * JavaScriptSide with JSON-array argument strings. The first test depends on call order: the
 * service is started first, update must resolve before acquire, and a lock changes what acquire
 * and recordTrigger answer until unlock. The second test checks that the preset parser refuses a
 * repeated weblab name.
 */
package com.amazon.artnative.weblab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.amazon.in.payments.merchant.app.android.JavaScriptSide;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import services.WeblabService;

@RunWith(RobolectricTestRunner.class)
public class ARTNativeWeblabModuleTest {
    /**
     * JSON array holding the single argument, the weblab name, in the form module calls expect.
     */
    private static final String WEBLAB = "[\"IN_PAYMENTS_MERCHANT_APP_VOICE_NOTIFICATION_1\"]";

    @Test
    public void updateAcquireTriggerAndLockThroughTheAppsClient() throws Exception {
        WeblabService.start(MobileWeblabServiceEndpoint.PROD.getUrl());
        JavaScriptSide js = new JavaScriptSide();

        assertEquals("resolve", js.call("ARTNativeWeblab", "update", "[]").kind);
        ReadableMap acquired = (ReadableMap) js.call("ARTNativeWeblab", "acquire", WEBLAB).value;
        assertEquals("C", acquired.getString("treatment"));
        // The id is quoted as a JSON string so it can be placed inside the argument array.
        String id = JSONObject.quote(acquired.getString("id"));
        assertEquals("Successful", js.call("ARTNativeWeblab", "recordTrigger", "[" + id + "]").value);

        // Locking to T2 is expected to override the treatment C that the earlier acquire returned.
        js.call("ARTNativeWeblab", "lock", "[\"IN_PAYMENTS_MERCHANT_APP_VOICE_NOTIFICATION_1\", \"T2\"]");
        assertEquals(true, js.call("ARTNativeWeblab", "isLocked", WEBLAB).value);
        ReadableMap locked = (ReadableMap) js.call("ARTNativeWeblab", "acquire", WEBLAB).value;
        assertEquals("T2", locked.getString("treatment"));
        // A trigger on a locked weblab answers OverriddenLocally instead of Successful.
        assertEquals("OverriddenLocally", js.call("ARTNativeWeblab", "recordTrigger",
                "[" + JSONObject.quote(locked.getString("id")) + "]").value);
        js.call("ARTNativeWeblab", "unlock", WEBLAB);
        assertEquals(false, js.call("ARTNativeWeblab", "isLocked", WEBLAB).value);
        // A name absent from the registered presets makes acquire reject rather than resolve.
        assertEquals("reject", js.call("ARTNativeWeblab", "acquire", "[\"UNREGISTERED\"]").kind);
    }

    @Test
    public void duplicatePresetsAreRefused() throws Exception {
        try {
            // Both entries share the name W with different default treatments, so fromJson must
            // throw IllegalArgumentException; any other outcome fails the test.
            JsonWeblabPresets.fromJson(new JSONObject("{\"registered\":[{\"name\":\"W\",\"defaultTreatment\":\"C\"},"
                    + "{\"name\":\"W\",\"defaultTreatment\":\"T1\"}]}"));
            fail("A preset was registered twice");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }
}
