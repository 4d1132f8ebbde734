/*
 * Wraps a supplier whose value is computed once, on the first equals or hashCode, and reused
 * after.
 */
package unnamed;

import java.util.Objects;
import java.util.function.Supplier;

/** A field value computed on first use. It compares and hashes as the computed value. */
public final class LazyValue {
    private Supplier<?> supplier;
    private Object value;

    public LazyValue(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    private Object getValue() {
        if (this.supplier != null) {
            this.value = this.supplier.get();
            // Clearing the supplier marks the value computed, so a supplier returning null still
            // runs only once.
            this.supplier = null;
        }
        return this.value;
    }

    @Override
    public final boolean equals(Object obj) {
        // Another LazyValue is unwrapped, so two wrappers compare by their computed values.
        Object other = obj instanceof LazyValue ? ((LazyValue) obj).getValue() : obj;
        return Objects.equals(getValue(), other);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(getValue());
    }
}
