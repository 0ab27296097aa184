/*
 * Drives the whole app under Robolectric from one JUnit method. start() fakes the phone's hardware
 * and permissions and builds MainActivity. It then reads the calls from the "calls" property one
 * by one, sends each, and keeps the main looper turning until a reply arrives or time runs out.
 * pump() is the shared step after every action: it runs started activities and services through
 * their lifecycles, collects what was sent to Dart, and compares the posted notifications with the
 * previous snapshot, appending every change to the log buffer. Replies reach the printer through a
 * one-element array under its lock, so a reply that arrives after its call was printed is logged
 * instead.
 */
package com.valberel.valberel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.CachedEngine;
import unnamed.DartMessenger;
import unnamed.EngineCache;
import unnamed.MethodCall;
import unnamed.MethodResult;

/**
 * Starts the app under Robolectric as Android would (the Application from the manifest, then
 * MainActivity) on a phone with a back main, a back ultrawide and a front camera, a default
 * ringtone and a stand-in media decoder, with the permissions in -Dgrant allowed. It plays the Dart
 * side and the user with the calls in -Dcalls ("channel/method {json}", separated by ";"; also
 * "mic_stream/listen", "mic_stream/cancel", "tap/<notification id>" and "result/<request code>"),
 * runs the services the app starts, and prints each reply and what the phone shows after it.
 */
@RunWith(RobolectricTestRunner.class)
// The phone's media decoder: every file that the retriever opens is the same plain video.
@Config(shadows = MediaJobsTest.TempFileRetriever.class)
public class StartApp {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Services by class name. pump() creates each one on its first start and sends later starts to
     * the same instance until it is stopped.
     */
    final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    /**
     * Intents started for result, by request code. pump() fills it and result() removes the entry,
     * so each request can be answered once.
     */
    final Map<Integer, Intent> forResult = new HashMap<>();
    /**
     * StringBuffer synchronizes each append, so answer() can write from whatever thread delivers a
     * reply while pump() writes too.
     */
    final StringBuffer log = new StringBuffer();
    /**
     * The last notification snapshot, mapping id to "title / text [actions]". As a TreeMap it is
     * compared and logged in ascending id order.
     */
    Map<Integer, String> shown = new TreeMap<>();
    ActivityController<MainActivity> main;
    DartMessenger messenger;
    /**
     * The "id" of the latest successful map reply that had one. plain() puts it wherever a call's
     * JSON has the string "$id".
     */
    Object lastId;
    /**
     * toDartSeen counts the messenger.toDart entries already logged. startId numbers each
     * startCommand 1, 2, 3 and so on across all services.
     */
    int toDartSeen, startId;

