// Stand-in for the MAP sign-in library's Callback (a sign-in service: accounts are kept on the device).
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

/** Answered once, with a result bundle or an error bundle. */
public interface Callback {
    void onSuccess(Bundle result);

    void onError(Bundle errorBundle);
}
