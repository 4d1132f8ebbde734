// Stand-in for Play services' authorization result: the server auth code, the access token and the granted scopes.
package unnamed;

import java.util.List;

public final class AuthorizationResult {
    public final String serverAuthCode;
    public final String accessToken;
    public final List<String> grantedScopes;

    public AuthorizationResult(String serverAuthCode, String accessToken, List<String> grantedScopes) {
        this.serverAuthCode = serverAuthCode;
        this.accessToken = accessToken;
        this.grantedScopes = grantedScopes;
    }
}
