// Stand-in for React Native's Promise (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

/** Answers a JavaScript call once, with a value or an error. */
public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);

    void reject(String code, String message);
}
