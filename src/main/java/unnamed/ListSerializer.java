/*
 * Writes a List as a LIST structure, one element per index through the element serializer, and
 * reads one back into a new ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Serializer of a List whose elements the element serializer reads and writes.
 */
public final class ListSerializer implements ValueSerializer {
    private static final TypeDescriptor descriptor = new GeneratedTypeDescriptor("List", TypeDescriptor.LIST);
    private final ValueSerializer element;

    public ListSerializer(ValueSerializer element) {
        this.element = element;
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        List list = (List) value;
        StructureEncoder structure = encoder.beginStructure(descriptor);
        for (int i = 0; i < list.size(); i++) {
            structure.encodeSerializableElement(descriptor, i, element, list.get(i));
        }
        structure.endStructure(descriptor);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        ArrayList<Object> list = new ArrayList<>();
        StructureDecoder structure = decoder.beginStructure(descriptor);
        int index;
        // Reads until decodeElementIndex returns -1; the list keeps decode order, so elements land
        // by arrival, not by the index given.
        while ((index = structure.decodeElementIndex(descriptor)) != -1) {
            // Passing null as the previous value builds each element fresh.
            list.add(structure.decodeSerializableElement(descriptor, index, element, null));
        }
        structure.endStructure(descriptor);
        return list;
    }
}
