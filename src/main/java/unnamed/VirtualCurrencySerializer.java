/*
 * Maps VirtualCurrency to and from a four-element structure. Decoding reads elements in whatever
 * order the decoder reports them, recording each index in a bit set. That bit set goes to
 * VirtualCurrency's constructor.
 */
package unnamed;

/**
 * Serializer for VirtualCurrency: balance, name and code are required, description is optional.
 */
public final class VirtualCurrencySerializer implements ValueSerializer {
    public static final VirtualCurrencySerializer INSTANCE = new VirtualCurrencySerializer();
    /**
     * INSTANCE is declared first, so it is already built when this descriptor takes it.
     */
    private static final GeneratedTypeDescriptor descriptor = new GeneratedTypeDescriptor("VirtualCurrency", INSTANCE, 4);

    static {
        // The order of addElement calls sets the element indexes 0 to 3 that both methods use.
        descriptor.addElement("balance", false);
        descriptor.addElement("name", false);
        descriptor.addElement("code", false);
        descriptor.addElement("description", true);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        StructureDecoder structure = decoder.beginStructure(descriptor);
        int seen = 0;
        int balance = 0;
        String name = null;
        String code = null;
        String description = null;
        int index;
        // The loop ends when the decoder reports -1.
        while ((index = structure.decodeElementIndex(descriptor)) != -1) {
            switch (index) {
                case 0:
                    balance = structure.decodeIntElement(descriptor, 0);
                    break;
                case 1:
                    name = structure.decodeStringElement(descriptor, 1);
                    break;
                case 2:
                    code = structure.decodeStringElement(descriptor, 2);
                    break;
                case 3:
                    // The current description is passed in as the previous value of the element.
                    description = (String) structure.decodeNullableSerializableElement(descriptor, 3, TextSerializer.INSTANCE, description);
                    break;
                default:
                    Logging.throwUnknownField(index);
            }
            // Each decoded index sets its bit. For example, reading balance and code gives 1 | 4 =
            // 5.
            seen |= 1 << index;
        }
        structure.endStructure(descriptor);
        return new VirtualCurrency(seen, balance, name, code, description);
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        VirtualCurrency currency = (VirtualCurrency) value;
        StructureEncoder structure = encoder.beginStructure(descriptor);
        structure.encodeIntElement(descriptor, 0, currency.balance);
        structure.encodeStringElement(descriptor, 1, currency.name);
        structure.encodeStringElement(descriptor, 2, currency.code);
        // The description is skipped when it is null, unless the format asks for default values to
        // be written.
        if (structure.shouldEncodeElementDefault(descriptor) || currency.serverDescription != null) {
            structure.encodeNullableSerializableElement(descriptor, 3, TextSerializer.INSTANCE, currency.serverDescription);
        }
        structure.endStructure(descriptor);
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
