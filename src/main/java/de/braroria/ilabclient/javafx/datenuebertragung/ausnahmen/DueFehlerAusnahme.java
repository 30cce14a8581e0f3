/*
 * Exception that wraps a Fehler: its error code and message fill the parent's fields, and the
 * whole object stays available through getFehler.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen;

import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;

public class DueFehlerAusnahme extends DatenuebertragungAusnahme {

  private static final long serialVersionUID = 1L;
  private final Fehler fehler;

  public DueFehlerAusnahme(Fehler fehler) {
    super(fehler.getFehlercode(), fehler.getMeldung());
    this.fehler = fehler;
  }

  public Fehler getFehler() {
    return fehler;
  }
}
