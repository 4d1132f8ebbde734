package unnamed;

/**
 * The value a ValueSupplier gives.
 */
public class LayoutInfo {
}
