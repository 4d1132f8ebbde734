package unnamed;

/**
 * Base of generated lite messages. A message is mutable while a builder fills it; makeImmutable
 * freezes it, and a builder then works on a mutable copy.
 */
public abstract class ProtoMessage implements SerializableMessage, Cloneable {
    public boolean mutable = true;

    public void makeImmutable() {
        this.mutable = false;
    }

    public final ProtoMessage mutableCopy() {
        try {
            ProtoMessage copy = (ProtoMessage) clone();
            copy.mutable = true;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int getSerializedSize() {
        CodedOutput output = new CodedOutput();
        writeTo(output);
        return output.toByteArray().length;
    }
}
