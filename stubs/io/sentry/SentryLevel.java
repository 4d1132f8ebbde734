// Stand-in for Sentry's SentryLevel: the levels its logger takes.
package io.sentry;

public enum SentryLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
