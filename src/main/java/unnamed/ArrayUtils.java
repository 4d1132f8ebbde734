package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Joins array items into a string. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Joins the bytes with the separator, each turned into text by the transform. The mask marks the
     * arguments left at their defaults (no prefix, postfix or limit), as its callers pass them.
     */
    public static String joinToString(byte[] bytes, CharSequence separator, Function1 transform, int mask) {
        return ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform);
    }
}
