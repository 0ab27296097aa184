// Stand-in for androidx.core's WindowInsetsCompat.TypeImpl30 (private there).
package unnamed;

public abstract class InsetTypes {
    // The compat type bits are the platform's WindowInsets.Type bits.
    public static int toPlatformType(int typeMask) {
        return typeMask;
    }
}
