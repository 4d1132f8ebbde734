package unnamed;

/** Runs one credential request for a caller and reports its outcome to the caller's callback. */
public class CredentialController {
    private final CredentialCallback callback;

    public CredentialController(CredentialCallback callback) {
        this.callback = callback;
    }

    public final CredentialCallback getCallback() {
        return callback;
    }
}
