package unnamed;

/**
 * A mutable int shared between a method and the callbacks it hands out.
 */
public final class IntHolder {
    public int value;
}
