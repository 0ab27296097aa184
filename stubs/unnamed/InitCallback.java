// Stand-in for a library piece that only ServiceHolder names: the callback that runs a ServiceInit.
package unnamed;

public final class InitCallback {
    public final ServiceInit init;
    public final int kind;

    public InitCallback(ServiceInit init, int kind) {
        this.init = init;
        this.kind = kind;
    }
}
