package de.braroria.ilabcommon.tools;

import java.util.Map;

import javax.xml.bind.annotation.XmlType;

/**
 * Mit dieser Klasse werden verschiedene Anpassungen an der Xml-Ausgabe des Analysers/der
 * Analysierungsergebnisse vorgenommen.
 */
@XmlType(propOrder = { "ausgangskennung", "methodenumsetzungen", "ilabinfo", "lgMitNamen",
        "materialMehrfachvorkommenUnterdruecken" })
public class AusgabeAnpassungen {

    /**
     * Eine Methodenumsetzung, welche in der Xml-Ausgabe zusätzlich zur Ursprungsmethode eine neue
     * Bezeichnung erhält. Diese neue Bezeichnung wird an verschiedenen Stellen im Ergebnis
     * genutzt.
     */
    @XmlType(propOrder = { "eingangskuerzel", "ausgangskuerzel", "testbezeichnung" })
    public static class Methodenumsetzung {

        /**
         * Das Kürzel der zu ersetzenden Methode.
         */
        private String eingangskuerzel;

        /**
         * Das Kürzel durch welches die zu ersetzende Methode ersetzt werden soll.
         */
        private String ausgangskuerzel;

        /**
         * Die Bezeichnung, welche für diesen Test im Ergebnis genutzt werden soll. Z.B. der Name
         * welcher dem Benutzer angezeigt werden soll.
         */
        private String testbezeichnung;

        /**
         * Getter für {@code eingangskuerzel}
         *
         * @return eingangskuerzel
         */
        public String getEingangskuerzel() {
            // Getters and setters do no checks; null is stored and returned as is.
            return eingangskuerzel;
        }

        /**
         * Setter für {@code eingangskuerzel}
         *
         * @param eingangskuerzel
         */
        public void setEingangskuerzel(final String eingangskuerzel) {
            this.eingangskuerzel = eingangskuerzel;
        }

        /**
         * Getter für {@code ausgangskuerzel}
         *
         * @return ausgangskuerzel
         */
        public String getAusgangskuerzel() {
            return ausgangskuerzel;
        }

        /**
         * Setter für {@code ausgangskuerzel}
         *
         * @param ausgangskuerzel
         */
        public void setAusgangskuerzel(final String ausgangskuerzel) {
            this.ausgangskuerzel = ausgangskuerzel;
        }

        /**
         * Getter für {@code testbezeichnung}
         *
         * @return testbezeichnung
         */
        public String getTestbezeichnung() {
            return testbezeichnung;
        }

        /**
         * Setter für {@code testbezeichnung}
         *
         * @param testbezeichnung
         */
        public void setTestbezeichnung(final String testbezeichnung) {
            this.testbezeichnung = testbezeichnung;
        }
    }

    /**
     * Dieses iLab-Info wird nicht im iLab-Info des Ausgabexml genutzt, sondern nur von anderen
     * Modulen/Services
     */
    @XmlType(propOrder = { "quellsystemId", "versandwegId", "eingangskennung", "zeitstempel",
            "nachrichtId", "patNachname", "patVorname", "layoutIds", "validierungStatus",
            "validierungAktor", "validierungZeitstempel" })
    public static class IlabInfo {

        /* Informationen des Eingangssystems allgemein */
        private String quellsystemId;
        // Every field is a plain String, so timestamps and ids are stored unparsed and
        // unvalidated.
        private String versandwegId;
        private String eingangskennung;
        private String zeitstempel;

        /* Informationen zum Ergebnis */
        private String nachrichtId;
        // Patient name parts are carried as given; kopiereObjekt copies them along with all other
        // fields.
        private String patNachname;
        private String patVorname;
        private String layoutIds;

        /* Informationen zur Validierung */
        private String validierungStatus;
        private String validierungAktor;
        private String validierungZeitstempel;

        /**
         * Getter für {@code quellsystemId}
         *
         * @return quellsystemId
         */
        public String getQuellsystemId() {
            return quellsystemId;
        }

        /**
         * Setter für {@code quellsystemId}
         *
         * @param quellsystemId
         */
        public void setQuellsystemId(final String quellsystemId) {
            this.quellsystemId = quellsystemId;
        }

        /**
         * Getter für {@code versandwegId}
         *
         * @return versandwegId
         */
        public String getVersandwegId() {
            return versandwegId;
        }

