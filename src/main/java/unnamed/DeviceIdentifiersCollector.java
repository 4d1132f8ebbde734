package unnamed;

import android.app.Application;
import android.provider.Settings;

/** Collects the device's identifiers as attributes (TaskRunnable2 kind 18). */
public final class DeviceIdentifiersCollector {
    /** The device's Android id, or null when it has none. */
    public static String readIdentifier(Application application) {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
