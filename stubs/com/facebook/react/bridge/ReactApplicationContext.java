// Stand-in for React Native's ReactApplicationContext (the JS runtime and native bridge can't run on the JVM).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the application context and keeps the current activity, the lifecycle listeners and the
 * native modules. It is also the call entry of the JavaScript side: {@link #callNativeMethod}
 * invokes a module's method as the bridge would, and what the method resolves, rejects or returns,
 * like every event emitted to JavaScript, goes to the {@link JavaScriptReceiver}.
 */
public class ReactApplicationContext extends ContextWrapper {

    /** The JavaScript side: kind is resolve, reject, return, throw or event. */
    public interface JavaScriptReceiver {
        void receive(String kind, String name, Object value);
    }

    private final List<LifecycleEventListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private volatile JavaScriptReceiver receiver = (kind, name, value) -> { };
    private Activity currentActivity;
    private boolean active;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        listeners.add(listener);
    }

    /** True once the modules are built, until the host is destroyed. */
    public boolean hasActiveCatalystInstance() {
        return active;
    }

    /** Only the device event emitter is a JavaScript module here. */
    public <T> T getJSModule(Class<T> jsInterface) {
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter =
                (eventName, data) -> receiver.receive("event", eventName, data);
        return jsInterface.cast(emitter);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setJavaScriptReceiver(JavaScriptReceiver receiver) {
        this.receiver = receiver;
    }

    public List<String> getNativeModuleNames() {
        return new ArrayList<>(modules.keySet());
    }

    public void addNativeModule(NativeModule module) {
        modules.put(module.getName(), module);
        active = true;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : listeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : listeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : listeners) {
            listener.onHostDestroy();
        }
        active = false;
        currentActivity = null;
    }

    /**
     * Calls module.method with the JSON array of arguments (objects become ReadableMaps, arrays
     * ReadableArrays, numbers Doubles, missing ones null) and, when the method's last parameter is
     * a Promise, a promise whose answer goes to the receiver. getConstants answers the module's
     * constants.
     */
    public void callNativeMethod(String moduleName, String methodName, String jsonArguments)
            throws JSONException {
        String name = moduleName + "." + methodName;
        NativeModule module = modules.get(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        if ("getConstants".equals(methodName) && module instanceof ReactContextBaseJavaModule) {
            receiver.receive("return", name, ((ReactContextBaseJavaModule) module).getConstants());
            return;
        }
        Method method = findReactMethod(module, methodName);
        JSONArray json = new JSONArray(jsonArguments == null || jsonArguments.trim().isEmpty() ? "[]" : jsonArguments);
        Class<?>[] types = method.getParameterTypes();
        Object[] arguments = new Object[types.length];
        boolean promised = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                arguments[i] = new AnswerOnce(name);
                promised = true;
            } else {
                arguments[i] = JavaOnlyArray.fromJsonValue(json.opt(i));
            }
        }
        try {
            Object returned = method.invoke(module, arguments);
            if (!promised) {
                receiver.receive("return", name, returned);
            }
        } catch (InvocationTargetException e) {
            receiver.receive("throw", name, e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method findReactMethod(NativeModule module, String methodName) {
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                return method;
            }
        }
        throw new IllegalArgumentException(module.getName() + " has no method " + methodName);
    }

    /** A promise that hands its first answer to the JavaScript side and ignores later ones. */
    private final class AnswerOnce implements Promise {
        private final String name;
        private boolean answered;

        AnswerOnce(String name) {
            this.name = name;
        }

        private synchronized boolean first() {
            boolean first = !answered;
            answered = true;
            return first;
        }

        @Override
        public void resolve(Object value) {
            if (first()) {
                receiver.receive("resolve", name, value);
            }
        }

        @Override
        public void reject(Throwable throwable) {
            if (first()) {
                receiver.receive("reject", name, throwable);
            }
        }

        @Override
        public void reject(String code, String message) {
            if (first()) {
                receiver.receive("reject", name, code == null ? message : code + ": " + message);
            }
        }
    }
}
