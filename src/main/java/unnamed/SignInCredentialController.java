package unnamed;

/** The credential controller of a sign-in request. */
public final class SignInCredentialController extends CredentialController {
    public SignInCredentialController(CredentialCallback callback) {
        super(callback);
    }
}
