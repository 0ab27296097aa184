/*
 * Writes the given bytes to a cache file named by a random UUID and prepares a MediaPlayer that
 * draws into a new texture surface. It stores the player, surface, texture and file together in
 * the shared players map under that same UUID. The answer goes back through mainHandler: the map
 * on success, or one VIDEO_CREATE_ERROR for any exception along the way.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.io.File;
import java.util.Map;
import java.util.UUID;

import kotlin.io.FilesKt;

/**
 * Runs off the main thread: writes the video to cache/inapp_player, prepares a MediaPlayer on a
 * new texture, keeps it in players under a new id, and answers {id, textureId, width, height,
 * durationMs} on the main thread; a failure answers VIDEO_CREATE_ERROR.
 */
public final class VideoCreateTask implements Runnable {
    public final TaskHandle taskHandle;
    public final byte[] bytes;
    public final boolean loop;
    public final MethodResult result;

    public VideoCreateTask(TaskHandle taskHandle, byte[] bytes, boolean loop, MethodResult result) {
        this.taskHandle = taskHandle;
        this.bytes = bytes;
        this.loop = loop;
        this.result = result;
    }

    @Override
    public final void run() {
        TaskHandle handle = this.taskHandle;
        try {
            // The one UUID names both the cache file and the players key, so the id in the answer
            // matches the file on disk.
            String id = UUID.randomUUID().toString();
            File dir = new File(handle.activity.getCacheDir(), "inapp_player");
            // The mkdirs result is not checked; if the directory cannot be made, writeBytes throws
            // and the catch below answers the error.
            dir.mkdirs();
            File file = new File(dir, id + ".mp4");
            FilesKt.writeBytes(file, this.bytes);
            TextureRegistry.SurfaceProducer texture = handle.textureRegistry.createSurfaceProducer(SurfaceMode.manual);
            Surface surface = texture.getSurface();
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            player.setSurface(surface);
            player.setLooping(this.loop);
            // prepare() blocks this background thread until the file is parsed; the video size and
            // duration read below are only meaningful after it.
            player.prepare();
            int width = player.getVideoWidth();
            int height = player.getVideoHeight();
            // The texture buffer takes the video's own size; for example, a 1280x720 clip gives a
            // 1280x720 buffer.
            texture.setSize(width, height);
            // The entry is stored before the reply is posted, so the id Dart receives is already
            // present in players.
            handle.players.put(id, new PlayerEntry(player, surface, texture, file));
            Map map = MapBuilder.mapOf(
                    new NamedValue("id", id),
                    new NamedValue("textureId", texture.id()),
                    new NamedValue("width", width),
                    new NamedValue("height", height),
                    new NamedValue("durationMs", player.getDuration()));
            // The success map is built on this thread, but the answer is delivered on the main
            // thread through mainHandler.
            handle.mainHandler.post(() -> this.result.success(map));
        } catch (Exception e) {
            // On this path nothing is put into players, and the answer carries only the exception
            // message.
            handle.mainHandler.post(() -> this.result.error("VIDEO_CREATE_ERROR", e.getMessage(), null));
        }
    }
}
