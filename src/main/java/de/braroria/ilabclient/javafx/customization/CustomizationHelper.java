/*
 * Decides which Customization implementation the client uses and holds it in a shared static
 * field. It is created on first request. When running from a jar, ermittleCustomization tries each
 * non-default id's class name in enum order and takes the first one it can load; otherwise it uses
 * ITECH. Both setCustomization overloads can force a variant: unknown id strings fall back to
 * ITECH, and classes that fail to load fall back to CustomizationItech. Class names come from
 * ermittlePaketnameKlassenname.
 */
package de.braroria.ilabclient.javafx.customization;

import de.braroria.ilabclient.javafx.customization.itech.CustomizationItech;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.InitialisierungAusnahme;

import java.io.File;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CustomizationHelper {
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Null until the first getCustomization or setCustomization call.
     */
    private static Customization customization = null;

    public enum CustomizationId {
        ITECH,
        UNIVERSAL,
        SYNLAB_ILAB2000,
        SYNLAB,
        LADR_ILAB2000,
        LADR,
        AMEDES,
        LABOPART,
        LABORBECKER,
        LABORKRAUSE,
        LABORWAHL,
        LABORMG
    }

    private static final CustomizationId CUSTOMIZATION_ID_DEFAULT = CustomizationId.ITECH;

    private CustomizationHelper() {
        super();
    }

    /**
     * Once set, the same instance is returned until setCustomization replaces it.
     */
    public static Customization getCustomization() {
        if (customization == null) {
            setCustomization(ermittleCustomization());
        }

        return customization;
    }

    /**
     * T is inferred from the assignment target, so a loaded class that does not implement
     * Customization fails with ClassCastException when it is assigned in setCustomization. A
     * missing class falls back to cDefault, but a failing constructor ends in
     * InitialisierungAusnahme.
     */
    @SuppressWarnings("unchecked")
    private static <T> T ladeKlasse(final CustomizationId customizationId,
            final Class<?> cDefault) {
        final ClassLoader classLoader = CustomizationHelper.class.getClassLoader();
        Class<?> c;
        try {
            c = classLoader.loadClass(ermittlePaketnameKlassenname(customizationId));
        } catch (final ClassNotFoundException e) {
            LOG.error(e);
            c = cDefault;
        }

        try {
            return (T) c.getDeclaredConstructor().newInstance();
        } catch (final Exception e) {
            LOG.error(e);
            throw new InitialisierungAusnahme(e);
        }
    }

    /**
     * Example: "ladr-ilab2000" becomes LADR_ILAB2000; any unmatched name gives ITECH, while a null
     * string throws NullPointerException because only IllegalArgumentException is caught.
     */
    public static void setCustomization(final String customizationIdString) {
        CustomizationId customizationId;
        try {
            customizationId = CustomizationId.valueOf(customizationIdString.toUpperCase(Locale.ENGLISH)
                    .replace('-', '_'));
        } catch (final IllegalArgumentException e) {
            customizationId = CustomizationId.ITECH;
        }

        setCustomization(customizationId);
    }

    public static void setCustomization(final CustomizationId customizationId) {
        customization = ladeKlasse(customizationId, CustomizationItech.class);
    }

    /**
     * Takes the last segment of the code-source path; a run from a class directory has no ".jar"
     * in that name and gets "ilabclient.jar" instead.
     */
    public static String ermittleJarDateiname() {
        final String jarDateinameDefault = "ilabclient.jar";
        String jarDateiname;
        try {
            jarDateiname = new File(CustomizationHelper.class.getProtectionDomain().getCodeSource().getLocation()
                    .getPath()).getName();
        } catch (final Exception e) {
            jarDateiname = null;
        }

        return null != jarDateiname && jarDateiname.toLowerCase(Locale.ENGLISH).contains(".jar") ? jarDateiname
                : jarDateinameDefault;
    }

    /**
     * Any exception while reading the code source counts as not started from a jar.
     */
    private static boolean pruefeObGestartetAusJar() {
        boolean obJar = false;

        try {
            if (new File(CustomizationHelper.class.getProtectionDomain().getCodeSource().getLocation()
                    .getPath()).getName()
                    .toLowerCase(Locale.ENGLISH).endsWith(".jar")) {
                obJar = true;
            }
        } catch (final Exception e) {
            obJar = false;
        }

        return obJar;
    }

    /**
     * Outside a jar nothing is probed. Inside one, the first id in declaration order whose class
     * exists wins, so if a jar holds several variant classes, the earliest enum constant is
     * chosen.
     */
    public static CustomizationId ermittleCustomization() {

        if (!pruefeObGestartetAusJar()) {
            return CUSTOMIZATION_ID_DEFAULT;
        }

        for (final CustomizationId customizationId : CustomizationId.values()) {
            if (!CUSTOMIZATION_ID_DEFAULT.equals(customizationId)) {
                try {
                    // Initialisation is switched off, so probing runs no static initializers of
                    // the candidate classes.
                    Class.forName(ermittlePaketnameKlassenname(customizationId), false,
                            CustomizationHelper.class.getClassLoader());
                    return customizationId;
                } catch (final ClassNotFoundException e) {
                    // Customization nicht im Jar enthalten, naechste pruefen
                }
            }
        }

        return CUSTOMIZATION_ID_DEFAULT;
    }

    /**
     * Builds the class name, e.g. LADR_ILAB2000 gives
     * "de.braroria.ilabclient.javafx.customization.ladr_ilab2000.CustomizationLadrIlab2000".
     */
    private static String ermittlePaketnameKlassenname(final CustomizationId customizationIdIn) {
        // The package segment is the lowercased enum name, underscores included.
        String paketname = "de.braroria.ilabclient.javafx.customization."
                + customizationIdIn.name().toLowerCase(Locale.ENGLISH).replace('-', '_');
        final String customizationIdLowerCaseIn = customizationIdIn.name().toLowerCase(Locale.ENGLISH);

        // Gives e.g. "CustomizationLadr_ilab2000" at this point.
        String klassenname = "Customization"
                +
                customizationIdLowerCaseIn.substring(0, 1).toUpperCase(
                        Locale.ENGLISH)
                +
                customizationIdLowerCaseIn.substring(1)
                        .replace('-', '_');

        // Unterstriche entfernen, nachfolgenden Buchstaben gross schreiben
        int iStop = -1;
        int i;
        final StringBuilder sb = new StringBuilder();
        // Trace for "CustomizationLadr_ilab2000": the '_' is found at index 17,
        // "CustomizationLadr" and an uppercased "I" are appended and iStop becomes 18; no further
        // '_' is found, and "lab2000" is appended after the loop. Each '_' must be followed by a
        // character, or substring fails.
        while (-1 != (i = klassenname.indexOf('_', iStop + 1))) {
            sb.append(klassenname.substring(iStop + 1, i));
            sb.append(klassenname.substring(i + 1, i + 1 + 1)
                    .toUpperCase(Locale.ENGLISH));

            iStop = i + 1;
        }
        sb.append(klassenname.substring(iStop + 1));
        klassenname = sb.toString();

        // Joins package and simple class name into the fully qualified name that ladeKlasse and
        // ermittleCustomization load.
        paketname += "." + klassenname;

        return paketname;
    }
}
