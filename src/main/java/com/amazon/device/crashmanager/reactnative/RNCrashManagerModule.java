/*
 * Exposes a React Native module named RNCrashManager that lets JavaScript report soft crashes and
 * attach metadata. Construction registers two collectors with the crash detection helper: one for
 * shared custom metadata and one for metadata tied to a single crash. record builds an exception
 * from the JS message and stack and stores its metadata under the exception's UUID. It then passes
 * the exception to the helper, whose collectors pick the metadata up.
 */
package com.amazon.device.crashmanager.reactnative;

import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.util.JSStackTrace;

import java.util.HashMap;
import java.util.Map;

public class RNCrashManagerModule extends ReactContextBaseJavaModule {

  private final CustomCrashDetailsCollector customCrashDetailsCollector = new CustomCrashDetailsCollector();
  private final SoftCrashDetailsCollector softCrashDetailsCollector;

  RNCrashManagerModule(final ReactApplicationContext reactContext) {
    super(reactContext);
    CrashDetectionHelper.getInstance().appendCrashDetailsCollector(customCrashDetailsCollector);
    softCrashDetailsCollector = new SoftCrashDetailsCollector();
    CrashDetectionHelper.getInstance().appendCrashDetailsCollector(softCrashDetailsCollector);
  }

  @Override
  public String getName() {
    return "RNCrashManager";
  }

  @ReactMethod
  public void record(final String message, final ReadableArray stack, final ReadableMap crashMetadata) {
    try {
      final CrashManagerJavascriptException exception = new CrashManagerJavascriptException(JSStackTrace.format(message, stack));
      if (crashMetadata != null) {
        // Metadata is stored before the exception reaches the helper, because the soft collector
        // looks it up by UUID when collecting.
        softCrashDetailsCollector.addMetadata(exception.getUuid(), convertReadableMap(crashMetadata));
      }
      // Thrown and caught at once, so this exception and any failure from formatting or converting
      // above all reach caughtException.
      throw exception;
    } catch (Exception ex) {
      CrashDetectionHelper.getInstance().caughtException(ex);
    }
  }

  @ReactMethod
  public void addCustomMetadata(final ReadableMap customMetadata) {
    customCrashDetailsCollector.appendCustomMetadata(convertReadableMap(customMetadata));
  }

  private Map<String, String> convertReadableMap(final ReadableMap readableMap) {
    final Map<String, String> metadata = new HashMap<>();
    final ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
    while (iterator.hasNextKey()) {
      final String key = iterator.nextKey();
      final String value = readableMap.getString(key);
      // Null values are dropped, so a JS key mapped to null never appears in the metadata.
      if (value != null) {
        metadata.put(key, value);
      }
    }
    return metadata;
  }
}
