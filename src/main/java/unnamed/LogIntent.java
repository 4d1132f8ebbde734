package unnamed;

/**
 * What a log message is about. The intent picks how a message is worded and, where a caller maps
 * it, the level it is logged at.
 */
public enum LogIntent {
    RC_ERROR,
    GOOGLE_ERROR,
    GOOGLE_WARNING
}
