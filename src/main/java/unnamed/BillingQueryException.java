package unnamed;

/**
 * Building the parameters of a billing query failed.
 */
public class BillingQueryException extends RuntimeException {
    public BillingQueryException(String message, Throwable cause) {
        super(message, cause);
    }
}
