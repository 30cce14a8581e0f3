package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

/**
 * Weitere Details über den Status eines Datenupdates.
 */
@SuppressWarnings("unused")
@JsonRoot
public class DatenupdateStatusRueckmeldungJson {

  /**
   * Liste der betroffenen Bereiche.
   */
  @SerializedName("bereiche")
  private List<String> bereiche;

  /**
   * Code für den aktuellen Status (siehe {@link DatenupdateStatusRueckmeldungCode}).
   */
  @SerializedName("code")
  private String code;

  /**
   * Zur Anzeige gedachte Meldung des Status.
   */
  @SerializedName("meldung")
  private String meldung;


  /**
   * Areas affected by this status; null if the JSON omits "bereiche".
   */
  public List<String> getBereiche() {
    return bereiche;
  }

  public void setBereiche(List<String> bereiche) {
    this.bereiche = bereiche;
  }

  /**
   * The raw code String; use DatenupdateStatusRueckmeldungCode.fuerCode to map it, which also
   * handles unknown values.
   */
  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMeldung() {
    return meldung;
  }

  public void setMeldung(String meldung) {
    this.meldung = meldung;
  }
  
}
