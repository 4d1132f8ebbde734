/*
 * Converts badge values to and from a structured format with three required elements: stack, style
 * and alignment. Each element is handled by its own serializer. One descriptor, built in the
 * static block, is shared by deserialize, serialize and getDescriptor, so the element indexes 0 to
 * 2 must agree across them. Decoding accepts elements in any order and records each one in a
 * bitmask passed to BadgeData, while encoding writes all three in index order.
 */
package unnamed;

public final class BadgeSerializer implements ModelSerializer {
    public static final BadgeSerializer INSTANCE = new BadgeSerializer();
    private static final TypeDescriptor descriptor;

    static {
        // Elements are registered in index order. The false flag marks each as not optional, and
        // the count of 3 must match the addElement calls below.
        GeneratedTypeDescriptor serialDescriptorImpl = new GeneratedTypeDescriptor("com.revenuecat.purchases.paywalls.components.properties.Badge", INSTANCE,
                3);
        serialDescriptorImpl.addElement("stack", false);
        serialDescriptorImpl.addElement("style", false);
        serialDescriptorImpl.addElement("alignment", false);
        descriptor = serialDescriptorImpl;
    }

    /**
     * Loops until decodeElementIndex returns -1, and each index sets bit 1 << index. A badge with
     * stack and alignment but no style gives seen = 1 | 4 = 5, which is handed to BadgeData. Any
     * other index goes to Logging.throwUnknownField, and null is returned if that call returns.
     */
    @Override
    public final Object deserialize(ValueDecoder decoder) {
        TypeDescriptor desc = BadgeSerializer.descriptor;
        StructureDecoder structure = decoder.beginStructure(desc);
        int decoding = 1;
        int seen = 0;
        StackComponent stack = null;
        BadgeStyle style = null;
        BadgeAlignment alignment = null;

        while (decoding != 0) {
            int index = structure.decodeElementIndex(desc);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            Logging.throwUnknownField(index);
                            return null;
                        }
                        // The value decoded so far is passed back in, so a repeated element is
                        // decoded with the earlier value available.
                        alignment = (BadgeAlignment) structure.decodeSerializableElement(desc, 2, BadgeAlignmentSerializer.INSTANCE, alignment);
                        seen |= 4;
                    } else {
                        style = (BadgeStyle) structure.decodeSerializableElement(desc, 1, BadgeStyleSerializer.INSTANCE, style);
                        seen |= 2;
                    }
                } else {
                    stack = (StackComponent) structure.decodeSerializableElement(desc, 0, StackComponentSerializer.INSTANCE, stack);
                    seen |= 1;
                }
            } else {
                decoding = 0;
            }
        }
        // endStructure runs only after the loop has ended on -1.
        structure.endStructure(desc);
        return new BadgeData(seen, stack, style, alignment);
    }

    @Override
    public final ValueSerializer[] typeParametersSerializers() {
        return SerializerArrays.EMPTY;
    }

    /**
     * Writes every element unconditionally because none of them is optional.
     */
    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        BadgeData badge = (BadgeData) value;
        TypeDescriptor serialDescriptor = BadgeSerializer.descriptor;
        StructureEncoder structure = encoder.beginStructure(serialDescriptor);
        structure.encodeSerializableElement(serialDescriptor, 0, StackComponentSerializer.INSTANCE, badge.stack);
        structure.encodeSerializableElement(serialDescriptor, 1, BadgeStyleSerializer.INSTANCE, badge.style);
        structure.encodeSerializableElement(serialDescriptor, 2, BadgeAlignmentSerializer.INSTANCE, badge.alignment);
        structure.endStructure(serialDescriptor);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final ValueSerializer[] childSerializers() {
        return new ValueSerializer[]{StackComponentSerializer.INSTANCE, BadgeStyleSerializer.INSTANCE, BadgeAlignmentSerializer.INSTANCE};
    }
}
