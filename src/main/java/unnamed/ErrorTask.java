package unnamed;

/** Task of kind 0: hands the error to its target. */
public final class ErrorTask implements Runnable {
    public final AttributesTarget target;
    public final ErrorDetails error;
    public final int kind;

    public ErrorTask(AttributesTarget target, ErrorDetails error, int kind) {
        this.target = target;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.target.onError(this.error);
    }
}
