// Stand-in for a library piece that only ContentLoader names: a loader's options.
package unnamed;

public interface LoaderOptions {
}
