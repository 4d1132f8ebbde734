package unnamed;

/**
 * The sign-in service's answer: its status and, on success, the resolved account.
 */
public final class SignInResponse {
    public final ConnectionStatus status;
    public final ResolveAccountResult resolveAccountResult;

    public SignInResponse(ConnectionStatus status, ResolveAccountResult resolveAccountResult) {
        this.status = status;
        this.resolveAccountResult = resolveAccountResult;
    }
}
