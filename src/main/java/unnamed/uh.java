package unnamed;

/**
 * A handler called when a job is cancelled; a(cause) receives the cancellation cause.
 */
public interface uh {
    void a(Throwable cause);
}
