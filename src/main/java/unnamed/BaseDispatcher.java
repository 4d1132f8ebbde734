package unnamed;

/**
 * Runs tasks on some thread or queue. context is the dispatcher the task is run on behalf of.
 */
public abstract class BaseDispatcher {
    /** False when the task may run at once on the calling thread instead. */
    public boolean needsDispatch(BaseDispatcher context) {
        return true;
    }

    public abstract void dispatch(BaseDispatcher context, Runnable task);
}
