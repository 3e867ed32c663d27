/*
 * Drives the app from standard input inside a Robolectric test. main runs the test through
 * JUnitCore, and run sets everything up and then reads commands until input ends. For a native
 * call, the JavaScript receiver clears pendingCall when the answer arrives, and idleUntilAnswered
 * keeps running the main looper until that happens. After every command the launcher runs the
 * services the app started and prints the activities it started. It then prints the notifications
 * and broadcasts not yet shown, using notificationsShown and broadcastsShown, which carry over
 * from one command to the next.
 */
package com.amazon.in.payments.merchant.app.android.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Looper;

import com.amazon.in.payments.merchant.app.android.MainActivity;
import com.amazon.in.payments.merchant.app.android.fcm.InstanceIdService;
import com.amazon.in.payments.merchant.app.android.fcm.MessagingService;
import com.amazon.in.payments.merchant.app.android.util.AppConfigHelper;
import com.amazon.weblab.mobile.settings.MobileWeblabServiceEndpoint;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import services.MerchantBackend;
import services.WeblabService;

/**
 * Hosts the app under Robolectric as Android would: the Application is created, the stand-in
 * servers the app talks to are started on this machine, and MainActivity is launched and resumed;
 * then each line of standard input is a command, and what it answers is printed. The app's log
 * goes to standard output (robolectric.logging=stdout).
 *
 * <pre>
 * Module.method [JSON arguments]   calls a native module as JavaScript would; activities it
 *                                  starts (a file viewer, say) are printed
 * background | foreground          sends the app out of sight and back
 * push {JSON data map}             delivers a push message to MessagingService as Firebase would
 *                                  (a non-string value, such as pinpoint.jsonBody, is sent as its
 *                                  JSON text) and prints the media player's state
 * token                            refreshes the push token and runs InstanceIdService.onTokenRefresh
 * </pre>
 * After each command, services the app started are run, as Android would, and the notifications
 * posted or replaced and broadcasts sent are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * One bound, in milliseconds (30 seconds), used both for waiting on a native call's answer and
     * for waiting on a started service to stop itself.
     */
    private static final long ANSWER_TIMEOUT_MILLIS = 30_000;

    /**
     * Names the native call still waiting for its answer, as "Module.method", or is null. It is
     * volatile so the waiting loop sees the receiver callback clear it, whatever thread runs that
     * callback.
     */
    private volatile String pendingCall;
    /**
     * Built on the first push and kept, so later pushes reach the same service and its mediaPlayer
     * field.
     */
    private MessagingService messagingService;
    /**
     * The notifications printed after the previous command, compared by identity; it starts empty,
     * so the first pass prints every notification.
     */
    private Set<Notification> notificationsShown = Collections.emptySet();
    /**
     * How many entries of the application's broadcast list were already printed; it is the index
     * where the next pass starts.
     */
    private int broadcastsShown;

    /**
     * Running the class through JUnitCore gives it the Robolectric environment. Traces of any
     * failures go to standard error, and the exit code is 0 only when the test passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Both servers start before MainActivity is built, so they are already running while setup
        // creates and resumes the activity.
        WeblabService.start(MobileWeblabServiceEndpoint.PROD.getUrl());
        MerchantBackend.start(new AppConfigHelper(application).getHostName());
        installViewer(application);
        // Any data source the media player is given is reported as 3000 ms long with no
        // preparation delay, so the player can be prepared for whatever a push asks it to play.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // setup() takes the activity through create, start and resume before the React context is
        // read from it.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        ReactApplicationContext reactContext = activity.get().getReactContext();
        // Every message sent to JavaScript is printed. A message of any kind except "event" whose
        // name equals pendingCall counts as the answer. For example, after "Store.get" a message
        // named "Store.get" of kind "resolve" clears the wait, while an "event" with that name
        // does not.
        reactContext.setJavaScriptReceiver((kind, name, value) -> {
            System.out.println("JS <- " + kind + " " + name + " " + render(value));
            if (name.equals(pendingCall) && !"event".equals(kind)) {
                pendingCall = null;
            }
        });
        System.out.println("Ready: modules " + reactContext.getNativeModuleNames()
                + "; app files in " + application.getFilesDir());

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        // The loop ends at end of input, and the test method then returns normally.
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and "#" lines are skipped entirely: no echo and no idling or printing
            // afterwards.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (line.equals("background")) {
                    // Pause and then stop, as when the user leaves; TRIM_MEMORY_UI_HIDDEN is the
                    // signal Android gives once the app's UI is no longer visible.
                    activity.pause().stop();
                    application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
                } else if (line.equals("foreground")) {
                    // restart runs onRestart and onStart, and resume then brings the activity back
                    // to the front.
                    activity.restart().resume();
                } else if (line.startsWith("push ")) {
                    // substring(5) drops the "push " prefix; text that isn't a JSON object throws,
                    // and the catch below reports it.
                    push(new JSONObject(line.substring(5)));
                } else if (line.equals("token")) {
                    // The current instance id is dropped first, so the refresh that follows is
                    // handed a token that was just deleted rather than the one in use.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                    // A new service is built for each token command, and onTokenRefresh is called
                    // on it directly after create.
                    Robolectric.buildService(InstanceIdService.class).create().get().onTokenRefresh();
                } else {
                    // Splits off the method at the first run of whitespace. "Store.get [\"k\"]"
                    // gives module "Store", method "get" and arguments "[\"k\"]"; with no
                    // arguments, "[]" is passed.
                    String[] call = line.split("\\s+", 2);
                    int dot = call[0].indexOf('.');
                    // A first word without a dot is not a call, and continue skips the idling and
                    // printing too.
                    if (dot < 0) {
                        System.out.println("Unknown command: " + line);
                        continue;
                    }
                    // Set before the call so that an answer delivered during callNativeMethod
                    // itself still clears it.
                    pendingCall = call[0];
                    reactContext.callNativeMethod(call[0].substring(0, dot), call[0].substring(dot + 1),
                            call.length > 1 ? call[1] : "[]");
                }
            } catch (Exception e) {
                // Clearing it here stops idleUntilAnswered from waiting out the timeout for a call
                // that threw.
                pendingCall = null;
                System.out.println("Failed: " + e);
            }
            // Runs even after non-call commands, because idleUntilAnswered always idles the main
            // looper at least once.
            idleUntilAnswered();
            runStartedServices(application);
            // Each getNextStartedActivity call removes the intent from the shadow's queue, so each
            // started activity is printed once.
            for (Intent started; (started = shadowOf(application).getNextStartedActivity()) != null; ) {
                System.out.println("Started activity: " + started + " type " + started.getType());
            }
            printNotificationsAndBroadcasts(application);
        }
    }

    /**
     * Every value is passed through toString: strings arrive as they are, numbers as their decimal
     * text, and nested objects or arrays as their JSON text.
     */
    private void push(JSONObject json) throws Exception {
        Map<String, String> data = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, json.get(key).toString());
        }
        if (messagingService == null) {
            messagingService = Robolectric.buildService(MessagingService.class).create().get();
        }
        messagingService.onMessageReceived(new RemoteMessage(data));
        // Runs the work the handler posted to the main looper before the player's state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The player is read from the service's private "mediaPlayer" field by reflection.
        MediaPlayer player = ReflectionHelpers.getField(messagingService, "mediaPlayer");
        System.out.println("Media player: " + shadowOf(player).getState());
    }

    /** Runs each service the app started, until it stops itself (at most ANSWER_TIMEOUT_MILLIS). */
    @SuppressWarnings("unchecked")
    private static void runStartedServices(Application application) throws Exception {
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
            // The intent needs an explicit component, whose class name is loaded as the service
            // class.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // The service is built with the started intent, created, and sent onStartCommand with
            // flags 0 and start id 1.
            ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            long started = System.currentTimeMillis();
            // Polls every 10 ms, idling the main looper so work the service posts can run, until
            // it calls stopSelf or the timeout passes. The service is destroyed in either case.
            while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() - started < ANSWER_TIMEOUT_MILLIS) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            service.destroy();
            System.out.println("Ran service " + type.getSimpleName());
        }
    }

    private void printNotificationsAndBroadcasts(Application application) {
        List<Notification> notifications = shadowOf((NotificationManager) application
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (Notification notification : notifications) {
            if (notificationsShown.contains(notification)) {
                continue;
            }
            System.out.println("Notification posted: channel " + notification.getChannelId()
                    + ", title " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ", text " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                    + ", group " + notification.getGroup()
                    + ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0 ? " (summary)" : "")
                    + ", defaults " + notification.defaults
                    + (notification.contentIntent == null ? "" : ", tap " + shadowOf(notification.contentIntent).getSavedIntent()));
        }
        // Rebuilt from the current list each time, so a notification no longer posted drops out. A
        // replacement is a different object, so it gets printed again.
        notificationsShown = Collections.newSetFromMap(new IdentityHashMap<>());
        notificationsShown.addAll(notifications);
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        // Prints only the entries added since the last pass. With 3 shown and 5 present, indices 3
        // and 4 print; if the list shrank to 2, min makes the range 2 to 2, so nothing prints.
        for (Intent broadcast : broadcasts.subList(Math.min(broadcastsShown, broadcasts.size()), broadcasts.size())) {
            System.out.println("Broadcast sent: " + broadcast + " " + broadcast.getExtras());
        }
        // Records the current size even if the list shrank, so counting restarts from there.
        broadcastsShown = broadcasts.size();
    }

    /** The device has a viewer app for any file. */
    private static void installViewer(Application application) throws IntentFilter.MalformedMimeTypeException {
        // The component exists only in the package manager, so resolving to it records the
        // activity start and runs no code.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.ViewerActivity");
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataType("*/*");
        // The activity has to be known to the package manager before a filter can be added for it.
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(viewer, view);
    }

    /** Runs the work posted to the main looper until the pending call is answered. */
    private void idleUntilAnswered() throws InterruptedException {
        long started = System.currentTimeMillis();
        do {
            // Idles once even when no call is pending, so work posted by other commands still
            // runs.
            shadowOf(Looper.getMainLooper()).idle();
            if (pendingCall != null) {
                Thread.sleep(10);
            }
        } while (pendingCall != null && System.currentTimeMillis() - started < ANSWER_TIMEOUT_MILLIS);
        // On timeout, the name is printed and cleared, so the next command doesn't wait on it.
        if (pendingCall != null) {
            System.out.println("No answer from " + pendingCall);
            pendingCall = null;
        }
    }

    /**
     * Maps become JSON objects, strings are JSON-quoted with escapes, and anything else goes
     * through String.valueOf, which gives "null" for null.
     */
    private static String render(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
