/*
 * Converts between JSON text and values through a ValueSerializer. decode parses the text into an
 * org.json tree and lets the serializer pull from a Decoder over it; encode lets the serializer
 * push into an Encoder that builds a tree, then prints that tree. Structured values go through
 * Structure when reading and Writer when writing, which map a descriptor's element indexes to
 * array positions, object keys, or alternating map key and value slots. The only state the format
 * holds is encodeDefaults, which each Writer reports through shouldEncodeElementDefault.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The JSON format the serializers run on, over org.json trees: a CLASS is an object keyed by
 * element name, a LIST an array, a MAP an object. A key the descriptor doesn't know fails.
 */
public final class JsonFormat {
    /** When set, optional elements that hold their defaults are written too. */
    private final boolean encodeDefaults;

    public JsonFormat(boolean encodeDefaults) {
        this.encodeDefaults = encodeDefaults;
    }

    public Object decode(ValueSerializer serializer, String json) {
        Object tree;
        try {
            // nextValue yields a JSONObject, JSONArray, String, Boolean, number or
            // JSONObject.NULL; a parse error is rethrown as IllegalInputException with the cause
            // kept.
            tree = new JSONTokener(json).nextValue();
        } catch (JSONException e) {
            throw new IllegalInputException("Malformed JSON: " + e.getMessage(), e);
        }
        return serializer.deserialize(new Decoder(tree));
    }

    public String encode(ValueSerializer serializer, Object value) {
        Encoder encoder = new Encoder();
        serializer.serialize(encoder, value);
        Object tree = encoder.tree;
        // A bare string tree needs quoting to be valid JSON, while containers, numbers, booleans
        // and JSONObject.NULL already print as JSON.
        return tree instanceof String ? JSONObject.quote((String) tree) : String.valueOf(tree);
    }

    /**
     * Reads one tree node; each decode method checks the node's Java type and fails on a mismatch,
     * so a JSON 5 read as a string fails rather than converting.
     */
    private static final class Decoder implements ValueDecoder {
        private final Object value;

        Decoder(Object value) {
            this.value = value;
        }

        private Object expect(Class<?> type, String what) {
            if (type.isInstance(value)) {
                return value;
            }
            throw new IllegalInputException("Expected " + what + " but found " + value);
        }

        @Override
        public StructureDecoder beginStructure(TypeDescriptor descriptor) {
            return new Structure(descriptor, value);
        }

        @Override
        public String decodeString() {
            return (String) expect(String.class, "a string");
        }

        @Override
        public int decodeInt() {
            return (Integer) expect(Integer.class, "an int");
        }

        @Override
        public long decodeLong() {
            // org.json gives small whole numbers as Integer, so an Integer is widened: 5 reads as
            // 5L, while 5000000000 arrives as a Long and passes expect.
            return value instanceof Integer ? (Integer) value : (Long) expect(Long.class, "a long");
        }

        @Override
        public boolean decodeBoolean() {
            return (Boolean) expect(Boolean.class, "a boolean");
        }

        @Override
        public boolean decodeNotNullMark() {
            // JSON null parses to the JSONObject.NULL sentinel, not Java null, so only that
            // sentinel counts as null.
            return value != JSONObject.NULL;
        }
    }

    /** The elements of one object or array as (index, value) pairs, in input order. */
    private static final class Structure implements StructureDecoder {
        private final ArrayList<Integer> indexes = new ArrayList<>();
        private final ArrayList<Object> values = new ArrayList<>();
        private int position = -1;

