// Stand-in for Sentry's session replay strategy: a capture strategy with a fixed replay id.
package io.sentry.android.replay.capture;

import io.sentry.protocol.SentryId;

public final class p extends d {
    private final SentryId replayId;

    public p(SentryId replayId, ScreenTracker n) {
        super(n);
        this.replayId = replayId;
    }

    @Override
    public SentryId f() {
        return replayId;
    }
}
