package unnamed;

import java.util.concurrent.Executor;

/**
 * Dispatches tasks to an Executor.
 */
public final class ExecutorDispatcher extends BaseDispatcher {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void dispatch(BaseDispatcher context, Runnable task) {
        executor.execute(task);
    }
}
