package unnamed;

/** A tag whose wire type is not one a field can be stored or written with. */
public final class InvalidTagException extends InvalidProtocolException {
    public InvalidTagException() {
        super("Protocol message tag had invalid wire type.");
    }
}
