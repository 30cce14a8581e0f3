package de.braroria.ilabcommon.tools;

/**
 * Version der ilabcommon-tools, wird vom Client bei der Versionsüberprüfung referenziert.
 */
public final class ToolsVersion {

	/**
	 * A compile-time constant, so classes referring to it get the value copied in when they are
	 * compiled.
	 */
	public static final String VERSION_20241017 = "20241017";

	private ToolsVersion() {
	}
}
