package unnamed;

/**
 * A mutable slot that a task fills in and its callbacks read (a thumbnail's bytes, a bitmap).
 */
public final class ValueHolder {
    public Object value;
}
