/*
 * Fixed-size list view over the given array, which is kept as passed; add and set fall to
 * AbstractList and throw, and a bad index throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/** An EntryList over the array that values() returns. */
public final class ArrayEntryList<E extends Enum<E>> extends AbstractList<E> implements EntryList<E>, RandomAccess {
    private final E[] entries;

    public ArrayEntryList(E[] entries) {
        this.entries = entries;
    }

    @Override
    public E get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
