package com.amazon.artnative.weblab;

import androidx.annotation.NonNull;

import com.amazon.artnative.weblab.internal.bridge.Arguments;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * A bridge module to support weblab in ARTNative.
 *
 * It internally will use {@link ARTNativeWeblabClient} to acquire ARTNativeWeblab instances and
 * then return treatment assignments to JavaScript.
 *
 * <p>Below is the high level responsibility of each api</p>
 * {@link #update(Promise)}
 * It provides api to update weblab treatments in background.
 *
 * {@link #lock(String, String, Promise)}
 * It provides api to lock a weblab to a given treatment.
 *
 * {@link #unlock(String, Promise)}
 * It provides api to unlock a weblab locked through the lock api exposed.
 *
 * {@link #isLocked(String, Promise)}
 * It provides check to know if a weblab has been locked using the lock feature.
 *
 * {@link #acquire(String, Promise)}
 * It provides an id to act as a handle to an acquired weblab instance. This will be used to
 * perform further operations like record trigger.
 *
 * {@link #recordTrigger(String, Promise)}
 * It provides weblab trigger recording operation.
 */
public final class ARTNativeWeblabModule extends ReactContextBaseJavaModule {

  /**** DO NOT MODIFY THIS VALUE AS IT IS ALSO USED IN THE JAVA SCRIPT CODE ****/
  private static final String MODULE_NAME = "ARTNativeWeblab";

  /**
   * Maps ids from acquire to weblab instances. Every access synchronizes on this map. Entries are
   * only ever added, so an id stays usable for the module's lifetime.
   */
  private final Map<String, ARTNativeWeblab> weblabs;
  private final ARTNativeWeblabClient client;
  private final ARTNativeArguments arguments;

  public ARTNativeWeblabModule(
      @NonNull ReactApplicationContext context,
      @NonNull ARTNativeWeblabClient client,
      @NonNull ARTNativeArguments arguments) {
    super(context);
    this.client = client;
    this.arguments = arguments;
    this.weblabs = new HashMap<>();
  }

  public ARTNativeWeblabModule(
      @NonNull ReactApplicationContext context,
      @NonNull ARTNativeWeblabClient client) {
    // Uses the bridge Arguments factory; the three-argument constructor lets a different factory
    // be supplied.
    this(context, client, new Arguments());
  }

  @NonNull
  @Override
  public String getName() {
    return MODULE_NAME;
  }

  @ReactMethod
  public void update(@NonNull Promise promise) {
    // Resolves with null on success; client errors pass straight to reject.
    client.update(() -> promise.resolve(null), promise::reject);
  }

  @ReactMethod
  public void lock(@NonNull String name, @NonNull String treatment, @NonNull Promise promise) {
    boolean result = client.lock(name, treatment);
    if (result) {
      promise.resolve(null);
    } else {
      // The client reports only a boolean here, so the rejection carries no underlying cause.
      promise.reject(new IllegalStateException("Unable to lock the weblab"));
    }
  }

  @ReactMethod
  public void unlock(@NonNull String name, @NonNull Promise promise) {
    client.unlock(name);
    promise.resolve(null);
  }

  @ReactMethod
  public void isLocked(@NonNull String name, @NonNull Promise promise) {
    boolean result = client.isLocked(name);
    promise.resolve(result);
  }

  @ReactMethod
  public void acquire(@NonNull String name, @NonNull Promise promise) {
    ARTNativeWeblab weblab = client.get(name);
    if (weblab == null) {
      // This covers both unknown names and weblabs whose fetch failed, since the client reports
      // both as null.
      promise.reject(new IllegalArgumentException("Weblab is not registered!"));
    } else {
      String treatment = weblab.getTreatmentAssignment();
      // The same name and treatment always give the same id, so acquiring again replaces the
      // stored instance instead of adding one.
      String id = makeId(name, treatment);
      synchronized (weblabs) {
        this.weblabs.put(id, weblab);
      }
      WritableMap object = arguments.createWritableMap();
      object.putString("id", id);
      object.putString("treatment", treatment);
      promise.resolve(object);
    }
  }

  @ReactMethod
  public void recordTrigger(@NonNull String id, @NonNull Promise promise) {
    ARTNativeWeblab weblab;
    synchronized (weblabs) {
      weblab = weblabs.get(id);
    }
    if (weblab != null) {
      // Resolves with the JavaScript name of the result, e.g. SUCCESSFUL becomes "Successful".
      weblab.recordTrigger(result -> promise.resolve(getScriptName(result)), promise::reject);
    } else {
      promise.reject(new IllegalArgumentException("Weblab is not registered!"));
    }
  }

  @NonNull
  private String makeId(@NonNull String name, @NonNull String treatment) {
    // Example: name "foo" with treatment "T1" gives "foo_T1".
    return name + '_' + treatment;
  }

  @NonNull
  private String getScriptName(@NonNull MobileWeblabTriggerResult result) {
    // These strings must match what the JavaScript side expects. An unlisted result throws instead
    // of rejecting the promise.
    switch (result) {
      case SUCCESSFUL:
        return "Successful";
      case REJECTED_FOR_ALLOCATION_MISMATCH:
        return "RejectedForAllocationMismatch";
      case OVERRIDDEN:
        return "Overridden";
      case OVERRIDDEN_LOCALLY:
        return "OverriddenLocally";
      default:
        throw new IllegalArgumentException("Unsupported result value: " + result + '!');
    }
  }
}
