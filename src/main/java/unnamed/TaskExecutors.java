package unnamed;

/**
 * The shared executors; delegate runs work on the main thread.
 */
public final class TaskExecutors {
    private static final TaskExecutors INSTANCE = new TaskExecutors();
    public final MainThreadExecutor delegate = new MainThreadExecutor();

    private TaskExecutors() {
    }

    public static TaskExecutors getInstance() {
        return INSTANCE;
    }
}
