// Stand-in for a library piece that only Filter names: a key provider, chosen by kind.
package unnamed;

public final class KeyProvider {
    public final int kind;

    public KeyProvider(int kind) {
        this.kind = kind;
    }
}
