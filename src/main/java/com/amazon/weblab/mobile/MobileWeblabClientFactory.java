package com.amazon.weblab.mobile;

import android.content.Context;

import com.amazon.weblab.mobile.experimental.PlatformWeblabs;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * A factory class for creating instances of a MobileWeblabClient.
 */
public class MobileWeblabClientFactory {
    // Holds on to client references, but allows them to be garbage-collected.
    private static HashMap<String, WeakReference<IMobileWeblabClient>> sClients = new HashMap<String, WeakReference<IMobileWeblabClient>>();

    /** Creates an IMobileWeblabClient instance, with the given arguments.
     *  @param clientAttr Weblab client attributes for the IMobileWeblabClient instance.
     *  @param configuration Configuration for the IMobileWeblabClient instance.
     *  @param session  Session id for the IMobileWeblabClient instance.
     *  @param marketplace Marketplace id for the IMobileWeblabClient instance.
     *  @param directedId Directed id of the customer
     *  @param context the application context
     *  @return IMobileWeblabClient
     *  @throws IllegalArgumentException Thrown when invalid parameters are passed to the method.
     */
    public synchronized static IMobileWeblabClient createMobileWeblabClient(
            MobileWeblabClientAttributes clientAttr,
            MobileWeblabRuntimeConfiguration configuration,
            String session,
            String marketplace,
            String directedId,
            Context context) throws IllegalArgumentException {
        // The method is synchronized, so the lookup and the put on sClients cannot interleave
        // between callers.
        if (clientAttr == null) {
            throw new IllegalArgumentException("clientAttr has no registered weblabs");
        }

        WeakReference<IMobileWeblabClient> existingReference = sClients.get(clientAttr.getIdentifier());
        IMobileWeblabClient existing = existingReference == null ? null : existingReference.get();

        // An identifier becomes usable again once its earlier client is garbage-collected. The
        // cleared reference is then overwritten below.
        if (existing != null) {
            throw new IllegalArgumentException("attr must have a unique identifier");
        }

        if (context == null) {
            throw new IllegalArgumentException("application context cannot be null");
        }

        // Add the platform weblabs to the registered weblabs
        MobileWeblabClientAttributes attrClone = new MobileWeblabClientAttributes(clientAttr, PlatformWeblabs.values());

        MobileWeblabRuntimeConfiguration configurationClone = new MobileWeblabRuntimeConfiguration(configuration);

        // The client receives attrClone, which also registers PlatformWeblabs.values(), not the
        // caller's clientAttr.
        IMobileWeblabClient client = new WeblabClientWithNameValidation(attrClone, configurationClone, session, marketplace, directedId, context);
        // The map holds only a weak reference. The caller must keep the returned client, or it may
        // be collected and the identifier reused.
        sClients.put(clientAttr.getIdentifier(), new WeakReference<IMobileWeblabClient>(client));

        return client;
    }
}