    @Test
    public void start() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", NativeMediaTest.camera(CameraCharacteristics.LENS_FACING_BACK, 4.2f, true));
        shadowOf(cameras).addCamera("2", NativeMediaTest.camera(CameraCharacteristics.LENS_FACING_BACK, 2.2f, false));
        shadowOf(cameras).addCamera("1", NativeMediaTest.camera(CameraCharacteristics.LENS_FACING_FRONT, 3.0f, false));
        // Each read blocks for size / 32 ms and reports the whole buffer filled, so a 3200-byte
        // read takes about 100 ms, like live audio.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 32); // a microphone gives 32 bytes a millisecond (16 kHz, 16-bit)
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        // Flags 0, so setting the ring volume shows no volume UI.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Every source the media player prepares reports 4000 ms of duration and no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Bitmap frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        // A 1280x720 gray frame at time 0 with a duration of "4000" ms, registered for the one
        // video path that the retriever shadow opens for every file.
        ShadowMediaMetadataRetriever.addFrame(MediaJobsTest.VIDEO, 0L, frame);
        ShadowMediaMetadataRetriever.addMetadata(MediaJobsTest.VIDEO, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // For grant "CAMERA, RECORD_AUDIO" this grants android.permission.CAMERA and
        // android.permission.RECORD_AUDIO. An unset property splits to one empty name, which the
        // blank check skips. REQUEST_INSTALL_PACKAGES also turns on the package manager's
        // canRequestPackageInstalls answer.
        for (String name : System.getProperty("grant", "").split(",")) {
            if (!name.isBlank()) shadowOf(app).grantPermissions("android.permission." + name.trim());
            if (name.trim().equals("REQUEST_INSTALL_PACKAGES")) shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        }
        System.setProperty("robolectric.createActivityContexts", "true");
        // setup() takes the activity from creation through to resumed and visible.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Read after setup(). If "valberel_main" is not in the cache, the cast passes null and the
        // field read throws NullPointerException.
        messenger = ((CachedEngine) EngineCache.getInstance().engines.get("valberel_main")).executor.messenger;
        // Start-up effects are pumped and printed before the first call, so they are not shown
        // under it.
        pump();
        System.out.print(log);
        log.setLength(0);
        // Calls look like "a/b {}; tap/7 {"action":"Decline"}". The name is read char by char up
        // to a space or the end, with nextClean skipping leading whitespace. nextValue then reads
        // the arguments, which must be a JSON object or the Map cast throws, and the ";" after
        // them is consumed.
        JSONTokener in = new JSONTokener(System.getProperty("calls", ""));
        while (in.more()) {
            StringBuilder name = new StringBuilder();
            for (char c = in.nextClean(); c != ' ' && c != 0; c = in.next()) name.append(c);
            String target = name.toString();
            Map<?, ?> args = (Map<?, ?>) plain(in.nextValue());
            if (in.more()) in.nextClean();
            // Splits at the first "/", so "tap/7" gives channel "tap" and method "7". A name
            // without "/" makes indexOf return -1 and substring throw.
            String channel = target.substring(0, target.indexOf('/'));
            String method = target.substring(target.indexOf('/') + 1);
            // Shared with the reply callbacks. null means no reply yet; after printing it holds
            // "", so any later reply goes to the log through answer().
            String[] reply = new String[1];
            if (channel.equals("mic_stream")) {
                // Subscribing or unsubscribing gets no Dart reply, so the call answers "done" at
                // once.
                if (method.equals("listen")) messenger.listen("com.valberel.valberel/mic_stream", args);
                else messenger.cancel("com.valberel.valberel/mic_stream", args);
                reply[0] = "done";
            } else if (channel.equals("tap")) {
                reply[0] = tap(Integer.parseInt(method), (String) args.get("action"));
            } else if (channel.equals("result")) {
                // resultCode is unboxed, so it must be given. bytes arrive as byte[] because
                // plain() turns JSON arrays into bytes.
                reply[0] = result(Integer.parseInt(method), (Integer) args.get("resultCode"), (byte[]) args.get("bytes"));
            } else {
                // Any other channel gets the app's prefix, so "x/y" sends method "y" to
                // "com.valberel.valberel/x".
                messenger.send("com.valberel.valberel/" + channel, method, args, new MethodResult() {
                    @Override public void success(Object result) {
                        if (result instanceof Map && ((Map<?, ?>) result).get("id") != null) lastId = ((Map<?, ?>) result).get("id");
                        answer(target, reply, "success " + text(result));
                    }
                    @Override public void error(String code, String message, Object details) { answer(target, reply, "error " + code + ": " + message); }
                    @Override public void notImplemented() { answer(target, reply, "notImplemented"); }
                });
            }
            // The phone runs on for a moment after each call, longer while a reply is awaited.
            for (int i = 0; i < 100 && (i < 4 || reply[0] == null); i++) {
                // At least 4 rounds of 50 ms, about 200 ms, always run. While no reply has come,
                // up to 100 rounds run, about 5 s plus pump time.
                Thread.sleep(50);
                pump();
            }
            // Takes the same lock as answer(), so a reply cannot land between the print and the ""
            // mark.
            synchronized (reply) {
                System.out.println(target + " -> " + (reply[0] != null ? reply[0] : "no reply yet"));
                reply[0] = "";
            }
            System.out.print(log);
            log.setLength(0);
        }
        // After all calls, each event channel is summed up by its event count and the distinct
        // sizes seen, with byte[] events counted by length. A stream of 3200-byte frames prints
        // "sizes [3200]".
        messenger.events.forEach((channel, events) -> {
            TreeSet<Object> sizes = new TreeSet<>();
            synchronized (events) { for (Object e : events) sizes.add(e instanceof byte[] ? ((byte[]) e).length : e); }
            System.out.println("events on " + channel + ": " + events.size() + ", sizes " + sizes);
        });
    }

