package unnamed;

/**
 * Reads a value from a decoder and writes it to an encoder, whatever the format behind them.
 */
public interface ValueSerializer {
    TypeDescriptor getDescriptor();

    void serialize(ValueEncoder encoder, Object value);

    Object deserialize(ValueDecoder decoder);
}
