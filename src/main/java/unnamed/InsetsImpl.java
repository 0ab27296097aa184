package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

/**
 * Delegates to the platform WindowInsets type queries, which exist from API 30.
 */
public class InsetsImpl extends BaseInsetsImpl {
    public static final WindowInsetsCompat CONSUMED;

    static {
        WindowInsets CONSUMED2;
        CONSUMED2 = WindowInsets.CONSUMED;
        // The shared consumed instance wraps the platform constant with no view attached.
        CONSUMED = WindowInsetsCompat.toWindowInsetsCompat(CONSUMED2);
    }

    public InsetsImpl(WindowInsetsCompat insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    @Override // unnamed.BaseInsetsImpl
    public Insets getInsets(int i) {
        android.graphics.Insets insets;
        insets = this.platformInsets.getInsets(InsetTypes.toPlatformType(i));
        return Insets.toCompatInsets(insets);
    }

    @Override // unnamed.BaseInsetsImpl
    public Insets getInsetsIgnoringVisibility(int i) {
        android.graphics.Insets insetsIgnoringVisibility;
        insetsIgnoringVisibility = this.platformInsets.getInsetsIgnoringVisibility(InsetTypes.toPlatformType(i));
        return Insets.toCompatInsets(insetsIgnoringVisibility);
    }

    @Override // unnamed.BaseInsetsImpl
    public final void applyRootView(View view) {
    }

    @Override // unnamed.BaseInsetsImpl
    public boolean isVisible(int i) {
        boolean isVisible;
        isVisible = this.platformInsets.isVisible(InsetTypes.toPlatformType(i));
        return isVisible;
    }
}
