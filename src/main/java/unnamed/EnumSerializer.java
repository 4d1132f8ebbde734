package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Serializer of an enum by its constants' serial names (nameOf). A name no constant has gives the
 * default value, or fails when there is none.
 */
public class EnumSerializer implements ValueSerializer {
    private final TypeDescriptor descriptor;
    private final Enum[] values;
    private final Enum defaultValue;
    private final Function1 nameOf;

    public EnumSerializer(String serialName, Enum defaultValue, Function1 nameOf) {
        this(serialName, (Enum[]) defaultValue.getDeclaringClass().getEnumConstants(), defaultValue, nameOf);
    }

    /** Without a default; the serial names are the constants' names in lower case. */
    public EnumSerializer(String serialName, Enum[] values) {
        this(serialName, values, null, new EnumSerialName());
    }

    private EnumSerializer(String serialName, Enum[] values, Enum defaultValue, Function1 nameOf) {
        this.descriptor = new GeneratedTypeDescriptor(serialName, TypeDescriptor.CLASS);
        this.values = values;
        this.defaultValue = defaultValue;
        this.nameOf = nameOf;
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        encoder.encodeString((String) nameOf.invoke(value));
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        String name = decoder.decodeString();
        for (Enum value : values) {
            if (nameOf.invoke(value).equals(name)) {
                return value;
            }
        }
        if (defaultValue == null) {
            throw new IllegalInputException(name + " is not a value of " + descriptor.serialName());
        }
        return defaultValue;
    }
}
