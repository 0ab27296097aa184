/*
 * Holds the settings for one notification in plain fields and setters. build() copies them into a
 * new NotificationCompat.Builder for the given channel and returns what it builds. Of the wrapped
 * Notification, only icon and flags are read: ongoing, auto-cancel and the full-screen heads-up
 * come from flag bits. Fields must be set before build(), and actions are added in call order.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/**
 * Collects a notification's fields; build() hands them on to androidx.core's
 * NotificationCompat.Builder. setFlag keeps the flags in notification.flags, like the platform
 * builder.
 */
public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    /**
     * Kept with the builder only: the callers post with the id alone.
     */
    public String tag;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public String category;
    public int visibility;
    public long timeoutAfter;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    public boolean silent;
    /**
     * Starts true, while the other fields start at 0 or null.
     */
    public boolean showWhen = true;
    public int foregroundServiceBehavior;
    public CallStyle style;
    public final ArrayList<NotificationCompat.Action> actions = new ArrayList<>();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Texts longer than 5120 characters are cut, as NotificationCompat does.
     */
    public static CharSequence limitCharSequenceLength(CharSequence cs) {
        if (cs == null) return cs;
        // A 6000-character text comes back as its first 5120 characters; null passes through.
        return cs.length() > 5120 ? cs.subSequence(0, 5120) : cs;
    }

    public final void setFlag(int mask, boolean value) {
        if (value) {
            // Only the masked bits change: setFlag(FLAG_ONGOING_EVENT, false) clears that bit and
            // keeps FLAG_AUTO_CANCEL if it was set.
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public final NotificationBuilder setStyle(CallStyle style) {
        this.style = style;
        return this;
    }

    public final NotificationBuilder addAction(int icon, CharSequence title, PendingIntent intent) {
        actions.add(new NotificationCompat.Action(icon, title, intent));
        return this;
    }

    public final Notification build() {
        // The FLAG_HIGH_PRIORITY bit is passed as setFullScreenIntent's high-priority argument.
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setCategory(category)
                .setVisibility(visibility)
                .setTimeoutAfter(timeoutAfter)
                .setContentIntent(contentIntent)
                .setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setSilent(silent)
                .setShowWhen(showWhen)
                .setForegroundServiceBehavior(foregroundServiceBehavior);
        for (NotificationCompat.Action action : actions) {
            b.addAction(action);
        }
        // Without a CallStyle the notification keeps NotificationCompat's default style.
        if (style != null) {
            b.setStyle(style.toCompat());
        }
        // Each call makes a fresh Builder and Notification, so build() can be called again after
        // changes.
        return b.build();
    }
}
