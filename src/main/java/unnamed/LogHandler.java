/*
 * Callbacks for log output, one per level; error gets a throwable where the others get a tag.
 */
package unnamed;

/** Receives the library's log messages. */
public interface LogHandler {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String msg, Throwable throwable);
}
