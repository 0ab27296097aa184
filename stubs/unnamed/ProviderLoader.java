// Stand-in for CameraX's ProcessCameraProvider.getInstance: the process's provider, over the given context's cameras.
package unnamed;

import android.content.Context;

public final class ProviderLoader {
    public static ListenableResult load(Context context) {
        CameraProviderHandle.shared.context = context.getApplicationContext();
        return new ProviderFuture(CameraProviderHandle.shared);
    }
}
