package unnamed;

/**
 * Where a carousel's page control sits.
 */
public enum PageControlPlacement {
    TOP,
    BOTTOM
}
