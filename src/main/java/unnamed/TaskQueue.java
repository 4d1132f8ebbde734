/*
 * A lock-free task queue built on a chain of QueueNode segments, starting from one built with 8
 * and false. The current node lives in a single volatile field, swapped only by compare-and-set
 * through CUR_UPDATER. When a node cannot serve an add, close or removal, the operation takes the
 * successor from copyNode, advances the field, and retries on whichever node is now current.
 * addTask returns false only when the node answers 2.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class TaskQueue {
    public static final AtomicReferenceFieldUpdater CUR_UPDATER = AtomicReferenceFieldUpdater.newUpdater(TaskQueue.class, Object.class, "_cur$volatile");
    private volatile Object _cur$volatile = new QueueNode(8, false);

    public final boolean addTask(Runnable runnable) {
        while (true) {
            QueueNode queueNode = (QueueNode) CUR_UPDATER.get(this);
            // A result of 0 means the task was stored, 1 means advance to the next node and retry,
            // and 2 means reject. Any other value retries on the same node.
            int result = queueNode.addLast(runnable);
            if (result == 0) {
                return true;
            }
            if (result == 1) {
                // The node is full; move on to its successor.
                QueueNode nextNode = queueNode.copyNode();
                // The compare-and-set fails when another thread has already moved the field. The
                // loop stops once the field no longer holds the old node, whoever set it.
                do {
                    if (CUR_UPDATER.compareAndSet(this, queueNode, nextNode)) {
                        break;
                    }
                } while (CUR_UPDATER.get(this) == queueNode);
            } else {
                if (result == 2) {
                    return false;
                }
            }
        }
    }

    public final void close() {
        while (true) {
            QueueNode queueNode = (QueueNode) CUR_UPDATER.get(this);
            // When the node's close returns false, the next node is installed and the close is
            // tried again there.
            if (queueNode.close()) {
                return;
            }
            QueueNode nextNode = queueNode.copyNode();
            do {
                if (CUR_UPDATER.compareAndSet(this, queueNode, nextNode)) {
                    break;
                }
            } while (CUR_UPDATER.get(this) == queueNode);
        }
    }

    public final int size() {
        QueueNode queueNode = (QueueNode) CUR_UPDATER.get(this);
        queueNode.getClass();
        // The size comes from one snapshot of the current node's state word, so it can already be
        // out of date while other threads add or remove.
        long state = QueueNode.STATE_UPDATER.get(queueNode);
        // Tail index minus head index, both packed into the state word.
        return (((int) ((1152921503533105152L & state) >> 30)) - ((int) (1073741823L & state))) & 1073741823;
    }

    public final Object removeFirstOrNull() {
        while (true) {
            QueueNode queueNode = (QueueNode) CUR_UPDATER.get(this);
            Object first = queueNode.removeFirstOrNull();
            // REMOVED marks a node that cannot serve removals; any other result, including null,
            // is returned to the caller.
            if (first != QueueNode.REMOVED) {
                return first;
            }
            QueueNode nextNode = queueNode.copyNode();
            do {
                if (CUR_UPDATER.compareAndSet(this, queueNode, nextNode)) {
                    break;
                }
            } while (CUR_UPDATER.get(this) == queueNode);
        }
    }
}
