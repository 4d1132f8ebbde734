/*
 * Sends each coroutine block to the wrapped executor, which picks the thread to run it on; the
 * context argument is not used.
 */
package unnamed;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Coroutine dispatcher that runs its blocks on an Executor.
 */
public final class ExecutorDispatcher extends CoroutineDispatcher {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // isDispatchNeeded is not overridden, so the CoroutineDispatcher default applies and every
        // block goes through the executor.
        executor.execute(block);
    }
}
