package unnamed;

/**
 * An element serializer of the paywall model. Which value it carries isn't told by its callers; the
 * plainest fit is an Int.
 */
public final class bc1 {
    public static final ValueSerializer a = NumberSerializer.INSTANCE;

    private bc1() {
    }
}
