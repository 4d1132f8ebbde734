// Stand-in for Sentry's cache helpers: b gives a cache directory under the options' cache dir.
package io.sentry.cache;

import io.sentry.SentryOptions;

import java.io.File;

public final class b {
    private b() {
    }

    /** The directory name under the cache dir, made when missing; null when the options have no cache dir. */
    public static File b(String name, SentryOptions options) {
        if (options.cacheDirPath == null) {
            return null;
        }
        File dir = new File(options.cacheDirPath, name);
        dir.mkdirs();
        return dir;
    }
}
