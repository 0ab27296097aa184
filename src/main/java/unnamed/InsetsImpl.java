package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Delegates to the platform WindowInsets type queries, which exist from API 30.
 */
public class InsetsImpl extends BaseInsetsImpl {
    public static final InsetsCompat CONSUMED;

    static {
        WindowInsets CONSUMED2;
        CONSUMED2 = WindowInsets.CONSUMED;
        // The shared consumed instance wraps the platform constant with no view attached.
        CONSUMED = InsetsCompat.wrap(null, CONSUMED2);
    }

    public InsetsImpl(InsetsCompat insetsCompat, WindowInsets windowInsets) {
        super(insetsCompat, windowInsets);
    }

    @Override // unnamed.BaseInsetsImpl
    public InsetValues getInsets(int i) {
        android.graphics.Insets insets;
        insets = this.platformInsets.getInsets(InsetTypes.toPlatformType(i));
        return InsetValues.of(insets);
    }

    @Override // unnamed.BaseInsetsImpl
    public InsetValues getInsetsIgnoringVisibility(int i) {
        android.graphics.Insets insetsIgnoringVisibility;
        insetsIgnoringVisibility = this.platformInsets.getInsetsIgnoringVisibility(InsetTypes.toPlatformType(i));
        return InsetValues.of(insetsIgnoringVisibility);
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
