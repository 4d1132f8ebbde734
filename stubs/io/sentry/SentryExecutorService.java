// Stand-in for Sentry's SentryExecutorService (the Sentry SDK is not here): one background thread.
package io.sentry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class SentryExecutorService implements ISentryExecutorService {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Lets queued work finish for up to timeoutMillis, then stops what is left. */
    @Override
    public void close(long timeoutMillis) {
        executor.shutdown();
        try {
            if (!executor.awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    public boolean isClosed() {
        return executor.isShutdown();
    }
}
