// Stand-in for a library piece that only ResultFactory names: the config of a request.
package unnamed;

public interface Config {
}
