package de.braroria.ilabcommon.tools.ldt30;

import java.util.ArrayList;
import java.util.List;

/**
 * Verwaltungsklasse für LDT3.0-Versionen.
 *
 */
public final class Ldt3Version implements Comparable<Ldt3Version> {
    /** LDT-Version 3.0.7. */
    public static final Ldt3Version LDT3_0_7 = Ldt3Version.fuerVersionskennung("3.0.7");
    /** LDT-Version 3.1.1. */
    public static final Ldt3Version LDT3_1_1 = Ldt3Version.fuerVersionskennung("3.1.1");
    /** LDT-Version 3.1.2. */
    public static final Ldt3Version LDT3_1_2 = Ldt3Version.fuerVersionskennung("3.1.2");
    /** LDT-Version 3.1.3. */
    public static final Ldt3Version LDT3_1_3 = Ldt3Version.fuerVersionskennung("3.1.3");
    /** LDT-Version 3.2.1. */
    public static final Ldt3Version LDT3_2_1 = Ldt3Version.fuerVersionskennung("3.2.1");
    /** LDT-Version 3.2.2. */
    public static final Ldt3Version LDT3_2_2 = Ldt3Version.fuerVersionskennung("3.2.2");
    /** LDT-Version 3.2.3. */
    public static final Ldt3Version LDT3_2_3 = Ldt3Version.fuerVersionskennung("3.2.3");
    /** LDT-Version 3.2.4. */
    public static final Ldt3Version LDT3_2_4 = Ldt3Version.fuerVersionskennung("3.2.4");
    /** LDT-Version 3.2.5. */
    public static final Ldt3Version LDT3_2_5 = Ldt3Version.fuerVersionskennung("3.2.5");
    /** LDT-Version 3.2.6. */
    public static final Ldt3Version LDT3_2_6 = Ldt3Version.fuerVersionskennung("3.2.6");
    /** LDT-Version 3.2.7. */
    public static final Ldt3Version LDT3_2_7 = Ldt3Version.fuerVersionskennung("3.2.7");
    /** LDT-Version 3.2.8. */
    public static final Ldt3Version LDT3_2_8 = Ldt3Version.fuerVersionskennung("3.2.8");
    /** LDT-Version 3.2.9. */
    public static final Ldt3Version LDT3_2_9 = Ldt3Version.fuerVersionskennung("3.2.9");
    /** LDT-Version 3.2.10. */
    public static final Ldt3Version LDT3_2_10 = Ldt3Version.fuerVersionskennung("3.2.10");
    /** LDT-Version 3.2.11. */
    public static final Ldt3Version LDT3_2_11 = Ldt3Version.fuerVersionskennung("3.2.11");
    /** LDT-Version 3.2.12. */
    public static final Ldt3Version LDT3_2_12 = Ldt3Version.fuerVersionskennung("3.2.12");
    /** LDT-Version 3.2.13. */
    public static final Ldt3Version LDT3_2_13 = Ldt3Version.fuerVersionskennung("3.2.13");
    /** LDT-Version 3.2.14. */
    public static final Ldt3Version LDT3_2_14 = Ldt3Version.fuerVersionskennung("3.2.14");
    /** LDT-Version 3.2.15. */
    public static final Ldt3Version LDT3_2_15 = Ldt3Version.fuerVersionskennung("3.2.15");
    /** LDT-Version 3.2.16. */
    public static final Ldt3Version LDT3_2_16 = Ldt3Version.fuerVersionskennung("3.2.16");
    /** LDT-Version 3.2.17. */
    public static final Ldt3Version LDT3_2_17 = Ldt3Version.fuerVersionskennung("3.2.17");
    /** LDT-Version 3.2.18. */
    public static final Ldt3Version LDT3_2_18 = Ldt3Version.fuerVersionskennung("3.2.18");
    /** LDT-Version 3.2.19. */
    public static final Ldt3Version LDT3_2_19 = Ldt3Version.fuerVersionskennung("3.2.19");
    
