/*
 * Narrows a JsonValue to the object or scalar kind the caller expects, and reads a scalar's text
 * as a Boolean, Integer or Long, giving null where the text doesn't fit.
 */
package unnamed;

/**
 * Typed reads of JSON elements.
 */
public final class JsonAccess {
    private JsonAccess() {
    }

    /**
     * Anything but a JsonMap, null included, fails with IllegalArgumentException.
     */
    public static JsonMap asObject(JsonValue element) {
        if (element instanceof JsonMap) {
            return (JsonMap) element;
        }
        throw new IllegalArgumentException("Element is not a JSON object: " + element);
    }

    public static JsonScalar asPrimitive(JsonValue element) {
        if (element instanceof JsonScalar) {
            return (JsonScalar) element;
        }
        throw new IllegalArgumentException("Element is not a JSON primitive: " + element);
    }

    /** true or false for exactly that content, else null. */
    public static Boolean booleanOrNull(JsonScalar primitive) {
        String content = primitive.content();
        if ("true".equals(content)) {
            return Boolean.TRUE;
        }
        if ("false".equals(content)) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Parses the text whether it was quoted or not; text that isn't a whole number in int range,
     * such as 1.5, 2147483648 or the null scalar's text, gives null.
     */
    public static Integer intOrNull(JsonScalar primitive) {
        try {
            return Integer.valueOf(primitive.content());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Long longOrNull(JsonScalar primitive) {
        try {
            return Long.valueOf(primitive.content());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
