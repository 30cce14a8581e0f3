/*
 * Top-level JSON document holding the update entries under the "updates" key; it is built from a
 * string or a UTF-8 stream through the inherited Gson helpers.
 */
package de.braroria.ilabclient.common.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UpdatePaket extends JsonDatenklasseClientIntern
{
   /**
    * Empty when the key is absent; getUpdates returns this same list.
    */
   @SerializedName("updates")
   private final List<UpdateEinheit> updates = new ArrayList<>();

   public static UpdatePaket vonJson(String json)
   {
      return UpdatePaket.vonJson(json, UpdatePaket.class);
   }

   public static UpdatePaket vonJson(InputStream jsonInputStream)
   {
      return UpdatePaket.vonJson(jsonInputStream, UpdatePaket.class);
   }

   public List<UpdateEinheit> getUpdates()
   {
      return updates;
   }
}
