package unnamed;

/**
 * Time units from the finest to the coarsest. The ordinals are relied on.
 */
public enum TimeUnitKind {
    NANOSECONDS,
    MICROSECONDS,
    MILLISECONDS,
    SECONDS,
    MINUTES,
    HOURS,
    DAYS
}
