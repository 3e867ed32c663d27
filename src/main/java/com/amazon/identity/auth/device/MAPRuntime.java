package com.amazon.identity.auth.device;

/**
 * Where the sign-in library runs.
 */
public final class MAPRuntime {
    private MAPRuntime() {
    }

    /**
     * True: the library runs inside this app, so its platform settings are the app's own.
     */
    public static boolean isRunningInsideApp() {
        return true;
    }
}
