package unnamed;

import android.os.Handler;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Keeps the billing client and the requests waiting for it to connect. Each request is a pair of
 * its error callback and its work; TaskRunnable2 kind 1 times out a request still waiting.
 */
public final class BillingConnection {
    public final Collection<Pair<?, ?>> pendingRequests = new ConcurrentLinkedQueue<>();
    public final AtomicLong connectionAttempt = new AtomicLong();
    public final Function0<Long> currentTimeProvider;
    public final Handler mainHandler;
    public volatile BillingClientCore billingClient;
    public volatile BillingClientCore endingClient;
    /** When the current connection attempt began; null when none is under way. */
    public Long connectionStartMillis;

    public BillingConnection(Handler mainHandler, Function0<Long> currentTimeProvider) {
        this.mainHandler = mainHandler;
        this.currentTimeProvider = currentTimeProvider;
    }

    /** Starts a new connection attempt with the client and notes when it began. */
    public void startConnection(BillingClientCore client) {
        synchronized (this) {
            billingClient = client;
            endingClient = null;
            connectionStartMillis = currentTimeProvider.invoke();
            connectionAttempt.incrementAndGet();
        }
        client.startConnection();
    }
}
