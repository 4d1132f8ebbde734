package unnamed;

/**
 * Bytes that are not a well-formed "RC" container.
 */
public class ContainerFormatException extends RuntimeException {
    public ContainerFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
