/*
 * TestAnforderung subclass adding one identifier string, which its constructor sets.
 */
package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

public class Test extends TestAnforderung {
	public String s8410TestIdent;

	public Test(String s8410TestIdent) {
		this.s8410TestIdent = s8410TestIdent;
	}
}
