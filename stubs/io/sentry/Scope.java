// Stand-in for Sentry's Scope: holds the data of IScope.
package io.sentry;

import io.sentry.protocol.SentryId;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class Scope implements IScope {
    private PropagationContext propagationContext = new PropagationContext();
    private ITransaction transaction;
    private Session session;
    /**
     * This stub's queue has no size limit. Sentry's Scope keeps at most maxBreadcrumbs and drops
     * the oldest when full.
     */
    private final Queue<Breadcrumb> breadcrumbs = new ConcurrentLinkedQueue<>();
    private SentryId replayId = SentryId.EMPTY_ID;
    private String screen;

    public interface IWithPropagationContext {
        void accept(PropagationContext context);
    }

    public interface IWithTransaction {
        void accept(ITransaction transaction);
    }

    @Override
    public synchronized PropagationContext getPropagationContext() {
        return propagationContext;
    }

    @Override
    public synchronized void setPropagationContext(PropagationContext context) {
        this.propagationContext = context;
    }

    @Override
    public synchronized void withPropagationContext(IWithPropagationContext callback) {
        callback.accept(propagationContext);
    }

    @Override
    public synchronized ITransaction getTransaction() {
        return transaction;
    }

    @Override
    public synchronized void setTransaction(ITransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public synchronized void withTransaction(IWithTransaction callback) {
        callback.accept(transaction);
    }

    @Override
    public synchronized Session getSession() {
        return session;
    }

    public synchronized void setSession(Session session) {
        this.session = session;
    }

    @Override
    public Queue<Breadcrumb> getBreadcrumbs() {
        return breadcrumbs;
    }

    @Override
    public synchronized SentryId getReplayId() {
        return replayId;
    }

    @Override
    public synchronized void setReplayId(SentryId replayId) {
        this.replayId = replayId;
    }

    @Override
    public synchronized String getScreen() {
        return screen;
    }

    public synchronized void setScreen(String screen) {
        this.screen = screen;
    }
}
