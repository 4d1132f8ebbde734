package unnamed;

/** Settings of the event store. */
public final class EventStoreConfig {
    /** Events older than this many milliseconds are cleaned up. */
    public final long cleanUpAgeMs;

    public EventStoreConfig(long cleanUpAgeMs) {
        this.cleanUpAgeMs = cleanUpAgeMs;
    }
}
