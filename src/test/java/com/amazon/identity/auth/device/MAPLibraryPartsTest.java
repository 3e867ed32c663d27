/*
 * Robolectric tests of separate parts of the account library. They cover the link-code store read
 * from the cbl_storage preferences, the cleanup callback wrapped around a delegate, callback
 * coalescing per key, the instance cache keyed by account, the third-party registration-check
 * tracker and platform-settings change listeners. Several tests write preferences directly to set
 * up the state the code under test then reads. The tracker test sets a system property and clears
 * it in a finally block, so later tests do not see the platform as disabled.
 */
package com.amazon.identity.auth.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.identity.auth.device.api.MAPError;
import com.amazon.identity.platform.setting.PlatformSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MAPLibraryPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Keeps "success" or the error code of each answer. */
    private static final class Answers extends LinkCodeCallback {
        final List<String> answers = new ArrayList<>();

        @Override
        public void onSuccess(Bundle result) {
            answers.add("success");
        }

        @Override
        public void onError(Bundle errorBundle) {
            // Error entries carry the integer code read from the error bundle, which is why the
            // expected list holds entries such as error 2 and error 1.
            answers.add("error " + errorBundle.getInt("com.amazon.map.error.errorCode"));
        }
    }

    /**
     * Writes a complete code pair with the given absolute expiry in milliseconds and a 5000 ms
     * polling interval; commit writes synchronously, so the next read sees it.
     */
    private void storeCodePair(long expiresAt) {
        app.getSharedPreferences("cbl_storage", Context.MODE_PRIVATE).edit().putString("public_code", "AB12")
                .putString("private_code", "secret").putLong("expires_at", expiresAt).putLong("polling_interval", 5000)
                .commit();
    }

    /**
     * Builds an error bundle holding only the code, under the key both the callbacks and Answers
     * read.
     */
    private static Bundle error(int code) {
        Bundle error = new Bundle();
        error.putInt("com.amazon.map.error.errorCode", code);
        return error;
    }

    @Test
    public void aStoredCodePairIsServedUntilAMinuteBeforeItExpiresThenCleared() {
        storeCodePair(System.currentTimeMillis() + 300_000);
        // With expiry five minutes ahead, expiresIn is the remaining time, so it falls between
        // 290000 and 300000 ms, allowing for the time the test itself takes.
        LinkCodeStore.CodePair pair = LinkCodeStore.loadStoredCodePair(app);
        assertEquals("AB12", pair.publicCode);
        assertEquals("secret", pair.privateCode);
        assertTrue(pair.expiresIn > 290_000 && pair.expiresIn <= 300_000);

        // With 59 seconds left the pair is inside the one-minute margin, so the load returns null
        // and also wipes the stored public code.
        storeCodePair(System.currentTimeMillis() + 59_000);
        assertNull(LinkCodeStore.loadStoredCodePair(app));
        assertNull(new KeyValueStore(app, "cbl_storage").getString("public_code"));
    }

    @Test
    public void theCleanupCallbackClearsOnSuccessAndOnAlreadyRegisteredOnly() {
        Answers delegate = new Answers();
        LinkCodeCallback cleanup = LinkCodeStore.createCleanupCallback(app, delegate);
        KeyValueStore store = new KeyValueStore(app, "cbl_storage");

        storeCodePair(System.currentTimeMillis() + 300_000);
        // Not-registered leaves the stored pair in place; of the three answers, only
        // already-registered and success clear it.
        cleanup.onError(error(MAPError.AccountError.ACCOUNT_NOT_REGISTERED.getErrorCode()));
        assertEquals("AB12", store.getString("public_code"));
        cleanup.onError(error(MAPError.AccountError.ACCOUNT_ALREADY_REGISTERED.getErrorCode()));
        assertNull(store.getString("public_code"));
        storeCodePair(System.currentTimeMillis() + 300_000);
        cleanup.onSuccess(new Bundle());
        assertNull(store.getString("public_code"));
        // The delegate still hears every answer, including the ones that trigger cleanup, in call
        // order.
        assertEquals(List.of("error 2", "error 1", "success"), delegate.answers);
    }

    @Test
    public void coalescedCallbacksAreEachAnsweredOnce() {
        CallbackRegistry registry = new CallbackRegistry();
        Answers first = new Answers();
        Answers second = new Answers();

        // The first caller for a key gets the dispatcher. A second caller with the same key gets
        // null and is answered through the first caller's dispatcher.
        Callback dispatcher = registry.addCallback("token", first);
        assertNull(registry.addCallback("token", second));
        dispatcher.onSuccess(new Bundle());
        // A repeated success is not passed on again, so each callback keeps a single entry.
        dispatcher.onSuccess(new Bundle());

        assertEquals(List.of("success"), first.answers);
        assertEquals(List.of("success"), second.answers);
        // Once the dispatcher has answered, the key is free, so a new caller gets a dispatcher
        // again.
        assertNotNull(registry.addCallback("token", new Answers()));
    }

    @Test
    public void anInvalidInstanceIsRebuiltWhileTheDefaultStaysCached() {
        Bundle options = new Bundle();
        // Registers an account so that getAccount below returns one; every argument except options
        // is null.
        new MAPAccountManager(app).registerAccountWithUI(null, null, options, null);
        String account = new MAPAccountManager(app).getAccount();
        ValidatableInstance instance = InstanceRegistry.getInstanceByAccount(app, account);
        ValidatableInstance defaultInstance = InstanceRegistry.getDefault(app);
        // A second lookup for the same account returns the cached instance.
        assertSame(instance, InstanceRegistry.getInstanceByAccount(app, account));

        // Deregistering is expected to mark the cached instance invalid, after which getInstance
        // builds a fresh one.
        new MAPAccountManager(app).deregisterAccount(account, null);
        assertTrue(instance.isInvalid());
        ValidatableInstance rebuilt = InstanceRegistry.getInstance(app, account, null);
        assertNotSame(instance, rebuilt);
        assertFalse(rebuilt.isInvalid());

        // clearInstances empties the per-account cache, but the default instance survives it.
        InstanceRegistry.clearInstances();
        assertSame(defaultInstance, InstanceRegistry.getDefault(app));
        assertNotSame(rebuilt, InstanceRegistry.getInstance(app, account, null));
    }

    @Test
    public void aRegistrationCheckIsDueWhenNeverOrLongAgoMadeAndNeverWhileThePlatformIsDisabled() {
        KeyValueStore store = new KeyValueStore(app, "registration_checks");
        ThirdPartyRegistrationTracker tracker = new ThirdPartyRegistrationTracker(app, store);

        // An account with no stored check time is due.
        assertTrue(tracker.isRegistrationCheckDue("amzn1.account.A"));
        tracker.setLastRegistrationCheckTime("amzn1.account.A");
        assertNotNull(tracker.getLastRegistrationCheckTime("amzn1.account.A"));
        // The time is stored as a decimal string of milliseconds under the account and key. A time
        // a minute in the future counts as recent, so no check is due.
        store.put("amzn1.account.A", "3PLastRegistrationCheckTimeKey", Long.toString(System.currentTimeMillis() + 60_000));
        assertFalse(tracker.isRegistrationCheckDue("amzn1.account.A"));
        // An unparsable stored time is treated like a missing one, which makes the check due.
        store.put("amzn1.account.A", "3PLastRegistrationCheckTimeKey", "not a number");
        assertTrue(tracker.isRegistrationCheckDue("amzn1.account.A"));

        // With the platform disabled, no check is due and setting the time stores nothing.
        System.setProperty(SsoPlatformService.DISABLED_SETTING, "true");
        try {
            assertFalse(tracker.isRegistrationCheckDue("amzn1.account.B"));
            tracker.setLastRegistrationCheckTime("amzn1.account.B");
            assertNull(tracker.getLastRegistrationCheckTime("amzn1.account.B"));
        } finally {
            System.clearProperty(SsoPlatformService.DISABLED_SETTING);
        }
    }

    @Test
    public void aListenerHearsAChangeToTheAppsPlatformSettingsBeforeAnySettingIsRead() {
        List<String> heard = new ArrayList<>();
        // The listener is added before any setting is read from this PlatformSettings, and the
        // test expects it to fire on the first write to the platform_settings file.
        new PlatformSettings(app).addListener(() -> heard.add("changed"));

        // A single commit is expected to produce exactly one notification.
        app.getSharedPreferences("platform_settings", Context.MODE_PRIVATE).edit().putString("key", "value").commit();

        assertEquals(List.of("changed"), heard);
    }
}
