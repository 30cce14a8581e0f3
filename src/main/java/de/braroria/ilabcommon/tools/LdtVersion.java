package de.braroria.ilabcommon.tools;

/**
 * Aufzählung der bekannten LDT Versionsbezeichnungen.
 */
public enum LdtVersion {

    /**
     * LDT3: Version 3.0.7.
     */
    LDT3_0_7( "LDT3.0.7"),
    
    /**
     * LDT2.
     */
    LDT1014_01( "LDT1014.01"),
    
    /**
     * LDT2.
     */
    LDT1001_02( "LDT1001.02"),
    
    /**
     * LDT2.
     */
    LDT1001_01( "LDT1001.01"),
    
    /**
     * LDT3: Falls ein LDT3 vorliegt und ein unbekannter Fall vorliegt, so wird dies jetzt als unbekannt bezeichnet.
     * Beispiele sind "LDT3" oder "LDT3.0", ...
     */
    UNBEKANNT_LDT3( "LDT3"),

    /**
     * LDT2: Liegt als LDT2 ein unbekannter Fall vor, welcher nicht in der Enumeration implementiert ist, dann wird er
     * jetzt dies als unbekannt bezeichnet
     */
    UNBEKANNT_LDT2( "LDT1"),
    
    /**
     * Unbekannte LDT-Version, welche nicht näher auf LDT2 oder LDT3 eingeordnet werden kann
     */
    UNBEKANNT( "");

    /**
     * Die Versionskennung, wie sie als LDT Version erkannt werden soll.
     */
    private String versionskennung;

    /**
     * Einfach-Konstruktor für Enums
     *
     * @param kennung Die Kennung, welche nach dem Prüfen als erkannt gilt und somit dieser Key-Versionskennung zugeordnet wird. 
     */
    private LdtVersion( String kennung) {
        // Empty kennung for UNBEKANNT is never matched by the prefix checks, because those use the
        // LDT2 and LDT3 constants.
        this.versionskennung = kennung;
    }

    /**
     * Getter für die Versionskennung, welche nach dem Prüfen als erkannt gilt und somit dieser Key-Versionskennung zugeordnet wird. 
     *
     * @return the versionskennung
     */
    public String getVersionskennung() {
        return this.versionskennung;
    }

    /**
     * Erstellt anhand der Versionskennung und ihrer Enumkonstante das korrekte LdtVersion Enum-Objekt.
     *
     * @param versionskennung Die Obige Versionskennung, nach welcher die Enumkonstante im Konstruktor festgelegt wurde.
     * @return Die Enumkonstante, welche anhand der übergebenen {@code versionskennung} als zugehörig erkannt wurde.
     */
    public static final LdtVersion fuerVersionskennung( final String versionskennung) {
        if( null == versionskennung) {
            return UNBEKANNT;
        }
        // An exact match ignoring case is tried first, so "ldt3.0.7" returns LDT3_0_7.
        for( final LdtVersion ldtVersion : LdtVersion.values() ) {
            // The empty kennung of UNBEKANNT matches only an empty input.
            if( ldtVersion.versionskennung.equalsIgnoreCase( versionskennung) ) {
                return ldtVersion;
            }
        }

        // The prefix check is case-sensitive, unlike the exact match. Example: "LDT1014.99" gives
        // UNBEKANNT_LDT2.
        if( versionskennung.startsWith( UNBEKANNT_LDT2.versionskennung) ){
            return UNBEKANNT_LDT2;
        }

        // "LDT3.1" gives UNBEKANNT_LDT3; "ldt3.1" gives UNBEKANNT.
        if( versionskennung.startsWith( UNBEKANNT_LDT3.versionskennung) ){
            return UNBEKANNT_LDT3;
        }
        
        return UNBEKANNT;
    }

    /**
     * Prüft ob die angegebene LdtVerson einer der unbekannten Empfänge.
     *
     * @param ldtVersion Zu prüfendes LdtVersion-Enum-Objekt, kann {@code null} sein.
     * @return {@code true}, wenn die Version unbekannt ist
     */
    public static boolean istUnbekannt( LdtVersion ldtVersion) {
        // null counts as unknown, so callers do not need their own null check.
        return (null == ldtVersion) ||
               (ldtVersion == UNBEKANNT) ||
               (ldtVersion == UNBEKANNT_LDT3) ||
               (ldtVersion == UNBEKANNT_LDT2);
    }
}
