package unnamed;

/** Task of kind 0: hands the error to its target. */
public final class vg1 implements Runnable {
    public final k51 target;
    public final ErrorDetails error;
    public final int kind;

    public vg1(k51 target, ErrorDetails error, int kind) {
        this.target = target;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.target.onError(this.error);
    }
}
