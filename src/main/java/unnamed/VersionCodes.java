package unnamed;

import android.content.pm.PackageInfo;

/** Reads a package's version code. */
public final class VersionCodes {
    private VersionCodes() {
    }

    /** The full version code (API 28+): the major version in the high 32 bits. */
    public static long getLongVersionCode(PackageInfo info) {
        return info.getLongVersionCode();
    }
}
