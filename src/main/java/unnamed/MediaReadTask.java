/*
 * Reads one captured media item into a map with "type", "name" and "bytes" keys. The item comes
 * from the video file, the image file or the content URI in the intent, whichever the checks below
 * accept first. Both temporary files are deleted whether reading succeeds or fails. The caller
 * gets the result only through the callback, which is posted to the activity's UI thread: the map
 * (possibly null) on success, or an error runnable when an exception is thrown.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.valberel.valberel.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;

import kotlin.Unit;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

/**
 * Each instance runs once through call, with every input fixed at construction; videoFile,
 * imageFile and intent may each be null.
 */
public final class MediaReadTask implements MediaTask {
    public final File videoFile;
    public final File imageFile;
    public final Intent intent;
    public final MainActivity activity;
    public final MethodResult callback;

    public MediaReadTask(File videoFile, File imageFile, Intent intent, MainActivity activity, MethodResult callback) {
        this.videoFile = videoFile;
        this.imageFile = imageFile;
        this.intent = intent;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public Object call() {
        File videoFile = this.videoFile;
        File imageFile = this.imageFile;
        Intent intent = this.intent;
        MainActivity activity = this.activity;
        MethodResult callback = this.callback;
        try {
            // A file counts only if it exists and is non-empty, so a zero-length capture falls
            // through to the next source.
            boolean videoReady = videoFile != null && videoFile.exists() && videoFile.length() > 0;
            boolean imageReady = imageFile != null && imageFile.exists() && imageFile.length() > 0;
            // Stays null when no source yields bytes, and the null map is still passed to the
            // callback.
            Map map = null;
            // A recorded video wins over a captured image, which wins over the intent's content URI
            if (videoReady) {
                map = MapBuilder.build(
                        new NamedValue("type", "video"),
                        new NamedValue("name", videoFile.getName()),
                        new NamedValue("bytes", FilesKt.readBytes(videoFile))
                );
            } else if (imageReady) {
                map = MapBuilder.build(
                        new NamedValue("type", "image"),
                        new NamedValue("name", imageFile.getName()),
                        new NamedValue("bytes", FilesKt.readBytes(imageFile))
                );
            } else {
                // A null intent, or an intent without data, skips the URI path and leaves the map
                // null.
                if ((intent != null ? intent.getData() : null) != null) {
                    Uri fileUri = intent.getData();
                    fileUri.getClass();
                    
                    String mimeType = activity.getContentResolver().getType(fileUri);
                    // An unknown MIME type becomes empty, so the URI is then treated as an image.
                    if (mimeType == null) {
                        mimeType = "";
                    }
                    boolean isVideo
                            = StringsKt.startsWith(mimeType, "video", false);
                    String uriExtension = isVideo ? "mp4" : "jpg";
                    String uriPrefix = isVideo ? "video" : "foto";
                    // For example, "video/mp4" gives a name like video_<millis>.mp4, while a null
                    // type gives foto_<millis>.jpg.
                    String uriFileName = uriPrefix + '_' + System.currentTimeMillis() + '.' + uriExtension;
                    byte[] uriBytes;
                    InputStream sourceStream = activity.getContentResolver().openInputStream(fileUri);
                    if (sourceStream != null) {
                        try {
                            // Starts with at least 8192 bytes of capacity, or more when
                            // available() reports more.
                            ByteArrayOutputStream output = new ByteArrayOutputStream(Math.max(8192, sourceStream.available()));
                            ByteStreamsKt.copyTo(sourceStream, output, 8192);
                            uriBytes = output.toByteArray();
                        } catch (Throwable th) {
                            // Closes the stream while keeping the original failure, then rethrows
                            // so the outer catch deletes the files and reports an error.
                            CloseableKt.closeFinally(sourceStream, th);
                            throw th;
                        }
                        sourceStream.close();
                    } else {
                        uriBytes = null;
                    }
                    if (uriBytes != null) {
                        // Empty content is handled like an unopenable stream and leaves the map
                        // null.
                        if (uriBytes.length == 0) {
                            uriBytes = null;
                        }
                        if (uriBytes != null) {
                            map = MapBuilder.build(
                                    new NamedValue("type", isVideo ? "video" : "image"),
                                    new NamedValue("name", uriFileName),
                                    new NamedValue("bytes", uriBytes)
                            );
                        } else {
                            map = null;
                        }
                    }
                }
            }
            // Both files are removed even when the URI was the source, and the result of delete is
            // ignored.
            if (imageFile != null) {
                try {
                    imageFile.delete();
                } catch (Exception ignored) {
                }
            }
            if (videoFile != null) {
                try {
                    videoFile.delete();
                } catch (Exception ignored) {
                }
            }
            // The callback is run on the UI thread rather than on the thread executing call.
            activity.runOnUiThread(new UiRunnable(16, callback, map));
        } catch (Exception ex) {
            // The same cleanup runs on failure, so temporary captures are not left behind.
            if (imageFile != null) {
                try {
                    imageFile.delete();
                } catch (Exception ignored) {
                }
            }
            if (videoFile != null) {
                try {
                    videoFile.delete();
                } catch (Exception ignored) {
                }
            }
            activity.runOnUiThread(new ErrorRunnable(callback, 2));
        }
        // The return value carries nothing, because results travel only through the posted
        // runnables.
        return Unit.INSTANCE;
    }
}
