// Stand-in for Sentry's SentryId: each new id is unique; EMPTY_ID stands for no id.
package io.sentry.protocol;

public final class SentryId {
    public static final SentryId EMPTY_ID = new SentryId();
}
