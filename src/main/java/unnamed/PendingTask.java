package unnamed;

/**
 * A task's outcome: its result, or the exception it failed with, both guarded by lock.
 */
public final class PendingTask {
    public final Object lock = new Object();
    public Object result;
    public Exception exception;

    /** The result; a failed task throws its exception wrapped. */
    public Object getResult() {
        synchronized (lock) {
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }
}
