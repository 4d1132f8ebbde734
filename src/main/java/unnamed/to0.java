package unnamed;

/**
 * An element serializer of the paywall model. Which value it carries isn't told by its callers; the
 * plainest fit is a Long.
 */
public final class to0 {
    public static final ValueSerializer a = LongSerializer.INSTANCE;

    private to0() {
    }
}
