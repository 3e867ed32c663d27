/*
 * Reads a customer's first name and user name from the device's customer attribute store for one
 * account. The constructor requests both attributes at once, with keys built from this app's
 * package name, and keeps the two pending futures. Each fetch method waits on its own future,
 * turns a blank value into an empty string, and wraps any wait or store failure in
 * CustomerAttributeRetrievalException. Because the requests start in the constructor, a query
 * object reflects the store as it was when the object was created.
 */
package com.amazon.in.payments.merchant.app.android.nativeModules.customerattributes;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.CustomerAttributeKeys;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DefaultCallback;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;

/**
 * Class to query the customer attribute store to fetch various customer attributes.
 */
public class CustomerAttributesQuery {
    private static final String TAG = CustomerAttributesQuery.class.getSimpleName();
    private final MAPFuture<Bundle> mapFirstNameFuture;
    private final MAPFuture<Bundle> mapUserNameFuture;

    public CustomerAttributesQuery(final Context context, final String merchantDirectedId) {
        // Results are read from the returned futures rather than through this callback, and both
        // requests share it.
        final Callback noOpCallback = new DefaultCallback();
        final CustomerAttributeStore customerAttributeStore = CustomerAttributeStore.getInstance(context);
        final String packageName = context.getPackageName();
        // Keys are derived from this app's package name, so the lookup asks for the attribute as
        // scoped to this package.
        final String firstNameKey = CustomerAttributeKeys.getUserFirstNameForPackage(packageName);
        mapFirstNameFuture = customerAttributeStore.getAttribute(merchantDirectedId, firstNameKey, noOpCallback);
        final String userNameKey = CustomerAttributeKeys.getUserNameKeyForPackage(packageName);
        mapUserNameFuture = customerAttributeStore.getAttribute(merchantDirectedId, userNameKey, noOpCallback);
    }

    //Fetches the first name of the customer, or an empty string if it is blank
    public String fetchFirstName() throws CustomerAttributeRetrievalException {
        try {
            // Waits at most 90 seconds; a timeout, interruption or store error is rethrown below
            // as CustomerAttributeRetrievalException.
            final Bundle attributeBundle = mapFirstNameFuture.get(90, TimeUnit.SECONDS);
            final String firstName = CustomerAttributeStore.getValueOrAttributeDefault(attributeBundle);
            // isBlank treats null, empty and whitespace-only values as blank, so a stored value of
            // "  " comes back as "" rather than the spaces.
            if (StringUtils.isBlank(firstName)) {
                Log.w(TAG, "The first name is blank");
                return "";
            }
            Log.i(TAG, "Returning first name of the customer");
            return firstName;
        } catch (MAPCallbackErrorException | InterruptedException | ExecutionException | TimeoutException ex) {
            // The original exception is kept as the cause, so callers can inspect the underlying
            // store or timeout failure.
            throw new CustomerAttributeRetrievalException("Exception during fetching first name of customer ", ex);
        }
    }

    //Fetches the user name of the customer, or an empty string if it is blank
    public String fetchUserName() throws CustomerAttributeRetrievalException {
        try {
            // Uses the same 90-second wait and blank handling as fetchFirstName, applied to the
            // user name future.
            final Bundle attributeBundle = mapUserNameFuture.get(90, TimeUnit.SECONDS);
            final String userName = CustomerAttributeStore.getValueOrAttributeDefault(attributeBundle);
            if (StringUtils.isBlank(userName)) {
                Log.w(TAG, "The user name is blank");
                return "";
            }
            Log.i(TAG, "Returning user name of the customer");
            return userName;
        } catch (MAPCallbackErrorException | InterruptedException | ExecutionException | TimeoutException ex) {
            throw new CustomerAttributeRetrievalException("Exception during fetching username of customer ", ex);
        }
    }

}
