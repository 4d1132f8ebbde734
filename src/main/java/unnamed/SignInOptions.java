package unnamed;

/** The sign-in options a sign-in handler is made with; the handler holds them. */
public final class SignInOptions {
}
