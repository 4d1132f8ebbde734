package unnamed;

/**
 * A property whose value is worked out from the object it is read on.
 */
public interface ContextDelegate {
    Object get(Object thisRef, PropertyRef property);
}
