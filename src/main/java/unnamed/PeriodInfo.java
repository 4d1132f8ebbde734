/*
 * Holds one ISO 8601 period string; equality and hashing use that string alone, and null is
 * allowed.
 */
package unnamed;

/** A billing period in ISO 8601 form (for example P1M). */
public final class PeriodInfo {
    public final String iso8601;

    public PeriodInfo(String iso8601) {
        this.iso8601 = iso8601;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PeriodInfo && ObjectUtils.areEqual(this.iso8601, ((PeriodInfo) other).iso8601);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null period hashes to 0, and equal strings give equal hashes.
        return this.iso8601 == null ? 0 : this.iso8601.hashCode();
    }

    @Override
    public String toString() {
        return "PeriodInfo(iso8601=" + this.iso8601 + ")";
    }
}
