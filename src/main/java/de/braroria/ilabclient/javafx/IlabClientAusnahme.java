/*
 * Checked exception that carries an I18nMeldung next to the usual message. Plain-text constructors
 * wrap their text in an I18nMeldung, and getMessage and getLocalizedMessage return that meldung's
 * rendered string instead of the stored message.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;

/**
 * Ausnahme mit zusätzlicher, übersetzbarer Meldung.
 */
public class IlabClientAusnahme extends Exception {

    private static final long serialVersionUID = 1L;
    private final I18nMeldung i18nMeldung;

    /**
     * With no text, the meldung is built from an empty string, so getMessage renders that instead
     * of the cause's text Throwable would give.
     */
    public IlabClientAusnahme() {
        this.i18nMeldung = new I18nMeldung("");
    }

    public IlabClientAusnahme(String message) {
        super(message);
        this.i18nMeldung = new I18nMeldung(message);
    }

    public IlabClientAusnahme(Throwable cause) {
        super(cause);
        this.i18nMeldung = new I18nMeldung("");
    }

    public IlabClientAusnahme(String message, Throwable cause) {
        super(message, cause);
        this.i18nMeldung = new I18nMeldung(message);
    }

    public IlabClientAusnahme(I18nMeldung i18nMeldung) {
        // The meldung is rendered once for Throwable's own message; getMessage renders it again on
        // each call.
        super(i18nMeldung.erstelleString());
        this.i18nMeldung = i18nMeldung;
    }

    public IlabClientAusnahme(I18nMeldung i18nMeldung, Throwable cause) {
        super(i18nMeldung.erstelleString(), cause);
        this.i18nMeldung = i18nMeldung;
    }

    public I18nMeldung getI18nMeldung() {
        return i18nMeldung;
    }

    @Override
    public String getMessage() {
        if (null == i18nMeldung) {
            return super.getMessage();
        } else {
            return i18nMeldung.erstelleString();
        }
    }

    @Override
    public String getLocalizedMessage() {
        // Delegates to getMessage, so the localized text is whatever erstelleString produces.
        return getMessage();
    }

}
