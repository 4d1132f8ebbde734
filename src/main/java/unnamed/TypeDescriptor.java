package unnamed;

/**
 * Describes a serializable type to a format: its serial name, its elements by index, and whether a
 * format lays it out as named elements (CLASS), a LIST or a MAP (keys at even, values at odd
 * indexes).
 */
public interface TypeDescriptor {
    int UNKNOWN_NAME = -3;
    int CLASS = 0;
    int LIST = 1;
    int MAP = 2;

    String serialName();

    int elementsCount();

    /** Name of the element at index, 0 until elementsCount(). */
    String elementName(int index);

    /** The index of the element with this name, or UNKNOWN_NAME. */
    default int getElementIndex(String name) {
        for (int index = 0; index < elementsCount(); index++) {
            if (elementName(index).equals(name)) {
                return index;
            }
        }
        return UNKNOWN_NAME;
    }

    default int kind() {
        return CLASS;
    }
}
