/*
 * Exposes one shared JvmSpezifischImpl instance through the INSTANCE constant.
 */
package de.braroria.ilabclient.javafx.tools;

public interface JvmSpezifisch {
    JvmSpezifisch INSTANCE = new JvmSpezifischImpl();
}
