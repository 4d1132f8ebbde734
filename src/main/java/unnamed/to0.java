package unnamed;

/** An element serializer of the paywall model; which value it carries is unknown, the plainest fit is a Long. */
public final class to0 {
    public static final ValueSerializer a = LongSerializer.INSTANCE;
}
