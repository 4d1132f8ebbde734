package unnamed;

public final class BadgeAlignmentSerializer {
    public static final q40 INSTANCE = new q40("BadgeAlignment", BadgeAlignment.values());
}
