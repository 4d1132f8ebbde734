package unnamed;

/**
 * The group of each LogIntent (by ordinal) in TaskRunnable2's log switch: 1, 5, 8, 9 log at DEBUG;
 * 2, 6, 12, 14 as errors; 3, 10, 11, 13 at WARN; 4, 7 at INFO.
 */
public final class LogCategorySwitchMap {
    public static final int[] mapping = new int[LogIntent.values().length];

    static {
        mapping[LogIntent.GOOGLE_ERROR.ordinal()] = 2;
        mapping[LogIntent.GOOGLE_WARNING.ordinal()] = 3;
        mapping[LogIntent.RC_ERROR.ordinal()] = 6;
    }

    private LogCategorySwitchMap() {
    }
}
