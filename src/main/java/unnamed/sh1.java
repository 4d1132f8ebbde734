package unnamed;

import java.util.concurrent.Executor;

/** Posts tasks to its executor. */
public final class sh1 {
    private final Executor executor;

    public sh1(Executor executor) {
        this.executor = executor;
    }

    public void d(Runnable task) {
        this.executor.execute(task);
    }
}
