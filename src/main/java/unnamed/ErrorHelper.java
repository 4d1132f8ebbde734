package unnamed;

/** Throws the errors of message writing. */
public final class ErrorHelper {
    private ErrorHelper() {
    }

    /** Called on a change to an immutable instance. */
    public static void throwIfImmutable() {
        throw new UnsupportedOperationException();
    }

    public static void fail(InvalidProtocolException exception) throws InvalidProtocolException {
        throw exception;
    }
}
