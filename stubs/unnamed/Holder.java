// Stand-in for a library piece that only ResultFactory names: the holder of a session host's Config.
package unnamed;

public class Holder {
    public Config config;
}
