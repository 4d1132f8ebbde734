package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Collection conversions. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    /** A list of the collection's items, in its iteration order. */
    public static <T> List<T> toList(Collection<T> items) {
        return new ArrayList<>(items);
    }
}
