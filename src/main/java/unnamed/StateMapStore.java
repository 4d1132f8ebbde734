/*
 * Keeps saved-state values in its own insertion-ordered copy of the given map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saved-state values by key.
 */
public final class StateMapStore {
    public final Map<String, Object> values;

    public StateMapStore(Map<String, Object> initial) {
        this.values = new LinkedHashMap<>(initial);
    }
}
