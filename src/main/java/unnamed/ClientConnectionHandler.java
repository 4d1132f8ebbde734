package unnamed;

import java.util.Set;

/**
 * Connects one API's client to its service: it learns when the service is bound and, for a
 * client that needs sign-in, the account accessor and scopes the sign-in gave.
 */
public final class ClientConnectionHandler {
    public final ApiManager manager;
    public final Object apiKey;
    public final ApiClient client;
    public volatile boolean serviceBound;
    public volatile AccountAccessor accountAccessor;
    public volatile Set scopes;

    public ClientConnectionHandler(ApiManager manager, Object apiKey, ApiClient client) {
        this.manager = manager;
        this.apiKey = apiKey;
        this.client = client;
    }

    /** A failed sign-in fails the API's connection, if it is still registered. */
    public void onSignInFailed(ConnectionStatus status) {
        ApiConnection connection = manager.clientsByKey.get(apiKey);
        if (connection != null) {
            connection.onConnectionFailed(status, null);
        }
    }
}
