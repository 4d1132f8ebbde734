/*
 * Converts web view values to and from a structured format with seven elements: url, id, name,
 * visible, protocol_version, size and overrides. One descriptor, built in the static block, fixes
 * the element indexes 0 to 6 used by deserialize, serialize and childSerializers. url, id,
 * protocol_version and size are required; name and visible are optional and nullable, and the
 * optional overrides element takes its serializer lazily from slot 6 of
 * WebViewData.CHILD_SERIALIZERS. Decoding gathers elements in any order and reports presence to
 * WebViewData as a bitmask, while encoding omits optional elements that hold their empty value
 * unless the encoder asks for defaults.
 */
package unnamed;

import java.util.List;

import kotlin.Lazy;

public final class WebViewSerializer implements ModelSerializer {
    public static final WebViewSerializer INSTANCE = new WebViewSerializer();
    private static final TypeDescriptor descriptor;

    static {
        // The element count of 7 must match the addElement calls, and their order sets each
        // element's index.
        GeneratedTypeDescriptor serialDescriptorImpl = new GeneratedTypeDescriptor("web_view", INSTANCE, 7);
        serialDescriptorImpl.addElement("url", false);
        serialDescriptorImpl.addElement("id", false);
        serialDescriptorImpl.addElement("name", true);
        serialDescriptorImpl.addElement("visible", true);
        serialDescriptorImpl.addElement("protocol_version", false);
        serialDescriptorImpl.addElement("size", false);
        serialDescriptorImpl.addElement("overrides", true);
        descriptor = serialDescriptorImpl;
    }

    /**
     * Each index sets bit 1 << index, so input holding only url, id, protocol_version and size
     * gives seen = 1 + 2 + 16 + 32 = 51. protocolVersion starts at 0 and stays 0 when absent, and
     * the other locals stay null. Index -1 stops the loop, and any index beyond 6 goes to
     * Logging.throwUnknownField, with null returned if that call returns.
     */
    @Override
    public final Object deserialize(ValueDecoder decoder) {
        TypeDescriptor desc = WebViewSerializer.descriptor;
        StructureDecoder structure = decoder.beginStructure(desc);
        // Only slot 6 of this lazy array is used, and its getValue runs only when an overrides
        // element is decoded.
        Lazy[] childSerializers = WebViewData.CHILD_SERIALIZERS;
        int decoding = 1;
        int seen = 0;
        int protocolVersion = 0;
        String url = null;
        String id = null;
        String name = null;
        Boolean visible = null;
        ComponentSize size = null;
        List overrides = null;

        while (decoding != 0) {
            int index = structure.decodeElementIndex(desc);
            switch (index) {
                case -1:
                    decoding = 0;
                    break;
                case 0:
                    url = structure.decodeStringElement(desc, 0);
                    seen |= 1;
                    break;
                case 1:
                    id = structure.decodeStringElement(desc, 1);
                    seen |= 2;
                    break;
                case 2:
                    // name and visible take the nullable decode path, so an explicit null is
                    // accepted for them.
                    name = (String) structure.decodeNullableSerializableElement(desc, 2, TextSerializer.INSTANCE, name);
                    seen |= 4;
                    break;
                case 3:
                    visible = (Boolean) structure.decodeNullableSerializableElement(desc, 3, FlagSerializer.INSTANCE, visible);
                    seen |= 8;
                    break;
                case 4:
                    // protocol_version is decoded as a primitive int rather than through a
                    // serializer.
                    protocolVersion = structure.decodeIntElement(desc, 4);
                    seen |= 16;
                    break;
                case 5:
                    size = (ComponentSize) structure.decodeSerializableElement(desc, 5, ComponentSizeSerializer.INSTANCE, size);
                    seen |= 32;
                    break;
                case 6:
                    overrides = (List) structure.decodeSerializableElement(desc, 6, (ValueSerializer) childSerializers[6].getValue(), overrides);
                    seen |= 64;
                    break;
                default:
                    Logging.throwUnknownField(index);
                    return null;
            }
        }

        structure.endStructure(desc);
        return new WebViewData(seen, url, id, name, visible, protocolVersion, size, overrides);
    }

    @Override
    public final ValueSerializer[] typeParametersSerializers() {
        return SerializerArrays.EMPTY;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        WebViewData webView = (WebViewData) value;
        TypeDescriptor serialDescriptor = WebViewSerializer.descriptor;
        StructureEncoder structure = encoder.beginStructure(serialDescriptor);
        Lazy[] childSerializers = WebViewData.CHILD_SERIALIZERS;
        // url, id, protocol_version and size are written unconditionally because they are
        // required.
        structure.encodeStringElement(serialDescriptor, 0, webView.url);
        structure.encodeStringElement(serialDescriptor, 1, webView.id);
        // name and visible are left out when null, unless the encoder asks for defaults.
        if (structure.shouldEncodeElementDefault(serialDescriptor) || webView.name != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 2, TextSerializer.INSTANCE, webView.name);
        }

        if (structure.shouldEncodeElementDefault(serialDescriptor) || webView.visible != null) {
            structure.encodeNullableSerializableElement(serialDescriptor, 3, FlagSerializer.INSTANCE, webView.visible);
        }

        structure.encodeIntElement(serialDescriptor, 4, webView.protocolVersion);
        structure.encodeSerializableElement(serialDescriptor, 5, ComponentSizeSerializer.INSTANCE, webView.size);
        // overrides is skipped when it equals EmptyListHolder.INSTANCE, unless the encoder asks for
        // defaults.
        if (structure.shouldEncodeElementDefault(serialDescriptor) || !ObjectUtils.areEqual(webView.overrides, EmptyListHolder.INSTANCE)) {
            structure.encodeSerializableElement(serialDescriptor, 6, (ValueSerializer) childSerializers[6].getValue(), webView.overrides);
        }

        structure.endStructure(serialDescriptor);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Position 4 uses NumberSerializer for the int protocol version, and positions 2 and 3 are
     * wrapped as nullable. Position 6 reuses the lazily held overrides serializer, so the array
     * follows the element indexes.
     */
    @Override
    public final ValueSerializer[] childSerializers() {
        Lazy[] childSerializers = WebViewData.CHILD_SERIALIZERS;
        ValueSerializer overrides = (ValueSerializer) childSerializers[6].getValue();
        ValueSerializer[] arr = new ValueSerializer[7];
        arr[0] = TextSerializer.INSTANCE;
        arr[1] = TextSerializer.INSTANCE;
        arr[2] = SerializerWrappers.nullable(TextSerializer.INSTANCE);
        arr[3] = SerializerWrappers.nullable(FlagSerializer.INSTANCE);
        arr[4] = NumberSerializer.INSTANCE;
        arr[5] = ComponentSizeSerializer.INSTANCE;
        arr[6] = overrides;
        return arr;
    }
}
