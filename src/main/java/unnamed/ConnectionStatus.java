package unnamed;

import android.app.PendingIntent;

/**
 * The status of a connection attempt: errorCode 0 is success; resolution, if any, lets the user
 * fix the problem.
 */
public final class ConnectionStatus {
    public final int errorCode;
    public final PendingIntent resolution;
    public final String message;

    public ConnectionStatus(int errorCode, PendingIntent resolution, String message) {
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ConnectionStatus{errorCode=" + errorCode + ", message=" + message + "}";
    }
}
