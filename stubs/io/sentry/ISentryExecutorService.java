// Stand-in for Sentry's ISentryExecutorService (the Sentry SDK is not here): the SDK's background executor.
package io.sentry;

public interface ISentryExecutorService {
    void close(long timeoutMillis);
}
