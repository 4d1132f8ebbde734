/*
 * Holds a fixed array of item entries as an item collection.
 */
package unnamed;

public final class ItemList implements ItemCollection {
    public final ItemEntry[] items;

    public ItemList(ItemEntry[] array) {
        this.items = array;
    }
}
