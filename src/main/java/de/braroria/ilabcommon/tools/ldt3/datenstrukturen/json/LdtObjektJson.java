/*
 * Gson binding for one object definition, named by objektident. Its struktur list holds
 * LdtObjektStrukturJson nodes that can nest further through their own struktur lists, so the full
 * layout of an object is read as a tree in one pass. vorkommen and feldart stay raw strings.
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LdtObjektJson {

	@SerializedName("objektident")
	private String objektident;

	@SerializedName("vorkommen")
	private String vorkommen;

	@SerializedName("feldart")
	private String feldart;

	@SerializedName("regeln")
	private List<String> regeln;

	/**
	 * Plain strings, null when the key is absent.
	 */
	@SerializedName("mischgruppen")
	private List<String> mischgruppen;

	/**
	 * Top level of the layout tree; each element may carry its own struktur children.
	 */
	@SerializedName("struktur")
	private List<LdtObjektStrukturJson> struktur;

	public LdtObjektJson() {
	}

	public String getObjektident() {
		return objektident;
	}

	public void setObjektident(final String objektident) {
		this.objektident = objektident;
	}

	public String getVorkommen() {
		return vorkommen;
	}

	public void setVorkommen(final String vorkommen) {
		this.vorkommen = vorkommen;
	}

	public String getFeldart() {
		return feldart;
	}

	public void setFeldart(final String feldart) {
		this.feldart = feldart;
	}

	public List<String> getRegeln() {
		return regeln;
	}

	public void setRegeln(final List<String> regeln) {
		this.regeln = regeln;
	}

	public List<String> getMischgruppen() {
		return mischgruppen;
	}

	public void setMischgruppen(final List<String> mischgruppen) {
		this.mischgruppen = mischgruppen;
	}

	public List<LdtObjektStrukturJson> getStruktur() {
		return struktur;
	}

	public void setStruktur(final List<LdtObjektStrukturJson> struktur) {
		this.struktur = struktur;
	}

}