        /**
         * Setter für {@code versandwegId}
         *
         * @param versandwegId
         */
        public void setVersandwegId(final String versandwegId) {
            this.versandwegId = versandwegId;
        }

        /**
         * Getter für {@code eingangskennung}
         *
         * @return eingangskennung
         */
        public String getEingangskennung() {
            return eingangskennung;
        }

        /**
         * Setter für {@code eingangskennung}
         *
         * @param eingangskennung
         */
        public void setEingangskennung(final String eingangskennung) {
            this.eingangskennung = eingangskennung;
        }

        /**
         * Getter für {@code zeitstempel}
         *
         * @return zeitstempel
         */
        public String getZeitstempel() {
            return zeitstempel;
        }

        /**
         * Setter für {@code zeitstempel}
         *
         * @param zeitstempel
         */
        public void setZeitstempel(final String zeitstempel) {
            this.zeitstempel = zeitstempel;
        }

        /**
         * Getter für {@code nachrichtId}
         *
         * @return nachrichtId
         */
        public String getNachrichtId() {
            return nachrichtId;
        }

        /**
         * Setter für {@code nachrichtId}
         *
         * @param nachrichtId
         */
        public void setNachrichtId(final String nachrichtId) {
            this.nachrichtId = nachrichtId;
        }

        /**
         * Getter für {@code patNachname}
         *
         * @return patNachname
         */
        public String getPatNachname() {
            return patNachname;
        }

        /**
         * Setter für {@code patNachname}
         *
         * @param patNachname
         */
        public void setPatNachname(final String patNachname) {
            this.patNachname = patNachname;
        }

        /**
         * Getter für {@code patVorname}
         *
         * @return patVorname
         */
        public String getPatVorname() {
            return patVorname;
        }

        /**
         * Setter für {@code patVorname}
         *
         * @param patVorname
         */
        public void setPatVorname(final String patVorname) {
            this.patVorname = patVorname;
        }

        /**
         * Getter für {@code layoutIds}
         *
         * @return layoutIds
         */
        public String getLayoutIds() {
            return layoutIds;
        }

        /**
         * Setter für {@code layoutIds}
         *
         * @param layoutIds
         */
        public void setLayoutIds(final String layoutIds) {
            this.layoutIds = layoutIds;
        }

        /**
         * Getter für {@code validierungStatus}
         *
         * @return validierungStatus
         */
        public String getValidierungStatus() {
            return validierungStatus;
        }

        /**
         * Setter für {@code validierungStatus}
         *
         * @param validierungStatus
         */
        public void setValidierungStatus(final String validierungStatus) {
            this.validierungStatus = validierungStatus;
        }

        /**
         * Getter für {@code validierungAktor}
         *
         * @return validierungAktor
         */
        public String getValidierungAktor() {
            return validierungAktor;
        }

        /**
         * Setter für {@code validierungAktor}
         *
         * @param validierungAktor
         */
        public void setValidierungAktor(final String validierungAktor) {
            this.validierungAktor = validierungAktor;
        }

        /**
         * Getter für {@code validierungZeitstempel}
         *
         * @return validierungZeitstempel
         */
        public String getValidierungZeitstempel() {
            return validierungZeitstempel;
        }

        /**
         * Setter für {@code validierungZeitstempel}
         *
         * @param validierungZeitstempel
         */
        public void setValidierungZeitstempel(final String validierungZeitstempel) {
            this.validierungZeitstempel = validierungZeitstempel;
        }

        /**
         * Kopiert {@code this} Objekte durch setzen aller Werte dieses Objekts in ein neues Objekts.
         *
         * @return Ein neues IlabInfo-Objekt mit den exakt gleichen Werten wie das {@code this} Objekt
         */
        public IlabInfo kopiereObjekt() {
            // Field-by-field copy; a field added to this class must also be added here, or copies
            // silently lose it.
            IlabInfo ilabinfo = new IlabInfo();
            ilabinfo.setQuellsystemId( this.quellsystemId );
            ilabinfo.setVersandwegId( this.versandwegId );
            ilabinfo.setEingangskennung( this.eingangskennung );
            ilabinfo.setZeitstempel( this.zeitstempel );
            ilabinfo.setNachrichtId( this.nachrichtId );
            ilabinfo.setPatNachname( this.patNachname );
            ilabinfo.setPatVorname( this.patVorname );
            ilabinfo.setLayoutIds( this.layoutIds );
            ilabinfo.setValidierungStatus( this.validierungStatus );
            ilabinfo.setValidierungAktor( this.validierungAktor );
            ilabinfo.setValidierungZeitstempel( this.validierungZeitstempel );
            // Strings are immutable, so this shallow copy cannot be changed through the original.
            return ilabinfo;
        }
    }

