/*
 * One shared instance stands for JSON null, as the unquoted scalar text null.
 */
package unnamed;

/**
 * JSON null.
 */
public final class JsonNullValue extends JsonScalar {
    public static final JsonNullValue INSTANCE = new JsonNullValue();

    private JsonNullValue() {
        super("null", false);
    }
}
