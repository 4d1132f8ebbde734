/*
 * Holds one optional FitValue default and compares, hashes and prints by it, with equality by the
 * default's value.
 */
package unnamed;

public final class FitConfig implements FitSpecification {
    public static final PayloadSerializerProvider Companion = new PayloadSerializerProvider();
    public final FitValue defaultValue;

    public FitConfig() {
        defaultValue = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FitConfig)) {
            return false;
        }
        return ObjectUtils.areEqual(defaultValue, ((FitConfig) obj).defaultValue);
    }

    @Override
    public final int hashCode() {
        FitValue v = defaultValue;
        // A null default hashes to 0, matching equals, which treats two null defaults as equal.
        return v == null ? 0 : Integer.hashCode(v.value);
    }

    @Override
    public final String toString() {
        return "Fit(default=" + defaultValue + ")";
    }

    /**
     * Bit 0 of seen0 marks whether a default was supplied; when it is clear the argument is
     * ignored, so seen0 2 with any value stores null.
     */
    public FitConfig(int seen0, FitValue defaultValue) {
        if ((seen0 & 1) == 0) {
            this.defaultValue = null;
        } else {
            this.defaultValue = defaultValue;
        }
    }
}
