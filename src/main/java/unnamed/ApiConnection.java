package unnamed;

import android.util.Log;

/**
 * The app's connection to one API. A failure is logged and kept as its state.
 */
public final class ApiConnection {
    public volatile ConnectionStatus failure;

    public void onConnectionFailed(ConnectionStatus status, Exception cause) {
        Log.w("GoogleApiManager", "Connection failed: " + status, cause);
        failure = status;
    }
}
