/*
 * Serializes a singleton as an empty structure. Writing opens and closes a structure with no
 * elements. Reading accepts only an empty structure, then returns the instance given at
 * construction.
 */
package unnamed;

import java.lang.annotation.Annotation;

/**
 * Serializer of an object: an empty structure that always reads as the one instance.
 */
public final class ObjectSerializer implements ValueSerializer {
    private final TypeDescriptor descriptor;
    private final Object instance;

    public ObjectSerializer(String serialName, Object instance, Annotation[] annotations) {
        this.descriptor = new GeneratedTypeDescriptor(serialName, TypeDescriptor.CLASS);
        this.instance = instance;
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        // Nothing from value is written, because the structure holds no elements.
        encoder.beginStructure(descriptor).endStructure(descriptor);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        StructureDecoder structure = decoder.beginStructure(descriptor);
        // The index -1 means no element remains, so an empty structure gives -1 on the first call.
        int index = structure.decodeElementIndex(descriptor);
        if (index != -1) {
            // Any other index names a field the object does not have, and it is reported as
            // unknown.
            Logging.throwUnknownField(index);
        }
        structure.endStructure(descriptor);
        // The read always returns the stored instance, whatever was decoded.
        return instance;
    }
}
