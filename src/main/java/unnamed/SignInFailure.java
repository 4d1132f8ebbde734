package unnamed;

/** A failed sign-in request: the kind of failure, its message and details. */
public final class SignInFailure {
    public final SignInFailureType type;
    public final String message;
    public final Object details;

    public SignInFailure(SignInFailureType type, String message, Object details) {
        this.type = type;
        this.message = message;
        this.details = details;
    }
}
