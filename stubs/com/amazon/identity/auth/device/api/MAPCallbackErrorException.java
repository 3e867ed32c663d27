// Stand-in for the MAP sign-in library's MAPCallbackErrorException (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/** Thrown by MAPFuture.get when the call was answered with an error bundle. */
public class MAPCallbackErrorException extends Exception {
    public MAPCallbackErrorException(Bundle errorBundle) {
        super(errorBundle.getString(MAPError.KEY_ERROR_MESSAGE));
    }
}
