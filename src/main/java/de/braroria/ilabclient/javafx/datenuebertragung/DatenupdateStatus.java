package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateStatusRueckmeldungCode;

import java.util.List;

/**
 * Holds the reported state of one data update. The version can only be set through the constructor
 * and has no setter. Code, message and areas are filled afterwards through their setters, and all
 * fields start as null.
 */
public class DatenupdateStatus {

  /**
   * Null when the no-argument constructor is used, and unchangeable afterwards.
   */
  private String                          version;

  private DatenupdateStatusRueckmeldungCode code;

  private String                          meldung;

  /**
   * Stored and returned as the very list reference passed in, so changes made by a caller show up
   * here.
   */
  private List<String>                    bereiche;

  /**
   * DatenupdateStatus ohne Konstruktor-Argumente
   */
  public DatenupdateStatus() {
  }

  /**
   * DatenupdateStatus mit zugehöriger Versionsnummer.
   * @param version Version
   */
  public DatenupdateStatus(String version) {
    super();
    this.version = version;
  }

  /**
   * @return version
   */
  public String getVersion() {
    return version;
  }

  /**
   * @return code
   */
  public DatenupdateStatusRueckmeldungCode getCode() {
    return code;
  }

  /**
   * @param code
   *          code
   */
  public void setCode(DatenupdateStatusRueckmeldungCode code) {
    this.code = code;
  }

  /**
   * @return meldung
   */
  public String getMeldung() {
    return meldung;
  }

  /**
   * @param meldung
   *          meldung
   */
  public void setMeldung(String meldung) {
    this.meldung = meldung;
  }

  /**
   * @return bereiche
   */
  public List<String> getBereiche() {
    return bereiche;
  }

  /**
   * @param bereiche
   *          bereiche
   */
  public void setBereiche(List<String> bereiche) {
    this.bereiche = bereiche;
  }

}
