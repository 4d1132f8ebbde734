// Stand-in for Sentry's feedback form state: e.d is whether a feedback dialog is showing (null before the first).
package io.sentry.android.core;

public final class l0 {
    public static final l0 e = new l0();

    public volatile Boolean d;
}
