/*
 * Robolectric tests of JavaScript crash reporting: calls to the crash manager module write report
 * files under the app's crashes directory, which reportHolding searches by content. Custom
 * metadata added once is expected in every later report, while the per-call metadata map belongs
 * only to its own report. Other tests check that a blank bundle version is refused at setup, and
 * that the soft-crash collector hands out metadata only for the matching exception's UUID and only
 * once.
 */
package com.amazon.device.crashmanager.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.amazon.in.payments.merchant.app.android.JavaScriptSide;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNCrashManagerTest {

    /**
     * Returns the first report file whose UTF-8 text contains the given text. When the directory
     * is missing, listFiles gives null, which is treated as no reports and ends in an
     * AssertionError.
     */
    private static String reportHolding(String text) throws Exception {
        File[] reports = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crashes").listFiles();
        for (File report : reports == null ? new File[0] : reports) {
            String content = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
            if (content.contains(text)) {
                return content;
            }
        }
        throw new AssertionError("No crash report holds " + text);
    }

    @Test
    public void recordReportsTheJavaScriptCrashWithItsMetadataAndTheCustomMetadata() throws Exception {
        JavaScriptSide js = new JavaScriptSide();
        String stack = "[{\"methodName\":\"render\",\"file\":\"index.js\",\"lineNumber\":12,\"column\":4}]";

        js.call("RNCrashManager", "addCustomMetadata", "[{\"screen\":\"home\"}]");
        // Stack frames are expected to print as method@file:line:column after the message and the
        // word stack.
        js.call("RNCrashManager", "record", "[\"first crash\", " + stack + ", {\"orderId\":\"42\"}]");
        // Passing null as the third argument records this crash without per-crash metadata.
        js.call("RNCrashManager", "record", "[\"second crash\", " + stack + ", null]");

        String first = reportHolding("first crash, stack:\nrender@index.js:12:4");
        assertTrue(first.contains("bundleVersion: 1.0.749.0\n"));
        assertTrue(first.contains("crashLang: react_component_crash\n"));
        assertTrue(first.contains("orderId: 42\n"));
        assertTrue(first.contains("screen: home\n"));
        String second = reportHolding("second crash, stack:");
        assertTrue(second.contains("screen: home\n"));
        // The orderId from the first call must not leak into the second report, though the custom
        // screen metadata does carry over.
        assertFalse(second.contains("orderId"));
    }

    @Test
    public void aBlankBundleVersionIsRefused() {
        try {
            // Any exception counts as refusal, since the catch takes Exception.
            RNCrashDetectionHelper.setUpRNCrashDetection(() -> "");
            fail("A blank bundle version was taken");
        } catch (Exception expected) {
            // refused
        }
    }

    @Test
    public void softCrashMetadataGoesWithItsOwnExceptionOnlyAndOnce() {
        SoftCrashDetailsCollector collector = new SoftCrashDetailsCollector();
        CrashManagerJavascriptException own = new CrashManagerJavascriptException("own");
        collector.addMetadata(own.getUuid(), Collections.singletonMap("orderId", "42"));

        // An exception with a different UUID gets an empty map, not null, and the stored metadata
        // stays for its own exception.
        assertTrue(collector.collect(new CrashManagerJavascriptException("other")).isEmpty());
        Map<String, String> details = collector.collect(own);
        assertEquals("42", details.get("orderId"));
        // A second collect for the same exception is empty, so the first collect consumed the
        // metadata.
        assertTrue(collector.collect(own).isEmpty());
    }
}
