package unnamed;

/**
 * An element serializer of the paywall model. Which value it carries isn't told by its callers; the
 * plainest fit is a Boolean.
 */
public final class pq {
    public static final ValueSerializer a = FlagSerializer.INSTANCE;

    private pq() {
    }
}
