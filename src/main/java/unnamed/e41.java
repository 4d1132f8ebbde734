package unnamed;

/**
 * An element serializer of the paywall model. Which value it carries isn't told by its callers; the
 * plainest fit is a String.
 */
public final class e41 {
    public static final ValueSerializer a = TextSerializer.INSTANCE;

    private e41() {
    }
}
