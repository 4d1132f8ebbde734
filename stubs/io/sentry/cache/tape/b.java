// Stand-in for Sentry's empty object queue, kept instead of a file-backed queue when there is no file.
package io.sentry.cache.tape;

public final class b {
}
