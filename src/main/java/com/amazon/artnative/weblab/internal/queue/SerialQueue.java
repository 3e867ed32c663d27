/*
 * Runs dispatched tasks one at a time, in submission order, on at most one worker thread.
 */
package com.amazon.artnative.weblab.internal.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SerialQueue extends Queue {
    /**
     * With core size 0, max 1 and an unbounded deque, extra tasks wait in the queue instead of
     * starting threads, and an idle worker ends after 60 seconds.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(
            0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>()
    );

    @Override
    public void dispatch(Runnable runnable) {
        executor.execute(runnable);
    }
}
