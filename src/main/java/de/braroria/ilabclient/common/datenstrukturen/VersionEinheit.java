/*
 * Pairs an identifier string with a timestamp string for JSON. The SerializedName annotations fix
 * the keys Gson reads and writes for both fields, and only the identifier has a getter.
 */
package de.braroria.ilabclient.common.datenstrukturen;

import com.google.gson.annotations.SerializedName;

/**
 * Version (Zeitstempel) einer installierten Komponente.
 */
public class VersionEinheit
{
   @SerializedName("ident")
   private String ident;

   @SerializedName("timestamp")
   private String timestamp;

   public VersionEinheit(String ident, String timestamp)
   {
      this.ident = ident;
      this.timestamp = timestamp;
   }

   public String getIdent()
   {
      return ident;
   }
}
