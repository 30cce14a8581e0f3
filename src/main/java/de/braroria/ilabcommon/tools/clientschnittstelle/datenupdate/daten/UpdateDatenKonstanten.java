package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.daten;

/**
 * Konstanten für Zusatzdaten.
 */
public class UpdateDatenKonstanten {
    /** Dateiname für repo.info.json-Datei. */
    public static final String DATEINAME_REPO_INFO_JSON = "repo.info.json";
    /** Dateiname für verzeichnis.info.json-Datei. */
    public static final String DATEINAME_VERZEICHNIS_INFO_JSON = "verzeichnis.info.json";
    /** Dateiname für update.info.json-Datei. */
    public static final String DATEINAME_UPDATE_INFO_JSON = "update.info.json";

    /** Endung für *.update.info.json-Dateien. */
    public static final String DATEINAME_ENDUNG_UPDATE_INFO_JSON = ".update.info.json";
    /** Endung für *.daten.info.json-Dateien. */
    public static final String DATEINAME_ENDUNG_DATEN_INFO_JSON = ".daten.info.json";
    /** Endung für *.daten.bin-Dateien. */
    public static final String DATEINAME_ENDUNG_DATEN_BIN = ".daten.bin";
    /** Endung für *.daten.txt-Dateien. */
    public static final String DATEINAME_ENDUNG_DATEN_TXT = ".daten.txt";
    /** Endung für *.info.json-Dateien. */
    public static final String DATEINAME_ENDUNG_INFO_JSON = ".info.json";

    /** Bereichsbezeichnung für Layout. */
    public static final String BEREICH_LAYOUT = "LAYOUT";

    /** Bereichsbezeichnung für ILC-Daten. */
    public static final String BEREICH_ILC_DATEN = "ILC_DATEN";

    /** Datentyp-Bezeichnung für Layout. */
    public static final String DATENTYP_LAYOUT = "LAYOUT";
    /** Datentyp-Bezeichnung für Ressourcen. */
    public static final String DATENTYP_RESSOURCE = "RESSOURCE";

    /** Datentyp-Bezeichnung für ILC-Infodaten. */
    public static final String DATENTYP_ILC_INFODATEN = "ILC_INFODATEN";
    /** Datentyp-Bezeichnung für ILC-Labordefinitionen. */
    public static final String DATENTYP_ILC_LABORDEFINITION = "ILC_LABORDEFINITION";
}
