package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.valberel.valberel.MessagingService;

public final class MessagingServiceStarter {
    /**
     * From API 26 the service is started as a foreground service, so it must call startForeground.
     */
    public static void start(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, MessagingService.class));
    }
}
