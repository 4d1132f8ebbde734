package unnamed;

/** A signed number value, ordered by rank first. */
public abstract class SignedNumber implements Comparable {
    /** The rank of a leading type byte: its top three bits, so 0 (non-negative) gives 0 and 32 (negative) gives 1. */
    public static int signRank(byte typeByte) {
        return (typeByte & 0xFF) >> 5;
    }

    public abstract int getRank();
}
