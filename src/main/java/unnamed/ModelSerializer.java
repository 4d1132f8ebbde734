package unnamed;

/**
 * The serializer of a model class, with the serializers of its elements in index order and of its
 * type parameters.
 */
public interface ModelSerializer extends ValueSerializer {
    ValueSerializer[] childSerializers();

    ValueSerializer[] typeParametersSerializers();
}
