/*
 * Gson adapter mapping a JSON string to a StringBuilder and back, with JSON null and Java null
 * corresponding in both directions.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringBuilderTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws IOException {
        // The null token has to be consumed with nextNull, or the reader would stay on it for the
        // next read.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        } else {
            // nextString also returns a numeric token as its text; an object or array token makes
            // it throw.
            return new StringBuilder(reader.nextString());
        }
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        StringBuilder stringBuilder = (StringBuilder) value;
        // A null value is written as JSON null rather than the string "null".
        writer.value(stringBuilder == null ? null : stringBuilder.toString());
    }
}
