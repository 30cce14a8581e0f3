package de.braroria.ilabclient.common.tools;

import java.io.IOException;
import java.net.URL;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Singleton-Klasse zum Auslesen der Manifesteinträge durch den ClassLoader.
 */
public final class Manifestdaten {

    /**
     * Version der "ilabclient". Wird aus dem Manifest gelesen oder ist <code>null</code>, wenn nicht vorhanden.
     */
    private String version;

    /**
     * Timestamp der "ilabclient.jar", oder wenn nicht vorhanden ein Ersatz-Timestamp aus der aktuellen Stunde.
     */
    private String timestamp;

    /**
     * Vendor aus dem Manifest (Implementation-Vendor).
     */
    private String vendor;

    /**
     * Javapath für den ilabclient fuer dienstausführung unter Windows
     */
    private String ilabWindowsJavapath;

    /**
     * Klasse zum Laden der Instanz, die statisch alleine verwendet wird.
     */
    private static final class LoadInstance {
        /**
         * The holder class defers creating the instance until the first getInstance call, and
         * class initialisation makes that creation thread-safe without locking.
         */
        private static final Manifestdaten INSTANCE = new Manifestdaten();
    }

    /**
     * Getter für die Singleton-Instanz.
     * @return Zeiger auf Instanz.
     */
    public static Manifestdaten getInstance() {
        return LoadInstance.INSTANCE;
    }

    /**
     * Der Konstruktor wird hier zum Auslesen der Daten aus der Manifestdatei des ilabclients verwendet.
     */
    private Manifestdaten() {
        try {
            // Wir scannen alle MANIFEST.MF im Classpath, weil prizipiell nicht vorhersehbar ist,
            // wo sich unsere MANIFEST.MF im Classpath befindet. Dann muessen wir nur noch mit den
            // Main-Class-Eintraegen vergleichen, ob wir auch in der richtigen Datei sind.
            Enumeration<URL> resources = Thread.currentThread().getContextClassLoader()
                    .getResources("META-INF/MANIFEST.MF");
            // Only the first manifest whose Main-Class starts with "de.braroria." is used. If
            // none matches, every field except timestamp stays null.
            while (resources.hasMoreElements()) {
                // The stream opened for each manifest is never closed.
                Manifest manifest = new Manifest(resources.nextElement().openStream());
                Attributes atts = manifest.getMainAttributes();
                // Main-Class is checked for null first, because startsWith would otherwise throw
                // on manifests that don't have it.
                if (atts.getValue("Main-Class")!=null && atts.getValue("Main-Class").startsWith("de.braroria.")) {
                    version = atts.getValue("Implementation-Version");
                    timestamp = atts.getValue("Implementation-Build");
                    vendor = atts.getValue("Implementation-Vendor");
                    ilabWindowsJavapath = atts.getValue("Ilab-Windows-Javapath");
                    break;
                }
            }
        } catch (IOException e) {
            // Ignorieren
        }

        // Wenn kein Timestamp (Implementation-Build) gesetzt ist, erzeugen wir als Ersatz
        // einen Timestamp aus der aktuellen Stunde (UTC), gekennzeichnet durch das Suffix "**".
        if (null == timestamp) {
            // Example: 14:xx UTC on a given day gives "yyyyMMdd14**". The "**" marks the value as
            // a substitute, and timestamp is never null after this.
            timestamp = Instant.now().atZone(ZoneId.of("Z")).format(DateTimeFormatter.ofPattern("yyyyMMddHH")) + "**";
        }
    }

    /**
     * Ermittelt den Zeitstempel aus dem Manifest, wenn einer vorhanden ist. Wenn keiner vorhanden ist,
     * wird ein Ersatz-Zeitstempel aus der aktuellen Stunde verwendet.
     * @return Zeitstempel des ilabclients.
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Ermittelt die Version aus dem Manifest, wenn vorhanden.
     * @return Version als unformatierte Zeichenfolge oder <code>null</code>.
     */
    public String getVersion() {
        return version;
    }

    /**
     * Ermittelt den Vendor aus dem Manifest.
     * @return Vendor aus dem Manifest oder <code>null</code>.
     */
    public String getVendor() {
        return vendor;
    }

    /**
     * Ermittelt den Javapath für den ilabclient zum Einsatz als Dienst für Windows-Betriebssysteme.
     * @return Der Javapath für den ilabclient unter Windows-Betriebssystemen.
     */
    public String getIlabWindowsJavapath() {
        return ilabWindowsJavapath;
    }
}
