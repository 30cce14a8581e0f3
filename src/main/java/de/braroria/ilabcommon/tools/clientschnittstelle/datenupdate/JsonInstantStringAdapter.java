/*
 * Gson adapter that writes an Instant as its ISO-8601 text and reads that text back into an
 * Instant; a null value is written and read as JSON null.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.time.Instant;

/**
 * Gson-Adapter: {@link Instant} als ISO-8601-Text (z.B. "2024-10-17T08:00:00Z").
 */
public class JsonInstantStringAdapter extends TypeAdapter<Instant> {

    @Override
    public void write(JsonWriter out, Instant wert) throws IOException {
        if (null == wert) {
            out.nullValue();
        } else {
            out.value(wert.toString());
        }
    }

    @Override
    public Instant read(JsonReader in) throws IOException {
        // The null token must be consumed with nextNull, because nextString would fail on it and
        // the reader would stay on that token.
        if (JsonToken.NULL == in.peek()) {
            in.nextNull();
            return null;
        }
        // Instant.parse accepts only the UTC form with a trailing Z and throws
        // DateTimeParseException on any other text.
        return Instant.parse(in.nextString());
    }
}
