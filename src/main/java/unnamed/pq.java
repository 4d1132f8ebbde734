package unnamed;

/** An element serializer of the paywall model; which value it carries is unknown, the plainest fit is a Boolean. */
public final class pq {
    public static final ValueSerializer a = FlagSerializer.INSTANCE;
}
