/*
 * Keeps one pre-warmed engine alive from Application.onCreate and answers platform calls by method
 * name. getOrCreateEngine registers the background method channel through a DelegatingCallback,
 * and handleMethodCall does the per-call work. Each call updates shared state, opens a system
 * settings screen, reports a platform capability, or posts the incoming-call notification together
 * with AlarmAlerter's tone and screen wake lock. The shared state is the "ligado" preference and
 * MessagingService.statusText, both read by MessagingService when it starts.
 */
package com.valberel.valberel;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.util.Objects;

import unnamed.AlarmAlerter;
import unnamed.AppRegistry;
import unnamed.CachedEngine;
import unnamed.CallStyle;
import unnamed.DartEntrypoint;
import unnamed.DelegatingCallback;
import unnamed.EngineCache;
import unnamed.EventChannel;
import unnamed.FlutterLoader;
import unnamed.Injector;
import unnamed.Logger;
import unnamed.MessagingServiceStarter;
import unnamed.MethodCall;
import unnamed.MethodResult;
import unnamed.MicStreamHandler;
import unnamed.NotificationBuilder;
import unnamed.Person;
import kotlin.text.StringsKt;

/**
 * Pré-aquece um motor Flutter no `onCreate` do Application, executando o
 * entrypoint `main` do Dart, e o guarda no cache como "valberel_main".
 * Registra também o canal de métodos de segundo plano e o canal do microfone.
 */
public final class ValberelApplication extends Application {

    /**
     * Assigned only when a new engine is built, so it refers to the channel of the engine cached
     * as "valberel_main"; volatile publishes it to other threads.
     */
    public static volatile AppRegistry methodChannel = null;

