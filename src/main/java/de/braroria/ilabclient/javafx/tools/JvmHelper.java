/*
 * Determines the running Java major version once, at class load, from the java.version property.
 * Any failure is logged and gives 0.
 */
package de.braroria.ilabclient.javafx.tools;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class JvmHelper {
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Declared after LOG so that the logger already exists if the error path runs during static
     * initialisation.
     */
    public static final int JAVA_MAJOR_VERSION = ermittleJavaMajorVersion();

    private JvmHelper() {
    }

    private static int ermittleJavaMajorVersion() {
        try {
            String version = System.getProperty("java.version");
            // "1.8.0_292" keeps one digit, giving 8. "11.0.2" keeps the text before the first dot,
            // giving 11. "17" is parsed whole.
            if (version.startsWith("1.")) {
                version = version.substring(2, 3);
            } else {
                int ix = version.indexOf('.');
                if (ix > 0) {
                    version = version.substring(0, ix);
                }
            }
            return Integer.parseInt(version);
        } catch (Exception ex) {
            LOG.error("Fehler beim Ermitteln der Java-Version", ex);
            return 0;
        }
    }
}
