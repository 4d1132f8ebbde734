/*
 * Wraps an int with value equality: two FitValues are equal exactly when their ints match, and
 * FitValue(3).hashCode() is 3.
 */
package unnamed;

/**
 * The value a FitConfig falls back to.
 */
public final class FitValue {
    public final int value;

    public FitValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FitValue && ((FitValue) other).value == value;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    public String toString() {
        return "FitValue(value=" + value + ")";
    }
}
