package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.tools.helpers.Helpers;

/**
 * Speichert Rückgabewerte des KennwortAendernDialogs.<br>
 * <code>entferneKennwoerter</code> soll nach Benutzung der zwei einzlenen Kennwoerter implizit oder explizit aufgerufen werden,
 * um die Kennwoerter aus dem Hauptspeicher zu entfernen.
 *
 */
public class KennwortAendernDialogRueckgabe {

    /**
     * The arrays are stored as received, not copied; clearing through entferneKennwoerter affects
     * the caller's arrays as well, and the getters return these same arrays.
     */
    private final char[] bisherigesKennwort;
    private final char[] neuesKennwort;

    /**
     * Erzeugt ein Objekt der Rückgabe des KennwortAendernDialogs und bekommt das bisherige Kennwort und das neue
     * Kennwort übergeben.
     *
     * @param bisherigesKennwort Das bisherige Kennwort, welches verwendet wurde, um sich anzumelden.
     * @param neuesKennwort      Das neue Kennwort, welches im Dialog eingegeben wurde.
     */
    public KennwortAendernDialogRueckgabe(char[] bisherigesKennwort, char[] neuesKennwort) {
        this.bisherigesKennwort = bisherigesKennwort;
        this.neuesKennwort = neuesKennwort;
    }

    /**
     * @return das bisherige Kennwort
     */
    public char[] getBisherigesKennwort() {
        return bisherigesKennwort;
    }

    /**
     * @return das neue Kennwort
     */
    public char[] getNeuesKennwort() {
        return neuesKennwort;
    }

    /**
     * Entfernt bisheriges ud neues Kennwort aus dem Hauptspeicher.
     */
    public void entferneKennwoerter() {
        // Both arrays are passed to leereArray; afterwards the getters return the same arrays,
        // whose contents depend on what leereArray does to them.
        Helpers.leereArray(bisherigesKennwort);
        Helpers.leereArray(neuesKennwort);
    }
}
