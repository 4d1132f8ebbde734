// Stand-in for Sentry's activity lifecycle integration, which the project's code takes only as a type.
package io.sentry.android.core;

public final class ActivityLifecycleIntegration {
}
