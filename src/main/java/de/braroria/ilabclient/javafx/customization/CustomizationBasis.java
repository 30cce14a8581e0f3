/*
 * Base for variants that reads application name, version and start year from a shared default
 * properties resource. A variant-specific resource, named by the subclass through
 * getCustomizationProperties, can replace each value with a non-empty value of its own. The
 * remaining interface methods are left to the subclasses.
 */
package de.braroria.ilabclient.javafx.customization;

import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.InputStream;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class CustomizationBasis implements Customization {
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Turns the package name into a resource path, e.g.
     * "de/braroria/ilabclient/javafx/customization".
     */
    protected static final String CUSTOMIZATION_PACKAGE_PFAD = Customization.class.getPackage().getName().replace(".",
            "/");

    /**
     * Set once in the constructor and unchanged afterwards.
     */
    private final String anwendungsname;
    private final String anwendungsversion;
    private final String anfangsjahr;

    @Override
    public final String getAnwendungsname() {
        return anwendungsname;
    }

    @Override
    public final String getAnwendungsversion() {
        return anwendungsversion;
    }

    /**
     * Unlike the two getters above, this one is not final, so a subclass may override the start
     * year.
     */
    @Override
    public String getAnfangsjahr() {
        return anfangsjahr;
    }

    /**
     * getCustomizationProperties is called from this constructor, before the subclass's own fields
     * are assigned, so implementations must not depend on instance fields. Example: if the default
     * file sets anwendungsname to "A" and the variant file sets it to an empty value, "A" is kept.
     */
    public CustomizationBasis() {
        final Properties defaultProperties = ladeProperties(CUSTOMIZATION_PACKAGE_PFAD + "/application.properties");

        final Properties customizationProperties = ladeProperties(getCustomizationProperties());

        String name = CommonHelpers.leerWennNull(defaultProperties.getProperty("anwendungsname"));
        String version = CommonHelpers.leerWennNull(defaultProperties.getProperty("anwendungsversion"));
        String anfangsjahr = CommonHelpers.leerWennNull(defaultProperties.getProperty("anfangsjahr"));

        final String customizationName = customizationProperties.getProperty("anwendungsname");
        final String customizationVersion = customizationProperties.getProperty("anwendungsversion");
        final String customizationAnfangsjahr = customizationProperties.getProperty("anfangsjahr");

        if (!CommonHelpers.istNullOderLeer(customizationName)) {
            name = customizationName;
        }
        if (!CommonHelpers.istNullOderLeer(customizationVersion)) {
            version = customizationVersion;
        }
        if (!CommonHelpers.istNullOderLeer(customizationAnfangsjahr)) {
            anfangsjahr = customizationAnfangsjahr;
        }

        anwendungsname = name;
        anwendungsversion = version;
        this.anfangsjahr = anfangsjahr;
    }

    /**
     * Any failure, such as a missing resource, is logged and leaves an empty Properties, so the
     * constructor falls back to defaults; the stack trace is logged only in debug mode.
     */
    private Properties ladeProperties(String ressource) {
        final Properties p = new Properties();
        try (InputStream is = Helpers.ladeRessourceAlsInputStream(ressource)) {
            p.load(is);
        } catch (final Exception e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }

        return p;
    }
}
