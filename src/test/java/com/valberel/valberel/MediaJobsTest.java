/*
 * Exercises MainActivity's media jobs over the call-audio channel: sharing a video with an
 * external viewer, thumbnail extraction and its cache, APK install gated on the unknown-sources
 * setting, and the camera chooser with photo, cancelled and picked-content results. setUp clears
 * FileProvider's static root cache, grants the runtime permissions and waits for the startup
 * permission thread. call builds an argument map from key/value pairs, and await polls the main
 * looper until the reply is done. tearDown clears the static thumbnail cache and the engine cache.
 */
package com.valberel.valberel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaJobsTest.TempFileRetriever.class)
public class MediaJobsTest {
    /**
     * Metadata, frames and exceptions are all registered on this one data source, and
     * TempFileRetriever routes every file path to it.
     */
    static final DataSource VIDEO = DataSource.toDataSource("video");

    /** The thumbnail task reads a temp file with a random name: its path maps to VIDEO. */
    @Implements(MediaMetadataRetriever.class)
    public static class TempFileRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            // Whatever path the task passes in, the retriever reads VIDEO, so the random temp-file
            // name does not matter.
            setDataSource(VIDEO);
        }
    }

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static map, but every test has its own
        // data directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The static field is private, so it is made accessible before the map is read and
        // cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // With these granted the startup permission thread requests nothing; it is awaited so a
        // later denial cannot reach it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The startup thread is joined by its name, so the test does not begin until it has
        // finished.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("valberel-perms")) t.join();
    }

    @After
    public void tearDown() {
        // thumbnailCache is static and keyed by the caller's key, so without this clear a key from
        // one test would answer from the cache in another.
        MainActivity.thumbnailCache.clear();
        Dart.reset();
    }

    static Dart.Reply call(String method, Object... keyValues) throws InterruptedException {
        Map<String, Object> args = new java.util.HashMap<>();
        // Arguments alternate key and value; for example, call("m", "a", 1, "b", 2) sends {a=1,
        // b=2}. An odd count runs past the end of the array.
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        return await(Dart.call(Dart.CALL_AUDIO, method, args));
    }

    /** Background tasks answer on the main looper. */
    static Dart.Reply await(Dart.Reply reply) throws InterruptedException {
        // The loop waits up to 500 passes of 10 ms, about 5 seconds. It returns the reply even if
        // it is not done, so the caller's assertions then fail.
        for (int i = 0; i < 500 && !reply.done; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return reply;
    }

    @Test
    public void openVideoExternallySharesTheCachedFileWithAViewer() throws Exception {
        assertEquals(Boolean.TRUE, call("openVideoExternally", "bytes", new byte[1024], "name", "clip 1").value);
        // The name "clip 1" is saved as clip_1.mp4 under video_play, with the space replaced by an
        // underscore.
        assertEquals(1024, new File(activity.getCacheDir(), "video_play/clip_1.mp4").length());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.valberel.valberel.fileprovider/cache/video_play/clip_1.mp4", view.getDataString());
        assertTrue(view.getType().startsWith("video/"));
        // The viewer gets temporary read access to the content URI through this flag.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Empty bytes answer false and open no viewer.
        assertEquals(Boolean.FALSE, call("openVideoExternally", "bytes", new byte[0], "name", "x").value);
    }

    @Test
    public void extractVideoThumbnailFitsTheFrameAndCachesByKey() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        ShadowMediaMetadataRetriever.addFrame(VIDEO, 0L, Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888));
        Map<?, ?> first = (Map<?, ?>) call("extractVideoThumbnail", "key", "k", "bytes", new byte[64]).value;
        // A 2500 ms duration comes back as 3 seconds, so the value is rounded rather than
        // truncated.
        assertEquals(3, first.get("duration"));
        byte[] jpeg = (byte[]) first.get("thumb");
        // Every JPEG starts with the bytes 0xFF 0xD8.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap thumb = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 1920x1080 frame becomes 480x270, which keeps its 16:9 shape at a quarter of each
        // side.
        assertEquals(480, thumb.getWidth());
        assertEquals(270, thumb.getHeight());
        // The temp file is gone and the second call answers at once from the cache.
        assertEquals(0, new File(activity.getCacheDir(), "video_thumbs").list().length);
        // This call skips await and is still done: a cache hit answers synchronously with the same
        // byte array.
        Dart.Reply cached = Dart.call(Dart.CALL_AUDIO, "extractVideoThumbnail", Map.of("key", "k", "bytes", new byte[64]));
        assertTrue(cached.done);
        assertSame(jpeg, ((Map<?, ?>) cached.value).get("thumb"));

        // Empty bytes answer null and start no extraction.
        Dart.Reply empty = call("extractVideoThumbnail", "key", "e", "bytes", new byte[0]);
        assertTrue(empty.done);
        assertNull(empty.value);
    }

    @Test
    public void undecodableVideoAnswersNullAndIsNotCached() throws Exception {
        // The retriever throws for this source, so extraction fails; the answer is null, no cache
        // entry is added and no temp file is left.
        ShadowMediaMetadataRetriever.addException(VIDEO, new IllegalArgumentException("bad"));
        Dart.Reply reply = call("extractVideoThumbnail", "key", "bad", "bytes", new byte[64]);
        assertTrue(reply.done);
        assertNull(reply.value);
        assertFalse(MainActivity.thumbnailCache.containsKey("bad"));
        assertEquals(0, new File(activity.getCacheDir(), "video_thumbs").list().length);
    }

    @Test
    public void installApkWaitsForThePermissionAndInstallsOnResume() throws Exception {
        // A missing filePath and a path to a file that does not exist are answered with different
        // error codes.
        assertEquals("INVALID_PATH", call("installApk").errorCode);
        assertEquals("FILE_NOT_FOUND", call("installApk", "filePath", activity.getCacheDir() + "/none.apk").errorCode);
        File apk = new File(activity.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        assertEquals(Boolean.FALSE, call("canInstallApk").value);

        // While installs are not allowed, installApk answers true and opens the unknown-sources
        // settings screen for this package.
        assertEquals(Boolean.TRUE, call("installApk", "filePath", apk.getPath()).value);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:com.valberel.valberel", settings.getDataString());
        // A resume while installs are still not allowed launches nothing.
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, the next resume opens the package installer on the APK's
        // content URI.
        controller.pause().resume();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.valberel.valberel.fileprovider/cache/update.apk", install.getDataString());
        controller.pause().resume();
        // A third resume starts nothing, so the pending install is launched only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchUnifiedCameraAnswersTheCapturedPhoto() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // With CAMERA denied, the reply is null at once and the permission is requested with code
        // 1003.
        Dart.Reply denied = call("launchUnifiedCamera");
        assertTrue(denied.done);
        assertNull(denied.value);
        assertEquals(1003, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Dart.Reply photo = Dart.call(Dart.CALL_AUDIO, "launchUnifiedCamera", null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // With CAMERA granted, a chooser is started for result with request code 4091.
        assertEquals(4091, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File photoFile = activity.cameraPhotoFile;
        // cameraPhotoFile is set when the chooser is launched; writing bytes to it plays the part
        // of the camera saving a photo.
        Files.write(photoFile.toPath(), new byte[]{9, 8, 7});
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // RESULT_OK with no data makes the answer come from the photo file: type image, the file's
        // name and its bytes. The file is deleted afterwards.
        Map<?, ?> answer = (Map<?, ?>) await(photo).value;
        assertEquals("image", answer.get("type"));
        assertEquals(photoFile.getName(), answer.get("name"));
        assertArrayEquals(new byte[]{9, 8, 7}, (byte[]) answer.get("bytes"));
        assertFalse(photoFile.exists());

        Dart.Reply cancelled = Dart.call(Dart.CALL_AUDIO, "launchUnifiedCamera", null);
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        File cancelledPhoto = activity.cameraPhotoFile;
        Files.write(cancelledPhoto.toPath(), new byte[]{1});
        // A cancelled result answers null synchronously and deletes the photo file.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.done);
        assertNull(cancelled.value);
        assertFalse(cancelledPhoto.exists());
    }

    @Test
    public void cameraResultWithoutFilesReadsThePickedContentUri() throws Exception {
        Dart.Reply reply = Dart.call(Dart.CALL_AUDIO, "launchUnifiedCamera", null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://com.valberel.valberel.fileprovider/cache/picked.mp4");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{5, 6}));
        Intent data = new Intent().setData(picked);
        // Nothing is written to the photo file, so the answer is read from the returned data URI
        // through the content resolver.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, data);
        Map<?, ?> answer = (Map<?, ?>) await(reply).value;
        assertEquals("video", answer.get("type"));
        // For this picked URI the answer is typed video and named video_ followed by digits and
        // .mp4.
        assertTrue(((String) answer.get("name")).matches("video_\\d+\\.mp4"));
        assertArrayEquals(new byte[]{5, 6}, (byte[]) answer.get("bytes"));
    }
}
