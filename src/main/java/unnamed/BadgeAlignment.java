package unnamed;

/**
 * Where a badge is placed on its component.
 */
public enum BadgeAlignment {
    TOP, BOTTOM, TOP_LEADING, TOP_TRAILING, BOTTOM_LEADING, BOTTOM_TRAILING
}
