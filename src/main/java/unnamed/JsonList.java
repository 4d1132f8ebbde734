/*
 * Holds a JSON array as the list given, kept by reference, not copied.
 */
package unnamed;

import java.util.List;

/**
 * A JSON array.
 */
public final class JsonList extends JsonValue {
    public final List<JsonValue> content;

    public JsonList(List<JsonValue> content) {
        this.content = content;
    }
}
