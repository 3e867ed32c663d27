package com.amazon.in.payments.merchant.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The JavaScript side of a test: launches MainActivity as the app does and calls its native
 * modules through the React Native stand-in's call entry, keeping what comes back.
 */
public final class JavaScriptSide {
    public final ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
    public final ReactApplicationContext reactContext = activity.get().getReactContext();
    private final List<Object[]> received = new CopyOnWriteArrayList<>();

    /** What a call resolved, rejected, returned or threw. */
    public static final class Answer {
        public final String kind;
        public final Object value;

        Answer(String kind, Object value) {
            this.kind = kind;
            this.value = value;
        }
    }

    public JavaScriptSide() {
        reactContext.setJavaScriptReceiver((kind, name, value) -> received.add(new Object[] {kind, name, value}));
    }

    /** Calls module.method with the JSON arguments, running posted work until it is answered. */
    public Answer call(String module, String method, String jsonArguments) throws Exception {
        int from = received.size();
        reactContext.callNativeMethod(module, method, jsonArguments);
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] message : received.subList(from, received.size())) {
                if (!"event".equals(message[0]) && (module + "." + method).equals(message[1])) {
                    return new Answer((String) message[0], message[2]);
                }
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("No answer from " + module + "." + method);
            }
            Thread.sleep(5);
        }
    }

    /** The data of each event of that name emitted to JavaScript so far. */
    public List<Object> events(String name) {
        List<Object> events = new ArrayList<>();
        for (Object[] message : received) {
            if ("event".equals(message[0]) && name.equals(message[1])) {
                events.add(message[2]);
            }
        }
        return events;
    }
}
