package unnamed;

/**
 * The final state of work that ended with an exception.
 */
public final class CompletedWithError {
    public final Throwable cause;

    public CompletedWithError(Throwable cause) {
        this.cause = cause;
    }
}
