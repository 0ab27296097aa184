// Stand-in for a library piece that only ResultFactory names: a request for one or two ids with a Config.
package unnamed;

import java.util.List;

public final class Request {
    public final List ids;
    public final Config config;

    public Request(List ids, Config config) {
        this.ids = ids;
        this.config = config;
    }
}
