/*
 * Rejects an empty type string once super has stored it.
 */
package unnamed;

public final class NonEmptyTypeString extends TypedText {
    public NonEmptyTypeString(String str, CharSequence charSequence) {
        super(str, charSequence);
        if (str.length() <= 0) {
            io.sentry.w.g("type must not be empty");
            throw null;
        }
    }
}
