package unnamed;

/**
 * How a badge sits on its component.
 */
public enum BadgeStyle {
    OVERLAY, EDGE_TO_EDGE, NESTED
}