    /** compareTo() meldet, dass die beiden verglichenen Versionen identisch sind. */
    private static final int IST_GLEICH = 0;
    /** compareTo() meldet, dass die eigene Version neuer als die andere ist. */
    private static final int IST_NEUER = 1;
    /** compareTo() meldet, dass die eigene Version älter als die andere ist. */
    private static final int IST_AELTER = -1;
    
    
    /**
     * Holds the identifier with any "LDT" prefix removed and an empty string when null was given;
     * toString and getVersion return it as is.
     */
    private String version;
    /**
     * Numeric parts in order, e.g. "3.2.10" gives [3, 2, 10], so 3.2.10 ranks above 3.2.9, which a
     * plain string comparison would not do.
     */
    private final List<Integer> versionsbestandteile = new ArrayList<>();
    
    
    
    /**
     * Hilfsfunktion zum Erstellen eines LDT30Versionsobjektes aus einer Versionskennung.
     * Für einen Vergleich zweier Versionsobjekte siehe compareTo().
     * @param versionskennungLdt LDT30-Versionskennung, z.B. "3.0.38" oder "LDT3.0.38".
     * @return  LDT30Version.
     */
    public static Ldt3Version fuerVersionskennung(String versionskennungLdt) {
        // Each call builds a new instance, so identity never matters for comparison; equals and
        // compareTo work on the numeric parts.
        return new Ldt3Version(versionskennungLdt);
    }

    /**
     * Privater Standardkonstruktor.
     */
    private Ldt3Version() {
    }
    
    /** Konstruktor. Interpretiert die übergebene Zeichenkette als Versionskennung und ermittelt daraus eine Versionszahl.
     * @param versionskennung LDT30-Versionskennung, z.B. "3.0.38" oder "LDT3.0.38".
     */
    private Ldt3Version(final String versionskennung) {
        // The version string is kept as given, apart from null and the prefix handling, while the
        // numeric parts are derived from it below.
        this.version = versionskennung;
        if (null == this.version)
            this.version = "";
        // Only an upper-case "LDT" prefix is removed; "ldt3.0.7" keeps its prefix and its first
        // part then parses as 0.
        if (this.version.startsWith("LDT"))
            this.version = this.version.substring(3);
        
        // Teile in Bestandteile zerlegen (Versionskennung = Zahlen getrennt mit ".")
        final String[] arrVersionsbestandteile = this.version.split("\\.");
        // An empty identifier splits into one empty part, which parses as 0, so null and "" both
        // compare equal to version 0.
        for (final String teil : arrVersionsbestandteile) {
            try {
                this.versionsbestandteile.add(Integer.parseInt(teil));
            } catch (NumberFormatException e) {
                // Non-numeric parts such as "7a" count as 0 rather than failing, so malformed
                // identifiers still compare, e.g. "3.x.1" is treated as 3.0.1.
                this.versionsbestandteile.add(0);
            }
        }
    }

    /**
     * The result is always exactly -1, 0 or 1; the ist... methods below test for these exact
     * values, so this must not return other magnitudes.
     */
    @Override
    public int compareTo(final Ldt3Version andere) {
        final int len;
        int dieserWert;
        int andererWert;

        // Null counts as older than any version, so x.istNeuerAls(null) is true and
        // x.istAelterAls(null) is false.
        if (null == andere) {
            return IST_NEUER;
        }
        if (this == andere) {
            return IST_GLEICH;
        }
        len = Math.max(this.versionsbestandteile.size(), andere.versionsbestandteile.size());
        // Parts are compared left to right and the first difference decides, e.g. 3.1.9 against
        // 3.2.1 stops at the second part.
        for (int i = 0; i < len; ++ i) {
            dieserWert = (i < this.versionsbestandteile.size() ? this.versionsbestandteile.get(i) : 0);
            andererWert = (i < andere.versionsbestandteile.size() ? andere.versionsbestandteile.get(i) : 0);
            if (dieserWert > andererWert)
                return IST_NEUER;
            if (dieserWert < andererWert)
                return IST_AELTER;
        }

        return IST_GLEICH;
    }

