package unnamed;

import java.util.Arrays;

/** Small string helpers for log tags, messages, toString and hashCode. */
public final class LogPrefixes {
    private LogPrefixes() {
    }

    /** Appends the level's name to the given prefix: the tag a log line is written under. */
    public static String withLevel(LogLevel level, StringBuilder prefix) {
        return prefix.append(level.name()).toString();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /** One step of a generated hashCode: (hash + value's hash) * multiplier. */
    public static int hashWith(Object value, int hash, int multiplier) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static String appendClosing(StringBuilder builder, Object value, char closing) {
        return builder.append(value).append(closing).toString();
    }

    /** Appends the format filled with the first count arguments. */
    public static String appendFormatted(Object[] args, int count, String format, StringBuilder builder) {
        return builder.append(String.format(format, Arrays.copyOf(args, count))).toString();
    }
}
