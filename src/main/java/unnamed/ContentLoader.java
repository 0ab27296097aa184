/*
 * Concrete loader that passes its source and options unchanged to BaseContentLoader.
 */
package unnamed;

public final class ContentLoader extends BaseContentLoader {
    public ContentLoader(ContentSource source, LoaderOptions options) {
        super(source, options);
    }
}
