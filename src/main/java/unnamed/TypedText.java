package unnamed;

/** A typed value: its type and its text, held as given. */
public class TypedText {
    public final String type;
    public final CharSequence text;

    public TypedText(String type, CharSequence text) {
        this.type = type;
        this.text = text;
    }
}
