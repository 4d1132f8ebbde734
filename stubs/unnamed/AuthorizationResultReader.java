// Stand-in for Play services' reading of an authorization result Intent. Sign-in is not rebuilt: an Intent
// without a result (all this stand-in's sign-in ever gives) means not signed in.
package unnamed;

import android.content.Intent;

public final class AuthorizationResultReader {
    private AuthorizationResultReader() {
    }

    /** The result the Intent carries in its "access_token", "server_auth_code" and "granted_scopes" extras. */
    public static AuthorizationResult fromIntent(Intent intent) throws ApiException {
        if (intent == null || !intent.hasExtra("granted_scopes")) {
            throw new ApiException("4: Not signed in");
        }
        return new AuthorizationResult(intent.getStringExtra("server_auth_code"), intent.getStringExtra("access_token"),
                intent.getStringArrayListExtra("granted_scopes"));
    }
}
