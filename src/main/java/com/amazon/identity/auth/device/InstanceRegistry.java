/*
 * Caches one ValidatableInstance as the default and one per account key, where the key is
 * "namespace/accountId" or the bare id. getInstance reuses a cached entry while it passes
 * isUsable; otherwise it asks InstanceFactory, falls back to DefaultInstanceProvider, and caches
 * the result. getInstanceByAccount sends ids the account manager reports as unregistered through
 * resolveInstance, which uses InstanceFactory.createForAccount instead. clearInstances and
 * removeInstancesMatching drop keyed entries only, leaving the default slot as it is.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.identity.auth.accounts.AmazonAccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InstanceRegistry {
    
    /**
     * Returned by resolveInstance when no per-account instance can be created; it is never put in
     * the map, so each later lookup tries creation again.
     */
    private static final ValidatableInstance NULL_INSTANCE = 
            new PlaceholderInstance(null,null); 

    private static ValidatableInstance defaultInstance = null;
        
    private static Map<String, ValidatableInstance> instancesByKey = 
            new HashMap<String, ValidatableInstance>();
    
    public static ValidatableInstance getDefault(final Context context) {
        return InstanceRegistry.getInstance(context, null, null);
    }
    
    public static synchronized ValidatableInstance getInstance(final Context context,
            final String accountId, final String accountNamespace) {
        
        final Context appContext = context.getApplicationContext();

        // A null or empty accountId selects the default slot and ignores the namespace.
        ValidatableInstance instance = !TextUtils.isEmpty(accountId) ? instancesByKey
                .get(buildKey(accountId, accountNamespace)) : defaultInstance;

        if (!isUsable(instance)) {

            // The fallback makes sure a non-null instance is always cached and returned.
            instance = InstanceFactory.create(appContext,accountId,accountNamespace);
                        
            if (instance == null) {
                instance = new DefaultInstanceProvider(appContext).createInstance();
            }
            
            if (!TextUtils.isEmpty(accountId)) {
                instancesByKey.put(buildKey(accountId,accountNamespace), instance);
            } else {
                // without an account id, cache it as the default instance
                defaultInstance = instance;
            }
        }
        
        return instance;
    }
    
    public static synchronized ValidatableInstance getInstanceByAccount(final Context context, 
            final String accountId) {
        // Passing a null namespace means the keys built here are bare account ids.
        return resolveInstance(context, accountId,null);
    }
    
    public static synchronized void clearInstances() {
    		instancesByKey.clear();
    }
    
    public static synchronized void removeInstancesMatching(final String accountId) {
        // Collect all the instance keys matching the accountId
        final List<String> matchingKeys = new ArrayList<String>();
        for(final String instanceKey : instancesByKey.keySet()) {
            // The bare id matches, and so do namespaced keys such as "ns/a1" for "a1".
            if (instanceKey.equals(accountId) || instanceKey.endsWith("/" + accountId)) {
                matchingKeys.add(instanceKey);
            } 
        }
        
        // remove all cached instances for the account.
        for(final String instanceKey : matchingKeys) {
            // Removal runs as a second pass because removing from the HashMap while iterating its
            // keySet would throw ConcurrentModificationException.
            instancesByKey.remove(instanceKey);
        }
    }
    
    private static ValidatableInstance resolveInstance(final Context context, 
            final String accountId, final String accountNamespace) {
        final AmazonAccountManager accountManager = new AmazonAccountManager(context);


        ValidatableInstance instance;

        // Only a non-null id that is not registered takes this branch; null ids and registered
        // accounts go through getInstance and its default-provider fallback.
        if (accountId != null && !accountManager.isAccountRegistered(accountId)) {
            final String instanceKey = buildKey(accountId, accountNamespace);
            instance = instancesByKey.get(instanceKey);

            final Context appContext = context.getApplicationContext();
            if (!isUsable(instance)) {
                final ValidatableInstance newInstance = 
                        InstanceFactory.createForAccount(appContext,accountId,accountNamespace);
                if (newInstance == null) {
                    instance = NULL_INSTANCE;
                } else {
                    instancesByKey.put(instanceKey, newInstance);
                    instance = newInstance;
                }
            }
        } else {
            instance = getInstance(context, accountId, accountNamespace);
        }
        
        return instance;
    }

    /**
     * A missing entry and an invalidated one both lead the caller to build a replacement.
     */
    private static boolean isUsable(final ValidatableInstance instance) {
        return (instance != null && !instance.isInvalid());
    }
    
    private static String buildKey(final String accountId, final String accountNamespace) {
        // For example, ("a1", "ns") gives "ns/a1", while ("a1", null) or ("a1", "") gives "a1".
        return !TextUtils.isEmpty(accountNamespace) 
                ? String.format("%s/%s",accountNamespace,accountId) : accountId;
    }
}
