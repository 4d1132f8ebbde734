package unnamed;

/** The host side of the sign-in API, which the sign-in handler serves. */
public interface SignInApi {
}
