// Stand-in for CameraX's future of the ProcessCameraProvider: already done with the provider.
package unnamed;

import java.util.concurrent.Executor;

public final class ProviderFuture implements ListenableResult {
    public final CameraProviderHandle provider;

    public ProviderFuture(CameraProviderHandle provider) {
        this.provider = provider;
    }

    public Object get() {
        return provider;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }
}
