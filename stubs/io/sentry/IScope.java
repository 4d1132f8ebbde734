// Stand-in for Sentry's IScope: the scope data that the project's Sentry callbacks read and set.
package io.sentry;

import io.sentry.protocol.SentryId;

import java.util.Queue;

public interface IScope {
    PropagationContext getPropagationContext();

    void setPropagationContext(PropagationContext context);

    /** Hands the current propagation context to the callback. */
    void withPropagationContext(Scope.IWithPropagationContext callback);

    ITransaction getTransaction();

    void setTransaction(ITransaction transaction);

    /** Hands the current transaction (null when none) to the callback. */
    void withTransaction(Scope.IWithTransaction callback);

    Session getSession();

    Queue<Breadcrumb> getBreadcrumbs();

    SentryId getReplayId();

    void setReplayId(SentryId replayId);

    String getScreen();
}
