/*
 * Reaches the DartMessenger of the engine held in EngineCache and uses it in both directions. call
 * sends a method call on a channel and returns a Reply that records how Java answered. sent
 * returns the calls Java made toward Dart, filtered by channel. reset clears the cache and two
 * static channel fields, so the next test's application and activity create them again.
 */
package com.valberel.valberel;

import java.util.ArrayList;
import java.util.List;

import unnamed.CachedEngine;
import unnamed.DartMessenger;
import unnamed.EngineCache;
import unnamed.MethodCall;
import unnamed.MethodResult;

/** Plays the Dart side in tests: calls on the cached engine's channels and what Java sent back. */
final class Dart {
    static final String BACKGROUND = "com.valberel.valberel/background";
    static final String CALL_AUDIO = "com.valberel.valberel/call_audio";
    static final String NATIVE_MEDIA = "com.valberel.valberel/native_media";
    static final String MIC_STREAM = "com.valberel.valberel/mic_stream";

    static DartMessenger messenger() {
        // This assumes the application has already put its engine in the cache under this key;
        // otherwise the cast or the field access fails.
        return ((CachedEngine) EngineCache.getInstance().engines.get("valberel_main")).executor.messenger;
    }

    static Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger().send(channel, method, arguments, reply);
        return reply;
    }

    /** The methods Java invoked on Dart on channel, in order. */
    static List<MethodCall> sent(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        // The list is locked while it is copied, because other threads may append to it.
        synchronized (messenger().toDart) {
            // Each entry is a pair: the channel name, then the MethodCall.
            for (Object[] c : messenger().toDart) if (c[0].equals(channel)) calls.add((MethodCall) c[1]);
        }
        return calls;
    }

    /** Each test's application builds its own engine. */
    static void reset() {
        EngineCache.getInstance().engines.clear();
        MainActivity.callAudioChannel = null;
        ValberelApplication.methodChannel = null;
    }

    static final class Reply implements MethodResult {
        /**
         * The fields are volatile because answers arrive from the main looper while the test
         * thread polls done.
         */
        volatile boolean done;
        volatile Object value;
        volatile String errorCode;
        volatile boolean notImplemented;

        /**
         * done is written last, so a reader that sees done true also sees the value or error code.
         */
        @Override public void success(Object result) { value = result; done = true; }
        @Override public void error(String code, String message, Object details) { errorCode = code; done = true; }
        @Override public void notImplemented() { notImplemented = true; done = true; }
    }
}
