/*
 * Carries a settings-changed notice between client parts: five boolean flags mark which areas
 * changed (fetch configurations, users, options, ILC data, layouts), and a string names the
 * instance that made the change. The message travels as JSON. Nachricht.vonJson dispatches on the
 * type name EINSTELLUNGEN_GEAENDERT to this class's own vonJson, which rebuilds it with the flags
 * and instance string.
 */
package de.braroria.ilabclient.javafx.nachrichten;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

@JsonRoot
public class EinstellungenGeaendertNachricht extends Nachricht {
	private static final long serialVersionUID = 1L;

	/**
	 * Every flag starts false, so a sender sets only the areas it touched. The SerializedName keys
	 * fix the JSON field names, so renaming a Java field leaves the wire format unchanged.
	 */
	@SerializedName("abrufkonfigurationenGeaendert")
	private boolean abrufkonfigurationenGeaendert = false;
	@SerializedName("benutzerGeaendert")
	private boolean benutzerGeaendert = false;
	@SerializedName("optionenGeaendert")
	private boolean optionenGeaendert = false;
	@SerializedName("ilcDatenGeaendert")
	private boolean ilcDatenGeaendert = false;
	@SerializedName("layoutsGeaendert")
	private boolean layoutsGeaendert = false;

	/** Instanz, durch die diese Einstellungen geändert wurden */
	@SerializedName("geaendertDurchInstanz")
	private String geaendertDurchInstanz = null;

	/**
	 * Typed shortcut for the inherited class-based overload. Nachricht.vonJson(json, typ) calls it
	 * for the type name EINSTELLUNGEN_GEAENDERT.
	 */
	public static EinstellungenGeaendertNachricht vonJson(String json) {
		return vonJson(json, EinstellungenGeaendertNachricht.class);
	}// vonJson


	public boolean isAbrufkonfigurationenGeaendert() {
		return abrufkonfigurationenGeaendert;
	}// isAbrufkonfigurationenGeaendert

	public void setAbrufkonfigurationenGeaendert(boolean abrufkonfigurationenGeaendert) {
		this.abrufkonfigurationenGeaendert = abrufkonfigurationenGeaendert;
	}// setAbrufkonfigurationenGeaendert

	public boolean isBenutzerGeaendert() {
		return benutzerGeaendert;
	}// isBenutzerGeaendert

	public void setBenutzerGeaendert(boolean benutzerGeaendert) {
		this.benutzerGeaendert = benutzerGeaendert;
	}// setBenutzerGeaendert

	public boolean isOptionenGeaendert() {
		return optionenGeaendert;
	}// isOptionenGeaendert

	public void setOptionenGeaendert(boolean optionenGeaendert) {
		this.optionenGeaendert = optionenGeaendert;
	}// setOptionenGeaendert

	public boolean isIlcDatenGeaendert() {
		return ilcDatenGeaendert;
	}// isIlcDatenGeaendert

	public void setIlcDatenGeaendert(boolean ilcDatenGeaendert) {
		this.ilcDatenGeaendert = ilcDatenGeaendert;
	}// setIlcDatenGeaendert

	public boolean isLayoutsGeaendert() {
		return layoutsGeaendert;
	}// isLayoutsGeaendert

	public void setLayoutsGeaendert(boolean layoutsGeaendert) {
		this.layoutsGeaendert = layoutsGeaendert;
	}// setLayoutsGeaendert

	public void setGeaendertDurchInstanz(String geaendertDurchInstanz) {
		this.geaendertDurchInstanz = geaendertDurchInstanz;
	}// setGeaendertDurchInstanz

	public String getGeaendertDurchInstanz() {
		return geaendertDurchInstanz;
	}// getGeaendertDurchInstanz

	/**
	 * Nachricht.vonJson maps this same constant back to this class, so both places must change
	 * together.
	 */
	@Override
	public Nachrichtentyp getNachrichtentyp() {
		return Nachrichtentyp.EINSTELLUNGEN_GEAENDERT;
	}// getNachrichtentyp

}// EinstellungenGeaendertNachricht
