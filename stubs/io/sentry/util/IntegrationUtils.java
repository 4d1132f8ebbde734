// Stand-in for Sentry's IntegrationUtils (the Sentry SDK is not here): names of the installed integrations.
package io.sentry.util;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class IntegrationUtils {
    /** The integrations reported with the SDK's version. */
    public static final Set<String> integrations = new CopyOnWriteArraySet<>();

    private IntegrationUtils() {
    }

    public static void addIntegrationToSdkVersion(String name) {
        integrations.add(name);
    }
}
