// Stand-in for Sentry's breadcrumb: a message kept on the scope.
package io.sentry;

public final class Breadcrumb {
    public Breadcrumb(String message) {
    }
}
