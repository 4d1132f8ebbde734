package unnamed;

/**
 * A handler called when a job is cancelled; invoke(cause) receives the cancellation cause.
 */
public interface CancellationHandler {
    void invoke(Throwable cause);
}
