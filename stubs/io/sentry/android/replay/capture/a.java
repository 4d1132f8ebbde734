// Stand-in for Sentry's replay lambdas: kind 3 tells the listener of a screen change (previous, current).
package io.sentry.android.replay.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class a implements Function0 {
    public final String previous;
    public final String current;
    public final Object listener;

    public a(String previous, String current, Object listener, int kind) {
        this.previous = previous;
        this.current = current;
        this.listener = listener;
    }

    @Override
    public Object invoke() {
        ((Function2) listener).invoke(previous, current);
        return Unit.INSTANCE;
    }
}
