/*
 * Holds the local update state as JSON: how far an update has got through download and
 * installation, whether the database is still being created, the time of the last update and a
 * list of VersionEinheit entries. Instances come from the vonJson overloads, which read a string
 * or a UTF-8 stream, and are written back out through the inherited zuJson.
 */
package de.braroria.ilabclient.common.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VersionInfo extends JsonDatenklasseClientIntern
{
   /**
    * Status values are written and read by their constant names, so renaming one breaks existing
    * JSON.
    */
   public enum UpdateStatus
   {
      @SerializedName("HERUNTERGELADEN") HERUNTERGELADEN,
      @SerializedName("INSTALLATION_VORBEREITUNG") INSTALLATION_VORBEREITUNG,
      @SerializedName("INSTALLATION_BACKUP") INSTALLATION_BACKUP,
      @SerializedName("INSTALLATION_DATEIEN") INSTALLATION_DATEIEN,
      @SerializedName("INSTALLATION_ILABCLIENT_PRUEFEN") INSTALLATION_ILABCLIENT_PRUEFEN,
      @SerializedName("INSTALLIERT") INSTALLIERT,
      @SerializedName("ABGEBROCHEN") ABGEBROCHEN,
      @SerializedName("KEIN_UPDATE_INSTALLIERT") KEIN_UPDATE_INSTALLIERT
   }

   public enum DatenbankStatus
   {
      @SerializedName("WIRD_ERSTELLT") WIRD_ERSTELLT,
      @SerializedName("ERSTELLT") ERSTELLT
   }

   /**
    * A JSON document without this key yields KEIN_UPDATE_INSTALLIERT.
    */
   @SerializedName("updateStatus")
   private UpdateStatus updateStatus = UpdateStatus.KEIN_UPDATE_INSTALLIERT;

   /**
    * Defaults to ERSTELLT when the key is absent.
    */
   @SerializedName("datenbankStatus")
   private DatenbankStatus datenbankStatus = DatenbankStatus.ERSTELLT;

   @SerializedName("updateTimestamp")
   private String updateTimestamp;

   /**
    * Not final: setVersionen replaces the whole list, while getVersionen returns the current one
    * for in-place changes.
    */
   @SerializedName("versionen")
   private List<VersionEinheit> versionen = new ArrayList<>();

   /**
    * Binds the generic helper to VersionInfo.class; malformed JSON surfaces as
    * JsonSyntaxException.
    */
   public static VersionInfo vonJson(String json)
   {
      return VersionInfo.vonJson(json, VersionInfo.class);
   }

   public static VersionInfo vonJson(InputStream jsonInputStream)
   {
      return VersionInfo.vonJson(jsonInputStream, VersionInfo.class);
   }

   public UpdateStatus getUpdateStatus()
   {
      return updateStatus;
   }

   public void setUpdateStatus(UpdateStatus updateStatus)
   {
      this.updateStatus = updateStatus;
   }

   public List<VersionEinheit> getVersionen()
   {
      return versionen;
   }

   public void setVersionen(List<VersionEinheit> versionen)
   {
      this.versionen = versionen;
   }

   public String getUpdateTimestamp()
   {
      return updateTimestamp;
   }

   public void setUpdateTimestamp(String updateTimestamp)
   {
      this.updateTimestamp = updateTimestamp;
   }

   public DatenbankStatus getDatenbankStatus()
   {
      return datenbankStatus;
   }

   public void setDatenbankStatus(DatenbankStatus datenbankStatus)
   {
      this.datenbankStatus = datenbankStatus;
   }
}
