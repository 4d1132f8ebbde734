package unnamed;

import java.util.Map;

/** A set of named attribute values. */
public final class Attributes {
    public final Map<String, String> values;

    public Attributes(Map<String, String> values) {
        this.values = values;
    }
}
