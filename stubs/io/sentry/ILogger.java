// Stand-in for Sentry's ILogger: g (log) writes a formatted message, n a message with a throwable, to android.util.Log.
package io.sentry;

import android.util.Log;

public interface ILogger {
    default void g(SentryLevel level, String message, Object... args) {
        Log.println(priority(level), "Sentry", String.format(message, args));
    }

    default void log(SentryLevel level, String message, Object... args) {
        g(level, message, args);
    }

    default void n(SentryLevel level, String message, Throwable throwable) {
        Log.println(priority(level), "Sentry", message + "\n" + Log.getStackTraceString(throwable));
    }

    static int priority(SentryLevel level) {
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
}
