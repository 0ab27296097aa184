package unnamed;

/**
 * Two values kept together: a map entry (name, value) for MapBuilder, or a cached thumbnail
 * (bytes, duration in seconds).
 */
public final class NamedValue {
    public final Object first;
    public final Object second;

    public NamedValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
