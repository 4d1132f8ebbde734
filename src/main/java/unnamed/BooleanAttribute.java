/*
 * Single shared instance holding the key; the private constructor stops others.
 */
package unnamed;

/** The attribute key "boolean_flag". */
public final class BooleanAttribute {
    public static final BooleanAttribute INSTANCE = new BooleanAttribute();
    public final String key = "boolean_flag";

    private BooleanAttribute() {
    }
}
