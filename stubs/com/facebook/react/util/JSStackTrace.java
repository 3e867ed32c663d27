// Stand-in for React Native's JSStackTrace (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.util;

import com.facebook.react.bridge.ReadableArray;

import java.util.Map;

/** Renders a JavaScript error and its stack frames as text. */
public final class JSStackTrace {
    private JSStackTrace() {
    }

    /**
     * Example: message "boom" with one frame {methodName: "render", file: "index.js", lineNumber:
     * 12, column: 4} gives "boom, stack:\nrender@index.js:12:4\n".
     */
    public static String format(String message, ReadableArray stack) {
        StringBuilder trace = new StringBuilder(message).append(", stack:\n");
        for (Object entry : stack.toArrayList()) {
            Map<?, ?> frame = (Map<?, ?>) entry;
            trace.append(frame.get("methodName")).append('@').append(frame.get("file"))
                    .append(':').append(number(frame.get("lineNumber")))
                    .append(':').append(number(frame.get("column"))).append('\n');
        }
        return trace.toString();
    }

    private static Object number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : value;
    }
}
