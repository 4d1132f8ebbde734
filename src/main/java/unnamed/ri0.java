package unnamed;

/**
 * A cancellation callback supplied by the caller; invoke receives the cancellation cause.
 */
public interface ri0 {
    void invoke(Throwable cause);
}
