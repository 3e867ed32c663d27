/*
 * Builds crash reports and keeps them on disk. setUpCrashDetection creates the helper, can install
 * it as the default uncaught exception handler, and stores it for getInstance. Handled throwables
 * from caughtException and uncaught ones both go through report. report writes a header, then the
 * lines from each appended collector in order, then the stack trace. Each report is written to a
 * uniquely named file, logged, and then counted as a metric.
 */
package com.amazon.device.crashmanager;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.common.MetricEvent;
import com.amazon.client.metrics.common.MetricsFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

/**
 * Reports crashes: the uncaught ones and the handled ones passed to caughtException. A report holds
 * the device, the domain, the details every collector returns for the throwable, and its stack
 * trace. The crash service isn't reached from here: each report is kept as a file under the app's
 * files/crashes directory, logged, and counted through the metrics factory.
 */
public final class CrashDetectionHelper implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashDetectionHelper.class.getSimpleName();
    /**
     * Only the helper from the latest setUpCrashDetection call; getInstance throws until the first
     * setup.
     */
    private static CrashDetectionHelper instance;

    private final String deviceType;
    private final String deviceId;
    private final MetricsFactory metricsFactory;
    private final Supplier<Domain> domainSupplier;
    private final File reportDirectory;
    /**
     * Copy-on-write, so a collector appended while a report is iterating does not disturb that
     * iteration.
     */
    private final List<CrashDetailsCollectable> collectors = new CopyOnWriteArrayList<>();
    /**
     * Gets each uncaught crash after it is reported; when null, no other handler is called.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    private CrashDetectionHelper(String deviceType, String deviceId, MetricsFactory metricsFactory,
                                 Supplier<Domain> domainSupplier, Context context) {
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.metricsFactory = metricsFactory;
        this.domainSupplier = domainSupplier;
        // The directory is created at the first report, not here.
        this.reportDirectory = new File(context.getFilesDir(), "crashes");
    }

    /**
     * Sets up the helper that getInstance returns. With catchUncaughtExceptions it becomes the
     * default uncaught exception handler, handing each crash on to the handler it replaces.
     */
    public static synchronized CrashDetectionHelper setUpCrashDetection(String deviceType, String deviceId,
            MetricsFactory metricsFactory, Supplier<Domain> domainSupplier, Context context,
            boolean catchUncaughtExceptions) {
        CrashDetectionHelper helper = new CrashDetectionHelper(deviceType, deviceId, metricsFactory,
                domainSupplier, context.getApplicationContext());
        if (catchUncaughtExceptions) {
            Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
            // When the current default is an earlier helper, its predecessor is taken instead, so
            // setting up twice doesn't report each crash twice along the chain.
            helper.previousHandler = current instanceof CrashDetectionHelper
                    ? ((CrashDetectionHelper) current).previousHandler : current;
            // Only when catchUncaughtExceptions is set; otherwise the existing default handler
            // stays in place and only caughtException reports.
            Thread.setDefaultUncaughtExceptionHandler(helper);
        }
        instance = helper;
        return helper;
    }

    public static synchronized CrashDetectionHelper getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Crash detection is not set up");
        }
        return instance;
    }

    public void appendCrashDetailsCollector(CrashDetailsCollectable collector) {
        collectors.add(collector);
    }

    /**
     * Reports a throwable the app handled.
     */
    public void caughtException(Throwable throwable) {
        report("caught", throwable);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        report("uncaught", throwable);
        // The report is written first, because the chained handler may end the process.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void report(String kind, Throwable throwable) {
        // The domain supplier is read at report time, so each report carries the value current
        // when it is written.
        StringBuilder report = new StringBuilder()
                .append("crashType: ").append(kind).append('\n')
                .append("deviceType: ").append(deviceType).append('\n')
                .append("deviceId: ").append(deviceId).append('\n')
                .append("domain: ").append(domainSupplier.get()).append('\n')
                .append("time: ").append(System.currentTimeMillis()).append('\n');
        // Collectors run in the order appended; a key returned by two collectors appears as two
        // lines, and the second does not replace the first.
        for (CrashDetailsCollectable collector : collectors) {
            for (Map.Entry<String, String> detail : collector.collect(throwable).entrySet()) {
                report.append(detail.getKey()).append(": ").append(detail.getValue()).append('\n');
            }
        }
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        // A blank line separates the "key: value" lines from the stack trace.
        report.append('\n').append(stackTrace);

        // The millisecond time plus a random UUID keeps two reports made in the same millisecond
        // from sharing a file name.
        File file = new File(reportDirectory, "crash-" + System.currentTimeMillis() + "-" + UUID.randomUUID() + ".txt");
        try {
            // The result of mkdirs is ignored; if the directory is missing, opening the file
            // throws an IOException, which the catch below handles.
            reportDirectory.mkdirs();
            try (OutputStream output = new FileOutputStream(file)) {
                output.write(report.toString().getBytes(StandardCharsets.UTF_8));
            }
            Log.e(TAG, "Crash report kept at " + file + "\n" + report);
        } catch (IOException e) {
            // The report text is still logged when it could not be written to disk.
            Log.e(TAG, "Crash report could not be kept\n" + report, e);
        }

        // The counter is "caughtCrash" or "uncaughtCrash" with value 1, and it is recorded whether
        // or not the file was written.
        MetricEvent event = metricsFactory.createMetricEvent("CrashManager", TAG);
        event.addCounter(kind + "Crash", 1);
        metricsFactory.record(event);
    }
}
