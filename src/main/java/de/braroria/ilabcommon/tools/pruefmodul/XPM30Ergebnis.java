package de.braroria.ilabcommon.tools.pruefmodul;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB result of a check run with root element "data": one Parameter block plus a list of Record
 * entries. It has the same structure as XPM1014Ergebnis, so changes usually belong in both
 * classes.
 */
@XmlRootElement(name="data")
public class XPM30Ergebnis {

    /**
     * Holds run-level values such as result, counts, versions and timestamps, all as plain
     * strings.
     */
    private Parameter parameter;
    
    /**
     * With no explicit annotations, JAXB binds these through the public getter/setter pairs, so
     * the element names follow the property names derived from them.
     */
    private List<Record> record;

    /**
     * Run-level summary of the check. Every value is a String, so dates, times and numbers are not
     * parsed here.
     */
    public static class Parameter {

        /**
         * Upper-case field names: JAXB derives the element names from the getter/setter pairs, so
         * renaming a getter changes which XML element is read.
         */
        private String ABBRUCH;

        private String ARZT_NR;

        private String DATEI;

        private String DATEI_DATUM;

        /**
         * DATUM and ZEIT are kept separately as raw strings; combining or parsing them is left to
         * the caller.
         */
        private String DATUM;

        private String ERGEBNIS;

        private String ERGEBNIS_TEXT;

        private String FEHLER;

        private String INFOS;

        private String KBV_TAB_VERSION;

        private String PAKET_VERSION;

        private String PRAXIS;

        private String WARNUNGEN;

        private String XPM_VERSION;

        private String ZEIT;

        /**
         * This method returns the value of the ABBRUCH property.
         *
         * @return String
         */
        public String getABBRUCH() {
            return this.ABBRUCH;
        }

        /**
         * Sets the ABBRUCH property to the given value.
         *
         * @param aBBRUCH String
         */
        public void setABBRUCH(final String aBBRUCH) {
            this.ABBRUCH = aBBRUCH;
        }

        /**
         * This method returns the value of the ARZT_NR property.
         *
         * @return String
         */
        public String getARZT_NR() {
            return this.ARZT_NR;
        }

        /**
         * Sets the ARZT_NR property to the given value.
         *
         * @param aRZT_NR String
         */
        public void setARZT_NR(final String aRZT_NR) {
            this.ARZT_NR = aRZT_NR;
        }

        /**
         * This method returns the value of the DATEI property.
         *
         * @return String
         */
        public String getDATEI() {
            return this.DATEI;
        }

        /**
         * Sets the DATEI property to the given value.
         *
         * @param dATEI String
         */
        public void setDATEI(final String dATEI) {
            this.DATEI = dATEI;
        }

        /**
         * This method returns the value of the DATEI_DATUM property.
         *
         * @return String
         */
        public String getDATEI_DATUM() {
            return this.DATEI_DATUM;
        }

        /**
         * Sets the DATEI_DATUM property to the given value.
         *
         * @param dATEI_DATUM String
         */
        public void setDATEI_DATUM(final String dATEI_DATUM) {
            this.DATEI_DATUM = dATEI_DATUM;
        }

        /**
         * This method returns the value of the DATUM property.
         *
         * @return String
         */
        public String getDATUM() {
            return this.DATUM;
        }

        /**
         * Sets the DATUM property to the given value.
         *
         * @param dATUM String
         */
        public void setDATUM(final String dATUM) {
            this.DATUM = dATUM;
        }

        /**
         * This method returns the value of the ERGEBNIS property.
         *
         * @return String
         */
        public String getERGEBNIS() {
            return this.ERGEBNIS;
        }

        /**
         * Sets the ERGEBNIS property to the given value.
         *
         * @param eRGEBNIS String
         */
        public void setERGEBNIS(final String eRGEBNIS) {
            this.ERGEBNIS = eRGEBNIS;
        }

        /**
         * This method returns the value of the ERGEBNIS_TEXT property.
         *
         * @return String
         */
        public String getERGEBNIS_TEXT() {
            return this.ERGEBNIS_TEXT;
        }

        /**
         * Sets the ERGEBNIS_TEXT property to the given value.
         *
         * @param eRGEBNIS_TEXT String
         */
        public void setERGEBNIS_TEXT(final String eRGEBNIS_TEXT) {
            this.ERGEBNIS_TEXT = eRGEBNIS_TEXT;
        }

        /**
         * This method returns the value of the FEHLER property.
         *
         * @return String
         */
        public String getFEHLER() {
            return this.FEHLER;
        }

        /**
         * Sets the FEHLER property to the given value.
         *
         * @param fEHLER String
         */
        public void setFEHLER(final String fEHLER) {
            this.FEHLER = fEHLER;
        }

        /**
         * This method returns the value of the INFOS property.
         *
         * @return String
         */
        public String getINFOS() {
            return this.INFOS;
        }

