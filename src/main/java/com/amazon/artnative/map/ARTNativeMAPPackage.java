/*
 * Registers one React Native module that exposes MAP sign-in, token, cookie and account calls to
 * JavaScript. The no-argument constructor wires in the default provider and a fresh settings
 * object. createNativeModules passes that same settings instance both to the provider and to the
 * module, so attributes the module sets from JavaScript reach any client that reads them from it.
 * No view managers are supplied.
 */
package com.amazon.artnative.map;

import android.content.Context;

import com.amazon.artnative.map.internal.Preconditions;
import com.amazon.artnative.map.internal.bridge.Arguments;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Provider of map related public API to the ART-N environment.
 */
public final class ARTNativeMAPPackage implements ReactPackage {

    private final MAPClientProvider provider;
    private final ARTNativeMAPSettings settings;

    /**
     * Creates new instance.
     *
     * @param provider MAP client provider
     * @param settings MAP settings
     */
    public ARTNativeMAPPackage(MAPClientProvider provider, ARTNativeMAPSettings settings) {
        super();

        Preconditions.nonNull(provider);
        Preconditions.nonNull(settings);

        this.provider = provider;
        this.settings = settings;
    }

    public ARTNativeMAPPackage() {
        this(new DefaultMAPClientProvider(), new ARTNativeMAPSettings());
    }

    @Override
    public List<NativeModule> createNativeModules(final ReactApplicationContext context) {
        // The client is built from the application context rather than the React context object
        // passed in.
        Context applicationContext = context.getApplicationContext();

        final ARTNativeMAPClient client = provider.provideMAPClient(applicationContext, settings);

        // A new client and a new Arguments converter are created on each call, and the list always
        // holds exactly one module.
        return Collections.<NativeModule>singletonList(
                new ARTNativeMAPModule(context, client, settings, new Arguments()));
    }

    @Override
    public List<ViewManager> createViewManagers(final ReactApplicationContext context) {
        return Collections.<ViewManager>emptyList();
    }
}
