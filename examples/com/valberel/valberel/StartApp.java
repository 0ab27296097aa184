package com.valberel.valberel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CachedEngine;
import unnamed.DartMessenger;
import unnamed.EngineCache;
import unnamed.MethodCall;
import unnamed.MethodResult;

/**
 * Starts the app under Robolectric as Android would (the Application from the manifest, then
 * MainActivity), plays the Dart side with the calls given in -Dcalls ("channel/method {json}",
 * separated by ";"), and prints each reply, what Java sent to Dart and what the phone shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        DartMessenger messenger = ((CachedEngine) EngineCache.getInstance().engines.get("valberel_main")).executor.messenger;
        JSONTokener in = new JSONTokener(System.getProperty("calls", ""));
        while (in.more()) {
            String target = "";
            for (char c = in.nextClean(); c != ' ' && c != 0; c = in.next()) target += c;
            Object args = plain(in.nextValue());
            if (in.more()) in.nextClean();
            String channel = "com.valberel.valberel/" + target.substring(0, target.indexOf('/'));
            String method = target.substring(target.indexOf('/') + 1);
            Object[] reply = new Object[1];
            messenger.send(channel, method, args, new MethodResult() {
                @Override public void success(Object result) { reply[0] = "success " + result; }
                @Override public void error(String code, String message, Object details) { reply[0] = "error " + code + ": " + message; }
                @Override public void notImplemented() { reply[0] = "notImplemented"; }
            });
            for (int i = 0; i < 100 && reply[0] == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            System.out.println(target + " -> " + reply[0]);
        }
        for (Object[] sent : messenger.toDart) {
            MethodCall call = (MethodCall) sent[1];
            System.out.println("to Dart on " + sent[0] + ": " + call.method + " " + call.arguments);
        }
        Application app = RuntimeEnvironment.getApplication();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications()) {
            System.out.println("notification: " + n.extras.getCharSequence("android.title") + " / " + n.extras.getCharSequence("android.text"));
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) System.out.println("activity started: " + started);
        while ((started = shadowOf(app).getNextStartedService()) != null) System.out.println("service started: " + started);
    }

    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(plain(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
