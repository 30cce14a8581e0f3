/*
 * Gson binding for one node of an object or record layout, naming a field by feldkennung together
 * with its vorkommen, feldart and regeln as raw strings. Because struktur refers to this same
 * class, Gson builds a tree of any depth; a leaf has struktur null when the key is absent, or
 * empty for [].
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LdtObjektStrukturJson {
	@SerializedName("feldkennung")
	private String feldkennung;

	@SerializedName("vorkommen")
	private String vorkommen;

	@SerializedName("feldart")
	private String feldart;

	@SerializedName("regeln")
	private List<String> regeln;

	/**
	 * Recursive reference; code walking the tree must handle both null and empty at the leaves.
	 */
	@SerializedName("struktur")
	private List<LdtObjektStrukturJson> struktur;

	public LdtObjektStrukturJson() {
	}

	public String getFeldkennung() {
		return feldkennung;
	}

	public void setFeldkennung(final String feldkennung) {
		this.feldkennung = feldkennung;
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

	public List<LdtObjektStrukturJson> getStruktur() {
		return struktur;
	}

	public void setStruktur(final List<LdtObjektStrukturJson> struktur) {
		this.struktur = struktur;
	}

}
