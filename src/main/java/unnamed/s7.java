package unnamed;

/** Kinds of sign-in failure. */
public enum s7 {
    API_EXCEPTION
}
