package de.braroria.ilabcommon.tools.models;

/**
 * Bezieht sich auf den Namen des Pakets, in dem die Modelle liegen.
 */
public final class ModelsPackage {
    /**
     * Private constructor: this class only holds the constant below and is never instantiated.
     */
    private ModelsPackage() {}
    /**
     * Name des Pakets der Modelle.
     */
    public static final String PACKAGENAME = ModelsPackage.class.getPackage().getName();
}
