package unnamed;

/** An entry of an ItemCollection. */
public interface ItemEntry {
}
