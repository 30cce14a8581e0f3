package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

/**
 * Anforderung, die prüft, ob für die im Parameter angegebenen Clientzertifikat-Informationen
 * und Vorgaben-Informationen neuere Daten vorliegen und diese dann in der Antwort angefordert werden.
 */
@SuppressWarnings("unused")
@JsonRoot
public class DatenupdatePruefenJson {

  /**
   * Die Version des verwendeten Zertifikats.
   */
  @SerializedName("zertifikatVersion")
  private String zertifikatVersion;

  /**
   * Die Version der verwendeten Vorgaben.
   */
  @SerializedName("vorgabenVersion")
  private String vorgabenVersion;

  /**
   * Bereichs-Informationen, mit denen geprüft wird, ob neuere Daten vorliegen.
   */
  @SerializedName("daten")
  private List<DatenupdatePruefenDaten> daten;


  /**
   * Certificate version the client reports; null if the client did not send one.
   */
  public String getZertifikatVersion() {
    return zertifikatVersion;
  }

  public void setZertifikatVersion(String zertifikatVersion) {
    this.zertifikatVersion = zertifikatVersion;
  }

  /**
   * Version of the defaults ("Vorgaben") in use, passed through without interpretation.
   */
  public String getVorgabenVersion() {
    return vorgabenVersion;
  }

  public void setVorgabenVersion(String vorgabenVersion) {
    this.vorgabenVersion = vorgabenVersion;
  }

  /**
   * Per-area versions to check; null when the request contains no "daten" array.
   */
  public List<DatenupdatePruefenDaten> getDaten() {
    return daten;
  }

  public void setDaten(List<DatenupdatePruefenDaten> daten) {
    this.daten = daten;
  }
  
}
