// Stand-in for Sentry's screenshot picker hook: a the feedback dialog, b the options, c the screenshot button.
package io.sentry.android.core;

public final class f {
    public final Object a;
    public final Object b;
    public final Object c;

    public f(Object dialog, Object options, Object button) {
        this.a = dialog;
        this.b = options;
        this.c = button;
    }
}
