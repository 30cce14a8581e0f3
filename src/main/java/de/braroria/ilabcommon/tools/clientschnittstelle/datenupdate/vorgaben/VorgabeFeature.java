/*
 * Holds one entry of the feature settings carried in a data update, grouping three sub-settings
 * that Gson fills from the JSON keys "nachforderung", "abruf" and "auftragserfassung". A key
 * missing from the JSON leaves its field null. Callers must therefore check each getter for null
 * before reading the nested values.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.vorgaben;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VorgabeFeature implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("nachforderung")
	private VorgabeFeatureNachforderung nachforderung;

	@SerializedName("abruf")
	private VorgabeFeatureAbruf abruf;

	@SerializedName("auftragserfassung")
	private VorgabeFeatureAuftragserfassung auftragserfassung;

	public VorgabeFeatureNachforderung getNachforderung() {
		return nachforderung;
	}

	public void setNachforderung(VorgabeFeatureNachforderung nachforderung) {
		this.nachforderung = nachforderung;
	}

	public VorgabeFeatureAbruf getAbruf() {
		return abruf;
	}

	public void setAbruf(VorgabeFeatureAbruf abruf) {
		this.abruf = abruf;
	}

	public VorgabeFeatureAuftragserfassung getAuftragserfassung() {
		return auftragserfassung;
	}

	public void setAuftragserfassung(VorgabeFeatureAuftragserfassung auftragserfassung) {
		this.auftragserfassung = auftragserfassung;
	}

}
