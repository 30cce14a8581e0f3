package de.braroria.ilabcommon.tools.clientschnittstelle;

/**
 * Header names, resource paths and ILABINFO keys shared by client and server; changing a value
 * breaks compatibility with the other side.
 */
public class ClientschnittstelleKonstanten {
    /**
     * Name of the standard HTTP authorization header.
     */
    public static final String HEADER_AUTHORIZATION = "Authorization";
    /**
     * The remaining headers are custom headers that both client and server must spell identically.
     */
    public static final String HEADER_LOCATION = "Ilab-Server-Location";
    public static final String HEADER_CLIENT_NAME = "Ilab-Client-Name";
    public static final String HEADER_CLIENT_VERSION = "Ilab-Client-Version";
    public static final String HEADER_CLIENT_BUILD = "Ilab-Client-Build";
    
    /**
     * Abruf der in der Clientschnittstelle hinterlegten für ILAB bestimmten
     * Laborfälle.
     */
    public static final String SCHNITTSTELLE_ABRUFE = "abrufe";

   /**
     * Zeigt das PDF zu einem Abruf nicht an, sondern nutzt dieses, um Abruf
     * manuell zuzuordnen.
     */
    public static final String SCHNITTSTELLE_ABRUFE_VORSCHAU = SCHNITTSTELLE_ABRUFE + "/vorschau";
    
    
    /**
     * Subressource für die Schnittstelle 'Abrufe' für Aktualisierung des Status
     * für einen bestimmten Abruf.
     */
    public final static String SCHNITTSTELLE_ABRUFE_ID_SUBRESSOURCE_STATUS = "status";

    /**
     * Wenn der der Import über die Rohschnittstelle nur über ein Passwort
     * gesichert ist, wird das Passwort über diese Schnittstelle validiert.
     */
    public static final String SCHNITTSTELLE_PASSWORT = "passwort";

    /**
     * Abruf verschiedener Clientschnittstelle Konfigurationen.
     */
    public static final String SCHNITTSTELLE_SCHLUESSEL = "schluessel";

   /**
     * Abruf der Parameter zur Verschlüsselung der Daten an den EDP über die
     * Clientschnittstelle.
     */
    public static final String SCHNITTSTELLE_SCHLUESSELPARAMETER = SCHNITTSTELLE_SCHLUESSEL + "/parameter";

    /**
     * Upload von Daten zur Importierung in ILAB.
     */
    public static final String SCHNITTSTELLE_UPLOAD = "upload";

    /**
     * Name des Feldes für die importierte Datei bei multipart Upload Feld =
     * "form"
     */
    public static final String SCHNITTSTELLE_UPLOAD_FELD_DATEI = "datei";

    /**
     * Abruf des verschlüsselten Laborblatt-PDF.
     */
    public static final String SCHNITTSTELLE_LABORPDF = "laborpdf";

    /**
     * Anfordern von Nachforderungen für einen Abruf an den Laborsystem-Client.
     */
    public static final String SCHNITTSTELLE_NACHFORDERUNGEN = "nachforderungen";

    /**
     * Abruf von Daten zu Nachforderungen (z.B. für Nachforderungslabors) für
     * einen Patienten ab einem bestimmten Zeitraum relativ zum aktuellen
     * Zeitpunkt.
     */
    public static final String SCHNITTSTELLE_NACHFORDERUNGEN_INFO = SCHNITTSTELLE_NACHFORDERUNGEN + "/info";

    /**
     * Validiertes und vom Laborsystem bereits importiertes PDF soll ans PVS
     * geliefert werden.
     */
    public static final String SCHNITTSTELLE_VALIDIERUNG = "validierung";

    /**
     * Schnittstelle zum abrufen von Datenupdates (Referenzbereiche etc.) .
     */
    public static final String SCHNITTSTELLE_DATENUPDATES = "datenupdates";

    /**
     * Schnittstelle zum Ermitteln, ob es neue Datenupdates (Referenzbereiche
     * etc.) gibt.
     */
    public static final String SCHNITTSTELLE_DATENUPDATES_PRUEFEN = SCHNITTSTELLE_DATENUPDATES + "/pruefen";

    /**
     * Schnittstelle zum Ermitteln von Zertifikaten für die Datenupdates, sofern
     * vorhanden.
     */
    public static final String SCHNITTSTELLE_DATENUPDATES_ZERTIFIKAT = SCHNITTSTELLE_DATENUPDATES
            + "/zertifikat";

    /**
     * Schnittstelle zum Komprimieren mehrerer Vorgaben für den Client zum Abruf
     * im gesamten.
     */
    public static final String SCHNITTSTELLE_DATENUPDATES_VORGABEN = SCHNITTSTELLE_DATENUPDATES
            + "/vorgaben";

    /**
     * Subressource für die Schnittstelle 'Datenupdates' für Aktualisierung des
     * Status für einen bestimmten Datenupdate.
     */
    public final static String SCHNITTSTELLE_DATENUPDATES_SUBRESSOURCE_STATUS = "status";

    /**
     * Schnittstelle zum Upload von Datenupdates. Muss besonders geschützt
     * sein.
     */
    public static final String SCHNITTSTELLE_DATENUPDATES_DATEN = SCHNITTSTELLE_DATENUPDATES + "/daten";

