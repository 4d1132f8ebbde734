// Stand-in for Sentry's session: a is when it started.
package io.sentry;

import java.util.Date;

public final class Session {
    public final Date a;

    public Session(Date started) {
        this.a = started;
    }
}
