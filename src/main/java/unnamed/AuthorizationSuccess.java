/*
 * Immutable holder filled once by its constructor; the scopes list is stored as passed, so later
 * changes by the caller show through.
 */
package unnamed;

import java.util.List;

/** A successful authorization: its tokens and granted scopes. */
public final class AuthorizationSuccess {
    public final String accessToken;
    public final String serverAuthCode;
    public final List<String> grantedScopes;

    public AuthorizationSuccess(String accessToken, String serverAuthCode, List<String> grantedScopes) {
        this.accessToken = accessToken;
        this.serverAuthCode = serverAuthCode;
        this.grantedScopes = grantedScopes;
    }
}
