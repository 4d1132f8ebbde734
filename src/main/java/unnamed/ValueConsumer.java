package unnamed;

/**
 * Takes a value handed on to it.
 */
public interface ValueConsumer {
    void accept(Object value);
}
