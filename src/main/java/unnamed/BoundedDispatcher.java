package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Coroutine dispatcher that runs tasks on a delegate dispatcher, at most parallelism of them at a
 * time. Each worker (TaskRunnable kind 3) takes queued tasks one after another.
 */
public final class BoundedDispatcher extends CoroutineDispatcher {
    public final CoroutineDispatcher delegate;
    private final int parallelism;
    private final TaskQueue queue = new TaskQueue();
    private final Object workerLock = new Object();
    private int runningWorkers;

    public BoundedDispatcher(CoroutineDispatcher delegate, int parallelism) {
        this.delegate = delegate;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable task) {
        queue.addTask(task);
        synchronized (workerLock) {
            if (runningWorkers >= parallelism) {
                return;
            }
            runningWorkers++;
        }
        Runnable first = nextTask();
        if (first != null) {
            delegate.dispatch(this, new TaskRunnable(3, first, this));
        }
    }

    /** The next queued task, or null after giving up the caller's worker slot when none is left. */
    public Runnable nextTask() {
        while (true) {
            Runnable next = (Runnable) queue.removeFirstOrNull();
            if (next != null) {
                return next;
            }
            synchronized (workerLock) {
                runningWorkers--;
                if (queue.size() == 0) {
                    return null;
                }
                runningWorkers++;
            }
        }
    }
}
