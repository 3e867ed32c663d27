// Stand-in for React Native's ReactNativeHost (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react;

import android.app.Application;

import java.util.List;

/** Lists the packages whose modules the host builds for each ReactActivity. */
public abstract class ReactNativeHost {
    protected ReactNativeHost(Application application) {
    }

    protected abstract List<ReactPackage> getPackages();
}
