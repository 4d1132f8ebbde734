// Stand-in for a client of a Play services API and of its sign-in; the services are not rebuilt here.
package unnamed;

import android.util.Log;

import java.util.Set;

/**
 * No account is signed in here: a service that needs sign-in is refused without an account
 * accessor (SecurityException); otherwise it is granted for the scopes asked for.
 */
public class ServiceClient implements ApiClient {
    private final boolean requiresSignIn;
    public volatile boolean connected = true;
    public volatile Set<?> grantedScopes;

    public ServiceClient(boolean requiresSignIn) {
        this.requiresSignIn = requiresSignIn;
    }

    @Override
    public boolean requiresSignIn() {
        return requiresSignIn;
    }

    @Override
    public void getRemoteService(Object accountAccessor, Set<?> scopes) {
        if (requiresSignIn && accountAccessor == null) {
            throw new SecurityException("Not signed in");
        }
        grantedScopes = scopes;
    }

    @Override
    public Set<?> getConnectionlessScopes() {
        return EmptySets.EMPTY;
    }

    @Override
    public void disconnect(String reason) {
        Log.d("ServiceClient", "Disconnected: " + reason);
        disconnect();
    }

    public void disconnect() {
        connected = false;
    }
}
