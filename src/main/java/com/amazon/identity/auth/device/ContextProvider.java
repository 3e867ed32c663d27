package com.amazon.identity.auth.device;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Gives the sign-in library its application context, which also serves the "sso_platform" system
 * service.
 */
public final class ContextProvider {
    private ContextProvider() {
    }

    public static Context getApplicationContext(final Context context) {
        final Context appContext = context.getApplicationContext();
        return new ContextWrapper(appContext) {
            @Override
            public Object getSystemService(final String name) {
                return "sso_platform".equals(name) ? new SsoPlatformService(appContext) : super.getSystemService(name);
            }
        };
    }
}