    /**
     * Wenn bei 'pruefen' keine konkreten Laborvorgaben ($labor-id$) vorhanden
     * sind, so enthält fuer diesen Parameter der DefaultWert, der vom
     * Clientprogramm an 'daten' weizureichen ist
     */
    public static final String UPDATE_LAB_ID_ALLGEMEIN = "0000";

    /**
     * Query-Parameter für die ID des von einer GET-Methode gesuchten Berichtes.
     */
    public static final String QUERYPARAMETER_BERICHT_ID = "bericht-id";

    /**
     * Besonderheiten des ILABINFO LDT3 Elements.
     */
    public static final String ILABINFO_LDT3_KENNUNG = "~*~ILABINFO~*~";

    /**
     * Kennung der Labor-ID für LDT3.
     */
    public static final String ILABINFO_LABOR_ID = "laborId";

    /**
     * Kennung der Versandweg-ID für LDT3.
     */
    public static final String ILABINFO_VERSANDWEG_ID = "versandwegId";

    /**
     * Kennung der Einsenderkennung für LDT3.
     */
    public static final String ILABINFO_EINSENDERKENNUNG = "einsenderkennung";

    /**
     * Kennung des Timestamps für LDT3.
     */
    public static final String ILABINFO_TIMESTAMP = "timestamp";

    /**
     * Kennung der Bericht-ID für LDT3.
     */
    public static final String ILABINFO_BERICHT_ID = "berichtId";

    /**
     * Kennung des Patientennachnamens für LDT3.
     */
    public static final String ILABINFO_PAT_NACHNAME = "patNachname";

    /**
     * Kennung des Patientenvornamens für LDT3.
     */
    public static final String ILABINFO_PAT_VORNAME = "patVorname";

    /**
     * Kennung für die Layout-IDs für LDT3.
     */
    public static final String ILABINFO_LAYOUT_IDS = "layoutIds";

    /**
     * Kennung für den Validierungsstatus für LDT3.
     */
    public static final String ILABINFO_VALIDIERUNG_STATUS = "validierungStatus";

    /**
     * Kennung für den Validierungsakteur für LDT3.
     */
    public static final String ILABINFO_VALIDIERUNG_AKTOR = "validierungAktor";

    /**
     * Kennung für den Validierungszeitstempel für LDT3.
     */
    public static final String ILABINFO_VALIDIERUNG_ZEITSTEMPEL = "validierungZeitstempel";

    /**
     * Kennung der Labor-Lfnr für LDT2.
     */
    public static final String ILABINFO_LDT2_LABOR_LFNR = "LABOR_LFNR";

    /**
     * Kennung der Einsender-Lfnr für LDT2.
     */
    public static final String ILABINFO_LDT2_EINSENDER_LFNR = "EINSENDER_LFNR";

    /**
     * Kennung der Einsenderkennung für LDT2.
     */
    public static final String ILABINFO_LDT2_EINSENDER_KENNUNG = "EINSENDER_KENNUNG";

    /**
     * Kennung des Timestamps für LDT2.
     */
    public static final String ILABINFO_LDT2_TIMESTAMP = "TIMESTAMP";

    /**
     * Kennung der Auftrag-Lfnr für LDT2.
     */
    public static final String ILABINFO_LDT2_AUFTRAG_LFNR = "AUFTRAG_LFNR";

    /**
     * Kennung des Patientennachnamens für LDT2.
     */
    public static final String ILABINFO_LDT2_PAT_NACHNAME = "PAT_NACHNAME";

    /**
     * Kennung des Patientenvornamens für LDT2.
     */
    public static final String ILABINFO_LDT2_PAT_VORNAME = "PAT_VORNAME";

    /**
     * Kennung der Layout-IDs für LDT2.
     */
    public static final String ILABINFO_LDT2_LAYOUT_IDS = "LAYOUT_IDS";

    /**
     * Kennung des Validierungsstatus für LDT2.
     */
    public static final String ILABINFO_LDT2_VALIDIERUNG_STATUS = "VALIDIERUNG_STATUS";

    /**
     * Kennung des Validierungsakteurs für LDT2.
     */
    public static final String ILABINFO_LDT2_VALIDIERUNG_AKTOR = "VALIDIERUNG_AKTOR";

    /**
     * Kennung des Validierungszeitstempels für LDT2.
     */
    public static final String ILABINFO_LDT2_VALIDIERUNG_ZEITSTEMPEL = "VALIDIERUNG_ZEITSTEMPEL";

    /**
     * Kennung für PDF in LDT2.
     */
    public static final String ILABINFO_LDT2_PDF = "PDF";

    /**
     * Numeric codes for the encryption method; they are compared as plain ints, so the values must
     * stay stable.
     */
    public static final int VERSCHLUESSELUNGSMETHODE_KEINE_VERSCHLUESSELUNG = 0;
    public static final int VERSCHLUESSELUNGSMETHODE_XKM = 1;
    public static final int VERSCHLUESSELUNGSMETHODE_ECIES = 2;
    public static final int VERSCHLUESSELUNGSMETHODE_RSA_AES = 3;
}
