package unnamed;

/** A message that writes its fields in the wire format. */
public interface SerializableMessage {
    void writeTo(CodedOutput output);

    int getSerializedSize();
}
