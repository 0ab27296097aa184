// Stand-in for a library piece that only ResultFactory names: a session: its host and the path that names it.
package unnamed;

public class Session {
    public Object host;
    public Path path;

    public interface Path {
        String id();
    }
}