    /**
     * Switches on the hash code of the method name, and every case confirms with equals because
     * two names can share a hash. A name with no case, or a hash hit that fails equals, breaks out
     * to notImplemented at the end.
     */
    public static void handleMethodCall(ValberelApplication app, MethodCall call, MethodResult result) {
        String method;
        Intent intent;
        switch ((method = call.method).hashCode()) {
            case -1713045698:
                if (!method.equals("cancelIncomingCall")) break;
                Boolean stopToneArg = (Boolean) call.argument("stopTone");
                // A missing stopTone defaults to true, so a bare cancel also silences the
                // ringtone.
                boolean stopTone = stopToneArg != null ? stopToneArg : true;
                AlarmAlerter.cancelAlarmNotification(app, stopTone);
                result.success(true);
                return;
            case 588916468:
                if (!method.equals("setStatus")) break;
                String text = (String) call.argument("text");
                // Stored even when null; MessagingService then shows its default text.
                MessagingService.statusText = text;
                // The service is started again only when background mode is on, so its next
                // onStartCommand rebuilds the notification with the new text; when it is off, the
                // text waits for a later start.
                if (app.getSharedPreferences("valberel_segundo_plano", Context.MODE_PRIVATE).getBoolean("ligado", false)) {
                    MessagingServiceStarter.start(app);
                }
                result.success(true);
                return;
            case 353475194:
                if (!method.equals("requestIgnoreBatteryOptimizations")) break;
                // startActivity throws when no activity handles the settings action, and that is
                // answered as false instead of failing the call.
                try {
                    intent = new Intent(
                        "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
                    ).setData(Uri.parse("package:" + app.getPackageName()));
                    // A new task is needed to start an activity from the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                    result.success(true);
                } catch (Exception ignored) {
                    result.success(false);
                }
                return;
            case 457367448:
                if (!method.equals("openNotificationSettings")) break;
                try {
                    intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra(
                            "android.provider.extra.APP_PACKAGE", app.getPackageName()
                        );
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                    result.success(true);
                } catch (Exception ignored) {
                    result.success(false);
                }
                return;
            case 2079768210:
                if (!method.equals("isIgnoringBatteryOptimizations")) break;
                PowerManager powerManager = (PowerManager) app.getSystemService("power");
                result.success(powerManager.isIgnoringBatteryOptimizations(app.getPackageName()));
                return;
            case 1082851137:
                if (!method.equals("showIncomingCall")) break;
                String title = (String) call.argument("title");
                // A missing title falls back to "Valberel". A blank title is replaced further
                // down as well.
                if (title == null) {
                    title = "Valberel";
                }
                Boolean videoBool = (Boolean) call.argument("isVideo");
                // isVideo defaults to false and only chooses the content text below, voice or
                // video.
                boolean isVideo = videoBool != null ? videoBool : false;
                Context ctx = app.getApplicationContext();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager nm = (NotificationManager) ctx.getSystemService("notification");
                    // Created only once, because the system keeps the user's settings for an
                    // existing channel.
                    if (nm.getNotificationChannel("valberel_chamadas_v2") == null) {
                        NotificationChannel ch = new NotificationChannel(
                                "valberel_chamadas_v2",
                                "Chamadas recebidas",
                                NotificationManager.IMPORTANCE_HIGH);
                        ch.setDescription("Toque e tela de chamada recebida");
                        ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        ch.enableVibration(true);
                        // The pattern waits 0 ms, vibrates 1000 ms, then pauses 1000 ms.
                        ch.setVibrationPattern(new long[]{0L, 1000L, 1000L});
                        // O canal fica sem som; o toque é do AlarmAlerter.
                        ch.setSound(null, null);
                        nm.createNotificationChannel(ch);
                    }
                }
                // The tone starts before the notification is posted, and
                // AlarmAlerter.cancelAlarmNotification is what cancelIncomingCall and the decline
                // receiver use to end it.
                AlarmAlerter.startAlarm(ctx);
                // Acorda a tela por 15 s se estiver apagada.
                try {
                    PowerManager pm;
                    Object pmService = ctx.getSystemService("power");
                    if (!(pmService instanceof PowerManager)) {
                        pmService = null;
                    }
                    pm = (PowerManager)pmService;
                    // Only when the screen is off.
                    if (pm != null && !pm.isInteractive()) {
                        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, and
                        // ON_AFTER_RELEASE keeps it on briefly afterwards. The 15000 ms timeout
                        // releases the lock on its own, and the lock is kept in
                        // AlarmAlerter.wakeLock.
                        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "valberel:incoming_call_wake");
                        wl.setReferenceCounted(false);
                        wl.acquire(15000L);
                        AlarmAlerter.wakeLock = wl;
                    }
                } catch (Exception ignored) {}
                Intent openIntent = new Intent(ctx, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and delivers
                // the intent to it instead of stacking a new one; the "valberel_call_action" extra
                // tells it whether the user opened the call or accepted it.
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                openIntent.putExtra("valberel_call_action", "open");
                PendingIntent contentIntent = PendingIntent.getActivity(ctx, 200, openIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Intent answerIntent = new Intent(ctx, MainActivity.class);
                answerIntent.setAction("com.valberel.valberel.CALL_ACCEPT");
                answerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                answerIntent.putExtra("valberel_call_action", "accept");
                PendingIntent answerIntentPi = PendingIntent.getActivity(ctx, 201, answerIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Decline is sent as a broadcast to CallActionReceiver, so declining does not open
                // the app.
                Intent declineBroadcastIntent = new Intent(ctx, CallActionReceiver.class);
                declineBroadcastIntent.setAction("com.valberel.valberel.CALL_DECLINE");
                PendingIntent declineIntentPi = PendingIntent.getBroadcast(ctx, 202, declineBroadcastIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                String callType = isVideo ? "Chamada de vídeo recebida" : "Chamada de voz recebida";
                // Blank titles also become "Valberel"; for example a title of "  " shows
                // "Valberel" as both the caller name and the content title.
                String personName = StringsKt.isBlank(title) ? "Valberel" : title;
                Person person = new Person();
                person.name = personName;
                person.uri = null;
                person.key = null;
                person.icon = null;
                person.isBot = false;
                person.isImportant = true;
                NotificationBuilder builder = new NotificationBuilder(ctx, "valberel_chamadas_v2");
                builder.tag = "valberel.chamada_recebida";
                builder.notification.icon = R.drawable.ic_stat_valberel;
                builder.contentTitle = NotificationBuilder.limitCharSequenceLength(StringsKt.isBlank(title) ? "Valberel" : title);
                builder.contentText = NotificationBuilder.limitCharSequenceLength(callType);
                builder.priority = NotificationCompat.PRIORITY_MAX;
                builder.category = "call";
                builder.visibility = NotificationCompat.VISIBILITY_PUBLIC;
                builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                builder.timeoutAfter = 50000L;
                builder.contentIntent = contentIntent;
                // The open intent doubles as the full-screen intent, which the system may launch
                // over the lock screen instead of showing only a heads-up notification.
                builder.fullScreenIntent = contentIntent;
                builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
                Objects.requireNonNull(declineIntentPi, "declineIntent is required");
                Objects.requireNonNull(answerIntentPi, "answerIntent is required");
                CallStyle style = new CallStyle();
                // personName is never blank here because blank titles were replaced with
                // "Valberel" above, so this branch posts the notification.
                if (!TextUtils.isEmpty(personName)) {
                    style.callType = NotificationCompat.CallStyle.CALL_TYPE_INCOMING;
                    style.person = person;
                    style.answerIntent = answerIntentPi;
                    style.declineIntent = declineIntentPi;
                    style.verificationIcon = null;
                    builder.setStyle(style);
                    ((NotificationManager) ctx.getSystemService("notification")).notify(2147418113, builder.build());
                    result.success(true);
                    return;
                }
                Logger.error("person must have a non-empty a name");
                return;
            case -950516363:
                if (!method.equals("requestFullScreenIntentPermission")) break;
                // The full-screen intent settings screen exists only from API 34; on older
                // versions the permission needs no user grant, so true is answered directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    try {
                        intent = new Intent(
                            "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT"
                        ).setData(Uri.parse("package:" + app.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        app.startActivity(intent);
                        result.success(true);
                    } catch (Exception ignored) {
                        result.success(false);
                    }
                } else {
                    result.success(true);
                }
                return;
            case -105894898:
                if (!method.equals("canUseFullScreenIntent")) break;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    NotificationManager nm = (NotificationManager) app.getSystemService("notification");
                    // From API 34 the user can revoke full-screen intents, so the live check
                    // decides the answer.
                    result.success(nm.canUseFullScreenIntent());
                    return;
                }
                result.success(true);
                return;
            case 1364071551:
                if (!method.equals("setEnabled")) break;
                Boolean enabledArg = (Boolean) call.argument("enabled");
                // A missing enabled defaults to false, which turns background mode off.
                boolean enabled = enabledArg != null ? enabledArg : false;
                // apply() updates the in-memory preferences at once, so MessagingService sees the
                // new "ligado" value when its onStartCommand runs after the start below.
                app.getSharedPreferences("valberel_segundo_plano", Context.MODE_PRIVATE).edit().putBoolean("ligado", enabled).apply();
                if (enabled) {
                    MessagingServiceStarter.start(app);
                } else {
                    // The flag is already false, so any later sticky restart of the service also
                    // stops at its first check.
                    app.stopService(new Intent(app, MessagingService.class));
                }
                result.success(true);
                return;
        }
        result.notImplemented();
    }

    /**
     * Synchronized so two threads cannot both miss the cache and build two engines; the first
     * caller builds the engine, and later callers get the cached one.
     */
    public final synchronized CachedEngine getOrCreateEngine() {
        EngineCache cache = EngineCache.getInstance();
        CachedEngine cachedEngine = cache.engines.get("valberel_main");
        if (cachedEngine != null) {
            return cachedEngine;
        }
        CachedEngine engine = new CachedEngine(this);
        // Both channels are registered on the engine's messenger before main is executed, so calls
        // that Dart makes right after it starts find a handler.
        AppRegistry channel = new AppRegistry(engine.executor.messenger, "com.valberel.valberel/background");
        methodChannel = channel;
        channel.setMethodCallHandler(new DelegatingCallback(this, 28));
        new EventChannel(engine.executor.messenger, "com.valberel.valberel/mic_stream")
                .setStreamHandler(new MicStreamHandler(2));
        FlutterLoader loader = Injector.instance().flutterLoader;
        // Precondition: the loader must be initialized before the entrypoint is built from its
        // appBundlePath; otherwise this throws and nothing is cached.
        if (!loader.initialized) {
            throw new AssertionError("DartEntrypoints can only be created once a FlutterEngine is created.");
        }
        engine.executor.executeDartEntrypoint(
                new DartEntrypoint(
                        loader.settings.appBundlePath, "main"
                ), null);
        // Cached only after main has started. Callers then reuse it under the key
        // "valberel_main".
        cache.engines.put("valberel_main", engine);
        return engine;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Building the engine at process start means later callers of getOrCreateEngine get the
        // cached engine instead of waiting for a new one.
        getOrCreateEngine();
    }
}