    /**
     * Mit dieser Bezeichnung soll der Ausgangskanal für die Verarbeitung des Ergebnisses gekennzeichnet werden.
     */
    private String ausgangskennung;

    /**
     * Eine Map von Methodenumsetzungen, welche auf ihren Ausgangsmethodennamen gemappt sind (für das schnellere Finden).
     * Wenn eine solche Map gesetzt ist, dann wird diese dafür genutzt um die Methodenumsetzung direkt an der Methode an
     * der sie stattfinden soll hinzuzufügen.
     */
    private Map<String, Methodenumsetzung> methodenumsetzungen;

    /**
     * Das iLab-Info des Ausgabexml.
     */
    private IlabInfo ilabinfo;

    /**
     * Entsprechend dieses Boolean-Werts wird in der Ausgabe das Laborgeräte-Tag mit oder ohne Namen gesetzt.
     */
    private Boolean lgMitNamen;

    /**
     * Entsprechend dieses Boolean-Werts wird bei der Ausgabe von Mehrfachvorkommen von Material-Testspezifikationen ein Nachverarbeiten
     * der Spezifikationen stattfinden, welches aus Mehrfachvorkommen desselben Tests nur einen Test mit mehreren Resultaten erstellt.
     */
    private Boolean materialMehrfachvorkommenUnterdruecken;

    /**
     * Getter für {@code ausgangskennung}
     *
     * @return ausgangskennung
     */
    public String getAusgangskennung() {
        return ausgangskennung;
    }

    /**
     * Setter für {@code ausgangskennung}
     *
     * @param ausgangskennung
     */
    public void setAusgangskennung(final String ausgangskennung) {
        this.ausgangskennung = ausgangskennung;
    }

    /**
     * Getter für {@code methodenumsetzungen}
     *
     * @return methodenumsetzungen
     */
    public Map<String,Methodenumsetzung> getMethodenumsetzungen() {
        // The map is returned and stored by reference, so changes by the caller are visible here.
        return methodenumsetzungen;
    }

    /**
     * Setter für {@code methodenumsetzungen}
     *
     * @param methodenumsetzungen
     */
    public void setMethodenumsetzungen(Map<String,Methodenumsetzung> methodenumsetzungen) {
        // No defensive copy; the key is meant to be the original method name, but nothing here
        // enforces that it matches eingangskuerzel.
        this.methodenumsetzungen = methodenumsetzungen;
    }

    /**
     * Getter für {@code ilabinfo}
     *
     * @return ilabinfo
     */
    public IlabInfo getIlabinfo() {
        return ilabinfo;
    }

    /**
     * Setter für {@code ilabinfo}
     *
     * @param ilabinfo
     */
    public void setIlabinfo(final IlabInfo ilabinfo) {
        this.ilabinfo = ilabinfo;
    }

    /**
     * Getter für {@code lgMitNamen}
     *
     * @return lgMitNamen
     */
    public Boolean getLgMitNamen() {
        // Boxed Boolean, so null is possible and callers must handle it separately from false.
        return lgMitNamen;
    }

    /**
     * Setter für {@code lgMitNamen}
     *
     * @param lgMitNamen
     */
    public void setLgMitNamen(final Boolean lgMitNamen) {
        this.lgMitNamen = lgMitNamen;
    }

    /**
     * Getter für {@code materialMehrfachvorkommenUnterdruecken}
     *
     * @return materialMehrfachvorkommenUnterdruecken
     */
    public Boolean getMaterialMehrfachvorkommenUnterdruecken() {
        // Boxed Boolean; unboxing a null value here throws a NullPointerException.
        return materialMehrfachvorkommenUnterdruecken;
    }

    // Property name must match the entry in the class propOrder, or JAXB rejects the type.
    public void setMaterialMehrfachvorkommenUnterdruecken(Boolean materialMehrfachvorkommenUnterdruecken) {
        this.materialMehrfachvorkommenUnterdruecken = materialMehrfachvorkommenUnterdruecken;
    }
}
