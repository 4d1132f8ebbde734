package unnamed;

/**
 * A JSON element: a JsonScalar (JsonNullValue for null), a JsonList or a JsonMap.
 */
public abstract class JsonValue {
}
