package unnamed;

/** Java type that holds a field's value. */
public enum ValueKind {
    INT
}
