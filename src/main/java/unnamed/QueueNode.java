package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * One segment of TaskQueue: a ring of slots whose head index (bits 0 to 29), tail index (bits 30 to
 * 59), frozen bit (60) and closed bit (61) share one state word. A segment that fills up freezes and
 * hands what it still holds to a successor twice its size. Each operation holds the segment's lock,
 * so a frozen segment's contents are final when they are copied.
 */
public final class QueueNode {
    /** Returned by removeFirstOrNull when the segment is frozen and the queue must move on. */
    public static final Object REMOVED = new Object();
    public static final AtomicLongFieldUpdater<QueueNode> STATE_UPDATER = AtomicLongFieldUpdater.newUpdater(QueueNode.class, "state");
    private static final long INDEX_MASK = 1073741823L;
    private static final long FROZEN = 1L << 60;
    private static final long CLOSED = 1L << 61;

    private final Object[] slots;
    private volatile long state;
    private QueueNode next;

    /** The capacity is a power of two. One lock serves one consumer or many alike. */
    public QueueNode(int capacity, boolean singleConsumer) {
        this.slots = new Object[capacity];
    }

    /** 0: stored; 1: the segment is (now) frozen, go on to copyNode(); 2: the queue is closed. */
    public synchronized int addLast(Object element) {
        long s = state;
        if ((s & CLOSED) != 0) {
            return 2;
        }
        if ((s & FROZEN) != 0) {
            return 1;
        }
        int head = (int) (s & INDEX_MASK);
        int tail = (int) ((s >> 30) & INDEX_MASK);
        if (((tail - head) & INDEX_MASK) == slots.length) {
            STATE_UPDATER.set(this, s | FROZEN);
            return 1;
        }
        slots[tail & (slots.length - 1)] = element;
        STATE_UPDATER.set(this, (s & ~(INDEX_MASK << 30)) | (((tail + 1) & INDEX_MASK) << 30));
        return 0;
    }

    /** The first element, null when the segment is empty, or REMOVED when it is frozen. */
    public synchronized Object removeFirstOrNull() {
        long s = state;
        if ((s & FROZEN) != 0) {
            return REMOVED;
        }
        int head = (int) (s & INDEX_MASK);
        if (head == (int) ((s >> 30) & INDEX_MASK)) {
            return null;
        }
        int index = head & (slots.length - 1);
        Object element = slots[index];
        slots[index] = null;
        STATE_UPDATER.set(this, (s & ~INDEX_MASK) | ((head + 1) & INDEX_MASK));
        return element;
    }

    /** Closes the segment; false when it is frozen, so that its successor must be closed instead. */
    public synchronized boolean close() {
        long s = state;
        if ((s & CLOSED) != 0) {
            return true;
        }
        if ((s & FROZEN) != 0) {
            return false;
        }
        STATE_UPDATER.set(this, s | CLOSED);
        return true;
    }

    /** Freezes the segment and returns its one successor, which holds the elements not yet removed. */
    public synchronized QueueNode copyNode() {
        if (next == null) {
            long s = state | FROZEN;
            STATE_UPDATER.set(this, s);
            QueueNode copy = new QueueNode(slots.length * 2, false);
            int head = (int) (s & INDEX_MASK);
            int tail = (int) ((s >> 30) & INDEX_MASK);
            for (int i = head; i != tail; i = (i + 1) & (int) INDEX_MASK) {
                copy.addLast(slots[i & (slots.length - 1)]);
            }
            next = copy;
        }
        return next;
    }
}
