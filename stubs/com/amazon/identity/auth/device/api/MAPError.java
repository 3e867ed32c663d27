// Stand-in for the MAP sign-in library's MAPError (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/** Error codes of sign-in calls, and the error bundle that carries them. */
public final class MAPError {
    static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";
    static final String KEY_MAP_ERROR_CODE = "com.amazon.map.error.errorCode";

    private MAPError() {
    }

    public enum AccountError {
        ACCOUNT_ALREADY_REGISTERED(1),
        ACCOUNT_NOT_REGISTERED(2);

        private final int errorCode;

        AccountError(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    static Bundle errorBundle(AccountError error, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ERROR_CODE, error.getErrorCode());
        bundle.putInt(KEY_MAP_ERROR_CODE, error.getErrorCode());
        bundle.putString(KEY_ERROR_MESSAGE, message);
        return bundle;
    }
}
