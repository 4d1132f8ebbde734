package unnamed;

/** Log levels, from the most to the least verbose. A message is logged when its level is at or above LogConfig.logLevel. */
public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
