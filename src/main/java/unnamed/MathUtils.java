/*
 * Static helpers that clamp a float to [0, 1] and an int to a given closed range.
 */
package unnamed;

public abstract class MathUtils {
    public static float clamp01(float v) {
        // NaN fails both comparisons and is returned unchanged; 1.7 gives 1 and -0.2 gives 0.
        return v < 0.0F ? 0.0F : v > 1.0F ? 1.0F : v;
    }

    public static int coerceIn(int v, int min, int max) {
        // A range with min greater than max is rejected; min equal to max returns that value, and
        // coerceIn(12, 0, 10) gives 10.
        if (min > max) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        } else {
            return v < min ? min : v > max ? max : v;
        }
    }
}
