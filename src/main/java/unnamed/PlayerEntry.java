package unnamed;

import android.media.MediaPlayer;
import android.view.Surface;

import io.flutter.view.TextureRegistry;

import java.io.File;

/**
 * One in-app video player: the MediaPlayer, the surface it draws on, the texture Dart shows, and
 * the cache file it plays.
 */
public final class PlayerEntry {
    public final MediaPlayer player;
    public final Surface surface;
    public final TextureRegistry.SurfaceProducer texture;
    public final File file;

    public PlayerEntry(MediaPlayer player, Surface surface, TextureRegistry.SurfaceProducer texture, File file) {
        this.player = player;
        this.surface = surface;
        this.texture = texture;
        this.file = file;
    }
}
