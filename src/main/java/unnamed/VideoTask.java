/*
 * Runs one of two background jobs on video bytes held in memory; the constructor that builds the
 * task chooses which. One constructor sets kind 0, which writes the bytes to a temporary file,
 * reads the duration and a frame, and caches and returns a JPEG thumbnail. The other sets kind 1,
 * which writes the bytes into a playback cache folder, deletes stale files there and returns a
 * FileProvider Uri. Either path reports back by posting a task to the activity's UI thread with
 * the callback, and call itself always returns Unit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.valberel.valberel.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

public final class VideoTask implements MediaTask {
    /**
     * 0 selects the thumbnail path and 1 the playback path; the argument order of the constructor
     * fixes it.
     */
    public final int kind;
    public final MainActivity activity;
    public final String key;
    public final byte[] data;
    public final MethodResult callback;

    /**
     * Used for playback: with key before data, kind is 1 and key becomes the file name.
     */
    public VideoTask(MainActivity activity, String key, byte[] data, MethodResult callback) {
        this.kind = 1;
        this.activity = activity;
        this.key = key;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        byte[] buffer;
        MethodResult callback;
        MainActivity activity;
        // Any kind other than 0 runs the playback branch.
        switch (this.kind) {
            case 0: {
                // Builds a JPEG thumbnail and reads the duration in seconds from the video bytes
                activity = this.activity;
                buffer = this.data;
                String key = this.key;
                callback = this.callback;
                // The retriever and temp file are declared outside the try so that the finally
                // block can release and delete them even when a step fails.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                File file = null;
                try {
                    try {
                        File dir = new File(activity.getCacheDir(), "video_thumbs");
                        dir.mkdirs();
                        // The retriever reads from a file path, so the bytes are first written to
                        // a uniquely named .mp4 in video_thumbs.
                        file = File.createTempFile("vthumb_", ".mp4", dir);
                        FilesKt.writeBytes(file, buffer);
                        retriever.setDataSource(file.getAbsolutePath());
                        // The duration is in milliseconds; missing or non-numeric metadata gives 0.
                        String metadata = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        Long parsed;
                        long millis = metadata != null && (parsed = StringsKt.toLongOrNull(metadata)) != null
                                ? parsed
                                : 0L;
                        // Rounds to the nearest second with halves going up: 1499 ms gives 1 and
                        // 1500 ms gives 2; a negative result is raised to 0.
                        int seconds = (int) ((millis + 500L) / 1000L);
                        int durationSeconds = seconds < 0 ? 0 : seconds;
                        // Asks for the sync frame nearest the start, then falls back to the
                        // retriever's default frame if that returns null.
                        Bitmap frameAtTime = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frameAtTime == null) {
                            frameAtTime = retriever.getFrameAtTime();
                        }
                        ValueHolder thumb = new ValueHolder();
                        if (frameAtTime != null) {
                            int width = frameAtTime.getWidth();
                            int height = frameAtTime.getHeight();
                            Bitmap scaledBitmap;
                            // Only frames over 480 on either side are shrunk, keeping the aspect
                            // ratio: 1920x1080 gives factor min(0.25, 0.444) = 0.25 and so
                            // 480x270, and each side is kept at least 1 pixel.
                            if (width > 480 || height > 480) {
                                float sourceWidth = (float) width;
                                float sourceHeight = (float) height;
                                float factor = Math.min(480.0F / sourceWidth, 480.0F / sourceHeight);
                                int scaledWidth = (int) (sourceWidth * factor);
                                int scaledHeight = (int) (sourceHeight * factor);
                                scaledBitmap = Bitmap.createScaledBitmap(frameAtTime, scaledWidth < 1 ? 1 : scaledWidth, scaledHeight < 1 ? 1 : scaledHeight, true);
                            } else {
                                scaledBitmap = frameAtTime;
                            }
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            // JPEG quality 78. If no frame could be read, thumb.value stays unset
                            // and only the duration is reported.
                            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 78, outputStream);
                            thumb.value = outputStream.toByteArray();
                            // The frame is recycled only after its JPEG bytes are copied out, and
                            // the scaled copy is recycled separately only when it is a different
                            // bitmap.
                            if (scaledBitmap != frameAtTime) {
                                scaledBitmap.recycle();
                            }
                            frameAtTime.recycle();
                        }
                        // A null key skips caching but still returns the result; the cache map is
                        // a shared static, so writes lock on it.
                        if (key != null) {
                            HashMap thumbnailMap = MainActivity.thumbnailCache;
                            synchronized (thumbnailMap) {
                                thumbnailMap.put(key, new NamedValue(thumb.value, durationSeconds));
                            }
                        }
                        // Every failure inside the try, including a write or decode error, is
                        // turned into an error callback posted to the UI thread.
                        activity.runOnUiThread(new ThumbnailResultTask(callback, thumb, durationSeconds));
                    } catch (Exception e) {
                        activity.runOnUiThread(new ResultErrorTask(callback, 1));
                    }
                } finally {
                    // Cleanup errors are swallowed so the temp file is still deleted after a
                    // failed release.
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                    if (file != null) {
                        try {
                            file.delete();
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
            }
            default: {
                // Writes the video into the cache for playback and shares it through the FileProvider
                activity = this.activity;
                String name = this.key;
                buffer = this.data;
                callback = this.callback;
                try {
                    File storageDir = new File(activity.getCacheDir(), "video_play");
                    storageDir.mkdirs();
                    // Files in video_play last modified over 600000 ms (ten minutes) ago are
                    // deleted before the new file is written.
                    long now = System.currentTimeMillis();
                    File[] files = storageDir.listFiles();
                    if (files != null) {
                        for (File oldFile : files) {
                            if (now - oldFile.lastModified() > 600000L) {
                                try {
                                    oldFile.delete();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    // Every character outside letters, digits, dot, underscore and hyphen becomes
                    // an underscore: "my clip.mov" becomes "my_clip.mov" and "a/b" becomes "a_b".
                    Pattern pattern = Pattern.compile("[^a-zA-Z0-9._-]");
                    String filename = pattern.matcher(name).replaceAll("_");
                    if (StringsKt.isBlank(filename)) {
                        filename = "video.mp4";
                    }
                    // Names already ending in .mp4 or .mov, in any case, are kept; others get .mp4
                    // added, so "a_b" becomes "a_b.mp4".
                    File file = new File(storageDir, !StringsKt.endsWith(filename, ".mp4", true) && !StringsKt.endsWith(filename, ".mov", true) ? filename + ".mp4" : filename);
                    FilesKt.writeBytes(file, buffer);
                    // The authority is the app's package name plus ".fileprovider", so it has to
                    // match the provider the app declares.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".fileprovider", file);
                    activity.runOnUiThread(new ActivityCallbackTask(activity, callback, uri, 18));
                } catch (Exception ignored) {
                    // Any failure while writing the file or building the Uri reports an error
                    // through the callback.
                    activity.runOnUiThread(new ResultErrorTask(callback, 0));
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Used for thumbnails: with data before key, kind is 0 and key is the cache key, which may be
     * null.
     */
    public VideoTask(MainActivity activity, byte[] data, String key, MethodResult callback) {
        this.kind = 0;
        this.activity = activity;
        this.data = data;
        this.key = key;
        this.callback = callback;
    }
}
