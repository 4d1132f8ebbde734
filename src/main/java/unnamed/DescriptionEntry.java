package unnamed;

/**
 * One value in a DescriptionBuilder's chain.
 */
public final class DescriptionEntry {
    public Object value;
    public DescriptionEntry next;

    /** The int tags the variant of the entry and does not change the description. */
    public DescriptionEntry(int variant) {
    }
}
