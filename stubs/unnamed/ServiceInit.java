// Stand-in for a library piece that only ServiceHolder names: an initializer, chosen by kind.
package unnamed;

public final class ServiceInit {
    public final int kind;

    public ServiceInit(int kind) {
        this.kind = kind;
    }
}
