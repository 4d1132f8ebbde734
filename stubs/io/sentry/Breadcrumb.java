// Stand-in for Sentry's breadcrumb: a message kept on the scope.
package io.sentry;

public final class Breadcrumb {
    public final String message;

    public Breadcrumb(String message) {
        this.message = message;
    }
}
