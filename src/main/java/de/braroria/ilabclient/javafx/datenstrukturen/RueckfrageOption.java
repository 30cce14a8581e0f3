/*
 * Describes one selectable answer for a button-style question: an ident string, a Typ, an optional
 * I18nMeldung text and a default flag. ident, typ and text are fixed at construction; only the
 * default flag can change, and only from false to true.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RueckfrageOption implements Serializable {

	private final static long serialVersionUID = 1L;

	public static enum Typ {

		@SerializedName("APPLY")
		APPLY,

		@SerializedName("CANCEL")
		CANCEL,

		@SerializedName("CLOSE")
		CLOSE,

		@SerializedName("FINISH")
		FINISH,

		@SerializedName("NEXT")
		NEXT,

		@SerializedName("NO")
		NO,

		@SerializedName("OK")
		OK,

		@SerializedName("PREVIOUS")
		PREVIOUS,

		@SerializedName("YES")
		YES,
		
		@SerializedName("CUSTOM")
		CUSTOM;
	}

	@SerializedName("ident")
	private final String ident;

	@SerializedName("typ")
	private final Typ typ;

	@SerializedName("text")
	private final I18nMeldung text;

	@SerializedName("defaultOption")
	private boolean defaultOption = false;

	/**
	 * Leaves text null, so callers of getText must handle an option without its own text.
	 */
	public RueckfrageOption(final String ident, final Typ typ) {
		this.ident = ident;
		this.typ = typ;
		text = null;
	}

	public RueckfrageOption(final String ident, final Typ typ, final I18nMeldung text) {
		this.ident = ident;
		this.typ = typ;
		this.text = text;
	}

	public String getIdent() {
		return ident;
	}

	public Typ getTyp() {
		return typ;
	}

	public I18nMeldung getText() {
		return text;
	}

	public void setDefault() {
		defaultOption = true;
	}

	public boolean isDefault() {
		return defaultOption;
	}
}
