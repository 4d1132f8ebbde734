package unnamed;

/** An element serializer of the paywall model; which value it carries is unknown, the plainest fit is a String. */
public final class e41 {
    public static final ValueSerializer a = TextSerializer.INSTANCE;
}
