package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate;

import com.google.gson.annotations.SerializedName;

/**
 * Mögliche Datenupdate-Typen, deren Status abgefragt beziehungsweise durchgeführt werden kann.
 */
public enum DatenupdateTyp {


  /**
   * The serialized name matches the constant name, so renaming the constant does not change the
   * wire value.
   */
  @SerializedName("CLIENTZERTIFIKAT")
  CLIENTZERTIFIKAT,

  @SerializedName("VORGABEN")
  VORGABEN,

  @SerializedName("DATEN")
  DATEN

}
