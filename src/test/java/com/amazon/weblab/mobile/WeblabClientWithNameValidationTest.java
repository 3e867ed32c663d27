/*
 * Tests the weblab client that only hands out weblabs registered in its attributes. It covers
 * lookups of unregistered names, the cap on registrations, and the backup file the client keeps in
 * a private app directory. Clients come from client(n). Building a second client on the same
 * directory and client id imitates a restart: that client finds the first one's backup.
 */
package com.amazon.weblab.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.repository.FileStorage;
import com.amazon.weblab.mobile.repository.StorageEntity;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabOS;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.WeblabService;

@RunWith(RobolectricTestRunner.class)
public class WeblabClientWithNameValidationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every client in a test shares this directory, so what one writes the next can read. The
     * backup file is named after the client id, here TEST_CLIENT.
     */
    private final String directory = app.getDir("weblab-test", Context.MODE_PRIVATE).getAbsolutePath();

    /**
     * Registers W1 through Wn, each with treatment C before any update. An n above
     * MAX_REGISTERED_WEBLABS makes the constructor throw TooManyRegisteredWeblabsException.
     */
    private WeblabClientWithNameValidation client(int weblabs) {
        MobileWeblabClientAttributes attributes = new MobileWeblabClientAttributes("TEST_CLIENT", "app", "1.0",
                MobileWeblabOS.ANDROID, "15", MobileWeblabDomain.PROD);
        for (int i = 1; i <= weblabs; i++) {
            attributes.addWeblab("W" + i, "C");
        }
        return new WeblabClientWithNameValidation(attributes, new MobileWeblabRuntimeConfiguration(directory),
                "session", "market", "amzn1.account.TEST", app);
    }

    @Test
    public void onlyRegisteredWeblabsAndNoMoreThanAClientTakes() {
        WeblabClientWithNameValidation client = client(2);
        try {
            // client(2) registered only W1 and W2, so asking for W3 throws instead of giving a
            // default.
            client.getWeblab("W3");
            fail("An unregistered weblab was given");
        } catch (IllegalArgumentException expected) {
            assertEquals("Weblab W3 is not registered", expected.getMessage());
        }
        assertEquals("C", client.getWeblab("W1").getTreatmentAssignment());
        try {
            client(WeblabClientWithNameValidation.MAX_REGISTERED_WEBLABS + 1);
            fail("Too many weblabs were taken");
        } catch (TooManyRegisteredWeblabsException expected) {
            // refused
        }
    }

    @Test
    public void theBackupIsWrittenAndReadBackLazilyOnTheNextStart() throws Exception {
        // update() below is expected to reach this service and return true.
        WeblabService.start(MobileWeblabServiceEndpoint.PROD.getUrl());
        WeblabClientWithNameValidation first = client(3);
        assertTrue(first.update());
        // The backup read below must already hold this lock: treatment T9, version locked,
        // canTrigger false and isLocked true.
        first.lockWeblab("W2", "T9");
        String w3 = first.getWeblab("W3").getTreatmentAssignment();

        String stored = new String(Files.readAllBytes(new File(directory, "TEST_CLIENT").toPath()), StandardCharsets.UTF_8);
        assertTrue(stored.contains("\"W2\":{\"treatment\":\"T9\",\"version\":\"locked\",\"canTrigger\":false,\"isLocked\":true,"));
        // The second client gets its state from the backup. W2 stays locked at T9 and its trigger
        // is overridden locally, while W3 keeps the treatment the update gave and triggers
        // normally.
        WeblabClientWithNameValidation next = client(3);

        assertTrue(next.isWeblabLocked("W2"));
        assertEquals("T9", next.getWeblab("W2").getTreatmentAssignment());
        assertEquals(MobileWeblabTriggerResult.OVERRIDDEN_LOCALLY, next.getWeblab("W2").recordTrigger().get());
        assertFalse(next.isWeblabLocked("W3"));
        assertEquals(w3, next.getWeblab("W3").getTreatmentAssignment());
        assertEquals(MobileWeblabTriggerResult.SUCCESSFUL, next.getWeblab("W3").recordTrigger().get());
    }

    @Test
    public void aBackupOfManyReadChunksKeepsTheCharactersThatStraddleThem() throws Exception {
        FileStorage storage = new FileStorage(directory, "WIDE_CLIENT");
        // Each rupee sign takes three bytes in UTF-8, so the version is 9001 bytes long. It only
        // comes back unchanged if a character that crosses a read-chunk boundary is joined back
        // whole.
        String version = "v" + "₹".repeat(3000);
        storage.writeBackup(new StorageEntity(version, new SessionInfo("session", "market"), new HashMap<>()));
        assertEquals(version, storage.readBackup().getApplicationVersion());
    }
}
