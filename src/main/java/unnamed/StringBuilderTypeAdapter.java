package unnamed;

import java.io.IOException;

/**
 * Reads and writes StringBuilder values as JSON strings.
 */
public class StringBuilderTypeAdapter extends ValueAdapter {
    @Override
    public final Object read(JsonTokenReader reader) {
        // A JSON null is consumed so the reader moves past it, and it reads back as null.
        if (reader.peek() == JsonTokenKind.NULL) {
            reader.nextNull();
            return null;
        } else {
            return new StringBuilder(reader.nextString());
        }
    }

    @Override
    public final void write(JsonTokenWriter writer, Object value) throws IOException {
        StringBuilder stringBuilder = (StringBuilder) value;
        // A null builder is passed to the writer as null.
        writer.value(stringBuilder == null ? null : stringBuilder.toString());
    }
}
