// Stand-in for CameraX's Config.Option: the name of a use case option.
package unnamed;

public final class OptionKey {
    public final String name;

    public OptionKey(String name) {
        this.name = name;
    }
}
