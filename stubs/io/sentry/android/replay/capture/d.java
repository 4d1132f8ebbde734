// Stand-in for Sentry's replay capture strategy: f() the current replay id, n what follows the screen name
// (b the last name, c the owner with its options and executor e, d told of each change as (previous, current)).
package io.sentry.android.replay.capture;

import io.sentry.SentryOptions;
import io.sentry.protocol.SentryId;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function2;

public abstract class d {
    public final ScreenTracker n;

    protected d(ScreenTracker n) {
        this.n = n;
    }

    public abstract SentryId f();

    public static final class ScreenTracker {
        public final AtomicReference<String> b = new AtomicReference<>();
        public final Owner c;
        public final Function2 d;

        public ScreenTracker(Owner owner, Function2 listener) {
            this.c = owner;
            this.d = listener;
        }
    }

    public static final class Owner {
        public final SentryOptions options;
        public final ExecutorService e;

        public Owner(SentryOptions options, ExecutorService executor) {
            this.options = options;
            this.e = executor;
        }
    }
}
