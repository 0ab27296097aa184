/*
 * Wraps a PlatformLocales delegate so holders compare by the delegate and hash and print by its
 * locales field.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListHolder {
    public final PlatformLocales delegate;

    static {
        // Builds an empty platform LocaleList once at class load; the instance is not kept.
        Locale[] locales = new Locale[0];
        new LocaleList(locales);
    }

    public LocaleListHolder(PlatformLocales delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LocaleListHolder)) {
            return false;
        }
        // Any non-holder, including null, is unequal before the delegate is consulted.
        return this.delegate.equals(((LocaleListHolder) obj).delegate);
    }

    @Override
    public final int hashCode() {
        return this.delegate.locales.hashCode();
    }

    @Override
    public final String toString() {
        return this.delegate.locales.toString();
    }
}
