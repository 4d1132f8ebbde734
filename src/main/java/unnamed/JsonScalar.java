package unnamed;

/**
 * A JSON string, number, boolean or null, kept as its text. isString tells a quoted string from
 * unquoted content.
 */
public class JsonScalar extends JsonValue {
    private final String content;
    private final boolean isString;

    public JsonScalar(String content, boolean isString) {
        this.content = content;
        this.isString = isString;
    }

    public String content() {
        return this.content;
    }

    public boolean isString() {
        return this.isString;
    }

    @Override
    public String toString() {
        return this.content;
    }
}
