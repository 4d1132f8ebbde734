package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the revision of the remote config; each change of the config increments it.
 */
public final class RemoteConfigHolder {
    public final AtomicInteger revision = new AtomicInteger();
}
