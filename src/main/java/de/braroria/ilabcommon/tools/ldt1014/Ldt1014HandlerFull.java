/*
 * Attaches each field through the parent's own fuegeHinzu, so the parent decides node type and
 * placement, and reports template field creation as enabled.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014HandlerFull implements Ldt1014Handler {

    @Override
    public Ldt1014Feld fuegeFeldHinzu(Ldt1014Feld parent, Ldt1014FeldMitInhalt feld, int zeilennummer) {
        return parent.fuegeHinzu(feld.getFeldkennung(), feld.getInhalt(), zeilennummer);
    }

    @Override
    public boolean isVorlagenfelderErzeugen() {
        return true;
    }

}
