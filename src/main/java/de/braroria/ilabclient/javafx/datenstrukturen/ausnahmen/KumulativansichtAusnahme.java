package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

/**
 * Wird geworfen, um auf das Fehlschlagen einer Funktion in der Kumulativansicht hinzuweisen.
 */
public class KumulativansichtAusnahme extends IlabClientAusnahme {

    private static final long serialVersionUID = 1L;

    public KumulativansichtAusnahme(I18nMeldung i18nMeldung) {
        super(i18nMeldung);
    }

    public KumulativansichtAusnahme(I18nMeldung i18nMeldung, Throwable cause) {
        super(i18nMeldung, cause);
    }

}
