package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Objects;

public final class GoogleSignInHandler implements ba1, ph0 {
    public Activity activity;
    public final AuthorizationClient client;
    public final Context context;
    public final d4 options;
    public mh0 pendingCallback;

    public GoogleSignInHandler(Context context, d4 options, AuthorizationClient client) {
        uh0 hook = uh0.h;
        context.getClass();
        this.context = context;
        this.options = options;
        this.client = client;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for any other request code are left for other handlers by returning false.
        if (requestCode != 53294) {
            return false;
        }
        mh0 callback = this.pendingCallback;
        if (callback == null) {
            Log.e("google_sign_in", "Unexpected authorization result callback");
            return false;
        }
        // Cleared before use, so a callback receives at most one result even if the work below
        // throws.
        this.pendingCallback = null;
        try {
            uh0.h.invoke(this.context);
            q7 authorizationResult = gl2.d(intent);
            // A null d throws NullPointerException, which the b5 catch does not handle.
            callback.invoke(new x81(authorizationResult.b, authorizationResult.a, Objects.requireNonNull(authorizationResult.d)));
            return true;
        } catch (b5 e) {
            callback.invoke(new r7(s7.API_EXCEPTION, e.getMessage(), null));
            // The callback still gets an API_EXCEPTION result, yet the method returns false.
            return false;
        }
    }
}
