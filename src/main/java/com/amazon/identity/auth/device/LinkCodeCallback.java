package com.amazon.identity.auth.device;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

/**
 * The callback of a registration with a link code; it does nothing unless a subclass adds to it.
 */
public class LinkCodeCallback implements Callback {
    @Override
    public void onSuccess(final Bundle result) {
    }

    @Override
    public void onError(final Bundle errorBundle) {
    }
}
