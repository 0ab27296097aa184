// Stand-in for a library piece that only ContentLoader names: the base content loader.
package unnamed;

public class BaseContentLoader {
    public final ContentSource source;
    public final LoaderOptions options;

    public BaseContentLoader(ContentSource source, LoaderOptions options) {
        this.source = source;
        this.options = options;
    }
}
