/*
 * Registers the file viewer with React Native. The package supplies one native module, an
 * RNFileViewerModule built on the given context, and no view managers.
 */
package com.amazon.in.payments.merchant.app.android.nativeModules.reactnativefileviewer;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNFileViewerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
        new RNFileViewerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom views are provided, so an empty list is returned.
        return Collections.emptyList();
    }

}
