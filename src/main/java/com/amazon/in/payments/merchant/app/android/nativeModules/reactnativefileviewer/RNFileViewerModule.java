package com.amazon.in.payments.merchant.app.android.nativeModules.reactnativefileviewer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.net.URLConnection;

/**
 * Opens a file of the app in a viewer app, through the app's FileProvider.
 */
public class RNFileViewerModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "RNFileViewer";

    RNFileViewerModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Offers the file at path to a viewer: ACTION_VIEW with the file's MIME type and a content URI
     * under the package's ".provider" authority, readable by the viewer. Resolves once the viewer
     * is started; rejects when the file doesn't exist or no app can open it.
     */
    @ReactMethod
    public void open(String path, ReadableMap options, Promise promise) {
        File file = new File(path);
        if (!file.exists()) {
            promise.reject("ENOENT", "File not found: " + path);
            return;
        }
        Context context = getReactApplicationContext();
        String authority = context.getPackageName() + ".provider";
        Uri contentUri = FileProvider.getUriForFile(context, authority, file);
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(contentUri, mimeType == null ? "*/*" : mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Activity activity = getCurrentActivity();
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            promise.reject("ENOAPP", "No app can open " + (mimeType == null ? path : mimeType));
            return;
        }
        try {
            (activity == null ? context : activity).startActivity(intent);
            promise.resolve(null);
        } catch (ActivityNotFoundException e) {
            promise.reject(e);
        }
    }
}
