/*
 * Runs a foreground service for an active call, driven entirely by the static callState. Each
 * start command reads callState once: when it is null the service stops, and otherwise the ongoing
 * notification is rebuilt from its title, cameraOn and screenShared fields. A start carrying
 * CALL_HANGUP, such as the notification's "Desligar" action, clears callState, posts a
 * PermissionsTask for MainActivity.callAudioChannel to the main thread and then ends in that same
 * stop path. The foreground type is recomputed from granted permissions on every start, and one
 * partial wake lock is held from the first successful start until onDestroy.
 */
package com.valberel.valberel;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppRegistry;
import unnamed.CallServiceState;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;
import unnamed.NotificationBuilder;
import unnamed.PermissionsTask;
import kotlin.jvm.internal.Intrinsics;

/**
 * Serviço de foreground "Ao vivo": mantém o processo vivo durante uma chamada
 * (microfone/câmera/captura de tela) com a tela apagada. Cuida da notificação
 * persistente, de um wake lock parcial e do tipo de foreground certo para
 * mic/camera/mediaProjection. O estado atual vive em `callState`; o toque na
 * notificação abre o app e a ação "Desligar" encerra a chamada.
 */
public final class LiveService extends Service {

    /**
     * Set by the first successful foreground start and cleared in onDestroy; null means none was
     * acquired or it was already released.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Written elsewhere and read at the start of each command; volatile so a write on another
     * thread is seen by the next onStartCommand. Null means no call, which makes any start command
     * stop the service.
     */
    public static volatile CallServiceState callState = null;

    /**
     * These channel ids are deleted on every start (API 26+), so only "valberel_ao_vivo" remains.
     */
    public static final List<String> legacyChannelIds = CollectionsKt.listOf(new String[]{"valberel_call_ongoing", "valberel_radio"});

    /**
     * Returning null means the service cannot be bound and is driven only through start commands.
     */
    @Override public final IBinder onBind(Intent intent) { return null; }

    @Override
    public final void onDestroy() {
        // Each teardown step has its own try, so a failure removing the notification still lets
        // the wake lock be released and the field cleared.
        try { stopForeground(STOP_FOREGROUND_REMOVE); } catch (Exception ignored) {}
        try { PowerManager.WakeLock lock = wakeLock; if (lock != null) lock.release(); } catch (Exception ignored) {}
        wakeLock = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as a start with no action.
        String action = intent != null ? intent.getAction() : null;
        if (Intrinsics.areEqual(action, "com.valberel.valberel.CALL_HANGUP")) {
            // Clearing the state before the null check below makes a hangup end in the same
            // stop-and-return branch as an idle start.
            callState = null;
            AppRegistry channel = MainActivity.callAudioChannel;
            if (channel != null) {
                new Handler(Looper.getMainLooper()).post(new PermissionsTask(channel, 28));
            }
        }
        // Read once into a local so this whole run uses one snapshot, even if another thread
        // replaces or clears callState meanwhile.
        CallServiceState call = callState;
        if (call == null) {
            // Nada em andamento: encerra limpo, sem manter o processo vivo à toa.
            try { stopForeground(STOP_FOREGROUND_REMOVE); } catch (Exception ignored) {}
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating the service after it is killed,
            // since with no call there is nothing to restore.
            return START_NOT_STICKY;
        }
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Iterator<String> ids = legacyChannelIds.iterator();
            while (ids.hasNext()) {
                String oldId = ids.next();
                try { nm.deleteNotificationChannel(oldId); } catch (Exception ignored) {}
            }
            // Created only when missing, because the system keeps the user's settings for an
            // existing channel and recreating it would not change them.
            if (nm.getNotificationChannel("valberel_ao_vivo") == null) {
                NotificationChannel channel = new NotificationChannel("valberel_ao_vivo", "Chamada em andamento", NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("Mantém a chamada ativa com a tela apagada");
                channel.setShowBadge(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                nm.createNotificationChannel(channel);
            }
        }
        // FLAG_IMMUTABLE is required for PendingIntents from API 31, and FLAG_UPDATE_CURRENT
        // refreshes an existing matching one instead of creating another.
        PendingIntent openPi = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent hangupPi = PendingIntent.getService(this, 5,
                new Intent(this, LiveService.class).setAction("com.valberel.valberel.CALL_HANGUP"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Pieces of the status line, joined with " · "; for example a call with the camera on and
        // no screen share reads "Cifrada de ponta a ponta · câmera ligada".
        ArrayList partes = CollectionsKt.arrayListOf(new String[]{"Cifrada de ponta a ponta"});
        if (call.cameraOn) partes.add("câmera ligada");
        if (call.screenShared) partes.add("compartilhando a tela");

        // Notificação contínua e sem cancelamento automático.
        NotificationBuilder builder = new NotificationBuilder(this, "valberel_ao_vivo");
        builder.tag = "valberel.ao_vivo";
        builder.notification.icon = R.drawable.ic_stat_valberel;
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(call.title);
        // A limit of -1 in joinToString means no limit, so the "..." truncation text is not used.
        builder.contentText = NotificationBuilder.limitCharSequenceLength(CollectionsKt.joinToString(partes, " · ", "", "", -1, "...", null));
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        builder.silent = true;
        builder.visibility = NotificationCompat.VISIBILITY_PUBLIC;
        // FOREGROUND_SERVICE_IMMEDIATE asks the system to show the notification at once instead of
        // the short deferral newer Android versions may apply to foreground service notifications.
        builder.foregroundServiceBehavior = NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE;
        builder.contentIntent = openPi;
        builder.category = "call";
        builder.addAction(0, "Desligar", hangupPi);
        Notification notification = builder.build();

        try {
            // From API 29 startForeground takes an explicit type, and each bit must be declared
            // for the service; for mic and camera it also needs the runtime permission, or the
            // call throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                int type = 0;
                // Não pede o tipo de mic/câmera sem a permissão de runtime
                // correspondente.
                boolean mic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                if (mic) type |= ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
                if (call.cameraOn && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                    type |= ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
                // Example: mic granted, camera on without CAMERA granted and no screen share gives
                // MICROPHONE only.
                if (call.screenShared) type |= ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION;
                // Nunca passar type=0; MEDIA_PLAYBACK é o fallback.
                if (type == 0) type = ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK;
                // 4344 differs from the 4343 used by MessagingService, so each service keeps its
                // own notification.
                startForeground(4344, notification, type);
            } else {
                startForeground(4344, notification);
            }
        } catch (Exception e) {
            // O sistema recusou o foreground: remove a notificação antes de encerrar.
            try { stopForeground(STOP_FOREGROUND_REMOVE); } catch (Exception ignored) {}
            stopSelf();
            // Returning here skips the wake lock block, so a refused start does not acquire one.
            return START_NOT_STICKY;
        }
        // Wake lock parcial (até 4 h) para manter a CPU acordada com a tela apagada.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "valberel:chamada");
            // Not reference counted, so the single release in onDestroy frees it. The timeout
            // 4L*60*60*1000 is 14,400,000 ms, after which the system drops the lock even if
            // onDestroy never runs.
            lock.setReferenceCounted(false);
            lock.acquire(4L * 60 * 60 * 1000);
            wakeLock = lock;
        }
        // Not sticky: if the process is killed the service is not recreated, and callState, a
        // static field, is lost with it.
        return START_NOT_STICKY;
    }
}
