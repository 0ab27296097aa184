package unnamed;

import android.util.Size;

import io.flutter.view.TextureRegistry;

/**
 * Hands the preview the producer's surface at the requested size, and records that size in the
 * width and height holders that cameraStart's reply reads.
 */
public final class PreviewSurfaceProvider implements PreviewCase.SurfaceProvider {
    public final TaskHandle taskHandle;
    public final TextureRegistry.SurfaceProducer producer;
    public final IntHolder width;
    public final IntHolder height;

    public PreviewSurfaceProvider(TaskHandle taskHandle, TextureRegistry.SurfaceProducer producer, IntHolder width, IntHolder height) {
        this.taskHandle = taskHandle;
        this.producer = producer;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onSurfaceRequested(SurfaceRequest request) {
        Size size = request.resolution;
        this.producer.setSize(size.getWidth(), size.getHeight());
        this.width.value = size.getWidth();
        this.height.value = size.getHeight();
        request.provideSurface(this.producer.getSurface());
    }
}
