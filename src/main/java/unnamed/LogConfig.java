/*
 * Holds the process-wide log level and handler; both are volatile, so a replacement set on one
 * thread is seen by the others.
 */
package unnamed;

import android.util.Log;

/** The shared log level and log handler; the default handler writes to android.util.Log. */
public final class LogConfig {
    /**
     * INFO by default, so VERBOSE and DEBUG messages are dropped.
     */
    public static volatile LogLevel logLevel = LogLevel.INFO;

    public static volatile LogHandler logHandler = new LogHandler() {
        @Override
        public void verbose(String tag, String msg) {
            Log.v(tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void error(String msg, Throwable throwable) {
            // The error tag is a fixed prefix plus ERROR, since error receives no tag of its own.
            Log.e("[Purchases] - " + LogLevel.ERROR.name(), msg, throwable);
        }
    };

    private LogConfig() {
    }
}
