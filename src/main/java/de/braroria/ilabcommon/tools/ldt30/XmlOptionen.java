/*
 * Bundles output options in a mutable object whose constructor sets fuerSchemaKBV and
 * objektImAttribut to true, auchLeereEintraege to false, encoding to "UTF-8" and ilabxmlVersion to
 * null; every setter stores its argument without checks.
 */
package de.braroria.ilabcommon.tools.ldt30;

public class XmlOptionen {

	private boolean fuerSchemaKBV;
	private boolean auchLeereEintraege;
	private boolean objektImAttribut;
	private String ilabxmlVersion;
	private String encoding;
	
	public XmlOptionen() {
		super();
		
		fuerSchemaKBV = true;
		auchLeereEintraege = false;
		objektImAttribut = true;
		// The encoding name is kept as plain text and not checked against available charsets here.
		encoding = "UTF-8";
		// Null marks that no version was chosen, so readers of getIlabxmlVersion() must handle it.
		ilabxmlVersion = null;
	}
	
	public String getEncoding() {
		return encoding;
	}
	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}
	
	public boolean isFuerSchemaKBV() {
		return fuerSchemaKBV;
	}
	public void setFuerSchemaKBV(boolean fuerSchemaKBV) {
		this.fuerSchemaKBV = fuerSchemaKBV;
	}
	
	public boolean isAuchLeereEintraege() {
		return auchLeereEintraege;
	}
	public void setAuchLeereEintraege(boolean auchLeereEintraege) {
		this.auchLeereEintraege = auchLeereEintraege;
	}
	
	public boolean isObjektImAttribut() {
		return objektImAttribut;
	}
	public void setObjektImAttribut(boolean objektImAttribut) {
		this.objektImAttribut = objektImAttribut;
	}

	public String getIlabxmlVersion() {
		return ilabxmlVersion;
	}
	public void setIlabxmlVersion(String ilabxmlVersion) {
		this.ilabxmlVersion = ilabxmlVersion;
	}
	
}
