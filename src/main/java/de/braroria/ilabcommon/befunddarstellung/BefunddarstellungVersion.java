/*
 * Holds a version constant for the display, whose value is null.
 */
package de.braroria.ilabcommon.befunddarstellung;

/**
 * Version der Befunddarstellung.
 */
public class BefunddarstellungVersion {

	public static final String VERSION_20191108 = null;

}
