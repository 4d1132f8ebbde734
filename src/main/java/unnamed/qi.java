package unnamed;

/**
 * Where a carousel's page control sits.
 */
public enum qi {
    TOP,
    BOTTOM
}
