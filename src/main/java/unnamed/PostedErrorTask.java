package unnamed;

/** Rethrows a failure on the thread it is posted to (kind 1: a failed command). */
public final class PostedErrorTask implements Runnable {
    public final Throwable error;

    public PostedErrorTask(Throwable error, int kind) {
        this.error = error;
    }

    @Override
    public void run() {
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        }
        if (error instanceof Error) {
            throw (Error) error;
        }
        throw new RuntimeException(error);
    }
}
