// Stand-in for the MAP sign-in library's CustomerAttributeKeys (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

/** Names of the customer attributes an app can ask for: the package, a colon, the attribute. */
public final class CustomerAttributeKeys {
    private CustomerAttributeKeys() {
    }

    public static String getUserFirstNameForPackage(String packageName) {
        return packageName + ":" + AccountStore.FIRST_NAME;
    }

    public static String getUserNameKeyForPackage(String packageName) {
        return packageName + ":" + AccountStore.USER_NAME;
    }
}
