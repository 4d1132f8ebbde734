package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Shared helpers. */
public final class SharedInstances {
    private SharedInstances() {
    }

    /** The attributes that have a value, in the given order; a key without a value is left out. */
    public static Map<String, String> toAttributeMap(Map<String, String> values) {
        Map<String, String> attributes = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getValue() != null) {
                attributes.put(entry.getKey(), entry.getValue());
            }
        }
        return attributes;
    }
}
