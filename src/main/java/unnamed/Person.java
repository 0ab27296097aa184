package unnamed;

import androidx.core.graphics.drawable.IconCompat;

/**
 * The caller of an incoming call, as the call-style notification shows it. CallStyle hands it on
 * as androidx.core's Person.
 */
public final class Person {
    public CharSequence name;
    public String uri;
    public String key;
    public IconCompat icon;
    public boolean isBot;
    public boolean isImportant;

    public final androidx.core.app.Person toCompat() {
        return new androidx.core.app.Person.Builder().setName(name).setUri(uri).setKey(key)
                .setIcon(icon).setBot(isBot).setImportant(isImportant).build();
    }
}
