// Stand-in for a library piece that only QueryFactory names: the default policy, the lowest priority.
package unnamed;

public abstract class PolicyDefaults {
    public static final OverridePolicy defaultPolicy = OverridePolicy.OPTIONAL;
}
