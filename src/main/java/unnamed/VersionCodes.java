package unnamed;

import android.content.pm.PackageInfo;

/** Package version codes. */
public final class VersionCodes {
    private VersionCodes() {
    }

    /** The full version code, major part included (API 28 and up). */
    public static long getLongVersionCode(PackageInfo info) {
        return info.getLongVersionCode();
    }
}
