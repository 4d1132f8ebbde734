// Stand-in for Play services' reading of an authorization result Intent. Sign-in is not rebuilt: an Intent
// without a result (all this stand-in's sign-in ever gives) means not signed in.
package unnamed;

import android.content.Intent;

public final class gl2 {
    private gl2() {
    }

    /** The result the Intent carries in its "access_token", "server_auth_code" and "granted_scopes" extras. */
    public static q7 d(Intent intent) throws b5 {
        if (intent == null || !intent.hasExtra("granted_scopes")) {
            throw new b5("4: Not signed in");
        }
        return new q7(intent.getStringExtra("server_auth_code"), intent.getStringExtra("access_token"),
                intent.getStringArrayListExtra("granted_scopes"));
    }
}
