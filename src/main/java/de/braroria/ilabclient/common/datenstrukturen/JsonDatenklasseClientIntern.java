package de.braroria.ilabclient.common.datenstrukturen;

import com.google.gson.JsonSyntaxException;

import de.braroria.ilabclient.common.tools.JsonHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Basisklasse für alle Daten, die nur im ILab Client verwendet werden und als
 * JSON übergeben werden.
 */
public abstract class JsonDatenklasseClientIntern
{
   /**
    * Stellt eine Instanz einer Klasse abhängig vom übergebenen JSON-String dar
    * 
    * @param json
    *           - Ein JSON-String, um eine Instanz von Art ein T zu erstellen
    * @param art
    *           - Klasse abhängig von JSON-String, welche Instanz gebildet werden
    *           soll
    * 
    * @param <T>
    *           - Die Klasse, von der eine neue Instanz erstellt werden soll
    * 
    * @return - Das Objekt der als in Parameter mitgegeben Klasse T
    * 
    * @throws JsonSyntaxException
    * 
    */
   protected static <T extends JsonDatenklasseClientIntern> T vonJson(String json, Class<T> art) throws JsonSyntaxException
   {
      // A new Gson from JsonHelper is built on every call; for null or empty input Gson returns
      // null instead of throwing.
      return JsonHelper.initialisiereGson().fromJson(json, art);
   }

   /**
    * Erzeugt von einem JSON-Stream ein beliebiges in der Klassendefinition per
    * T vorgegebenes Objekt, das dem Inhalt des Streams entspricht.
    * 
    * @param jsonInputStream
    *           - JSON-Inputstream, aus dem das Objekt ausgelesen werden soll
    * @param art
    *           - Klasse abhängig vom JSON-Stream, welche Instanz gebildet werden
    *           soll
    * 
    * @param <T>
    *           - Die Klasse, von der eine neue Instanz erstellt werden soll
    * 
    * @return - Das Objekt der als in Parameter mitgegeben Klasse T
    * 
    * @throws JsonSyntaxException
    * 
    */
   protected static <T extends JsonDatenklasseClientIntern> T vonJson(InputStream jsonInputStream, Class<T> art) throws JsonSyntaxException
   {
      // The stream is always decoded as UTF-8 regardless of platform charset; it is neither closed
      // nor buffered here, so the caller owns it.
      return JsonHelper.initialisiereGson().fromJson(new InputStreamReader(jsonInputStream, StandardCharsets.UTF_8), art);
   }


   /**
    * Transformiert die Instanz der Klasse in ein JSON-Objekt (String)
    * 
    * @return - Die Instanz als String in JSON-Format
    */
   public String zuJson()
   {
      // All non-transient fields are written, including inherited ones, using the JsonHelper
      // configuration.
      return JsonHelper.initialisiereGson().toJson(this);
   }

}
