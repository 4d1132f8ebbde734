package unnamed;

import java.util.Map;

/**
 * A JSON object; the map keeps the keys in source order.
 */
public final class JsonMap extends JsonValue {
    public final Map<String, JsonValue> content;

    public JsonMap(Map<String, JsonValue> content) {
        this.content = content;
    }
}
