// Stand-in for Sentry's InternalSentrySdk: f keeps the scope it is given in the reference.
package io.sentry.android.core;

import io.sentry.IScope;

import java.util.concurrent.atomic.AtomicReference;

public final class InternalSentrySdk {
    private InternalSentrySdk() {
    }

    public static void f(AtomicReference<IScope> reference, IScope scope) {
        reference.set(scope);
    }
}
