// Stand-in for the MAP sign-in library's DeviceDataStoreException (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

/** The device can't give the value asked for. */
public class DeviceDataStoreException extends Exception {
    public DeviceDataStoreException(String message) {
        super(message);
    }
}
