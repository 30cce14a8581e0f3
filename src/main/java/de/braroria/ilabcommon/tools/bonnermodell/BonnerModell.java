/*
 * Holds three four-digit numeric codes as public string constants for reuse.
 */
package de.braroria.ilabcommon.tools.bonnermodell;

public class BonnerModell {
	public static final String FK_8001_VERSION = "8001";
	public static final String FK_8305_ZEICHENSATZ = "8305";
	public static final String FK_8451_GNR = "8451";
}
