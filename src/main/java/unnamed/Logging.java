package unnamed;

public final class Logging {
    /** A serializer met an element index its descriptor doesn't have. */
    public static void throwUnknownField(int index) {
        throw new IllegalInputException("An unknown field for index " + index);
    }
}
