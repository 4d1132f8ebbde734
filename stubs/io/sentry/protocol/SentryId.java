// Stand-in for Sentry's SentryId: a random id compared by value; EMPTY_ID is all zeros.
package io.sentry.protocol;

import java.util.UUID;

public final class SentryId {
    public static final SentryId EMPTY_ID = new SentryId(new UUID(0, 0));

    private final UUID uuid;

    public SentryId() {
        this(UUID.randomUUID());
    }

    public SentryId(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SentryId && uuid.equals(((SentryId) other).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
