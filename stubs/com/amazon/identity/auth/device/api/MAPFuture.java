// Stand-in for the MAP sign-in library's MAPFuture (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The answer of a sign-in call; the stand-in answers before it returns, so get never waits. */
public final class MAPFuture<T> {
    private final T result;
    private final Bundle errorBundle;

    private MAPFuture(T result, Bundle errorBundle) {
        this.result = result;
        this.errorBundle = errorBundle;
    }

    /** Tells the callback, when there is one, and returns the future holding the same answer. */
    static MAPFuture<Bundle> answer(Callback callback, Bundle result, Bundle errorBundle) {
        if (callback != null) {
            if (errorBundle != null) {
                callback.onError(errorBundle);
            } else {
                callback.onSuccess(result);
            }
        }
        return new MAPFuture<>(result, errorBundle);
    }

    public T get() throws MAPCallbackErrorException, InterruptedException, ExecutionException {
        if (errorBundle != null) {
            throw new MAPCallbackErrorException(errorBundle);
        }
        return result;
    }

    public T get(long timeout, TimeUnit unit)
            throws MAPCallbackErrorException, InterruptedException, ExecutionException, TimeoutException {
        return get();
    }
}
