package unnamed;

/** Receives the outcome of a credential request: a response, or an error. */
public interface CredentialCallback {
    void onResult(CredentialResponse response);

    void onError(Object error);
}
