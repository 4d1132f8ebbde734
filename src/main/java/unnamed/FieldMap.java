/*
 * Stores a message's fields as key-value pairs in two tiers. The first tier is an array whose
 * first count slots are in use. The rest go into a TreeMap kept in ascending key order. entrySet
 * joins both tiers into a fresh ordered copy.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * A message's fields by key: the first count entries sit in an array, the rest in overflowMap,
 * sorted by key; descendingOverflowMap views it in reverse. Once immutable, both maps are
 * read-only.
 */
public final class FieldMap extends AbstractMap<Object, Object> {
    /**
     * Only indexes below count hold entries, and the slots from count onward are unused.
     */
    public Entry[] entries = new Entry[16];
    public int count;
    public Map<Object, Object> overflowMap = new TreeMap<>();
    /**
     * This is a live view of the same TreeMap, so it shows overflowMap's current contents in
     * reverse key order.
     */
    public Map<Object, Object> descendingOverflowMap = ((TreeMap<Object, Object>) this.overflowMap).descendingMap();
    public boolean immutable;

    public final Entry entryAt(int index) {
        return this.entries[index];
    }

    public final Set<Map.Entry<Object, Object>> overflowEntries() {
        return this.overflowMap.entrySet();
    }

    @Override
    public final Set<Map.Entry<Object, Object>> entrySet() {
        // Each call builds a new set, so adding or removing items here leaves the map unchanged,
        // but setValue on an entry does change it. Array entries come first, followed by the
        // overflow entries in ascending key order.
        Set<Map.Entry<Object, Object>> all = new LinkedHashSet<>(Arrays.asList(this.entries).subList(0, this.count));
        all.addAll(this.overflowMap.entrySet());
        return all;
    }

    public static final class Entry implements Map.Entry<Object, Object> {
        public final Object key;
        public Object value;

        public Entry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public final Object getKey() {
            return this.key;
        }

        @Override
        public final Object getValue() {
            return this.value;
        }

        @Override
        public final Object setValue(Object value) {
            Object old = this.value;
            this.value = value;
            return old;
        }

        @Override
        public final boolean equals(Object obj) {
            return obj instanceof Map.Entry && Objects.equals(this.key, ((Map.Entry<?, ?>) obj).getKey())
                    && Objects.equals(this.value, ((Map.Entry<?, ?>) obj).getValue());
        }

        @Override
        public final int hashCode() {
            // The hash is the key hash XOR the value hash, as Map.Entry requires, so an Entry
            // matches a TreeMap entry holding the same pair.
            return Objects.hashCode(this.key) ^ Objects.hashCode(this.value);
        }
    }
}
