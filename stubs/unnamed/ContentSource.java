// Stand-in for a library piece that only ContentLoader names: a loader's content source.
package unnamed;

public interface ContentSource {
}
