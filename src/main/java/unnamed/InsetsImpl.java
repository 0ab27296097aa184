/*
 * Window-insets implementation that answers each query by converting the compat type mask to the
 * platform mask and asking the wrapped platform WindowInsets. CONSUMED wraps the platform's
 * already-consumed insets, and applyRootView does nothing in this class.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public class InsetsImpl extends BaseInsetsImpl {
    public static final WindowInsetsCompat CONSUMED;

    static {
        CONSUMED = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED);
    }

    public InsetsImpl(WindowInsetsCompat insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    @Override // unnamed.BaseInsetsImpl
    public Insets getInsets(int typeMask) {
        // The platform result is converted back to compat Insets, so callers only ever receive the
        // compat type.
        return Insets.toCompatInsets(this.platformInsets.getInsets(InsetTypes.toPlatformType(typeMask)));
    }

    @Override // unnamed.BaseInsetsImpl
    public Insets getInsetsIgnoringVisibility(int typeMask) {
        return Insets.toCompatInsets(this.platformInsets.getInsetsIgnoringVisibility(InsetTypes.toPlatformType(typeMask)));
    }

    @Override // unnamed.BaseInsetsImpl
    public final void applyRootView(View view) {
    }

    @Override // unnamed.BaseInsetsImpl
    public boolean isVisible(int typeMask) {
        return this.platformInsets.isVisible(InsetTypes.toPlatformType(typeMask));
    }
}
