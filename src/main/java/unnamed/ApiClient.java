package unnamed;

import java.util.Set;

/**
 * A client of a remote service API, connected on behalf of the app.
 */
public interface ApiClient {
    /** True when the service can be reached only after the user has signed in. */
    boolean requiresSignIn();

    /** Asks for the remote service for the given account accessor (null without sign-in) and scopes. */
    void getRemoteService(Object accountAccessor, Set<?> scopes);

    /** The scopes this client asks for when no account is involved. */
    Set<?> getConnectionlessScopes();

    void disconnect(String reason);
}
