package unnamed;

/**
 * A listener added to a task: a CompleteListener, FailureListener or SuccessListener, called
 * under lock.
 */
public final class TaskListenerRecord {
    public final Object lock = new Object();
    public final Object listener;

    public TaskListenerRecord(Object listener) {
        this.listener = listener;
    }
}
