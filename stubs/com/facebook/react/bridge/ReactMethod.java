// Stand-in for React Native's ReactMethod (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a module method that JavaScript can call. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
    /** True when JavaScript waits for the method's return value instead of a promise. */
    boolean isBlockingSynchronousMethod() default false;
}
