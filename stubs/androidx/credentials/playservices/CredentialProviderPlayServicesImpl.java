// Stand-in for the Play services credential provider (sign-in is not here): the two error-reporting lambdas its tasks run.
package androidx.credentials.playservices;

import kotlin.jvm.internal.Ref;

import unnamed.CredentialCallback;
import unnamed.CredentialError;

public final class CredentialProviderPlayServicesImpl {
    private CredentialProviderPlayServicesImpl() {
    }

    /** A Play services task failed: the caller gets an unknown-type error with its message. */
    public static void reportTaskFailure(CredentialCallback callback, Exception e) {
        callback.onError(new CredentialError("TYPE_UNKNOWN", e.getMessage()));
    }

    /** Hands the caller the error that was worked out for it. */
    public static void reportError(CredentialCallback callback, Ref.ObjectRef<CredentialError> error) {
        callback.onError(error.element);
    }
}
