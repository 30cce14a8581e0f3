/*
 * Strategy for attaching a parsed field to a parent node, which also reports whether template
 * fields should be created.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public interface Ldt1014Handler {

    boolean isVorlagenfelderErzeugen();

    Ldt1014Feld fuegeFeldHinzu(Ldt1014Feld parent, Ldt1014FeldMitInhalt ldt1014FeldMitInhalt, int zeilennummer);

}
