/*
 * A concrete record that adds no behaviour to LdtSatzStruktur.
 */
package de.braroria.ilabcommon.tools.ldt30;

public class LdtSatz extends LdtSatzStruktur {

  public LdtSatz(LdtDatenpaket ldtDatenpaket, String satzart, String vorkommen, String feldart) {
    super(ldtDatenpaket, satzart, vorkommen, feldart);
  }

}
