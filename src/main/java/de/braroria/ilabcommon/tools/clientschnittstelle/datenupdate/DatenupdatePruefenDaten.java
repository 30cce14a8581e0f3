/*
 * Describes one entry of the "daten" list in DatenupdatePruefenJson: an area, a sub-area and the
 * data version the client holds, mapped by Gson to the keys of the same name.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DatenupdatePruefenDaten {

  /**
   * Der Bereich der Daten.
   */
  @SerializedName("bereich")
  private String bereich;

  /**
   * Der Unterbereich der Daten.
   */
  @SerializedName("unterbereich")
  private String unterbereich;

  /**
   * Versionsnummer der Daten.
   */
  @SerializedName("version")
  private String version;


  public String getBereich() {
    return bereich;
  }

  public void setBereich(String bereich) {
    this.bereich = bereich;
  }

  public String getUnterbereich() {
    return unterbereich;
  }

  public void setUnterbereich(String unterbereich) {
    this.unterbereich = unterbereich;
  }

  /**
   * The version is a plain String, and the setters store all three values as given, with no check
   * of format or null.
   */
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }
  
}
