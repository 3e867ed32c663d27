package com.amazon.artnative.weblab.internal.queue;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on Android's main looper, in the order it is dispatched.
 */
public final class MainQueue extends Queue {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void dispatch(Runnable runnable) {
        handler.post(runnable);
    }
}
