/*
 * Four policy levels passed to the QueryFactory query methods.
 */
package unnamed;

public enum OverridePolicy {
    ALWAYS_OVERRIDE,
    HIGH_PRIORITY_REQUIRED,
    REQUIRED,
    OPTIONAL
}
