// Stand-in for the Play services credential provider (sign-in is not here): the two error-reporting lambdas its tasks run.
package androidx.credentials.playservices;

import kotlin.jvm.internal.Ref;

import unnamed.CredentialCallback;
import unnamed.CredentialError;

public final class CredentialProviderPlayServicesImpl {
    private CredentialProviderPlayServicesImpl() {
    }

    /** A Play services task failed: the caller gets an unknown-type error with its message. */
    public static void $r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I(CredentialCallback callback, Exception e) {
        callback.onError(new CredentialError("TYPE_UNKNOWN", e.getMessage()));
    }

    /** Hands the caller the error that was worked out for it. */
    public static void $r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o(CredentialCallback callback, Ref.ObjectRef<CredentialError> error) {
        callback.onError(error.element);
    }
}
