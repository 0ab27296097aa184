package unnamed;

import android.app.Notification;

/**
 * styleKind 0 applies a decorated custom-view style; any other value applies MediaStyle.
 */
public final class CompatStyle extends NotificationStyle {

    public final int styleKind;

    public CompatStyle(int i) {
        this.styleKind = i;
    }

    @Override // unnamed.NotificationStyle
    public final void apply(NotificationBuilderHolder builder) {
        switch (this.styleKind) {
            case 0:
                ((Notification.Builder) builder.platformBuilder).setStyle(PlatformStyles.decoratedCustomView());
                return;
            default:
                ((Notification.Builder) builder.platformBuilder).setStyle(new Notification.MediaStyle());
                return;
        }
    }

    @Override // unnamed.NotificationStyle
    public String className() {
        switch (this.styleKind) {
            case 0:
                return "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle";
            default:
                return super.className();
        }
    }
}
