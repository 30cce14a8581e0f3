/*
 * Holds this package's name, read from the class itself at load time, so it follows a package
 * rename.
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json;

public final class Ldt3DatenstrukturenJsonPackage {
	public static final String PACKAGENAME = Ldt3DatenstrukturenJsonPackage.class.getPackage().getName();

	private Ldt3DatenstrukturenJsonPackage() {
	}
}
