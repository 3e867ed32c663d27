/*
 * Default factory that builds a new DefaultARTNativeMAPClient from the given context and settings
 * on every call.
 */
package com.amazon.artnative.map;

import android.content.Context;

public class DefaultMAPClientProvider implements MAPClientProvider {

    @Override
    public ARTNativeMAPClient provideMAPClient(final Context context, final ARTNativeMAPSettings artNativeMAPSettings) {
        return new DefaultARTNativeMAPClient(artNativeMAPSettings, context);
    }
}
