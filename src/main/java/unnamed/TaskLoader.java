package unnamed;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

/**
 * Loads a value by running work on an executor and hands the result of its current task to
 * resultHolder. A task being cancelled holds the cancellingTask slot; the next task waits in
 * task until that slot is free.
 */
public final class TaskLoader {
    public final Function0<Object> work;
    private final Executor executor;
    public final ObservableValue resultHolder;
    public volatile LoadTask task;
    public volatile LoadTask cancellingTask;
    public volatile boolean abandoned;

    public TaskLoader(Function0<Object> work, Executor executor, ObservableValue resultHolder) {
        this.work = work;
        this.executor = executor;
        this.resultHolder = resultHolder;
    }

    /** Starts the pending task, unless a cancelled one still holds its slot. */
    public void executePendingTask() {
        LoadTask pending = task;
        if (cancellingTask == null && pending != null && pending.status == 1) {
            pending.status = 2;
            executor.execute(pending);
        }
    }
}