    /** The user taps a posted notification, or its action with that title. */
    String tap(int id, String action) throws Exception {
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (posted.getId() != id) continue;
            Notification n = posted.getNotification();
            // With no action name the content intent is used. With one, the last action whose
            // title equals it wins, and no match leaves null.
            PendingIntent pending = action == null ? n.contentIntent : null;
            for (int i = 0; n.actions != null && i < n.actions.length; i++) {
                if (n.actions[i].title.toString().equals(action)) pending = n.actions[i].actionIntent;
            }
            if (pending == null) return "no action " + action;
            // An activity intent reaches the running MainActivity (singleTop); the rest is sent.
            if (shadowOf(pending).isActivity()) main.newIntent(shadowOf(pending).getSavedIntent());
            else pending.send();
            return "tapped " + shadowOf(pending).getSavedIntent();
        }
        // Reached when no active notification has that id, including one already cancelled.
        return "no notification " + id;
    }

    /** The app started for result answers: the bytes go to the output URI it was given. */
    String result(int requestCode, int resultCode, byte[] bytes) throws Exception {
        // Removed so that a second answer for the same request code reports that nothing was
        // started.
        Intent asked = forResult.remove(requestCode);
        if (asked == null) return "no activity started for result " + requestCode;
        // A wrapper intent such as a chooser carries the real request in EXTRA_INTENT, and the
        // output URI is read from that inner intent.
        Intent target = asked.getParcelableExtra(Intent.EXTRA_INTENT) != null ? asked.getParcelableExtra(Intent.EXTRA_INTENT) : asked;
        // "output" is the key of MediaStore.EXTRA_OUTPUT.
        Uri output = target.getParcelableExtra("output");
        // Bytes are written only when both the payload and an output URI exist; otherwise only the
        // result code is delivered.
        if (bytes != null && output != null) {
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                out.write(bytes);
            }
        }
        // Delivered to MainActivity with no data intent, matched to the request by the original
        // intent; for example, resultCode -1 is RESULT_OK.
        shadowOf(main.get()).receiveResult(asked, resultCode, null);
        return "answered " + resultCode;
    }

    /** Runs the main looper and what the app started, and logs what changed on the phone. */
    void pump() throws Exception {
        // Runs queued main-thread work first, so the starts it causes are drained below.
        ShadowLooper.idleMainLooper();
        // A plain startActivity has request code -1, so it is logged but not kept for result().
        for (ShadowActivity.IntentForResult started; (started = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode >= 0) forResult.put(started.requestCode, started.intent);
            log.append("  activity started").append(started.requestCode >= 0 ? " for result " + started.requestCode : "").append(": ").append(started.intent).append('\n');
        }
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            String name = started.getComponent().getClassName();
            log.append("  service started: ").append(name).append(started.getAction() != null ? " " + started.getAction() : "").append('\n');
            ServiceController<? extends Service> service = running.get(name);
            // Created once per class name. Every start, the first included, then gets
            // onStartCommand with flags 0 and the next startId.
            if (service == null) running.put(name, service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create());
            service.withIntent(started).startCommand(0, ++startId);
        }
        // stopService calls: stop() logs even a service pump() never ran, and destroys only
        // running ones.
        for (Intent stopped; (stopped = shadowOf(app).getNextStoppedService()) != null; ) stop(stopped.getComponent().getClassName(), "stopped");
        // Keys are copied because stop() removes from running during the loop.
        for (String name : new ArrayList<>(running.keySet())) {
            if (shadowOf(running.get(name).get()).isStoppedBySelf()) stop(name, "stopped itself");
        }
        // Runs again so that work posted by the lifecycle calls above lands before toDart and the
        // notifications are read.
        ShadowLooper.idleMainLooper();
        synchronized (messenger.toDart) {
            // Each entry is [channel, MethodCall]. toDartSeen persists across pumps, so each
            // message is logged once.
            for (; toDartSeen < messenger.toDart.size(); toDartSeen++) {
                Object[] sent = messenger.toDart.get(toDartSeen);
                log.append("  to Dart on ").append(sent[0]).append(": ").append(((MethodCall) sent[1]).method).append(' ').append(text(((MethodCall) sent[1]).arguments)).append('\n');
            }
        }
        Map<Integer, String> now = new TreeMap<>();
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification n = posted.getNotification();
            List<String> actions = new ArrayList<>();
            for (int i = 0; n.actions != null && i < n.actions.length; i++) actions.add(n.actions[i].title.toString());
            // Reads like "Title / Text [Decline, Answer]"; a notification with no actions shows
            // "[]", and an unset title prints null.
            now.put(posted.getId(), n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " " + actions);
        }
        // Logs notifications that are new or whose text changed, then those no longer posted as
        // gone; the new snapshot then replaces the old one.
        now.forEach((id, shows) -> { if (!shows.equals(shown.get(id))) log.append("  notification ").append(id).append(": ").append(shows).append('\n'); });
        shown.keySet().forEach(id -> { if (!now.containsKey(id)) log.append("  notification ").append(id).append(" gone\n"); });
        shown = now;
    }

    /** A reply that comes after its call was printed goes to the log. */
    void answer(String target, String[] reply, String text) {
        synchronized (reply) {
            // The first reply fills an empty slot. A reply after the print (slot "") or a second
            // reply to the same call is logged instead.
            if (reply[0] == null) reply[0] = text;
            else log.append("  reply to ").append(target).append(": ").append(text).append('\n');
        }
    }

    /**
     * Logs the stop even for a class pump() never ran; only a running one is destroyed.
     */
    void stop(String name, String how) {
        log.append("  service ").append(how).append(": ").append(name).append('\n');
        ServiceController<? extends Service> service = running.remove(name);
        if (service != null) service.destroy();
    }

    /** A reply as text, each byte[] as its length (and its size when it is an image). */
    static String text(Object value) {
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            BufferedImage image = null;
            try {
                // ImageIO.read returns null for bytes it does not recognize, so 3200 raw bytes
                // print "<3200 bytes>" and a 1280x720 JPEG prints "<n bytes, 1280x720 image>".
                image = ImageIO.read(new ByteArrayInputStream(bytes));
            } catch (Exception notAnImage) {
                // Only the length is printed.
            }
            return "<" + bytes.length + " bytes" + (image != null ? ", " + image.getWidth() + "x" + image.getHeight() + " image>" : ">");
        }
        // Lists and other values print through String.valueOf; only maps recurse.
        if (!(value instanceof Map)) return String.valueOf(value);
        // Once an entry follows the opening "{", the length exceeds 1, so ", " goes before every
        // entry but the first.
        StringBuilder out = new StringBuilder("{");
        ((Map<?, ?>) value).forEach((k, v) -> out.append(out.length() > 1 ? ", " : "").append(k).append('=').append(text(v)));
        return out.append('}').toString();
    }

    /** JSON as Dart's codec delivers it: an array of integers is a byte[], "$id" the last id. */
    Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            // Keys go into a HashMap, so their order is not kept.
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            byte[] bytes = new byte[((JSONArray) json).length()];
            // Each element is cast to byte, so 255 becomes -1 and 256 becomes 0; a non-number
            // element throws JSONException.
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) ((JSONArray) json).getInt(i);
            return bytes;
        }
        // "$id" becomes lastId, which is null until a reply carried an id. JSON null becomes Java
        // null, and other values pass through unchanged.
        return "$id".equals(json) ? lastId : json == JSONObject.NULL ? null : json;
    }
}
