package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabcommon.models.annotationen.JsonRoot;

/**
 * Generische Administration.
 */
@JsonRoot
public class AdministrationsNachricht extends Nachricht {
    /**
     * The UID stays 1L, so Java serialization accepts older instances even if fields change; raise
     * it when a change must break compatibility.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Typ der Administrationsnachricht.
     */
    public enum Typ {
        /** Master/Slave DB-Verbindung getrennt. */
        @SerializedName("DB_NICHT_ERREICHBAR")
        DB_NICHT_ERREICHBAR,
        /**
         * Master/Slave DB-Verbindung wiederhergestellt.
         */
        @SerializedName("DB_WIEDER_ERREICHBAR")
        DB_WIEDER_ERREICHBAR,
        /**
         * Client ist wegen Update zu beenden.
         */
        @SerializedName("BEENDEN_WEGEN_UPDATE")
        BEENDEN_WEGEN_UPDATE,
        /**
         * Client ist wegen Datenbankverbindungen zurückgesetzen zu beenden.
         */
        @SerializedName("BEENDEN_WEGEN_DATENBANKVERBINDUNGEN_ZURUECKSETZEN")
        BEENDEN_WEGEN_DATENBANKVERBINDUNGEN_ZURUECKSETZEN,
        /** Slaves sind wegen Datenbankverbindungen zurückgesetzen zu beenden. */
        @SerializedName("SLAVES_BEENDEN_WEGEN_DATENBANKVERBINDUNGEN_ZURUECKSETZEN")
        SLAVES_BEENDEN_WEGEN_DATENBANKVERBINDUNGEN_ZURUECKSETZEN,
        /** Master und Slave melden unterschiedliche Versionnummern. */
        @SerializedName("MASTER_SLAVE_FALSCHE_VERSION")
        MASTER_SLAVE_FALSCHE_VERSION,
        /**
         * Slaves sind durch den Master zu beenden.
         */
        @SerializedName("SLAVES_BEENDEN_DURCH_MASTER")
        SLAVES_BEENDEN_DURCH_MASTER,
        /**
         * Master-Slave-Verbindungen sind zurückzusetzen.
         */
        @SerializedName("MASTERSLAVEVERBINDUNGEN_ZURUECKSETZEN")
        MASTERSLAVEVERBINDUNGEN_ZURUECKSETZEN;
    }

    /**
     * Konstruktor.
     * 
     * @param typ Typ.
     */
    public AdministrationsNachricht(Typ typ) {
        // Without a message, meldung is explicitly null; receivers must treat getMeldung() as
        // optional.
        this.typ = typ;
        meldung = null;
    }

    /**
     * Konstruktor.
     * 
     * @param typ Typ.
     * @param meldung Meldung.
     */
    public AdministrationsNachricht(Typ typ, I18nMeldung meldung) {
        // Neither argument is checked, so a null typ is accepted here and also results from JSON
        // whose typ name matches no enum constant.
        this.typ = typ;
        this.meldung = meldung;
    }

    /**
     * Befüllt ein {@link AdministrationsNachricht}-Objekt aus dem übergebenen JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link AdministrationsNachricht}
     */
    public static AdministrationsNachricht vonJson(String json) {
        // Gson maps "typ" by the SerializedName value, so renaming an enum constant keeps the wire
        // format only if its annotation string is left unchanged.
        return vonJson(json, AdministrationsNachricht.class);
    }

    /**
     * Liefert {@link #typ}.
     * 
     * @return {@link #typ}
     */
    public Typ getTyp() {
        return typ;
    }

    /**
     * Liefert {@link #meldung}.
     * 
     * @return {@link #meldung}
     */
    public I18nMeldung getMeldung() {
        return meldung;
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        // Receivers pick the subclass by this constant, so each message class must return its own
        // distinct value.
        return Nachrichtentyp.ADMINISTRATION;
    }

    /**
     * Typ.
     */
    @SerializedName("typ")
    private final Typ typ;

    /**
     * Meldung.
     */
    @SerializedName("meldung")
    private final I18nMeldung meldung;
}
