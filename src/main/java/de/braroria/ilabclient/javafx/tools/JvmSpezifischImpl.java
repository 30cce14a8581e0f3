/*
 * Implements JvmSpezifisch without adding any members of its own.
 */
package de.braroria.ilabclient.javafx.tools;

public class JvmSpezifischImpl implements JvmSpezifisch {
}
