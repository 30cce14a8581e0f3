/*
 * Holds a single on/off flag from the "aktiv" key; with no explicit constructor and a primitive
 * field, an absent key reads as false.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.vorgaben;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VorgabeFeatureNachforderung implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("aktiv")
	private boolean aktiv;

	public boolean isAktiv() {
		return aktiv;
	}

	public void setAktiv(boolean aktiv) {
		this.aktiv = aktiv;
	}

}
