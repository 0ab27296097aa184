/*
 * Notification style that maps to one of two platform styles by styleKind: 0 installs a decorated
 * custom-view style and any other value installs a media style. The same kind decides which class
 * name is reported to the compat layer.
 */
package unnamed;

import android.app.Notification;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

public final class CompatStyle extends NotificationCompat.Style {

    public final int styleKind;

    public CompatStyle(int styleKind) {
        this.styleKind = styleKind;
    }

    @Override // androidx.core.app.NotificationCompat.Style
    public final void apply(NotificationBuilderWithBuilderAccessor builder) {
        // Reaches the platform Notification.Builder through the accessor and sets the style
        // directly on it.
        switch (this.styleKind) {
            case 0:
                ((Notification.Builder) builder.getBuilder()).setStyle(new Notification.DecoratedCustomViewStyle());
                return;
            default:
                ((Notification.Builder) builder.getBuilder()).setStyle(new Notification.MediaStyle());
                return;
        }
    }

    @Override // androidx.core.app.NotificationCompat.Style
    public String getClassName() {
        // Kind 0 reports the compat decorated-custom-view class name. Other kinds fall back to the
        // base implementation.
        switch (this.styleKind) {
            case 0:
                return "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle";
            default:
                return super.getClassName();
        }
    }
}