        Structure(TypeDescriptor descriptor, Object value) {
            int kind = descriptor.kind();
            // A LIST must be an array and every other kind an object; any other pairing falls
            // through to the error.
            if (kind == TypeDescriptor.LIST && value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    add(i, array.opt(i));
                }
            } else if (kind != TypeDescriptor.LIST && value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (kind == TypeDescriptor.MAP) {
                        // A MAP entry takes two consecutive indexes, key first: keys a then b of
                        // {"a":1,"b":2} yield (0,"a"), (1,1), (2,"b"), (3,2), the layout
                        // MapSerializer reads.
                        add(indexes.size(), key);
                        add(indexes.size(), object.opt(key));
                        continue;
                    }
                    // A CLASS key becomes the descriptor's element index, so pairs come in the
                    // object's key iteration order, not index order.
                    int index = descriptor.getElementIndex(key);
                    if (index == TypeDescriptor.UNKNOWN_NAME) {
                        throw new IllegalInputException("Unknown element '" + key + "' in " + descriptor.serialName());
                    }
                    add(index, object.opt(key));
                }
            } else {
                throw new IllegalInputException("Expected " + (kind == TypeDescriptor.LIST ? "an array" : "an object") + " for "
                        + descriptor.serialName() + " but found " + value);
            }
        }

        private void add(int index, Object value) {
            indexes.add(index);
            values.add(value);
        }

        /**
         * The element reads ignore the index passed in and take the value at the current position,
         * so each must follow exactly one decodeElementIndex call.
         */
        private Decoder element() {
            return new Decoder(values.get(position));
        }

        @Override
        public int decodeElementIndex(TypeDescriptor descriptor) {
            // Pre-increments from -1, so the first call gives the first pair's index; past the
            // last pair it returns -1, the end mark the serializers loop on.
            return ++position < indexes.size() ? indexes.get(position) : -1;
        }

        @Override
        public String decodeStringElement(TypeDescriptor descriptor, int index) {
            return element().decodeString();
        }

        @Override
        public int decodeIntElement(TypeDescriptor descriptor, int index) {
            return element().decodeInt();
        }

        @Override
        public long decodeLongElement(TypeDescriptor descriptor, int index) {
            return element().decodeLong();
        }

        @Override
        public Object decodeSerializableElement(TypeDescriptor descriptor, int index, ValueSerializer serializer, Object previous) {
            return serializer.deserialize(element());
        }

        @Override
        public Object decodeNullableSerializableElement(TypeDescriptor descriptor, int index, ValueSerializer serializer, Object previous) {
            Decoder decoder = element();
            return decoder.decodeNotNullMark() ? serializer.deserialize(decoder) : null;
        }

        @Override
        public void endStructure(TypeDescriptor descriptor) {
        }
    }

    /**
     * An inner class so its Writers can read encodeDefaults; each encode call overwrites tree, so
     * it holds the last value it was given.
     */
    private final class Encoder implements ValueEncoder {
        Object tree;

        @Override
        public StructureEncoder beginStructure(TypeDescriptor descriptor) {
            Writer writer = new Writer(descriptor);
            // The tree is already the container and the Writer fills it afterwards, so encode sees
            // the finished structure once the serializer returns.
            tree = writer.container;
            return writer;
        }

        @Override
        public void encodeString(String value) {
            tree = value;
        }

        @Override
        public void encodeInt(int value) {
            tree = value;
        }

        @Override
        public void encodeLong(long value) {
            tree = value;
        }

        @Override
        public void encodeBoolean(boolean value) {
            tree = value;
        }

        @Override
        public void encodeNull() {
            tree = JSONObject.NULL;
        }
    }

    private final class Writer implements StructureEncoder {
        final Object container;
        /** The key of a MAP entry whose value comes next. */
        private String key;

        Writer(TypeDescriptor descriptor) {
            container = descriptor.kind() == TypeDescriptor.LIST ? new JSONArray() : new JSONObject();
        }

        /**
         * An array appends in call order and ignores the index, a CLASS object uses the element's
         * name, and a MAP takes even indexes as keys and odd ones as values.
         */
        private void put(TypeDescriptor descriptor, int index, Object value) {
            if (container instanceof JSONArray) {
                ((JSONArray) container).put(value);
            } else if (descriptor.kind() != TypeDescriptor.MAP) {
                putField(descriptor.elementName(index), value);
            } else if (index % 2 == 0) {
                // The key is held until the next, odd-index call stores the value under it; the
                // cast means map keys must encode to strings.
                key = (String) value;
            } else {
                putField(key, value);
            }
        }

        private void putField(String name, Object value) {
            try {
                ((JSONObject) container).put(name, value);
            } catch (JSONException e) {
                throw new IllegalInputException(e.getMessage(), e);
            }
        }

        @Override
        public boolean shouldEncodeElementDefault(TypeDescriptor descriptor) {
            return encodeDefaults;
        }

        @Override
        public void encodeStringElement(TypeDescriptor descriptor, int index, String value) {
            put(descriptor, index, value);
        }

        @Override
        public void encodeIntElement(TypeDescriptor descriptor, int index, int value) {
            put(descriptor, index, value);
        }

        @Override
        public void encodeLongElement(TypeDescriptor descriptor, int index, long value) {
            put(descriptor, index, value);
        }

        @Override
        public void encodeSerializableElement(TypeDescriptor descriptor, int index, ValueSerializer serializer, Object value) {
            // Each child gets its own Encoder, and the tree it built, scalar or container, goes
            // into this structure.
            Encoder encoder = new Encoder();
            serializer.serialize(encoder, value);
            put(descriptor, index, encoder.tree);
        }

        @Override
        public void encodeNullableSerializableElement(TypeDescriptor descriptor, int index, ValueSerializer serializer, Object value) {
            if (value == null) {
                // Null goes in as the JSONObject.NULL sentinel, so the key or array slot stays
                // present in the output.
                put(descriptor, index, JSONObject.NULL);
            } else {
                encodeSerializableElement(descriptor, index, serializer, value);
            }
        }

        @Override
        public void endStructure(TypeDescriptor descriptor) {
        }
    }
}
