/*
 * Exception built around a DatenupdateStatusRueckmeldungCode. Each constructor turns the code and
 * an optional message into an I18nMeldung for the IlabClientAusnahme superclass, then keeps the
 * code for getCode. The conversion runs in static methods because it must happen inside the
 * super(...) call, before any instance state exists.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.tools.helpers.DatenupdatesHelper;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateStatusRueckmeldungCode;

import javax.annotation.Nullable;

/**
 * Repräsentiert einen Fehler in Rückmeldung eines Datenupdates oder aber einen
 * einfachen Fehler bei der Kommunikation mit der Datenupdateschnittstelle.
 */
public class DatenupdateSchnittstelleAusnahme extends IlabClientAusnahme {

    private static final long serialVersionUID = 1L;

    /**
     * getCode returns this field unchanged. Nothing in this class rejects null.
     */
    private final DatenupdateStatusRueckmeldungCode code;

    public DatenupdateSchnittstelleAusnahme(DatenupdateStatusRueckmeldungCode code) {
        super(ermittleI18nMeldung(code));
        this.code = code;
    }

    public DatenupdateSchnittstelleAusnahme(DatenupdateStatusRueckmeldungCode code, String message) {
        super(ermittleI18nMeldung(code, message));
        this.code = code;
    }

    public DatenupdateSchnittstelleAusnahme(DatenupdateStatusRueckmeldungCode code, Throwable cause) {
        super(ermittleI18nMeldung(code), cause);
        this.code = code;
    }

    public DatenupdateSchnittstelleAusnahme(DatenupdateStatusRueckmeldungCode code, String message, Throwable cause) {
        super(ermittleI18nMeldung(code, message), cause);
        this.code = code;
    }

    public DatenupdateStatusRueckmeldungCode getCode() {
        return code;
    }

    private static I18nMeldung ermittleI18nMeldung(DatenupdateStatusRueckmeldungCode code) {
        return ermittleI18nMeldung(code, null);
    }

    private static I18nMeldung ermittleI18nMeldung(DatenupdateStatusRueckmeldungCode code,
            @Nullable String message) {
        // When the lookup yields no key, the meldung uses code.name() as its text. A null code
        // gives empty text instead of a NullPointerException.
        I18nKey key = DatenupdatesHelper.ermittleI18nKeyOderNull(code);
        I18nMeldung meldung;
        if (null == key) {
            meldung = new I18nMeldung(null != code ? code.name() : "");
        } else {
            meldung = new I18nMeldung(key);
        }
        // The message is wrapped as its own I18nMeldung and attached as Zusatzmeldung unless the
        // istNullOderLeer check rejects it. The key-or-name text stays the main meldung; the
        // one-argument overload passes null here.
        if (!CommonHelpers.istNullOderLeer(message)) {
            meldung.setZusatzmeldung(new I18nMeldung(message));
        }
        return meldung;
    }

}
