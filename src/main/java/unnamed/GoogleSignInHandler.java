/*
 * Completes a pending authorization request when its activity result arrives. Only request code
 * 53294 is handled, and only while pendingCallback is set. The callback is cleared before anything
 * is delivered to it. The result Intent is read into an AuthorizationResult and passed on as an
 * AuthorizationSuccess; an ApiException is passed on as a SignInFailure instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Objects;

public final class GoogleSignInHandler implements ActivityResultListener, SignInApi {
    public Activity activity;
    public final AuthorizationClient client;
    public final Context context;
    public final SignInOptions options;
    public SignInResultCallback pendingCallback;

    public GoogleSignInHandler(Context context, SignInOptions options, AuthorizationClient client) {
        context.getClass();
        this.context = context;
        this.options = options;
        this.client = client;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 53294) {
            return false;
        }
        SignInResultCallback callback = this.pendingCallback;
        if (callback == null) {
            Log.e("google_sign_in", "Unexpected authorization result callback");
            return false;
        }
        // Clearing the callback first means a second result for the same request is logged and
        // ignored, so the callback cannot run twice.
        this.pendingCallback = null;
        try {
            AuthorizationClientFactory.INSTANCE.invoke(this.context);
            AuthorizationResult authorizationResult = AuthorizationResultReader.fromIntent(intent);
            // A null grantedScopes throws NullPointerException, which the ApiException catch does not handle.
            callback.invoke(new AuthorizationSuccess(authorizationResult.accessToken, authorizationResult.serverAuthCode, Objects.requireNonNull(authorizationResult.grantedScopes)));
            return true;
        } catch (ApiException e) {
            callback.invoke(new SignInFailure(SignInFailureType.API_EXCEPTION, e.getMessage(), null));
            // The result is reported as not handled even though the callback has already received
            // the failure.
            return false;
        }
    }
}
