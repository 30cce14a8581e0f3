/*
 * Carries the UUID from the "versandwegId" JSON key as one part of a feature setting; when the key
 * is absent, the getter returns null.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.vorgaben;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class VorgabeFeatureAbruf implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("versandwegId")
	private UUID versandwegId;

	public UUID getVersandwegId() {
		return versandwegId;
	}

	public void setVersandwegId(UUID versandwegId) {
		this.versandwegId = versandwegId;
	}

}
