/*
 * Wraps a long as a SignedNumber that orders values first by sign rank and then by absolute
 * magnitude, prints the plain number and is equal only to another wrapper of the same long.
 */
package unnamed;

import java.util.Arrays;

public final class SignedLongValue extends SignedNumber {
    public final long value;

    @Override
    public final int getRank() {
        // Non-negative values pass byte 0 and negative values byte 32 to signRank, so the two
        // signs get separate ranks.
        return SignedNumber.signRank(value >= 0 ? (byte) 0 : (byte) 32);
    }

    @Override
    public final int compareTo(Object obj) {
        SignedNumber other = (SignedNumber) obj;
        if (getRank() != other.getRank()) {
            return getRank() - other.getRank();
        }
        // Within one rank, the larger magnitude sorts higher even for negatives, so -5 compares
        // above -3.
        long absThis = Math.abs(value);
        long absOther = Math.abs(((SignedLongValue) other).value);
        if (absThis < absOther) {
            return -1;
        }
        if (absThis > absOther) {
            return 1;
        }
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SignedLongValue.class != obj.getClass()) {
            return false;
        }
        return value == ((SignedLongValue) obj).value;
    }

    @Override
    public final int hashCode() {
        // Equal values always have equal ranks, so this hash stays consistent with equals.
        return Arrays.hashCode(new Object[]{getRank(), value});
    }

    @Override
    public final String toString() {
        return Long.toString(value);
    }

    public SignedLongValue(long value) {
        this.value = value;
    }
}
