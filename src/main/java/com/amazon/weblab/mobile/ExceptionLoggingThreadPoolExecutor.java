package com.amazon.weblab.mobile;

import android.util.Log;

import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool executor that logs exceptions in its tasks as error metrics.
 */
class ExceptionLoggingThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * Every error metric this executor logs carries this id.
     */
    private final String mClientId;

    /**
     * Initializes a new instance with the specified pool size, queue &amp; client Id.
     * @param corePoolSize The number of threads to keep in the pool, even if are
     * idle. See {@link ThreadPoolExecutor#ThreadPoolExecutor(int, int, long, TimeUnit, BlockingQueue)}
     * for a description
     * @param maximumPoolSize The maximum number of threads to allow in the pool. See
     * {@link ThreadPoolExecutor#ThreadPoolExecutor(int, int, long, TimeUnit, BlockingQueue)} for a
     * description
     * @param keepAliveTime When the number of threads is greater than corePoolSize, this is the
     * maximum time that excess idle threads will wait for new tasks before terminating. See
     * {@link ThreadPoolExecutor#ThreadPoolExecutor(int, int, long, TimeUnit, BlockingQueue)} for a
     * description
     * @param unit The time unit for the {@code keepAliveTime} argument. See
     * {@link ThreadPoolExecutor#ThreadPoolExecutor(int, int, long, TimeUnit, BlockingQueue)} for a
     * description
     * @param workQueue The queue to use for holding tasks before they are executed.  This queue
     * will hold only {@link Runnable} tasks submitted by the {@link #execute} method. See
     * {@link ThreadPoolExecutor#ThreadPoolExecutor(int, int, long, TimeUnit, BlockingQueue)} for a
     * description
     * @param clientId Client Id to be associated with all the metrics pushed.
     */
    public ExceptionLoggingThreadPoolExecutor(int corePoolSize,
                                              int maximumPoolSize,
                                              long keepAliveTime,
                                              TimeUnit unit,
                                              BlockingQueue<Runnable> workQueue,
                                              String clientId) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        mClientId = clientId;
    }

    /**
     * Called after a task in the thread pool completes. This is used to catch and log
     * exceptions of any uncaught errors that bubbled up.
     * @param r Runnable finishing execution
     * @param t Exception that terminated execution, or null
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // Logging happens only when this ends up non-null. A failure whose message is null is
        // logged with the message "null".
        String exceptionMessage = null;
        if (t != null) {
            // If t is set, it was the source of an exception
            exceptionMessage = String.valueOf(t.getMessage());
        } else if (r instanceof Future<?>) {
            // Tasks from submit() capture their exception inside the Future, so t is null for them
            // and the Future must be read to see the failure.
            Future<?> f = (Future<?>) r;
            // Only finished, non-cancelled futures are read, so get() returns at once and does not
            // block the worker.
            if (f.isDone()
                    && !f.isCancelled()) {
                try {
                    f.get();
                } catch (CancellationException e) {
                    t = e;
                    exceptionMessage = String.valueOf(e.getMessage());
                } catch (InterruptedException e) {
                    // The interrupt flag is restored. Nothing is logged in this case.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    t = e.getCause();
                    // Only unchecked causes are logged. A checked exception thrown by a Callable
                    // is left to whoever reads the Future.
                    if (t instanceof RuntimeException
                            || t instanceof Error) {
                        exceptionMessage = String.valueOf(t.getMessage());
                    }
                }
            }
        }

        if (exceptionMessage != null) {
            // t is non-null here because each branch that sets exceptionMessage also sets t.
            String exceptionString = t.getClass().getSimpleName()
                    + " message: "
                    + exceptionMessage;
            Log.e("MobileWeblabAndroidClient", exceptionString);
            MobileWeblabMetricTask.logErrorMetric("WeblabExecutorError", t.getClass().getSimpleName()
                    + " message: "
                    + exceptionMessage, mClientId);
        }
    }
}
