/*
 * Reads and writes PrivacyPolicy as a two-element structure: url_lid as a string at index 0 and
 * method as a LinkMethod enum at index 1. Reading builds a bitmask of the indices seen and passes
 * it to the PrivacyPolicy constructor with the decoded values. Writing always emits both elements,
 * in index order.
 */
package unnamed;

/**
 * Serializer for PrivacyPolicy: url_lid and method, both required.
 */
public final class PrivacyPolicySerializer implements ValueSerializer {
    public static final PrivacyPolicySerializer INSTANCE = new PrivacyPolicySerializer();
    /**
     * Writes LinkMethod by its constants, taken from LinkMethod.values().
     */
    private static final EnumSerializer methodSerializer = new EnumSerializer("LinkMethod", LinkMethod.values());
    /**
     * INSTANCE is declared above, so it is already set when passed here; the static block then
     * adds both elements as required (false).
     */
    private static final GeneratedTypeDescriptor descriptor = new GeneratedTypeDescriptor("PrivacyPolicy", INSTANCE, 2);

    static {
        descriptor.addElement("url_lid", false);
        descriptor.addElement("method", false);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        StructureDecoder structure = decoder.beginStructure(descriptor);
        int seen = 0;
        String url = null;
        LinkMethod method = null;
        int index;
        while ((index = structure.decodeElementIndex(descriptor)) != -1) {
            if (index == 0) {
                // A repeated element overwrites the earlier value.
                url = structure.decodeStringElement(descriptor, 0);
            } else if (index == 1) {
                method = (LinkMethod) structure.decodeSerializableElement(descriptor, 1, methodSerializer, method);
            } else {
                Logging.throwUnknownField(index);
            }
            // Each seen index sets its own bit: url alone gives 1, method alone gives 2, and both
            // give 3.
            seen |= 1 << index;
        }
        structure.endStructure(descriptor);
        // Fields absent from the input are passed as null, and seen tells the constructor which
        // ones were present.
        return new PrivacyPolicy(seen, url, method);
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        PrivacyPolicy policy = (PrivacyPolicy) value;
        StructureEncoder structure = encoder.beginStructure(descriptor);
        structure.encodeStringElement(descriptor, 0, policy.url);
        structure.encodeSerializableElement(descriptor, 1, methodSerializer, policy.method);
        structure.endStructure(descriptor);
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
