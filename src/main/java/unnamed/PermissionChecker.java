/*
 * Packs four sign-in option values into a new Bundle under fixed key names, which any reader of
 * the bundle must use.
 */
package unnamed;

import android.os.Bundle;

/** Builds the request bundle of a server-client sign-in option. */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /**
     * Null strings are stored as null entries, and no value is checked.
     */
    public static Bundle toBundle(String serverClientId, String clientName, boolean filterByAuthorizedAccounts, boolean autoSelectEnabled) {
        Bundle bundle = new Bundle();
        bundle.putString("serverClientId", serverClientId);
        bundle.putString("clientName", clientName);
        bundle.putBoolean("filterByAuthorizedAccounts", filterByAuthorizedAccounts);
        bundle.putBoolean("autoSelectEnabled", autoSelectEnabled);
        return bundle;
    }
}
