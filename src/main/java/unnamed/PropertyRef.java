package unnamed;

/**
 * The property a ContextDelegate is read through.
 */
public interface PropertyRef {
}
