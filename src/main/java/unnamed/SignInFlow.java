package unnamed;

import java.util.Set;

/**
 * One sign-in for an API's connection: the sign-in client that asks for it and the scopes it
 * asks for.
 */
public final class SignInFlow {
    public final ClientConnectionHandler connectionHandler;
    public final ServiceClient signInClient;
    public final Set scopes;

    public SignInFlow(ClientConnectionHandler connectionHandler, ServiceClient signInClient, Set scopes) {
        this.connectionHandler = connectionHandler;
        this.signInClient = signInClient;
        this.scopes = scopes;
    }
}
