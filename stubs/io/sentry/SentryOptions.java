// Stand-in for Sentry's SentryOptions: the settings the project's Sentry code reads.
package io.sentry;

public class SentryOptions {
    public ILogger logger = new ILogger() {
    };
    public int maxBreadcrumbs = 100;
    /** How long a flush, and closing, may wait for pending work, in ms. */
    public long flushTimeoutMillis = 15000L;
    public long shutdownTimeoutMillis = 2000L;
    public long maxAttachmentSize = 20L * 1024 * 1024;
    /** Where Sentry keeps its caches; null when it keeps none. */
    public String cacheDirPath;
    public Object serializer;
    public ThreadChecker threadChecker = new ThreadChecker();
    public SentryFeedbackOptions feedbackOptions = new SentryFeedbackOptions();
}
