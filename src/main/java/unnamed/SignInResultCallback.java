package unnamed;

/**
 * Receives the outcome of a sign-in request as a kotlin.Result raw value: on success that is the
 * payload itself (an AuthorizationSuccess authorization or an SignInFailure failure report).
 */
public interface SignInResultCallback {
    void invoke(Object result);
}
