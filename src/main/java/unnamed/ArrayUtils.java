package unnamed;

import kotlin.jvm.functions.Function1;

/** Array helpers. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Joins the bytes, each written by transform, with the separator. defaults is the mask of the
     * arguments left at their defaults (no prefix, postfix or limit); these are all it supports.
     */
    public static String joinToString(byte[] bytes, CharSequence separator, Function1<Object, Object> transform, int defaults) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                joined.append(separator);
            }
            joined.append((CharSequence) transform.invoke(bytes[i]));
        }
        return joined.toString();
    }
}
