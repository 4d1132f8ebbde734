package unnamed;

/**
 * Hands out the serializer of a type (a companion or a serializable object).
 */
public interface SerializerProvider {
    ValueSerializer serializer();
}
