// Stand-in for androidx.core's WindowInsetsCompat.Impl29 (private there).
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public abstract class BaseInsetsImpl {
    public final WindowInsets platformInsets;

    /**
     * Ignores host here; androidx.core's Impl keeps it as owner.
     */
    public BaseInsetsImpl(WindowInsetsCompat host, WindowInsets insets) {
        this.platformInsets = insets;
    }

    public abstract Insets getInsets(int typeMask);

    public abstract Insets getInsetsIgnoringVisibility(int typeMask);

    public abstract void applyRootView(View view);

    public abstract boolean isVisible(int typeMask);
}
