// Stand-in for Sentry's SentryLevel (the Sentry SDK is not here): event and log levels.
package io.sentry;

public enum SentryLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    FATAL
}
