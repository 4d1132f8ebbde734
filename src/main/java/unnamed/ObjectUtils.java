/*
 * Static helpers: equality that tolerates null, structural equality and hashing handed to
 * PurchasesHelpers.Companion, and a fixed-size read-only list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** Null-safe equality, and the structural equals and hashCode of PurchasesHelpers. */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        // Two nulls are equal; a null and a non-null value are not.
        return Objects.equals(a, b);
    }

    public static boolean deepEquals(Object a, Object b) {
        return PurchasesHelpers.Companion.deepEquals(a, b);
    }

    public static int deepHashCode(Object value) {
        return PurchasesHelpers.Companion.deepHashCode(value);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        // Arrays.asList wraps the array itself, so later writes to items show through the returned
        // list.
        return Collections.unmodifiableList(Arrays.asList(items));
    }
}
