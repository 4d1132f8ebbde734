// Stand-in for Sentry's SentryExecutorService (the Sentry SDK is not here): nothing here hands it work,
// so closing only marks it closed.
package io.sentry;

public final class SentryExecutorService implements ISentryExecutorService {
    private volatile boolean closed;

    @Override
    public void close(long timeoutMillis) {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
