/*
 * Encodes and decodes a WebBillingPrice as a two-field structure: amount_micros as a long at index
 * 0 and currency as a string at index 1. Both directions share one descriptor built in the static
 * block. deserialize reads indices until the decoder reports -1, records each field seen as a bit
 * in seenFields, and passes that mask to the WebBillingPrice constructor. serialize always writes
 * both fields in index order.
 */
package unnamed;

public final class WebBillingPriceSerializer implements ModelSerializer {
    public static final WebBillingPriceSerializer INSTANCE;
    private static final TypeDescriptor descriptor;

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        decoder.getClass();
        TypeDescriptor desc = descriptor;
        StructureDecoder input = decoder.beginStructure(desc);
        long amountMicros = 0;
        boolean reading = true;
        String currency = null;
        // Example: input holding only currency leaves seenFields at 2 and amountMicros at 0; input
        // with both fields gives 3.
        int seenFields = 0;
        while (reading) {
            int index = input.decodeElementIndex(desc);
            if (index == -1) {
                reading = false;
            } else if (index != 0) {
                if (index != 1) {
                    // An unknown index returns null without calling input.endStructure.
                    Logging.throwUnknownField(index);
                    return null;
                }
                currency = input.decodeStringElement(desc, 1);
                // A repeated index overwrites the earlier value, and OR-ing the same bit again
                // leaves the mask unchanged.
                seenFields |= 2;
            } else {
                amountMicros = input.decodeLongElement(desc, 0);
                seenFields |= 1;
            }
        }
        input.endStructure(desc);
        return new WebBillingPrice(amountMicros, currency, seenFields);
    }

    @Override
    public final ValueSerializer[] childSerializers() {
        // The order matches the element indices: LongSerializer for 0, TextSerializer for 1.
        return new ValueSerializer[]{LongSerializer.INSTANCE, TextSerializer.INSTANCE};
    }

    @Override
    public final ValueSerializer[] typeParametersSerializers() {
        // The type has no type parameters, so the shared empty array is returned.
        return SerializerArrays.EMPTY;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        WebBillingPrice price = (WebBillingPrice) value;
        price.getClass();
        TypeDescriptor desc = descriptor;
        StructureEncoder output = encoder.beginStructure(desc);
        output.encodeLongElement(desc, 0, price.amountMicros);
        output.encodeStringElement(desc, 1, price.currency);
        output.endStructure(desc);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        INSTANCE = new WebBillingPriceSerializer();
        // The order of the addElement calls fixes indices 0 and 1, which deserialize and serialize
        // rely on.
        GeneratedTypeDescriptor classDescriptor = new GeneratedTypeDescriptor("com.revenuecat.purchases.common.networking.WebBillingPrice", INSTANCE, 2);
        classDescriptor.addElement("amount_micros", false);
        classDescriptor.addElement("currency", false);
        descriptor = classDescriptor;
    }
}
