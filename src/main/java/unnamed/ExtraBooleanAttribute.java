/*
 * Gives one shared object that carries the attribute key; the private constructor keeps INSTANCE
 * as the only one.
 */
package unnamed;

/** The attribute key "extra_boolean_flag". */
public final class ExtraBooleanAttribute {
    public static final ExtraBooleanAttribute INSTANCE = new ExtraBooleanAttribute();
    public final String key = "extra_boolean_flag";

    private ExtraBooleanAttribute() {
    }
}
