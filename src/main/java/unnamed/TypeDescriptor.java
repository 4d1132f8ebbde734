package unnamed;

/**
 * Describes a serializable type: its serial name and the names of its elements in order.
 */
public interface TypeDescriptor {
    String serialName();

    int elementsCount();

    /** Name of the element at index, 0 until elementsCount(). */
    String elementName(int index);
}
