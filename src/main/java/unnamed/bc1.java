package unnamed;

/** An element serializer of the paywall model; which value it carries is unknown, the plainest fit is an Int. */
public final class bc1 {
    public static final ValueSerializer a = NumberSerializer.INSTANCE;
}
