/*
 * Exposes two promise-based methods that let React Native JavaScript look up a customer's first
 * name or user name for an account id. Each call rejects at once on a null id. Otherwise it builds
 * a fresh CustomerAttributesQuery on the stored context and resolves the promise with the result,
 * or rejects it with the retrieval exception. The context sits in a static field set by the
 * constructor, so all instances share the most recently constructed one.
 */
package com.amazon.in.payments.merchant.app.android.nativeModules.customerattributes;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CustomerAttributesModule extends ReactContextBaseJavaModule {

    static private ReactApplicationContext reactContext;
    private static final String TAG = "CustomerAttributeModule";
    private static final String MODULE_NAME = "CustomerAttributesModule";

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    CustomerAttributesModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @ReactMethod
    public void fetchFirstName(String directedId, Promise promise) {
        if (directedId == null) {
            promise.reject(new Exception("Account Id cannot be null"));
            return;
        }
        // A new query per call starts both attribute lookups in its constructor, even though only
        // the first name is read here.
        CustomerAttributesQuery customerAttributesQuery =
                new CustomerAttributesQuery(reactContext, directedId);
        try {
            // The fetch blocks this bridge call for up to 90 seconds while the store lookup
            // completes.
            promise.resolve(customerAttributesQuery.fetchFirstName());
        } catch (CustomerAttributeRetrievalException e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void fetchUserName(String directedId, Promise promise) {
        if (directedId == null) {
            promise.reject(new Exception("Account Id cannot be null"));
            return;
        }
        CustomerAttributesQuery customerAttributesQuery =
                new CustomerAttributesQuery(reactContext, directedId);
        try {
            promise.resolve(customerAttributesQuery.fetchUserName());
        } catch (CustomerAttributeRetrievalException e) {
            promise.reject(e);
        }
    }
}
