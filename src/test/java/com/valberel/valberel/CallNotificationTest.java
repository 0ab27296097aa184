/*
 * Checks the incoming-call notification shown through the background channel: its channel, texts,
 * category, full-screen intent and accept/decline actions, and the vibration started with it. It
 * also checks what each action sends back to Dart. showCall invokes showIncomingCall and reads
 * back the notification posted under CALL_ID. action finds a button by the intent action its
 * PendingIntent was built with. callActions idles the main looper before reading what Java sent on
 * the background channel. The last test checks that the startup permission request lists only the
 * permissions not yet granted.
 */
package com.valberel.valberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AlarmAlerter;
import unnamed.MethodCall;

/** The incoming-call notification, its actions, and the startup permission ask. */
@RunWith(RobolectricTestRunner.class)
public class CallNotificationTest {
    /**
     * The code posts the incoming-call notification under this id, so every lookup and cancel
     * check uses it.
     */
    static final int CALL_ID = 2147418113;

    @After
    public void tearDown() {
        // AlarmAlerter keeps the vibrator in a static field; stopping it here keeps one test's
        // vibration from reaching the next.
        AlarmAlerter.stopAlarm();
        Dart.reset();
    }

    static NotificationManager nm() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSystemService(NotificationManager.class);
    }

    static Notification showCall(String title, boolean video) {
        Map<String, Object> args = new HashMap<>();
        args.put("title", title);
        args.put("isVideo", video);
        // The call answers true once the notification is posted.
        assertEquals(Boolean.TRUE, Dart.call(Dart.BACKGROUND, "showIncomingCall", args).value);
        return shadowOf(nm()).getNotification(CALL_ID);
    }

    /** The action whose PendingIntent carries this intent action. */
    static Notification.Action action(Notification n, String intentAction) {
        for (Notification.Action a : n.actions) {
            // The shadow keeps the Intent each PendingIntent was built from, so actions are
            // matched by that intent's action rather than by button text.
            if (intentAction.equals(shadowOf(a.actionIntent).getSavedIntent().getAction())) return a;
        }
        throw new AssertionError("no action " + intentAction + " in " + Arrays.toString(n.actions));
    }

    static List<MethodCall> callActions() {
        // Broadcast receivers and activity handlers reach Dart through posted work, so the looper
        // is idled before the sent calls are read.
        shadowOf(Looper.getMainLooper()).idle();
        return Dart.sent(Dart.BACKGROUND);
    }

    @Test
    public void showAndCancelIncomingCall() {
        Notification n = showCall("Ana", true);
        assertEquals("valberel_chamadas_v2", n.getChannelId());
        assertEquals("Ana", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Chamada de vídeo recebida", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.CATEGORY_CALL, n.category);
        // The full-screen intent opens an activity. Decline is delivered as a broadcast, while
        // accept is delivered to the activity, as the accept test shows.
        assertTrue(shadowOf(n.fullScreenIntent).isActivity());
        assertNotNull(action(n, "com.valberel.valberel.CALL_ACCEPT"));
        assertTrue(shadowOf(action(n, "com.valberel.valberel.CALL_DECLINE").actionIntent).isBroadcast());
        Vibrator vibrator = AlarmAlerter.vibrator;
        assertTrue(shadowOf(vibrator).isVibrating());

        // Cancelling removes the notification, stops the vibration and nulls the static vibrator.
        assertEquals(Boolean.TRUE, Dart.call(Dart.BACKGROUND, "cancelIncomingCall", new HashMap<>()).value);
        assertNull(shadowOf(nm()).getNotification(CALL_ID));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertNull(AlarmAlerter.vibrator);
    }

    @Test
    public void blankTitleShowsValberelAndDeclineReachesDart() throws Exception {
        // A whitespace-only title falls back to the default title, and isVideo false selects the
        // voice-call text.
        Notification n = showCall("  ", false);
        assertEquals("Valberel", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Chamada de voz recebida", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Delivered through the manifest's receiver.
        action(n, "com.valberel.valberel.CALL_DECLINE").actionIntent.send();
        // One decline sends exactly one callAction. Handling it also removes the notification and
        // stops the vibration.
        List<MethodCall> sent = callActions();
        assertEquals(1, sent.size());
        assertEquals("callAction", sent.get(0).method);
        assertEquals("decline", sent.get(0).arguments);
        assertNull(shadowOf(nm()).getNotification(CALL_ID));
        assertNull(AlarmAlerter.vibrator);
    }

    @Test
    public void acceptIntentReachingActivityHandsAcceptToDartOnce() {
        // The activity exists before the call is shown, so the accept intent arrives as a new
        // intent on that running activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Notification n = showCall("Ana", false);
        // The saved intent is handed to the controller directly instead of sending the
        // PendingIntent.
        Intent accept = shadowOf(action(n, "com.valberel.valberel.CALL_ACCEPT").actionIntent).getSavedIntent();
        controller.newIntent(accept);
        List<MethodCall> sent = callActions();
        assertEquals(1, sent.size());
        assertEquals("callAction", sent.get(0).method);
        assertEquals("accept", sent.get(0).arguments);
        assertNull(shadowOf(nm()).getNotification(CALL_ID));
        assertNull(AlarmAlerter.vibrator);

        // The extra is consumed: handling the same intent again sends nothing more.
        controller.get().handleCallIntent(controller.get().getIntent());
        assertEquals(1, callActions().size());
    }

    @Test
    public void startupAsksOnlyForMissingPermissions() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.CAMERA");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = null;
        // The request comes from a startup thread, so the loop polls up to 200 times at 10 ms and
        // idles the main looper each time.
        for (int i = 0; i < 200 && request == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            request = shadowOf(activity).getLastRequestedPermission();
        }
        assertNotNull(request);
        // Both the exact list and its order are checked: notifications first, then audio.
        assertEquals(Arrays.asList("android.permission.POST_NOTIFICATIONS", "android.permission.RECORD_AUDIO"),
                Arrays.asList(request.requestedPermissions));
    }
}
