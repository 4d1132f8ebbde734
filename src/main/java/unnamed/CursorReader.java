package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads the rows of a store query. Kind 5 reads (log_source, reason, events_dropped_count) rows,
 * groups them per log source in map and builds the DroppedMetrics with builder.
 */
public final class CursorReader {
    public final Map<String, List<DroppedMetrics.ReasonCount>> map;
    public final MetricsBuilder builder;

    public CursorReader(EventStore store, Map<String, List<DroppedMetrics.ReasonCount>> map, MetricsBuilder builder, int kind) {
        this.map = map;
        this.builder = builder;
    }

    public Object read(Cursor cursor) {
        while (cursor.moveToNext()) {
            DropReason reason = DropReason.values()[cursor.getInt(1)];
            map.computeIfAbsent(cursor.getString(0), source -> new ArrayList<>())
                    .add(new DroppedMetrics.ReasonCount(reason, cursor.getLong(2)));
        }
        for (Map.Entry<String, List<DroppedMetrics.ReasonCount>> entry : map.entrySet()) {
            builder.entries.add(new DroppedMetrics.SourceDrops(entry.getKey(), entry.getValue()));
        }
        return builder.build();
    }
}
