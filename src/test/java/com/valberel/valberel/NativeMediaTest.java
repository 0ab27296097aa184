/*
 * Robolectric tests for the in-app camera and video player that MainActivity serves on the
 * NATIVE_MEDIA channel. Each test gets a fresh MainActivity set up over three fake cameras with
 * camera and microphone permission already granted. Each test then sends method calls through
 * Dart.call and pumps the main looper until the reply is done. The tests check lens choice by
 * facing and zoom, clamping on a single logical camera, and photo and video capture that leaves
 * the inapp_camera cache folder empty. They also check the permission request code and the
 * player's create, play, seek, status and dispose cycle. Dart.reset runs after every test.
 */
package com.valberel.valberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The in-app camera (back main "0", back ultrawide "2", front "1") and video player. */
@RunWith(RobolectricTestRunner.class)
public class NativeMediaTest {
    /**
     * JUnit creates a new instance for each test, so these initializers build a new activity per
     * test. They run in textual order, and app must come first because start() reads it.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final MainActivity activity = start();

    /**
     * Registers the fake cameras and grants permissions before the activity is built, because
     * setup() already runs the activity's lifecycle.
     */
    MainActivity start() {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, 4.2f, true));
        // A back lens with a shorter focal length and no flash; the tests expect zooming to 0.5 to
        // land on it as "ultrawide".
        shadowOf(cameras).addCamera("2", camera(CameraCharacteristics.LENS_FACING_BACK, 2.2f, false));
        shadowOf(cameras).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, 3.0f, false));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A real activity context has a display (TaskHandle.start reads its rotation).
        System.setProperty("robolectric.createActivityContexts", "true");
        // The property is set only while the activity is built, and the finally clears it even if
        // setup throws, so it does not leak into other tests.
        try {
            return Robolectric.buildActivity(MainActivity.class).setup().get();
        } finally {
            System.clearProperty("robolectric.createActivityContexts");
        }
    }

    static CameraCharacteristics camera(int facing, float focal, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(c).set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{focal});
        shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        // A sensor orientation of 90 is what cameraStart is expected to report as sensorRotation.
        shadowOf(c).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        return c;
    }

    @After
    public void tearDown() {
        Dart.reset();
    }

    /** Calls method with key/value arguments; background work answers on the main looper. */
    static Dart.Reply call(String method, Object... keyValues) throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        // Arguments come in key/value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // keyValues[i + 1], and a non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        Dart.Reply reply = Dart.call(Dart.NATIVE_MEDIA, method, args);
        // The first idle runs work already posted. The loop then polls up to 500 times at 10 ms,
        // about 5 s, and returns the reply even if it is still not done.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 500 && !reply.done; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return reply;
    }

    static Map<?, ?> map(Dart.Reply reply) {
        // The message carries the errorCode, so an error reply shows its code when the assertion
        // fails.
        assertTrue("answered " + reply.errorCode, reply.value instanceof Map);
        return (Map<?, ?>) reply.value;
    }

    @Test
    public void cameraStartDescribesTheMainBackLensThenSwitchesFacing() throws Exception {
        Map<?, ?> started = map(call("cameraStart"));
        assertNotNull(started.get("textureId"));
        assertEquals("back", started.get("facing"));
        assertEquals("main", started.get("activeLens"));
        assertEquals(true, started.get("hasFlash"));
        assertEquals(true, started.get("hasMultiCamera"));
        // With an ultrawide back lens present, the reported minimum zoom is 0.5.
        assertEquals(0.5, started.get("minZoom"));
        assertEquals(90, started.get("sensorRotation"));

        Map<?, ?> front = map(call("cameraSwitchFacing"));
        assertEquals("front", front.get("facing"));
        assertEquals(false, front.get("hasFlash"));
        assertEquals(true, call("cameraStop").value);
    }

    @Test
    public void zoomBelowOneRestartsOnTheUltrawideLensAndControlsAnswer() throws Exception {
        call("cameraStart");
        // A ratio below 1 moves to camera "2", which has no flash; 2.0 moves back to "0", which
        // has flash.
        Map<?, ?> wide = map(call("cameraSetZoom", "ratio", 0.5));
        assertEquals("ultrawide", wide.get("activeLens"));
        assertEquals(false, wide.get("hasFlash"));
        Map<?, ?> main = map(call("cameraSetZoom", "ratio", 2.0));
        assertEquals("main", main.get("activeLens"));
        assertEquals(true, main.get("hasFlash"));

        assertEquals(true, call("cameraSetTorch", "enabled", true).value);
        assertEquals(true, call("cameraTapToFocus", "x", 0.2, "y", 0.7).value);
    }

    @Test
    public void aLogicalBackCameraZoomsOutWithinItsOwnRange() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Removes all three cameras, leaving only one back camera "8" that has its own zoom range
        // of 0.6 to 10.
        for (String id : new String[]{"0", "2", "1"}) shadowOf(cameras).removeCamera(id);
        CameraCharacteristics logical = camera(CameraCharacteristics.LENS_FACING_BACK, 4.2f, true);
        shadowOf(logical).set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(0.6f, 10f));
        shadowOf(cameras).addCamera("8", logical);
        Map<?, ?> started = map(call("cameraStart"));
        assertEquals(true, started.get("hasMultiCamera"));
        // The reported minZoom is still 0.5, although the camera's own range starts at 0.6.
        assertEquals(0.5, started.get("minZoom"));
        assertEquals(0.7, (Double) call("cameraSetZoom", "ratio", 0.7).value, 1e-6);
        // 0.7 lies inside the range and is answered unchanged; 0.3 lies below it and is answered
        // as 0.6, the bottom of the range.
        assertEquals(0.6, (Double) call("cameraSetZoom", "ratio", 0.3).value, 1e-6);
    }

    @Test
    public void cameraTakePhotoAnswersTheJpegAndDeletesIt() throws Exception {
        call("cameraStart");
        Map<?, ?> photo = map(call("cameraTakePhoto"));
        assertEquals("image", photo.get("type"));
        byte[] jpeg = (byte[]) photo.get("bytes");
        // A JPEG starts with the bytes FF D8, the start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // File.list() gives null for a missing folder, so this also requires that the folder
        // exists while the capture file inside it is gone.
        assertEquals(0, new File(activity.getCacheDir(), "inapp_camera").list().length);
    }

    @Test
    public void oneRecordingAtATimeAndStopAnswersTheVideo() throws Exception {
        call("cameraStart", "mode", "video");
        assertEquals(true, call("cameraStartVideo").value);
        // A second start while a recording runs answers with an error instead of starting again.
        assertEquals("ALREADY_RECORDING", call("cameraStartVideo").errorCode);
        Map<?, ?> video = map(call("cameraStopVideo"));
        assertEquals("video", video.get("type"));
        assertTrue(((String) video.get("name")).endsWith(".mp4"));
        assertTrue(((byte[]) video.get("bytes")).length > 0);
        assertEquals(0, new File(activity.getCacheDir(), "inapp_camera").list().length);
        // The finished recording no longer blocks a new one.
        assertEquals(true, call("cameraStartVideo").value);
    }

    @Test
    public void cameraStartWithoutCameraPermissionAsksForIt() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertEquals("PERMISSION_DENIED", call("cameraStart").errorCode);
        // The denied start asks for permission with request code 4101.
        assertEquals(4101, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void videoPlayerPlaysSeeksReportsAndDisposes() throws Exception {
        // An empty byte array is refused before any player is made.
        assertEquals("INVALID_VIDEO", call("videoCreate", "bytes", new byte[0]).errorCode);
        // Every media source the shadow player opens reports a duration of 4000 ms and a
        // preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        Map<?, ?> created = map(call("videoCreate", "bytes", new byte[512], "loop", true));
        String id = (String) created.get("id");
        assertEquals(4000, created.get("durationMs"));
        assertEquals(0, created.get("width"));
        File dir = new File(activity.getCacheDir(), "inapp_player");
        assertEquals(1, dir.list().length);

        assertEquals(true, call("videoPlay", "id", id).value);
        assertEquals(true, call("videoSeek", "id", id, "positionMs", 1500).value);
        Map<?, ?> status = map(call("videoStatus", "id", id));
        assertEquals(true, status.get("playing"));
        // The status reports the position just set by seek, 1500 ms.
        assertEquals(1500, status.get("positionMs"));
        assertEquals(4000, status.get("durationMs"));

        assertEquals(true, call("videoDispose", "id", id).value);
        // After dispose the id is unknown, and status answers null rather than an error.
        assertNull(call("videoStatus", "id", id).value);
        assertEquals(0, dir.list().length);
    }
}
