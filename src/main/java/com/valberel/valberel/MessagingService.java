/*
 * Keeps a foreground service with a minimal, silent notification running only while the "ligado"
 * flag in the "valberel_segundo_plano" preferences is true. Each start command rechecks that flag,
 * calls CallActionDispatcher.refresh and rebuilds the notification from statusText. statusText is
 * set by other code before the service is started again, so the visible text follows the latest
 * status.
 */
package com.valberel.valberel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import unnamed.CallActionDispatcher;
import unnamed.NotificationBuilder;

/**
 * Serviço de foreground que mantém o Valberel recebendo mensagens com o app
 * fechado, quando a conexão em segundo plano está ligada nas preferências.
 * Esta classe é só o ciclo de vida do serviço e a notificação silenciosa da conexão.
 */
public final class MessagingService extends Service {

    /**
     * Null falls back to "Recebendo mensagens" when the notification is built; it is read once per
     * start.
     */
    public static volatile String statusText = null;

    @Override public final IBinder onBind(Intent intent) { return null; }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences("valberel_segundo_plano", MODE_PRIVATE);
        // The flag defaults to false, so a missing preference stops the service; this also ends a
        // sticky restart after the feature was turned off.
        if (!prefs.getBoolean("ligado", false)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        CallActionDispatcher.refresh(this);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && nm.getNotificationChannel("valberel_conexao") == null) {
            // IMPORTANCE_MIN with secret lockscreen visibility keeps this notice out of the status
            // bar and off the lock screen.
            NotificationChannel channel = new NotificationChannel("valberel_conexao", "Conexão em segundo plano", NotificationManager.IMPORTANCE_MIN);
            channel.setDescription("Mantém o Valberel recebendo mensagens com o app fechado. Pode esconder este canal.");
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            nm.createNotificationChannel(channel);
        }
        // Request code 10 keeps this PendingIntent apart from LiveService's code 0 for an equal
        // MainActivity intent, since intent flags are not part of PendingIntent matching.
        PendingIntent openPi = PendingIntent.getActivity(this, 10,
                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationBuilder builder = new NotificationBuilder(this, "valberel_conexao");
        builder.tag = "valberel.conexao";
        builder.notification.icon = R.drawable.ic_stat_valberel;
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength("Valberel");
        String status = statusText;
        builder.contentText = NotificationBuilder.limitCharSequenceLength(status != null ? status : "Recebendo mensagens");
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.silent = true;
        builder.showWhen = false;
        builder.priority = NotificationCompat.PRIORITY_MIN;
        builder.visibility = NotificationCompat.VISIBILITY_SECRET;
        builder.category = "service";
        builder.contentIntent = openPi;
        Notification notification = builder.build();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // API 34 and later require a declared foreground type; SPECIAL_USE covers a
                // persistent connection that fits no other type.
                startForeground(4343, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(4343, notification);
            }
        } catch (Exception e) {
            // O sistema recusou o foreground: encerra sem derrubar o app.
            stopSelf();
            return START_NOT_STICKY;
        }
        // START_STICKY asks the system to recreate the service after it is killed, and the
        // recreated start runs the preference check again.
        return START_STICKY;
    }
}