        /**
         * Sets the INFOS property to the given value.
         *
         * @param iNFOS String
         */
        public void setINFOS(final String iNFOS) {
            this.INFOS = iNFOS;
        }

        /**
         * This method returns the value of the KBV_TAB_VERSION property.
         *
         * @return String
         */
        public String getKBV_TAB_VERSION() {
            return this.KBV_TAB_VERSION;
        }

        /**
         * Sets the KBV_TAB_VERSION property to the given value.
         *
         * @param kBV_TAB_VERSION String
         */
        public void setKBV_TAB_VERSION(final String kBV_TAB_VERSION) {
            this.KBV_TAB_VERSION = kBV_TAB_VERSION;
        }

        /**
         * This method returns the value of the PAKET_VERSION property.
         *
         * @return String
         */
        public String getPAKET_VERSION() {
            return this.PAKET_VERSION;
        }

        /**
         * Sets the PAKET_VERSION property to the given value.
         *
         * @param pAKET_VERSION String
         */
        public void setPAKET_VERSION(final String pAKET_VERSION) {
            this.PAKET_VERSION = pAKET_VERSION;
        }

        /**
         * This method returns the value of the PRAXIS property.
         *
         * @return String
         */
        public String getPRAXIS() {
            return this.PRAXIS;
        }

        /**
         * Sets the PRAXIS property to the given value.
         *
         * @param pRAXIS String
         */
        public void setPRAXIS(final String pRAXIS) {
            this.PRAXIS = pRAXIS;
        }

        /**
         * This method returns the value of the WARNUNGEN property.
         *
         * @return String
         */
        public String getWARNUNGEN() {
            return this.WARNUNGEN;
        }

        /**
         * Sets the WARNUNGEN property to the given value.
         *
         * @param wARNUNGEN String
         */
        public void setWARNUNGEN(final String wARNUNGEN) {
            this.WARNUNGEN = wARNUNGEN;
        }

        /**
         * This method returns the value of the XPM_VERSION property.
         *
         * @return String
         */
        public String getXPM_VERSION() {
            return this.XPM_VERSION;
        }

        /**
         * Sets the XPM_VERSION property to the given value.
         *
         * @param xPM_VERSION String
         */
        public void setXPM_VERSION(final String xPM_VERSION) {
            this.XPM_VERSION = xPM_VERSION;
        }

        /**
         * This method returns the value of the ZEIT property.
         *
         * @return String
         */
        public String getZEIT() {
            return this.ZEIT;
        }

        /**
         * Sets the ZEIT property to the given value.
         *
         * @param zEIT String
         */
        public void setZEIT(final String zEIT) {
            this.ZEIT = zEIT;
        }
    }

    /**
     * A single message from the check run, with group, error number and text.
     */
    public static class Record {

        private String GRUPPE;

        /**
         * FEHLER_NR is a String, so leading zeros or non-numeric codes are kept as they are.
         */
        private String FEHLER_NR;

        private String MELDUNG;

        /**
         * This method returns the value of the GRUPPE property.
         *
         * @return String
         */
        public String getGRUPPE() {
            return this.GRUPPE;
        }

        /**
         * Sets the GRUPPE property to the given value.
         *
         * @param gRUPPE String
         */
        public void setGRUPPE(final String gRUPPE) {
            this.GRUPPE = gRUPPE;
        }

        /**
         * This method returns the value of the FEHLER_NR property.
         *
         * @return String
         */
        public String getFEHLER_NR() {
            return this.FEHLER_NR;
        }

        /**
         * Sets the FEHLER_NR property to the given value.
         *
         * @param fEHLER_NR String
         */
        public void setFEHLER_NR(final String fEHLER_NR) {
            this.FEHLER_NR = fEHLER_NR;
        }

        /**
         * This method returns the value of the MELDUNG property.
         *
         * @return String
         */
        public String getMELDUNG() {
            return this.MELDUNG;
        }

        /**
         * Sets the MELDUNG property to the given value.
         *
         * @param mELDUNG String
         */
        public void setMELDUNG(final String mELDUNG) {
            this.MELDUNG = mELDUNG;
        }
    }

    /**
     * This method returns the value of the parameter property.
     *
     * @return Parameter
     */
    public Parameter getParameter() {
        return this.parameter;
    }

    /**
     * Sets the parameter property to the given value.
     *
     * @param parameter Parameter
     */
    public void setParameter(final Parameter parameter) {
        this.parameter = parameter;
    }

    /**
     * This method returns the value of the record property.
     *
     * @return List of Record
     */
    public List<Record> getRecord() {
        // Returns the live list without copying; it is null if no record elements were
        // unmarshalled.
        return this.record;
    }

    /**
     * Sets the record property to the given value.
     *
     * @param record List of Record
     */
    public void setRecord(final List<Record> record) {
        // Stores the given list reference directly, without copying it.
        this.record = record;
    }
}
