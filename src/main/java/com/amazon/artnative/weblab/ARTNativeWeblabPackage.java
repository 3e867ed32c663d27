/*
 * Registers the weblab bridge with React Native: createNativeModules wraps the client given at
 * construction in an ARTNativeWeblabModule with its default Arguments factory, and no view
 * managers are offered.
 */
package com.amazon.artnative.weblab;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public final class ARTNativeWeblabPackage implements ReactPackage {

  private final ARTNativeWeblabClient client;

  public ARTNativeWeblabPackage(@NonNull ARTNativeWeblabClient client) {
    this.client = client;
  }

  @Override
  @NonNull
  public List<NativeModule> createNativeModules(
      @NonNull ReactApplicationContext reactApplicationContext) {
    // Each call makes a new module with its own empty id map, though all modules share this
    // client.
    return Collections.singletonList(new ARTNativeWeblabModule(reactApplicationContext, client));
  }

  @NonNull
  @Override
  public List<ViewManager> createViewManagers(
      @NonNull ReactApplicationContext reactApplicationContext) {
    return Collections.emptyList();
  }
}
