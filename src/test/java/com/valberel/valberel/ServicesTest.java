/*
 * Robolectric tests for the BACKGROUND and CALL_AUDIO channel methods that start and stop
 * MessagingService and LiveService, and for the settings methods that open system screens.
 * Robolectric only records service start requests. runStarted therefore takes the next recorded
 * start and runs that service with its intent, then hands back the shadow so the foreground
 * notification can be checked. tearDown clears the static fields of both services and resets Dart,
 * because statics outlive a single test.
 */
package com.valberel.valberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowService;

/** MessagingService, LiveService and the settings methods. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @After
    public void tearDown() {
        LiveService.callState = null;
        MessagingService.statusText = null;
        Dart.reset();
    }

    static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Runs the service the app asked to start, as the system would. */
    static <T extends Service> ShadowService runStarted(Class<T> cls) {
        // Each call takes the next queued start request, so calls must match the order of the
        // starts. The assertion fails if the queued start is for another service.
        Intent intent = app().getNextStartedService();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, as the system would for
        // a first start.
        return shadowOf(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
    }

    static String text(Notification n) {
        // Throws NullPointerException if the notification has no EXTRA_TEXT.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void setEnabledAndSetStatusDriveMessagingService() {
        assertEquals(Boolean.TRUE, Dart.call(Dart.BACKGROUND, "setEnabled", Collections.singletonMap("enabled", true)).value);
        ShadowService first = runStarted(MessagingService.class);
        // MessagingService runs in the foreground under notification id 4343. Its default text
        // applies while no status has been set.
        assertEquals(4343, first.getLastForegroundNotificationId());
        assertEquals("Recebendo mensagens", text(first.getLastForegroundNotification()));

        // While enabled, setStatus queues another start of the service, which then shows the new
        // text on the "valberel_conexao" channel.
        Dart.call(Dart.BACKGROUND, "setStatus", Collections.singletonMap("text", "Conectando"));
        ShadowService second = runStarted(MessagingService.class);
        assertEquals("Conectando", text(second.getLastForegroundNotification()));
        assertEquals("valberel_conexao", second.getLastForegroundNotification().getChannelId());

        Dart.call(Dart.BACKGROUND, "setEnabled", Collections.singletonMap("enabled", false));
        assertEquals(MessagingService.class.getName(), app().getNextStoppedService().getComponent().getClassName());
        // With "ligado" off, setStatus starts nothing, and a restart of the service stops it.
        Dart.call(Dart.BACKGROUND, "setStatus", Collections.singletonMap("text", "x"));
        // null means no start request was queued.
        assertEquals(null, app().getNextStartedService());
        // A start with no intent and start id 2 models a restart. With the service disabled it
        // stops itself without posting a foreground notification.
        MessagingService restarted = Robolectric.buildService(MessagingService.class).create().startCommand(0, 2).get();
        assertTrue(shadowOf(restarted).isStoppedBySelf());
        assertEquals(null, shadowOf(restarted).getLastForegroundNotification());
    }

    @Test
    public void callServiceUpdateRunsLiveServiceAndDesligarHangsUp() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Map<String, Object> args = new HashMap<>();
        args.put("on", true);
        args.put("title", "Bia");
        args.put("camera", true);
        // A call with "camera" set to true adds "câmera ligada" after the fixed text in the
        // notification.
        assertEquals(Boolean.TRUE, Dart.call(Dart.CALL_AUDIO, "callServiceUpdate", args).value);
        ShadowService live = runStarted(LiveService.class);
        Notification n = live.getLastForegroundNotification();
        // LiveService uses id 4344, one above MessagingService's 4343.
        assertEquals(4344, live.getLastForegroundNotificationId());
        assertEquals("Bia", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Cifrada de ponta a ponta · câmera ligada", text(n));
        assertEquals("Desligar", n.actions[0].title.toString());

        // Desligar restarts the service with the hangup action: it stops and tells Dart.
        Intent hangup = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        LiveService stopped = Robolectric.buildService(LiveService.class, hangup).create().startCommand(0, 2).get();
        assertTrue(shadowOf(stopped).isStoppedBySelf());
        // The hangup message reaches Dart.sent only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hangup", Dart.sent(Dart.CALL_AUDIO).get(0).method);

        // Sending "on" as false stops LiveService.
        Dart.call(Dart.CALL_AUDIO, "callServiceUpdate", Collections.singletonMap("on", false));
        assertEquals(LiveService.class.getName(), app().getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void settingsMethodsOpenTheirScreens() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // These methods accept null arguments and answer TRUE after starting an activity.
        assertEquals(Boolean.TRUE, Dart.call(Dart.BACKGROUND, "openNotificationSettings", null).value);
        Intent i = app().getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", i.getAction());
        assertEquals(pkg, i.getStringExtra("android.provider.extra.APP_PACKAGE"));

        assertEquals(Boolean.TRUE, Dart.call(Dart.BACKGROUND, "requestIgnoreBatteryOptimizations", null).value);
        i = app().getNextStartedActivity();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", i.getAction());
        // The battery request names the app as a "package:" URI in the intent data, not as an
        // extra.
        assertEquals("package:" + pkg, i.getDataString());

        assertEquals(Boolean.TRUE, Dart.call(Dart.BACKGROUND, "requestFullScreenIntentPermission", null).value);
        assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", app().getNextStartedActivity().getAction());
        // Only the type of the answer is checked, not its value.
        assertTrue(Dart.call(Dart.BACKGROUND, "canUseFullScreenIntent", null).value instanceof Boolean);
    }
}
