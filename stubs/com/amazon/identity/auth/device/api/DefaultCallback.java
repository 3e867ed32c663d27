// Stand-in for the MAP sign-in library's DefaultCallback (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/** A callback that ignores its answer, for callers that read the MAPFuture instead. */
public class DefaultCallback implements Callback {
    @Override
    public void onSuccess(Bundle result) {
    }

    @Override
    public void onError(Bundle errorBundle) {
    }
}
