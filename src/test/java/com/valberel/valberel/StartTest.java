/*
 * Robolectric tests of what the started app provides. The application has already run Dart's main
 * on an engine cached as "valberel_main", and MainActivity runs on that engine. The activity's
 * three channels answer known methods and report unknown ones as not implemented. The activity
 * also sets window flags and holds a multicast lock that is released only when it is destroyed.
 */
package com.valberel.valberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.CachedEngine;
import unnamed.EngineCache;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        Dart.reset();
    }

    @Test
    public void startedAppAnswersOnItsThreeChannels() {
        // The application ran Dart main on the engine it cached; the activity runs on that engine.
        CachedEngine engine = EngineCache.getInstance().engines.get("valberel_main");
        assertEquals("main", engine.executor.entrypoint.functionName);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNotNull(MainActivity.callAudioChannel);

        // Under Robolectric the app is not exempt from battery optimizations, so the answer is
        // FALSE.
        assertEquals(Boolean.FALSE, Dart.call(Dart.BACKGROUND, "isIgnoringBatteryOptimizations", null).value);
        assertEquals(Boolean.TRUE, Dart.call(Dart.CALL_AUDIO, "playBeep", null).value);
        Dart.Reply status = Dart.call(Dart.NATIVE_MEDIA, "videoStatus", Collections.singletonMap("id", "none"));
        // An unknown player id is answered at once, with null, without pumping any looper.
        assertTrue(status.done);
        assertNull(status.value);
        // Each channel answers a method it does not know with notImplemented rather than an error.
        for (String channel : new String[]{Dart.BACKGROUND, Dart.CALL_AUDIO, Dart.NATIVE_MEDIA}) {
            assertTrue(channel, Dart.call(channel, "noSuchMethod", null).notImplemented);
        }
    }

    @Test
    public void activitySecuresWindowAndHoldsMulticastLockUntilDestroyed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(shadowOf(activity).getShowWhenLocked());
        assertTrue(shadowOf(activity).getTurnScreenOn());
        // The lock is held for the activity's whole life, and it is released by destroy.
        assertTrue(activity.multicastLock.isHeld());

        controller.destroy();
        assertFalse(activity.multicastLock.isHeld());
    }
}
