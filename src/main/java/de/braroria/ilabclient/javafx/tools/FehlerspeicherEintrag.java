/*
 * Holds one error entry with a key, a message and a creation instant; equality and hash use only
 * the key, so entries with the same key count as equal whatever their message or time. Both text
 * forms render the instant in the system default time zone.
 */
package de.braroria.ilabclient.javafx.tools;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

/**
 * Klasse, welche einen Fehlerspeichereintrag vorhält.
 */
public class FehlerspeicherEintrag {
  
  /**
   * Defaults to the moment of construction; setZeitpunkt can overwrite it later.
   */
  private Instant zeitpunkt = Instant.now();
  private String meldung;
  private String key;
  
  public FehlerspeicherEintrag(String key, String meldung) {
    this.key = key;
    this.meldung = meldung;
  }
  
  public Instant getZeitpunkt() {
    return zeitpunkt;
  }

  public void setZeitpunkt(Instant zeitpunkt) {
    this.zeitpunkt = zeitpunkt;
  }

  public String getMeldung() {
    return meldung;
  }

  public void setMeldung(String meldung) {
    this.meldung = meldung;
  }
  
  public String getKey() {
    return key;
  }
  
  public void setKey(String key) {
    this.key = key;
  }

  /**
   * Gibt eine formatierte Repräsentation des Fehlers aus.<br>
   * Format: (YYYY-MM-DD HH:MM:SS): Meldungstext
   * 
   * @return formatierter Fehlertext
   */
  @Override
  public String toString() {
    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    String datum = zeitpunkt.atZone(ZoneId.systemDefault()).format(dtf);
    // The trailing newline means several entries joined together each take their own line.
    return datum + ": " + meldung + "\n";
  }

  /**
   * Gibt den Zeitpunkt formatiert zurück.
   * 
   * @return Formatierter Zeitpunkt
   */
  public String getZeitpunktFormatiert() {
    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    return getZeitpunkt().atZone(ZoneId.systemDefault()).format(dtf);
  }

  @Override
  public boolean equals(Object obj) {
    if(!(obj instanceof FehlerspeicherEintrag)) {
      return false;
    }
    FehlerspeicherEintrag fe = (FehlerspeicherEintrag) obj;
    // Only the key is compared, and two null keys count as equal.
    return Objects.equals(fe.getKey(), getKey());
  }

  @Override
  public int hashCode() {
    // Matches equals: a null key hashes to 0, like any other entry with a null key.
    return key == null ? 0 : key.hashCode();
  }
}
