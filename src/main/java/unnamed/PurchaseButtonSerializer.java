/*
 * Converts purchase button values to and from a structured format. The format has a required stack
 * element and three optional, nullable elements: action, method and name. One descriptor, built in
 * the static block, fixes the element indexes 0 to 3 that deserialize, serialize and
 * childSerializers share. Decoding accepts elements in any order and passes a presence bitmask to
 * PurchaseButtonData, while encoding leaves out null optional elements unless the encoder asks for
 * defaults.
 */
package unnamed;

public final class PurchaseButtonSerializer implements ModelSerializer {
    public static final PurchaseButtonSerializer INSTANCE = new PurchaseButtonSerializer();
    private static final TypeDescriptor descriptor;

    static {
        // The true flag marks action, method and name as optional, and stack, flagged false, is
        // required.
        GeneratedTypeDescriptor serialDescriptorImpl = new GeneratedTypeDescriptor("purchase_button", INSTANCE, 4);
        serialDescriptorImpl.addElement("stack", false);
        serialDescriptorImpl.addElement("action", true);
        serialDescriptorImpl.addElement("method", true);
        serialDescriptorImpl.addElement("name", true);
        descriptor = serialDescriptorImpl;
    }

    /**
     * Each decoded index sets bit 1 << index, so input with only stack and name yields seen = 1 |
     * 8 = 9 and leaves action and method null. Indexes 1 to 3 use the nullable decode call, which
     * admits explicit nulls; stack does not. Index -1 ends the loop, and any index above 3 goes to
     * Logging.throwUnknownField.
     */
    @Override
    public final Object deserialize(ValueDecoder decoder) {
        TypeDescriptor desc = PurchaseButtonSerializer.descriptor;
        StructureDecoder structure = decoder.beginStructure(desc);
        int decoding = 1;
        int seen = 0;
        StackComponent stack = null;
        ButtonAction action = null;
        ButtonMethod method = null;
        String name = null;

        while (decoding != 0) {
            int index = structure.decodeElementIndex(desc);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            if (index == 3) {
                                name = (String) structure.decodeNullableSerializableElement(desc, 3, TextSerializer.INSTANCE, name);
                                seen |= 8;
                            } else {
                                Logging.throwUnknownField(index);
                                return null;
                            }
                        } else {
                            method = (ButtonMethod) structure.decodeNullableSerializableElement(desc, 2, ButtonMethodSerializer.INSTANCE, method);
                            seen |= 4;
                        }
                    } else {
                        action = (ButtonAction) structure.decodeNullableSerializableElement(desc, 1, ButtonActionSerializer.INSTANCE, action);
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

        structure.endStructure(desc);
        return new PurchaseButtonData(seen, stack, action, method, name);
    }

    @Override
    public final ValueSerializer[] typeParametersSerializers() {
        return SerializerArrays.EMPTY;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        PurchaseButtonData button = (PurchaseButtonData) value;
        TypeDescriptor serialDescriptor = PurchaseButtonSerializer.descriptor;
        StructureEncoder structure = encoder.beginStructure(serialDescriptor);
        // stack is written unconditionally because it is required.
        structure.encodeSerializableElement(serialDescriptor, 0, StackComponentSerializer.INSTANCE, button.stack);
        // An optional element is written when the encoder asks for defaults or when it holds a
        // value, so a null action is otherwise left out.
        if (structure.shouldEncodeElementDefault(serialDescriptor) || button.action != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 1, ButtonActionSerializer.INSTANCE, button.action);
        }

        if (structure.shouldEncodeElementDefault(serialDescriptor) || button.method != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 2, ButtonMethodSerializer.INSTANCE, button.method);
        }

        if (structure.shouldEncodeElementDefault(serialDescriptor) || button.name != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 3, TextSerializer.INSTANCE, button.name);
        }

        structure.endStructure(serialDescriptor);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * The optional entries are wrapped as nullable to match the nullable encode and decode calls,
     * and the array order follows the element indexes.
     */
    @Override
    public final ValueSerializer[] childSerializers() {
        ValueSerializer[] arr = new ValueSerializer[4];
        arr[0] = StackComponentSerializer.INSTANCE;
        arr[1] = SerializerWrappers.nullable(ButtonActionSerializer.INSTANCE);
        arr[2] = SerializerWrappers.nullable(ButtonMethodSerializer.INSTANCE);
        arr[3] = SerializerWrappers.nullable(TextSerializer.INSTANCE);
        return arr;
    }
}
