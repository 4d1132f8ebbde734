package unnamed;

public final class BadgeStyleSerializer {
    public static final q40 INSTANCE = new q40("BadgeStyle", BadgeStyle.values());
}
