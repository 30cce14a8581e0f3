/*
 * Root of the structure description read by Gson: the field table, the allowed-content rules, the
 * record types and the object definitions, each as a list of its own binding class. Any list whose
 * key is missing from the JSON stays null rather than empty, so callers must check each one before
 * use.
 */
package de.braroria.ilabcommon.tools.ldt3.datenstrukturen.json;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.util.List;

@JsonRoot
public class LdtStrukturJson {

	@SerializedName("felder")
	private List<FeldtabelleEintragJson> felder;

	@SerializedName("erlaubteInhalte")
	private List<ErlaubteInhalteEintragJson> erlaubteInhalte;

	@SerializedName("saetze")
	private List<LdtSatzJson> saetze;

	@SerializedName("objekte")
	private List<LdtObjektJson> objekte;

	public LdtStrukturJson() {
	}

	public List<FeldtabelleEintragJson> getFelder() {
		return felder;
	}

	public void setFelder(final List<FeldtabelleEintragJson> felder) {
		this.felder = felder;
	}

	public List<ErlaubteInhalteEintragJson> getErlaubteInhalte() {
		return erlaubteInhalte;
	}

	public void setErlaubteInhalte(final List<ErlaubteInhalteEintragJson> erlaubteInhalte) {
		this.erlaubteInhalte = erlaubteInhalte;
	}

	public List<LdtSatzJson> getSaetze() {
		return saetze;
	}

	public void setSaetze(final List<LdtSatzJson> saetze) {
		this.saetze = saetze;
	}

	public List<LdtObjektJson> getObjekte() {
		return objekte;
	}

	public void setObjekte(final List<LdtObjektJson> objekte) {
		this.objekte = objekte;
	}

}
