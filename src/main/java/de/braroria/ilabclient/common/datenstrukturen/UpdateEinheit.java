/*
 * Describes one update entry that Gson maps through the @SerializedName keys: its identity,
 * release channel, target operating system, lab ids, version, timestamp, source and target paths,
 * two ordering values, description map and three path lists. The lists are final and created
 * empty, so a JSON document that lacks those keys leaves them empty rather than null, and their
 * getters hand out the live lists for callers to read or fill in place. The file list of entries
 * to overwrite or create is transient, so Gson neither writes nor reads it; it is only filled at
 * runtime through its getter.
 */
package de.braroria.ilabclient.common.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdateEinheit
{
   /**
    * Release channels, serialized by their constant names.
    */
   public enum Kanal
   {
      @SerializedName("ENTWICKLUNG") ENTWICKLUNG,
      @SerializedName("TEST") TEST,
      @SerializedName("BETA") BETA,
      @SerializedName("RELEASE") RELEASE
   }

   @SerializedName("name")
   private String name;

   @SerializedName("ident")
   private String ident;

   /**
    * Gson turns a channel string that matches no constant into null, so this can be null even when
    * the key is present.
    */
   @SerializedName("kanal")
   private Kanal kanal;

   @SerializedName("dateiname")
   private String dateiname;

   @SerializedName("betriebssystem")
   private Betriebssystem betriebssystem;

   /**
    * Has no setter; the content comes from JSON or from changes made through getLabids.
    */
   @SerializedName("labids")
   private final List<String> labids = new ArrayList<>();

   @SerializedName("version")
   private String version;

   @SerializedName("timestamp")
   private String timestamp;

   @SerializedName("quellpfad")
   private String quellpfad;

   @SerializedName("zielpfad")
   private String zielpfad;

   /**
    * Keeps 100 when the JSON has no such key, since the initializer runs when the object is
    * created and only keys that are present overwrite it.
    */
   @SerializedName("anzeigeposition")
   private int anzeigeposition = 100;

   /**
    * Defaults to 100 in the same way as anzeigeposition.
    */
   @SerializedName("position")
   private int position = 100;

   /**
    * Like the other final lists, it starts empty and changes only through deserialization or
    * through the list returned by its getter.
    */
   @SerializedName("pfadeLoeschen")
   private final List<String> pfadeLoeschen = new ArrayList<>();

   @SerializedName("pfadeSichern")
   private final List<String> pfadeSichern = new ArrayList<>();

   @SerializedName("dateienNichtUeberschreiben")
   private final List<String> dateienNichtUeberschreiben = new ArrayList<>();

   /**
    * Unlike the lists, this stays null until set or read from JSON, so getBeschreibung can return
    * null.
    */
   @SerializedName("beschreibung")
   private Map<String, String> beschreibung;

   /**
    * Alle Files, die überschrieben bzw. erstellt werden sollen; wird nicht
    * serialisiert.
    */
   private final transient List<File> dateienUeberschreibenErstellen = new ArrayList<>();

   /**
    * @return the name
    */
   public String getName()
   {
      return name;
   }

   /**
    * @param name
    *           the name to set
    */
   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * @return the version
    */
   public String getVersion()
   {
      return version;
   }

   /**
    * @param version
    *           the version to set
    */
   public void setVersion(String version)
   {
      this.version = version;
   }

   /**
    * @return the timestamp
    */
   public String getTimestamp()
   {
      return timestamp;
   }

   /**
    * @param timestamp
    *           the timestamp to set
    */
   public void setTimestamp(String timestamp)
   {
      this.timestamp = timestamp;
   }

   /**
    * @return the quellpfad
    */
   public String getQuellpfad()
   {
      return quellpfad;
   }

   /**
    * @param quellpfad
    *           the quellpfad to set
    */
   public void setQuellpfad(String quellpfad)
   {
      this.quellpfad = quellpfad;
   }

   /**
    * @return the zielpfad
    */
   public String getZielpfad()
   {
      return zielpfad;
   }

   /**
    * @param zielpfad
    *           the zielpfad to set
    */
   public void setZielpfad(String zielpfad)
   {
      this.zielpfad = zielpfad;
   }

   /**
    * @return the pfadeLoeschen
    */
   public List<String> getPfadeLoeschen()
   {
      // Returns the field itself, so adding to or removing from the result changes this entry.
      return pfadeLoeschen;
   }

   /**
    * @return the pfadeSichern
    */
   public List<String> getPfadeSichern()
   {
      return pfadeSichern;
   }

   /**
    * @return the dateienNichtUeberschreiben
    */
   public List<String> getDateienNichtUeberschreiben()
   {
      return dateienNichtUeberschreiben;
   }

   /**
    * @return the beschreibung
    */
   public Map<String, String> getBeschreibung()
   {
      return beschreibung;
   }

   /**
    * @param beschreibung
    *           the beschreibung to set
    */
   public void setBeschreibung(Map<String, String> beschreibung)
   {
      this.beschreibung = beschreibung;
   }

   /**
    * @return the position
    */
   public int getPosition()
   {
      return position;
   }

   /**
    * @param position
    *           the position to set
    */
   public void setPosition(int position)
   {
      this.position = position;
   }

   /**
    * @return the anzeigeposition
    */
   public int getAnzeigeposition()
   {
      return anzeigeposition;
   }

   /**
    * @param anzeigeposition
    *           the anzeigeposition to set
    */
   public void setAnzeigeposition(int anzeigeposition)
   {
      this.anzeigeposition = anzeigeposition;
   }

   /**
    * @return the dateienUeberschreibenErstellen
    */
   public List<File> getDateienUeberschreibenErstellen()
   {
      // Returns the live transient list; anything added here is lost when the entry is serialized
      // and read back.
      return dateienUeberschreibenErstellen;
   }

   public String getIdent()
   {
      return ident;
   }

   public void setIdent(String ident)
   {
      this.ident = ident;
   }

   public Kanal getKanal()
   {
      return kanal;
   }

   public void setKanal(Kanal kanal)
   {
      this.kanal = kanal;
   }

   public Betriebssystem getBetriebssystem()
   {
      return betriebssystem;
   }

   public void setBetriebssystem(Betriebssystem betriebssystem)
   {
      this.betriebssystem = betriebssystem;
   }

   public String getDateiname()
   {
      return dateiname;
   }

   public void setDateiname(String dateiname)
   {
      this.dateiname = dateiname;
   }

   public List<String> getLabids()
   {
      // Live list, as with the other list getters.
      return labids;
   }

}
