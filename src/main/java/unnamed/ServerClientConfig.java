/*
 * Credential request option that carries a server client id, a client name and two account
 * selection flags.
 */
package unnamed;

public final class ServerClientConfig extends CredentialRequestOption {
    public final boolean autoSelectEnabled;
    public final boolean filterByAuthorizedAccounts;
    public final String clientName;
    public final String serverClientId;

    public ServerClientConfig(String serverClientId, String clientName, boolean filterByAuthorizedAccounts, boolean autoSelectEnabled) {
        // The same four values are turned into a bundle twice, once for each of the first two
        // superclass arguments.
        super(PermissionChecker.toBundle(serverClientId, clientName, filterByAuthorizedAccounts, autoSelectEnabled),
                PermissionChecker.toBundle(serverClientId, clientName, filterByAuthorizedAccounts, autoSelectEnabled),
                autoSelectEnabled, EmptySets.EMPTY, 500);
        this.serverClientId = serverClientId;
        this.clientName = clientName;
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        this.autoSelectEnabled = autoSelectEnabled;
        // An empty serverClientId makes the constructor throw, after the fields have already been
        // set.
        if (serverClientId.length() <= 0) {
            io.sentry.w.g("serverClientId should not be empty");
            throw null;
        }
    }
}
