package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Builds maps from key-value pairs. */
public final class Maps {
    private Maps() {
    }

    /** A map of the pairs in their order; a later pair wins over an earlier one with the same key. */
    @SafeVarargs
    public static <K, V> Map<K, V> mapOf(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
