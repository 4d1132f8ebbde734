/*
 * Shared serializer of BadgeStyle, named "BadgeStyle", over every value.
 */
package unnamed;

public final class BadgeStyleSerializer {
    public static final EnumSerializer INSTANCE = new EnumSerializer("BadgeStyle", BadgeStyle.values());
}
