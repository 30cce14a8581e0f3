package de.braroria.ilabclient.common.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapterFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Statische Klasse, die beim Serialisieren und Deserialisieren von JSON Unterstützung gibt. Dabei wird das
 * Konvertieren von und zu Date Objekten durch einen entsprechend konfigurierten Gson Builder unterstützt.
 */
public final class JsonHelper {

    /**
     * Privater Konstruktor, damit eine Instanziierung untersagt ist.
     */
    private JsonHelper() {
    }

    /**
     * Deserialisierer für einen Zeitstempel in Millisekunden in ein Date Objekt.
     */
    private static JsonDeserializer<Date> jsonDeserializerDate = new JsonDeserializer<Date>() {
        // A non-primitive value such as an object or array makes getAsJsonPrimitive throw. A
        // non-numeric primitive makes getAsLong throw a NumberFormatException.
        @Override
        public Date deserialize(final JsonElement json, final Type typeOfT,
                                final JsonDeserializationContext context) throws JsonParseException {
            // The value is read as epoch milliseconds, so 0 stands for 1970-01-01T00:00:00Z.
            return new Date(json.getAsJsonPrimitive().getAsLong());
        }
    };

    /**
     * Serialisierer für ein Date Objekt in einen Zeitstempel in Millisekunden.
     */
    private static JsonSerializer<Date> jsonSerializerDate = new JsonSerializer<Date>() {
        @Override
        public JsonElement serialize(Date date, Type typeOfT, JsonSerializationContext context) {
            // Dates are always written as epoch millisecond numbers, never as formatted text, so
            // they round-trip through the deserializer above.
            return new JsonPrimitive(date.getTime());
        }
    };

    /**
     * Erstellt ein Gson Objekt, das in den öffentlichen Methoden zum Konvertieren von und zu
     * JSON Struktur benötigt wird.
     * @return Gson Objekt, das für das Konvertieren von und zu JSON Struktur verwendet wird.
     */
    public static Gson initialisiereGson() {
        // A new Gson is built on every call. Gson instances are not shared between the helper
        // methods.
        return initialisiereGson(null);
    }

    /**
     * Erstellt ein Gson Objekt, das in den öffentlichen Methoden zum Konvertieren von und zu
     * JSON Struktur benötigt wird.
     * @param typeAdapterFactory TypeAdapterFactory, die zusätzlich dem Gson Builder im Builder hinzugefügt wird
     *                           (z.B. zum polymorphen Serialisieren &amp; Deserialisieren)
     * @return Gson Objekt, das für das Konvertieren von und zu JSON Struktur verwendet wird.
     */
    public static Gson initialisiereGson(TypeAdapterFactory typeAdapterFactory) {

        // setLenient lets input that isn't strict JSON (for example unquoted names) through. The
        // date adapters replace Gson's default locale-dependent date text.
        GsonBuilder gsonBuilder = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(Date.class, jsonDeserializerDate)
                .registerTypeAdapter(Date.class, jsonSerializerDate)
                .setPrettyPrinting();

        // Wenn ein TypeAdapterFactory übergeben wurde, wird dieser dem Builder hinzugefügt.
        if (null != typeAdapterFactory) {
            // The factory is registered after the date adapters; it is optional, and a null
            // argument leaves the builder unchanged.
            gsonBuilder.registerTypeAdapterFactory(typeAdapterFactory);
        }

        return gsonBuilder.create();
    }

    /**
     * Methode, die einen übergebenen Eingabestream in ein Objekt der angegebenen Klasse überführt.
     * @param eingabestream InputStream im Textformat (UTF-8).
     * @param <T> Typ des Zielobjekts.
     * @param klasseDesObjekts Das Zielobjekt, in den das JSON deserialisiert werden soll.
     * @return ein Objekt, das mit den Inhalten des übergebenen Eingabestream bestückt ist.
     * @throws JsonParseException Wenn das übergebene JSON nicht deserialisiert werden konnte.
     */
    public static <T> T erstelleObjektVonJson(final InputStream eingabestream, Class<T> klasseDesObjekts)
            throws JsonParseException {

        // The stream is wrapped but never closed here; closing it is up to the caller.
        return initialisiereGson().fromJson(new InputStreamReader(eingabestream, StandardCharsets.UTF_8), klasseDesObjekts);
    }

    /**
     * Serialisiert das angegebene Objekt in einen JSON-Text.
     * @param eingabe Das Eingabeobjekt.
     * @return JSON-Form des übergebenen Objekts.
     */
    public static String konvertiereObjektZuJson(final Object eingabe) {
        return initialisiereGson().toJson(eingabe);
    }

