/*
 * Drives the file viewer's open call through JavaScriptSide, the way the JavaScript side would,
 * and checks both what it answers and which activity it starts. The first test gives Robolectric's
 * package manager a PDF viewer and expects a resolved promise plus a view intent for a content
 * URI. The second test expects a rejection for a file that does not exist.
 */
package com.amazon.in.payments.merchant.app.android.nativeModules.reactnativefileviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.in.payments.merchant.app.android.JavaScriptSide;
import com.amazon.in.payments.merchant.app.android.JavaScriptSide.Answer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RNFileViewerModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openOffersTheFileToAViewerThroughTheAppsFileProvider() throws Exception {
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.PdfActivity");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        // Without an activity whose filter matches ACTION_VIEW, the default category and
        // application/pdf, nothing on the device could take the view intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);
        File statement = new File(app.getFilesDir(), "statement.pdf");
        Files.write(statement.toPath(), new byte[] {'%', 'P', 'D', 'F'});
        JavaScriptSide js = new JavaScriptSide();

        // The arguments are a JSON array holding the path and an empty options object, and
        // JSONObject.quote escapes the path so it stays one JSON string.
        Answer answer = js.call("RNFileViewer", "open", "[" + JSONObject.quote(statement.getPath()) + ", {}]");

        assertEquals("resolve", answer.kind);
        Intent started = shadowOf(js.activity.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The URI carries the provider authority and a files segment with the file name, not the
        // path on disk.
        assertEquals("content://com.amazon.in.payments.merchant.app.android.provider/files/statement.pdf",
                started.getData().toString());
        assertEquals("application/pdf", started.getType());
        // The viewer gets read access to the content URI only through this grant flag.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aMissingFileIsRejected() throws Exception {
        Answer answer = new JavaScriptSide().call("RNFileViewer", "open",
                "[" + JSONObject.quote(new File(app.getFilesDir(), "missing.pdf").getPath()) + ", {}]");

        assertEquals("reject", answer.kind);
        assertTrue(((String) answer.value).startsWith("ENOENT: File not found: "));
    }
}
