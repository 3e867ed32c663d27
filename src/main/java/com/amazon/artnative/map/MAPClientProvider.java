package com.amazon.artnative.map;

import android.content.Context;

/**
 * Change the provider of {@link ARTNativeMAPClient}.
 */
public interface MAPClientProvider {

    /**
     * Provides a instance of {@link ARTNativeMAPClient} based on the context provided.
     *
     * @param context the context of the application wishing to access the MAP client
     * @param artNativeMAPSettings settings used by the MAP client
     * @return instance of {@link ARTNativeMAPClient}
     */
    public ARTNativeMAPClient provideMAPClient(final Context context, ARTNativeMAPSettings artNativeMAPSettings);
}
