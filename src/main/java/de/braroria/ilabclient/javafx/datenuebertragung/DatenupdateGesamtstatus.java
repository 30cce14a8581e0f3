/*
 * Mutable holder for the combined outcome of a data update search. It holds one overall status,
 * which starts as KEIN_UPDATE_VORHANDEN, and three independent flags marking which areas changed,
 * all starting as false. Each value is read and written only through its plain getter and setter.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdatesucheJson;

public class DatenupdateGesamtstatus {

  /**
   * Default means a freshly created instance reports that no update exists until a status is set.
   */
  private DatenupdatesucheJson.Status statusGesamt               = DatenupdatesucheJson.Status.KEIN_UPDATE_VORHANDEN;
  /**
   * The three change flags are independent of each other and of statusGesamt; nothing here keeps
   * them consistent.
   */
  private boolean                     abrufkonfigurationenGeaendert = false;
  private boolean                     ilcDatenGeaendert            = false;
  private boolean                     layoutsGeaendert             = false;

  /**
   * Leaves every field at its declared default.
   */
  public DatenupdateGesamtstatus() {
  }

  /**
   * @return statusGesamt
   */
  public DatenupdatesucheJson.Status getStatusGesamt() {
    return statusGesamt;
  }

  /**
   * @param statusGesamt
   *          statusGesamt
   */
  public void setStatusGesamt(DatenupdatesucheJson.Status statusGesamt) {
    this.statusGesamt = statusGesamt;
  }

  /**
   * @return abrufkonfigurationenGeaendert
   */
  public boolean isAbrufkonfigurationenGeaendert() {
    return abrufkonfigurationenGeaendert;
  }

  /**
   * @param abrufkonfigurationenGeaendert
   *          abrufkonfigurationenGeaendert
   */
  public void setAbrufkonfigurationenGeaendert(boolean abrufkonfigurationenGeaendert) {
    this.abrufkonfigurationenGeaendert = abrufkonfigurationenGeaendert;
  }

  /**
   * @return ilcDatenGeaendert
   */
  public boolean isIlcDatenGeaendert() {
    return ilcDatenGeaendert;
  }

  /**
   * @param ilcDatenGeaendert
   *          ilcDatenGeaendert
   */
  public void setIlcDatenGeaendert(boolean ilcDatenGeaendert) {
    this.ilcDatenGeaendert = ilcDatenGeaendert;
  }

  /**
   * @return layoutsGeaendert
   */
  public boolean isLayoutsGeaendert() {
    return layoutsGeaendert;
  }

  /**
   * @param layoutsGeaendert
   *          layoutsGeaendert
   */
  public void setLayoutsGeaendert(boolean layoutsGeaendert) {
    this.layoutsGeaendert = layoutsGeaendert;
  }

}
