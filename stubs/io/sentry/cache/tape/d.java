// Stand-in for Sentry's object queue on a file-backed queue: the queue file and the converter of its elements.
package io.sentry.cache.tape;

import io.sentry.q;

public final class d {
    public d(i file, q converter) {
    }
}
