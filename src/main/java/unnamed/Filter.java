/*
 * Declares a per-frame acceptance check plus one shared default KeyProvider.
 */
package unnamed;

public interface Filter {

    public static final KeyProvider DEFAULT = new KeyProvider(22);

    boolean accepts(Frame frame);
}
