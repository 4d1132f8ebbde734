package unnamed;

/** Kinds of sign-in failure. */
public enum SignInFailureType {
    API_EXCEPTION
}
