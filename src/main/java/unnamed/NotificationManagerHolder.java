/*
 * Looks up the notification system service once, when constructed, and posts each notification
 * through that same manager by tag and id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** The system notification manager for a context, and posting through it. */
public final class NotificationManagerHolder {
    public final NotificationManager notificationManager;

    public NotificationManagerHolder(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * A later post with the same tag and id replaces the earlier notification, as
     * NotificationManager.notify does.
     */
    public void notify(String tag, int id, Notification notification) {
        notificationManager.notify(tag, id, notification);
    }
}
