/*
 * Names one area and sub-area for which a data update exists; Gson fills both fields from the keys
 * "bereich" and "unterbereich".
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate;

import com.google.gson.annotations.SerializedName;

/**
 * Bereichsdaten, für die ein Datenupdate vorliegt.
 */
@SuppressWarnings("unused")
public class DatenupdateFuerBereich {

  /**
   * Name des Bereichs.
   */
  @SerializedName("bereich")
  private String bereich;

  /**
   * Name des Unterbereichs.
   */
  @SerializedName("unterbereich")
  private String unterbereich;


  public String getBereich() {
    return bereich;
  }

  public void setBereich(String bereich) {
    this.bereich = bereich;
  }

  /**
   * The setters store values without any check, so both fields may be null, including when a key
   * is missing.
   */
  public String getUnterbereich() {
    return unterbereich;
  }

  public void setUnterbereich(String unterbereich) {
    this.unterbereich = unterbereich;
  }
  
}
