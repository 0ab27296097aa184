// Stand-in for CameraX's QualitySelector: qualities in order of preference and the fallback.
package unnamed;

import java.util.List;

public final class QualityChooser {
    public final List qualities;
    public final QualityFallback fallback;

    public QualityChooser(List qualities, QualityFallback fallback) {
        this.qualities = qualities;
        this.fallback = fallback;
    }

    public static QualityChooser fromOrderedList(List qualities, QualityFallback fallback) {
        return new QualityChooser(qualities, fallback);
    }
}
