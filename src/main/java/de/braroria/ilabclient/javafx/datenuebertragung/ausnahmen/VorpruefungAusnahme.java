/*
 * Data-transfer exception that carries only a message and no code or cause; the deprecated
 * constructor also stores a configuration name in the parent.
 */
package de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

public class VorpruefungAusnahme extends DatenuebertragungAusnahme {

  private static final long serialVersionUID = 1L;

  @Deprecated
  public VorpruefungAusnahme(String configname, I18nMeldung meldung) {
    super(configname, meldung);
  }

  public VorpruefungAusnahme(I18nMeldung meldung) {
    super(meldung);
  }
}
