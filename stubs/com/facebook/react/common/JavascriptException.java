// Stand-in for React Native's JavascriptException (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.common;

/** An error raised by JavaScript code. */
public class JavascriptException extends RuntimeException {
    public JavascriptException(String jsStackTrace) {
        super(jsStackTrace);
    }
}
