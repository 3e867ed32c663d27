// Stand-in for React Native's ReactActivity (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * On create, takes the ReactNativeHost from the application, builds the React context and every
 * module of every package the host lists; tells the modules' lifecycle listeners on resume, pause
 * and destroy, with this activity as the current one.
 */
public abstract class ReactActivity extends Activity {
    private static final String TAG = "ReactActivity";
    private ReactApplicationContext reactContext;

    /** The name of the JavaScript component this activity runs. */
    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
        reactContext = new ReactApplicationContext(this);
        for (ReactPackage reactPackage : host.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                reactContext.addNativeModule(module);
            }
        }
        Log.i(TAG, "Running " + getMainComponentName() + " with modules " + reactContext.getNativeModuleNames());
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext.onHostResume(this);
    }

    @Override
    protected void onPause() {
        reactContext.onHostPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        reactContext.onHostDestroy();
        super.onDestroy();
    }

    /** The React context whose modules this activity built; JavaScript calls enter through it. */
    public ReactApplicationContext getReactContext() {
        return reactContext;
    }
}
