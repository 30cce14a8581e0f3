package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Aktualisiert Befunde.
 */
@JsonRoot
public class BefundeAktualisierenNachricht extends Nachricht {
    /**
     * UID pinned at 1L; changing it breaks Java deserialization of existing instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Beschreibt Änderungen eines Befundes.
     *
     */
    public class Befundaenderung implements Serializable {
        /**
         * Befundaenderung is a non-static inner class, so each instance holds a hidden reference
         * to its enclosing message.
         */
        private static final long serialVersionUID = 1L;

        /**
         * @return {@link #guidBefund}
         */
        public String getGuidBefund() {
            return guidBefund;
        }

        /**
         * Setzt {@link #guidBefund}.
         * 
         * @param guidBefund {@link #guidBefund}
         */
        public void setGuidBefund(String guidBefund) {
            this.guidBefund = guidBefund;
        }

        /**
         * @return {@link #vornameNeu}
         */
        public String getVornameNeu() {
            return vornameNeu;
        }

        /**
         * Setzt {@link #vornameNeu}.
         * 
         * @param vornameNeu {@link #vornameNeu}
         */
        public void setVornameNeu(String vornameNeu) {
            this.vornameNeu = vornameNeu;
        }

        /**
         * @return {@link #nachnameNeu}
         */
        public String getNachnameNeu() {
            return nachnameNeu;
        }

        /**
         * Setzt {@link #nachnameNeu}.
         * 
         * @param nachnameNeu {@link #nachnameNeu}
         */
        public void setNachnameNeu(String nachnameNeu) {
            this.nachnameNeu = nachnameNeu;
        }

        /**
         * @return {@link #statusNeu}
         */
        public Integer getStatusNeu() {
            // Integer rather than int, so null can mean the status was not sent and should stay
            // unchanged.
            return statusNeu;
        }

        /**
         * Setzt {@link #statusNeu}.
         * 
         * @param statusNeu {@link #statusNeu}
         */
        public void setStatusNeu(Integer statusNeu) {
            this.statusNeu = statusNeu;
        }

        /**
         * Every field may stay null when the JSON omits it; only guidBefund identifies the
         * finding, the others carry new values.
         */
        @SerializedName("guidBefund")
        private String guidBefund;
        @SerializedName("vornameNeu")
        private String vornameNeu;
        @SerializedName("nachnameNeu")
        private String nachnameNeu;
        @SerializedName("statusNeu")
        private Integer statusNeu;

    }

    /**
     * Befüllt ein {@link BefundeAktualisierenNachricht}-Objekt aus dem übergebenen JSON-String.
     * 
     * @param json der JSON-String
     * @return die {@link BefundeAktualisierenNachricht}
     */
    public static BefundeAktualisierenNachricht vonJson(String json) {
        // The list starts empty, but Gson replaces it with null when the JSON has
        // "befundaenderungen": null.
        return vonJson(json, BefundeAktualisierenNachricht.class);
    }

    /**
     * Liefert {@link #befundaenderungen}.
     * 
     * @return {@link #befundaenderungen}
     */
    public List<Befundaenderung> getBefundaenderungen() {
        // Returns the live list; callers add changes to it directly since there is no setter.
        return befundaenderungen;
    }

    /**
     * @return {@link #befundlisteVeraendert}
     */
    public boolean isBefundlisteVeraendert() {
        // When true, receivers reload the whole list of findings instead of applying only
        // befundaenderungen.
        return befundlisteVeraendert;
    }

    /**
     * Setzt {@link #befundlisteVeraendert}.
     * 
     * @param befundlisteVeraendert {@link #befundlisteVeraendert}
     */
    public void setBefundlisteVeraendert(boolean befundlisteVeraendert) {
        this.befundlisteVeraendert = befundlisteVeraendert;
    }

    @Override
    public Nachrichtentyp getNachrichtentyp() {
        return Nachrichtentyp.BEFUNDE_AKTUALISIEREN;
    }

    /** Bei der Aktualisierung zu berücksichtigende Befunde. */
    @SerializedName("befundaenderungen")
    private final List<Befundaenderung> befundaenderungen = new ArrayList<Befundaenderung>();

    /** wenn true muss die ganze Liste der Befunde aktualisiert werden */
    @SerializedName("befundlisteVeraendert")
    private boolean befundlisteVeraendert = false;

}
