/*
 * Writes a Map as a MAP structure of alternating key and value elements and reads it back into a
 * LinkedHashMap in decode order.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Serializer of a Map, in entry order: each key at an even index, its value at the next.
 */
public final class MapSerializer implements ValueSerializer {
    private static final TypeDescriptor descriptor = new GeneratedTypeDescriptor("Map", TypeDescriptor.MAP);
    private final ValueSerializer keySerializer;
    private final ValueSerializer valueSerializer;

    public MapSerializer(ValueSerializer keySerializer, ValueSerializer valueSerializer) {
        this.keySerializer = keySerializer;
        this.valueSerializer = valueSerializer;
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        StructureEncoder structure = encoder.beginStructure(descriptor);
        // Indexes run across both halves of each entry: {a=1, b=2} is written as 0 a, 1 1, 2 b, 3
        // 2, so a format can tell keys, at even indexes, from values.
        int index = 0;
        for (Object entry : ((Map) value).entrySet()) {
            structure.encodeSerializableElement(descriptor, index++, keySerializer, ((Map.Entry) entry).getKey());
            structure.encodeSerializableElement(descriptor, index++, valueSerializer, ((Map.Entry) entry).getValue());
        }
        structure.endStructure(descriptor);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        StructureDecoder structure = decoder.beginStructure(descriptor);
        int index;
        while ((index = structure.decodeElementIndex(descriptor)) != -1) {
            Object key = structure.decodeSerializableElement(descriptor, index, keySerializer, null);
            // A second decodeElementIndex call moves to the value, since the decoder's element
            // reads use its current position.
            int valueIndex = structure.decodeElementIndex(descriptor);
            // A repeated key keeps its first insertion place but takes the later value, as
            // LinkedHashMap.put does.
            map.put(key, structure.decodeSerializableElement(descriptor, valueIndex, valueSerializer, null));
        }
        structure.endStructure(descriptor);
        return map;
    }
}
