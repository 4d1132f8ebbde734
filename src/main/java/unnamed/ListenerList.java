package unnamed;

import java.util.Arrays;

/**
 * A growable array of listeners: the first count elements are in use.
 */
public final class ListenerList {
    public Object[] elements = new Object[4];
    public int count;

    public void add(Object listener) {
        if (count == elements.length) {
            elements = Arrays.copyOf(elements, count * 2);
        }
        elements[count++] = listener;
    }
}
