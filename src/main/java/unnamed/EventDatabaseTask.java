/*
 * Runs one of two database jobs on an event store, chosen by taskType. Job 0 loads the recorded
 * dropped-event counts, and any other value purges events older than the configured age. Each job
 * runs in its own transaction, which is marked successful only after the work finishes and is
 * ended in a finally block either way.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class EventDatabaseTask implements DatabaseWork {
    public final int taskType;
    public final EventStore store;

    /**
     * taskType 0 selects the dropped-metrics read, and every other value selects the cleanup.
     */
    public EventDatabaseTask(EventStore store, int taskType) {
        this.taskType = taskType;
        this.store = store;
    }

    @Override
    public Object call() {
        return switch (taskType) {
            case 0 -> {
                // touches the metrics class before the query runs
                int defaultCount = DroppedMetrics.DEFAULT_COUNT;
                MetricsBuilder builder = new MetricsBuilder();
                builder.window = null;
                builder.entries = new ArrayList<>();
                builder.storage = null;
                builder.namespace = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                try {
                    // The cursor goes to EventStore.readCursor together with a CursorReader that
                    // holds the store, the map and the builder. The result is cast to
                    // DroppedMetrics.
                    DroppedMetrics metrics = (DroppedMetrics) EventStore.readCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new CursorReader(store, map, builder, 5));
                    db.setTransactionSuccessful();
                    yield metrics;
                } finally {
                    db.endTransaction();
                }
            }
            default -> {
                // Example: a clock time of 100000 and a cleanUpAgeMs of 30000 give a cutoff of
                // 70000, so events with timestamp_ms below 70000 are removed.
                long cutoff = store.clock.getTime() - store.config.cleanUpAgeMs;
                SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                try {
                    String[] cutoffArgs = {String.valueOf(cutoff)};
                    // Old events are counted per transport and recorded as MESSAGE_TOO_OLD before
                    // the delete. Both steps run in one transaction and use the same cutoffArgs parameter.
                    Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            cutoffArgs);
                    try {
                        while (cursor.moveToNext()) {
                            // Column 0 holds the per-transport count and column 1 holds the
                            // transport name.
                            store.recordDroppedEvents(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        // Closing in finally releases the cursor even if recording a drop throws.
                        cursor.close();
                    }
                    int deleted = db.delete("events", "timestamp_ms < ?", cutoffArgs);
                    db.setTransactionSuccessful();
                    // Yields the number of deleted rows, boxed as the Object result.
                    yield deleted;
                } finally {
                    db.endTransaction();
                }
            }
        };
    }
}
