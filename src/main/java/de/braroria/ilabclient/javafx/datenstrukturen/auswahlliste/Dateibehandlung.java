/*
 * Registers the eight file-handling codes 0 to 7, each with its description string, in the map
 * inherited from Auswahlliste. The base constructor calls fuelleHashmap, so every new instance
 * holds all eight entries and istValide returns true only for 0 to 7.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste;

public class Dateibehandlung extends Auswahlliste {

  /**
   * Each code is used as the map key and also becomes the key of the stored entry, so
   * holeAuswahlelement(FRAGEN).getKey() returns 5.
   */
  public static final int UEBERSCHREIBEN = 0;
  public static final int UEBERSCHREIBEN_MIT_WARNUNG = 1;
  public static final int UMBENENNEN_NUMMERIEREN = 2;
  public static final int ANHAENGEN = 3;
  public static final int ABBRECHEN = 4;
  public static final int FRAGEN = 5;
  public static final int LOESCHEN = 6;
  public static final int NICHT_BEREITSTELLEN = 7;

  /**
   * Runs from the Auswahlliste constructor, before any instance field of this subclass is
   * initialised; it reads only static constants, which are already set by then.
   */
  @Override
  protected void fuelleHashmap() {
    fuegeHinzu(UEBERSCHREIBEN, "konfiguration.dateibehandlung.ueberschreiben");
    fuegeHinzu(
        UEBERSCHREIBEN_MIT_WARNUNG, "konfiguration.dateibehandlung.ueberschreiben.mit.warnung");
    fuegeHinzu(UMBENENNEN_NUMMERIEREN, "konfiguration.dateibehandlung.umbenennen");
    fuegeHinzu(ANHAENGEN, "konfiguration.dateibehandlung.anhaengen");
    fuegeHinzu(ABBRECHEN, "konfiguration.dateibehandlung.abbrechen");
    fuegeHinzu(FRAGEN, "konfiguration.dateibehandlung.fragen");
    fuegeHinzu(LOESCHEN, "konfiguration.dateibehandlung.loeschen");
    fuegeHinzu(NICHT_BEREITSTELLEN, "konfiguration.dateibehandlung.nicht.bereitstellen");
  }
}
