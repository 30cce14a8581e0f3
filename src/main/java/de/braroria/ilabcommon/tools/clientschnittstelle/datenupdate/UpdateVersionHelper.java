package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Erstellt die Versionsangaben von Datenupdates. Die Versionen werden als Text verglichen, daher ein
 * Zeitstempel in UTC mit fester Länge (yyyyMMddHHmmss).
 */
public final class UpdateVersionHelper {

    /**
     * Fixed UTC gives one version per instant whatever the default time zone; 14 digits keep text
     * order equal to time order while the year has four digits.
     */
    private static final DateTimeFormatter FORMAT_VERSION = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
            .withZone(ZoneOffset.UTC);

    private UpdateVersionHelper() {
    }

    /**
     * A null zeitpunkt throws NullPointerException.
     */
    public static String erstelleUpdateVersion(Instant zeitpunkt) {
        return FORMAT_VERSION.format(zeitpunkt);
    }
}
