/*
 * Pairs a text from the "text" key with an "editierbar" flag; the flag is a primitive, so it stays
 * false when its key is missing.
 */
package de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung;

import com.google.gson.annotations.SerializedName;

public class ClientschnittstelleNachforderungInfoText {

	@SerializedName("editierbar")
	private boolean editierbar;

	@SerializedName("text")
	private String text;

	public boolean isEditierbar() {
		return editierbar;
	}

	public void setEditierbar(boolean editierbar) {
		this.editierbar = editierbar;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
