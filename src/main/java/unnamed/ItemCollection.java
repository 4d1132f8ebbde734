package unnamed;

/** A value made of entries. */
public interface ItemCollection {
}
