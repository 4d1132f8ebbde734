package unnamed;

/**
 * Builds a description "ClassName{value, ...}" from a chain of entries; tail is the last entry,
 * to which new ones are linked.
 */
public final class DescriptionBuilder {
    private final String className;
    private final DescriptionEntry head = new DescriptionEntry(0);
    public DescriptionEntry tail = head;

    /** The int tags the variant of the builder and does not change the description. */
    public DescriptionBuilder(String className, int variant) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(32).append(className).append('{');
        String separator = "";
        for (DescriptionEntry entry = head.next; entry != null; entry = entry.next) {
            out.append(separator).append(entry.value);
            separator = ", ";
        }
        return out.append('}').toString();
    }
}
