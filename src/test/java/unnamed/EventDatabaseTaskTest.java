/*
 * Runs EventDatabaseTask against a real EventStore whose clock is fixed at 100000 ms and whose
 * configured maximum age is 60000 ms. Mode 1 is expected to delete expired rows and return how
 * many were removed. Mode 0 returns the drop counts recorded per transport as DroppedMetrics.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDatabaseTaskTest {
    private EventStore store;

    @Before
    public void setUp() {
        store = new EventStore(RuntimeEnvironment.getApplication(), () -> 100000L, new EventStoreConfig(60000L));
    }

    private void addEvent(String transport, long timestampMs) {
        ContentValues values = new ContentValues();
        values.put("transport_name", transport);
        values.put("timestamp_ms", timestampMs);
        store.getDatabase().insert("events", null, values);
    }

    /**
     * Returns the first count recorded for the source after checking that its reason is
     * MESSAGE_TOO_OLD, or 0 when the source has no entry.
     */
    private long tooOld(DroppedMetrics metrics, String source) {
        for (DroppedMetrics.SourceDrops drops : metrics.entries) {
            if (drops.logSource.equals(source)) {
                assertEquals(DropReason.MESSAGE_TOO_OLD, drops.counts.get(0).reason);
                return drops.counts.get(0).count;
            }
        }
        return 0;
    }

    @Test
    public void cleanUpDeletesEventsOlderThanTheCutoffAndCountsThemPerTransport() {
        addEvent("a", 10000);
        addEvent("a", 39999);
        addEvent("b", 20000);
        addEvent("a", 40000);
        // The cutoff is 100000 - 60000 = 40000. The rows at 10000, 39999 and 20000 are older and
        // are deleted, while the row at exactly 40000 stays, giving 3.
        assertEquals(3, new EventDatabaseTask(store, 1).call());
        SQLiteDatabase db = store.getDatabase();
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "events"));
        DroppedMetrics metrics = (DroppedMetrics) new EventDatabaseTask(store, 0).call();
        assertEquals(2, metrics.entries.size());
        assertEquals(2, tooOld(metrics, "a"));
        assertEquals(1, tooOld(metrics, "b"));
        assertEquals("", metrics.namespace);
    }
}
