package unnamed;

/** A failed sign-in request: the kind of failure, its message and details. */
public final class r7 {
    public final s7 type;
    public final String message;
    public final Object details;

    public r7(s7 type, String message, Object details) {
        this.type = type;
        this.message = message;
        this.details = details;
    }
}
