package unnamed;

/** A typed value: its type and its text, held as given. */
public class uf0 {
    public final String type;
    public final CharSequence text;

    public uf0(String type, CharSequence text) {
        this.type = type;
        this.text = text;
    }
}
