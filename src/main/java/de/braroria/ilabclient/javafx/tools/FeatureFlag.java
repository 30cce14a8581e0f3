package de.braroria.ilabclient.javafx.tools;

/**
 * Feature-Flags für noch nicht vollständig implementierte Funktionen.
 */
public enum FeatureFlag {
    /**
     * This enum currently has no constants, so no flag can be referenced.
     */
    ;
}
