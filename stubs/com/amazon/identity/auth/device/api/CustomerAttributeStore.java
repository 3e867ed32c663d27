// Stand-in for the MAP sign-in library's CustomerAttributeStore (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

/** The attributes kept with each account: the key names the attribute after its last colon. */
public class CustomerAttributeStore {
    private final AccountStore store;

    private CustomerAttributeStore(Context context) {
        this.store = new AccountStore(context);
    }

    public static CustomerAttributeStore getInstance(Context context) {
        return new CustomerAttributeStore(context);
    }

    /** The value is under value_key; an attribute the account lacks answers null there. */
    public MAPFuture<Bundle> getAttribute(String directedId, String key, Callback callback) {
        Log.i("CustomerAttributeStore", "Attribute " + key + " of " + directedId);
        JSONObject account = store.account(directedId);
        if (account == null) {
            return MAPFuture.answer(callback, null, MAPAccountManager.notRegistered(directedId));
        }
        Bundle result = new Bundle();
        result.putString("value_key", account.optString(key.substring(key.lastIndexOf(':') + 1), null));
        return MAPFuture.answer(callback, result, null);
    }

    public static String getValueOrAttributeDefault(Bundle bundle) {
        return bundle == null ? null : bundle.getString("value_key");
    }
}
