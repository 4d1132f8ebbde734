/*
 * A single-method interface whose get returns a LayoutInfo.
 */
package unnamed;

public interface ValueSupplier {
    LayoutInfo get();
}
