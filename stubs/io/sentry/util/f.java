// Stand-in for Sentry's lazy evaluator: b() computes the value.
package io.sentry.util;

public interface f {
    Object b();
}
