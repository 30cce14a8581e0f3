/*
 * Supplies the three window start modes, codes 0 to 2, each mapped to its description string when
 * the base constructor calls fuelleHashmap.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste;

public class FensterStartmodus extends Auswahlliste {

  public static final int NORMALES_FENSTER = 0;
  public static final int MINIMIERT = 1;
  public static final int MAXIMIERT = 2;

  @Override
  protected void fuelleHashmap() {
    fuegeHinzu(NORMALES_FENSTER, "optionen.fenster.startmodus.normales.fenster");
    fuegeHinzu(MINIMIERT, "optionen.fenster.startmodus.minimiert");
    fuegeHinzu(MAXIMIERT, "optionen.fenster.startmodus.maximiert");
  }
}
