// Stand-in for Play services' authorization client (sign-in is not rebuilt here): the client of one Context.
package unnamed;

import android.content.Context;

public final class AuthorizationClient {
    public AuthorizationClient(Context context) {
    }
}
