/*
 * Shared serializer of BadgeAlignment, named "BadgeAlignment", over every value.
 */
package unnamed;

public final class BadgeAlignmentSerializer {
    public static final EnumSerializer INSTANCE = new EnumSerializer("BadgeAlignment", BadgeAlignment.values());
}
