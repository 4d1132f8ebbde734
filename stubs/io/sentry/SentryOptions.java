// Stand-in for Sentry's SentryOptions (the Sentry SDK is not here): the settings the bundled code reads.
package io.sentry;

import android.util.Log;

public class SentryOptions {
    private final ILogger logger = (level, message, args) -> Log.println(priority(level), "Sentry", String.format(message, args));

    private static int priority(SentryLevel level) {
        switch (level) {
            case DEBUG:
                return Log.DEBUG;
            case INFO:
                return Log.INFO;
            case WARNING:
                return Log.WARN;
            default:
                return Log.ERROR;
        }
    }

    public ILogger getLogger() {
        return logger;
    }

    /** How long a flush may wait for events to be sent, in ms. */
    public long getFlushTimeoutMillis() {
        return 15000L;
    }

    /** How long closing may wait for pending work, in ms. */
    public long getShutdownTimeoutMillis() {
        return 2000L;
    }
}
