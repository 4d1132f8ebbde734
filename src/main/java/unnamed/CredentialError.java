package unnamed;

/** A credential request failed; type names the kind of failure. */
public class CredentialError extends Exception {
    public final String type;

    public CredentialError(String type, String message) {
        super(message);
        this.type = type;
    }
}
