/*
 * Hands each posted Runnable straight to the executor it was built with, without queueing or
 * wrapping it.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Posts tasks to its executor. */
public final class TaskPoster {
    private final Executor executor;

    public TaskPoster(Executor executor) {
        this.executor = executor;
    }

    public void post(Runnable task) {
        this.executor.execute(task);
    }
}
