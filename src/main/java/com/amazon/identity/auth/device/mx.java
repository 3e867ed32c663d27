package com.amazon.identity.auth.device;

/**
 * Where the sign-in library runs.
 */
public final class mx {
    private mx() {
    }

    /**
     * True: the library runs inside this app, so its platform settings are the app's own.
     */
    public static boolean iV() {
        return true;
    }
}
