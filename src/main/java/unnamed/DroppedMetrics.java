package unnamed;

import java.util.List;

/** The dropped-event counts read from the store, one entry per log source. */
public final class DroppedMetrics {
    /** The count of a log source and reason with nothing dropped. */
    public static final int DEFAULT_COUNT = 0;

    public final Object window;
    public final List<SourceDrops> entries;
    public final Object storage;
    public final String namespace;

    public DroppedMetrics(Object window, List<SourceDrops> entries, Object storage, String namespace) {
        this.window = window;
        this.entries = entries;
        this.storage = storage;
        this.namespace = namespace;
    }

    /** The counts of one log source, per reason. */
    public static final class SourceDrops {
        public final String logSource;
        public final List<ReasonCount> counts;

        public SourceDrops(String logSource, List<ReasonCount> counts) {
            this.logSource = logSource;
            this.counts = counts;
        }
    }

    /** How many events were dropped for one reason. */
    public static final class ReasonCount {
        public final DropReason reason;
        public final long count;

        public ReasonCount(DropReason reason, long count) {
            this.reason = reason;
            this.count = count;
        }
    }
}
