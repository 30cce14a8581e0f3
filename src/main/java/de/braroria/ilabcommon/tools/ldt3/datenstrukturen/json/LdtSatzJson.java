/*
 * Gson binding for one record type, identified by satzart. It carries the same vorkommen, feldart,
 * regeln and nested struktur tree as LdtObjektJson, differing in its key field and in having no
 * mischgruppen list.
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LdtSatzJson {
	@SerializedName("satzart")
	private String satzart;

	@SerializedName("vorkommen")
	private String vorkommen;

	@SerializedName("feldart")
	private String feldart;

	@SerializedName("regeln")
	private List<String> regeln;

	/**
	 * Uses the same node type as LdtObjektJson.struktur, so records and objects share one tree
	 * shape.
	 */
	@SerializedName("struktur")
	private List<LdtObjektStrukturJson> struktur;

	public LdtSatzJson() {
	}

	public String getSatzart() {
		return satzart;
	}

	public void setSatzart(final String satzart) {
		this.satzart = satzart;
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
