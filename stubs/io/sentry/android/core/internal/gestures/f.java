// Stand-in for Sentry's gesture listener: the transaction it started for the last gesture.
package io.sentry.android.core.internal.gestures;

import io.sentry.ITransaction;

public final class f {
    public ITransaction activeTransaction;
}
