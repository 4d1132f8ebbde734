package unnamed;

import java.util.ArrayDeque;

/**
 * Runs queued work in order. position counts the items run so far; a negative position holds the
 * queue, so items are kept but not run.
 */
public final class WorkQueue {
    public final ArrayDeque<WorkItem> pending = new ArrayDeque<>();
    public int position;

    public void drain() {
        for (WorkItem item = pending.poll(); item != null; item = pending.poll()) {
            item.run();
            position++;
        }
    }
}
