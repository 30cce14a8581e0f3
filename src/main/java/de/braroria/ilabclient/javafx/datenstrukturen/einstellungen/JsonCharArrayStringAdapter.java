/*
 * Lets Gson store a char[] as one JSON string and read it back. A null array is written as JSON
 * null, and a JSON null token is read back as a null array.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Liest und schreibt ein char[] als JSON-String.
 */
public class JsonCharArrayStringAdapter extends TypeAdapter<char[]> {

    @Override
    public void write(JsonWriter out, char[] value) throws IOException {
        if (null == value) {
            out.nullValue();
        } else {
            out.value(new String(value));
        }
    }

    @Override
    public char[] read(JsonReader in) throws IOException {
        // The null token must be consumed with nextNull; otherwise the reader stays on it and the
        // next read fails.
        if (JsonToken.NULL == in.peek()) {
            in.nextNull();
            return null;
        }
        return in.nextString().toCharArray();
    }
}
