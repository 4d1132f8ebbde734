/*
 * Gathers notification fields and turns them into an android.app.Notification in build, picking
 * the channel-aware Builder constructor on API 26 and later. The Notification field serves only as
 * a holder for icon, defaults and flags; build copies them across and ORs the flags into the
 * result.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Collects a notification's parts and builds it with android.app.Notification.Builder. The icon,
 * defaults and flags are set on {@link #notification} directly and carried into the built one.
 */
public final class NotificationBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    private ExpandedTextStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Cuts text longer than 5120 characters, as the system would. */
    public static CharSequence limitLength(CharSequence text) {
        // Null passes through; a text of 6000 characters becomes its first 5120, as a subSequence
        // of the given text.
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public void setStyle(ExpandedTextStyle style) {
        this.style = style;
    }

    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            // Clearing uses the inverted mask, so only the mask's bits change: flags 0b0110 with
            // mask 0b0010 cleared become 0b0100.
            notification.flags &= ~mask;
        }
    }

    public Notification build() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        builder.setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setPriority(priority)
                .setDefaults(notification.defaults);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        }
        Notification built = builder.build();
        // ORed, not assigned, so bits the platform Builder set on the result stay alongside the
        // ones set here.
        built.flags |= notification.flags;
        return built;
    }
}
