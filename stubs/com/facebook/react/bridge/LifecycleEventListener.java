// Stand-in for React Native's LifecycleEventListener (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

/** Told when the host activity resumes, pauses and is destroyed. */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
