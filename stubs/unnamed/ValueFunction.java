// Stand-in for a library internal that only DelegatingCallback names: a function over a boxed value.
package unnamed;

public interface ValueFunction {
    Object applyBoxed(Object input);
}