    @Override
    public boolean equals(final Object anderes) {
        if (this == anderes)
            return true;
        if (!(anderes instanceof Ldt3Version))
            return false;
        
        return (IST_GLEICH == compareTo((Ldt3Version) anderes));
    }

    @Override
    public int hashCode() {
        // Trailing zero parts are ignored, as compareTo treats missing parts as 0.
        int ende = this.versionsbestandteile.size();
        while (ende > 0 && this.versionsbestandteile.get(ende - 1) == 0)
            --ende;
        return this.versionsbestandteile.subList(0, ende).hashCode();
    }

    /**
     * Vergleicht diese LDT3.0-Version mit einer übergebenen Version und gibt zurück, ob diese Version gleich alt oder neuer als die andere ist.
     * @param ldt3Version   LDT3.0-Version, mit der verglichen werden soll.
     * @return  {@code true}, falls diese Version gleich alt oder neuer als die andere {@code ldt3Version} ist, {@code false}, wenn diese Version älter als die andere ist.
     */
    public boolean istNeuerAlsOderGleich(final Ldt3Version ldt3Version) {
        // A null argument yields true here, because compareTo reports null as older.
        int ergebnis = compareTo(ldt3Version);
        return (IST_NEUER == ergebnis) || (IST_GLEICH == ergebnis);
    }

    /**
     * Vergleicht diese LDT3.0-Version mit einer übergebenen Version und gibt zurück, ob diese Version gleich alt oder älter als die andere ist.
     * @param ldt3Version   LDT3.0-Version, mit der verglichen werden soll.
     * @return  {@code true}, falls diese Version gleich alt oder älter als die andere {@code ldt3Version} ist, {@code false}, wenn diese Version neuer als die andere ist.
     */
    public boolean istAelterAlsOderGleich(final Ldt3Version ldt3Version) {
        // A null argument yields false here, because compareTo reports null as older.
        int ergebnis = compareTo(ldt3Version);
        return (IST_AELTER == ergebnis) || (IST_GLEICH == ergebnis);
    }
    
    /**
     * Vergleicht diese LDT3.0-Version mit einer übergebenen Version und gibt zurück, ob diese Version neuer als die andere ist.
     * @param ldt3Version   LDT3.0-Version, mit der verglichen werden soll.
     * @return  {@code true}, falls diese Version neuer als die andere {@code ldt3Version} ist, {@code false}, wenn diese Version gleich alt oder älter als die andere ist.
     */
    public boolean istNeuerAls(final Ldt3Version ldt3Version) {
        return (IST_NEUER == compareTo(ldt3Version));
    }

    /**
     * Vergleicht diese LDT3.0-Version mit einer übergebenen Version und gibt zurück, ob diese Version älter als die andere ist.
     * @param ldt3Version   LDT3.0-Version, mit der verglichen werden soll.
     * @return  {@code true}, falls diese Version älter als die andere {@code ldt3Version} ist, {@code false}, wenn diese Version gleich alt oder neuer als die andere ist.
     */
    public boolean istAelterAls(final Ldt3Version ldt3Version) {
        return (IST_AELTER == compareTo(ldt3Version));
    }

    /**
     * Zeichenkettenrepräsentation der LDT-Version.
     * Die Methode gibt einfach die aktuelle Versionsnummer zurück.
     * @return   Versionsnummer.
     * @deprecated   Empfohlen wird der Vergleich von einzelnen Versionen.
     */
    @Override
    @Deprecated
    public String toString() {
        return this.version;
    }
    
    /**
     * Versionsnummer der Ldt30-Version als Zeichenkette ("3.0.24").
     * @return  Versionsnummer.
     */
    public String getVersion() {
        return this.version;
    }
}
