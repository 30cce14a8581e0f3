/*
 * Forms the root object of a settings update: Gson reads the "features" array into a list of
 * feature entries and the "updateversion" key into a plain string. An absent key leaves the list
 * or the string null, not empty, so both getters can return null.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.vorgaben;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.models.annotationen.JsonRoot;

import java.io.Serializable;
import java.util.List;

@JsonRoot
public class VorgabenUpdateJson implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("features")
	private List<VorgabeFeature> features;

	@SerializedName("updateversion")
	private String updateversion;

	public List<VorgabeFeature> getFeatures() {
		return features;
	}

	public void setFeatures(List<VorgabeFeature> features) {
		this.features = features;
	}

	public String getUpdateversion() {
		return updateversion;
	}

	public void setUpdateversion(String updateversion) {
		this.updateversion = updateversion;
	}

}
