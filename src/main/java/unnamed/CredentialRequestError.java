package unnamed;

/** A sign-in credential request could not be made; type names the kind of failure. */
public final class CredentialRequestError extends Exception {
    public final String type;

    public CredentialRequestError(String type, String message) {
        super(message);
        this.type = type;
    }
}