    /**
     * Serialisiert das angegebene Objekt in einen JSON-Text.
     * @param eingabe Das Eingabeobjekt.
     * @param typeAdapterFactory TypeAdapterFactory, die zusätzlich dem Gson Builder im Builder hinzugefügt wird
     *                           (z.B. zum polymorphen Serialisieren &amp; Deserialisieren)
     * @return JSON-Form des übergebenen Objekts.
     */
    public static String konvertiereObjektZuJson(final Object eingabe, TypeAdapterFactory typeAdapterFactory) {
        return initialisiereGson(typeAdapterFactory).toJson(eingabe);
    }

    /**
     * Behandelt eine JSON Datei als Key-Value Store, indem nur eine Ebene des JSONs untersucht und direkt anhand des
     * angegebenen Keys der Zugehörige String zurückgegeben wird.
     * Achtung: ist der zum Key zugehörige Wert kein einfacher String, wird <code>null</code> zurückgegeben.
     * @param jsonDatei Die JSON Datei, die behandelt werden soll.
     * @param key Der Key für den der Wert ermittelt werden soll.
     * @return Der zum angegebenen Key gefundene String oder <code>null</code>, wenn kein Key mit diesem Namen
     *         existiert.
     * @throws IOException Wenn beim Lesen der Datei ein Fehler auftritt.
     * @throws JsonParseException Wenn die Datei kein valides JSON enthält.
     */
    public static String findeStringInJsonDatei(File jsonDatei, String key) throws IOException, JsonParseException {
        // The empty map only supplies map.getClass() (HashMap) as the target type. For a file
        // containing only "null", fromJson returns null, and map.get then throws a
        // NullPointerException.
        Map<String, Object> map = new HashMap<>();
        try (InputStream inputStream = Files.newInputStream(jsonDatei.toPath())) {
            // Without type information, Gson maps nested objects to maps, arrays to lists and
            // numbers to Double, so only top-level string values match below.
            map = initialisiereGson().fromJson(
                    new InputStreamReader(inputStream, StandardCharsets.UTF_8),
                    map.getClass());
        }

        // Both a missing key and a non-string value (a number, boolean or nested object) lead to
        // null.
        Object o = map.get(key);
        if (o instanceof String) {
            return (String)o;
        }

        return null;
    }

    /**
     * Funktion, die den Gson Builder verwendet, um das übergebene JSON in das Gewünschte Objekt dem Klassentyp zu
     * überführen.
     * @param sJson Eingabe. String im JSON Format.
     * @param c Objekt Klasse in die es konvertiert werden soll.
     * @return Das Objekt vom Typ c, das aus dem Eingabe Json String hervor gegangen ist.
     */
    public static <T> T konvertiereJsonZuObjekt(final String sJson, Class<T> c) throws JsonSyntaxException {
        return initialisiereGson().fromJson(sJson, c);
    }

    /**
     * Funktion, die den Gson Builder verwendet, um das übergebene JSON in das Gewünschte Objekt dem Klassentyp zu
     * überführen.
     * @param sJson Eingabe. String im JSON Format.
     * @param c Objekt Klasse in die es konvertiert werden soll.
     * @param typeAdapterFactory TypeAdapterFactory, die zusätzlich dem Gson Builder im Builder hinzugefügt wird
     *                           (z.B. zum polymorphen Serialisieren &amp; Deserialisieren)
     * @return Das Objekt vom Typ c, das aus dem Eingabe Json String hervor gegangen ist.
     */
    public static <T> T konvertiereJsonZuObjekt(final String sJson, Class<T> c, TypeAdapterFactory typeAdapterFactory)
            throws JsonSyntaxException {
        return initialisiereGson(typeAdapterFactory).fromJson(sJson, c);
    }

    /**
     * Konvertiert das übergebene JSON String (der einen generischen Typ beinhalten kann/wird) in das gewünschte
     * Objekt des angegebenen Typs.
     * @param sJson Eingabe. String im JSON Format.
     * @param t Typ, in den konvertiert werden soll.
     * @return Das Objekt vom Typ t, das aus dem Eingabe Json String hervor gegangen ist.
     */
    public static <T> T konvertiereJsonZuObjekt(final String sJson, Type t) throws JsonSyntaxException {
        return initialisiereGson().fromJson(sJson, t);
    }

    /**
     * Formatiert die Eingabe als eingerücktes JSON mit Unix-Zeilenumbrüchen.
     * @param sJson Eingabe, die formatiert werden soll.
     * @return Formatierte Eingabe.
     */
    public static String formatiereJson( final String sJson ) {
        // A null or empty string is returned unchanged instead of being parsed.
        if( null == sJson || sJson.isEmpty()) {
            return sJson;
        }

        // Only a top-level object is accepted. A top-level array or primitive makes
        // getAsJsonObject throw an IllegalStateException.
        JsonObject JsonFormatiert = JsonParser.parseString(sJson).getAsJsonObject();
        // This Gson deliberately has no date adapters or leniency; it only re-indents a tree that
        // has already been parsed.
        final Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // Ersetze Zeilentrennzeichen Windows durch Unix
        return gson.toJson(JsonFormatiert).replace("\r\n", "\n");
    }
}
