/*
 * Appends each field as a plain Ldt1014Feld at the end of the parent's children, recording its
 * line number without going through fuegeHinzu, and reports template field creation as disabled.
 */
package de.braroria.ilabcommon.tools.ldt1014;

public class Ldt1014HandlerLight implements Ldt1014Handler {

    @Override
    public Ldt1014Feld fuegeFeldHinzu(Ldt1014Feld parent, Ldt1014FeldMitInhalt feld, int zeilennummer) {
        Ldt1014Feld neuesFeld = new Ldt1014Feld(feld.getFeldkennung(), feld.getInhalt(), false, null, null);
        neuesFeld.setZeilennummer(zeilennummer);
        parent.getChildren().add(neuesFeld);
        return neuesFeld;
    }

    @Override
    public boolean isVorlagenfelderErzeugen() {
        return false;
    }

}
