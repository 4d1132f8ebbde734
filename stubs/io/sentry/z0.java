// Stand-in for Sentry's runnable lambdas: kind 8 runs a Function0 task.
package io.sentry;

import kotlin.jvm.functions.Function0;

public final class z0 implements Runnable {
    public final Object task;

    public z0(int kind, Object task) {
        this.task = task;
    }

    @Override
    public void run() {
        ((Function0) task).invoke();
    }
}
