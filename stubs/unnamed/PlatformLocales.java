// Stand-in for androidx.core's LocaleListPlatformWrapper (package-private there).
package unnamed;

import android.os.LocaleList;

public final class PlatformLocales {
    public LocaleList locales;
}
