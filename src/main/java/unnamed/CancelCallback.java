package unnamed;

/**
 * A cancellation callback supplied by the caller; invoke receives the cancellation cause.
 */
public interface CancelCallback {
    void invoke(Throwable cause);
}
