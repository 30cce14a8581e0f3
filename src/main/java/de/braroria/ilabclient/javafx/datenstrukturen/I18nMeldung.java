/*
 * Holds a user message either as literal text or as an I18nKey plus parameters, and turns it into
 * a string through the key's getMeldung. Tag-like formatting can be stripped, and a nested
 * additional message is appended. Parameters are kept as a type tag plus a string so that Gson
 * serialization keeps their types, and they are converted back to typed values on each render.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class I18nMeldung implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("meldung")
	private final String meldung;

	@SerializedName("key")
	private final I18nKey key;

	@SerializedName("parameter")
	private final List<I18nMeldungParameter> parameter = new ArrayList<>();

	@SerializedName("enthaeltFormatierung")
	private final boolean enthaeltFormatierung;

	@SerializedName("zusatzmeldung")
	private I18nMeldung zusatzmeldung = null;


	public I18nMeldung(final String meldung) {
		this.key = null;
		this.meldung = meldung;
		this.enthaeltFormatierung = false;
	}

	public I18nMeldung(final I18nKey key) {
		this.key = key;
		this.meldung = null;
		this.enthaeltFormatierung = false;
	}

	public I18nMeldung(final I18nKey key, final Object... parameter) {
		// Messages built this way are never marked as containing formatting, so erstelleString
		// never strips tags from them.
		this(false, key, parameter);
	}

	public I18nMeldung(final boolean enthaeltFormatierung, final I18nKey key, final Object... parameter) {
		this.key = key;
		this.meldung = null;

		// Passing (Object[]) null leaves the list empty, while a null element becomes an
		// empty-string parameter.
		if (null != parameter) {
			for (final Object p : parameter) {
				this.parameter.add(new I18nMeldungParameter(p));
			}
		}

		this.enthaeltFormatierung = enthaeltFormatierung;
	}

	public void setZusatzmeldung(final I18nMeldung zusatzmeldung) {
		this.zusatzmeldung = zusatzmeldung;
	}

	public String erstelleString() {
		return erstelleString(false);
	}

	/**
	 * Erstelle einen String aus der I18nMeldung.
	 * Wenn mitFormatierungAusgeben true ist und die Meldung nicht leer ist, wird das Präfix "FORMATIERT:" vorangestellt.
	 * Wenn enthaeltFormatierung gesetzt ist, aber mitFormatierungAusgeben false ist, wird die Formatierung entfernt.
	 * Eine Zusatzmeldung wird in Klammern angehängt.
	 *
	 * @param mitFormatierungAusgeben
	 *            Formatierung beibehalten und Präfix setzen?
	 * @return die erstellte Meldung
	 */
	public String erstelleString(final boolean mitFormatierungAusgeben) {
		String meldung;

		if (null == this.key) {
			if (null != this.meldung) {
				meldung = this.meldung;
			} else {
				meldung = "";
			}
		} else {
			// Parameters are rebuilt in their original order, so getMeldung receives Integer 5
			// rather than the text "5".
			final List<Object> argumente = new ArrayList<>();

			for (final I18nMeldungParameter p : this.parameter) {
				argumente.add(p.getWert());
			}

			meldung = this.key.getMeldung(argumente.toArray());

			if (this.enthaeltFormatierung && !mitFormatierungAusgeben) {
				// Removes only tags of two or three characters: "<b>x</b>" becomes "x", and "<br>"
				// is also removed, but "<span>" stays.
				meldung = meldung.replaceAll("<.(.?)>", "");
			}
		}

		if (null != zusatzmeldung) {
			// The nested message gets the same flag, so with formatting on, A with additional
			// message B renders as "FORMATIERT:A (FORMATIERT:B)".
			meldung = String.format("%s (%s)", meldung, zusatzmeldung.erstelleString(mitFormatierungAusgeben));
		}

		// The prefix is added after the additional message has been appended, and an empty result
		// gets no prefix.
		if (mitFormatierungAusgeben && !meldung.isEmpty()) {
			meldung = "FORMATIERT:" + meldung;
		}

		return meldung;
	}

	public boolean isEnthaeltFormatierung() {
		return this.enthaeltFormatierung;
	}

	private static class I18nMeldungParameter implements Serializable {
		private static final long serialVersionUID = 1L;

		public enum Typ {
			@SerializedName("STRING")
			STRING,
			@SerializedName("INTEGER")
			INTEGER,
			@SerializedName("LONG")
			LONG,
			@SerializedName("DOUBLE")
			DOUBLE,
			@SerializedName("I18NKEY")
			I18NKEY
		}

		@SerializedName("typ")
		private final Typ typ;

		@SerializedName("wert")
		private final String wert;

		public I18nMeldungParameter(final Object wert) {
			if (wert instanceof String) {
				this.typ = Typ.STRING;
				this.wert = (String) wert;
			} else if (wert instanceof I18nKey) {
				this.typ = Typ.I18NKEY;
				// The key is stored by its enum constant name so that valueOf can restore it.
				this.wert = ((I18nKey) wert).name();
			} else if (wert instanceof Integer) {
				this.typ = Typ.INTEGER;
				this.wert = ((Integer) wert).toString();
			} else if (wert instanceof Long) {
				this.typ = Typ.LONG;
				this.wert = ((Long) wert).toString();
			} else if (wert instanceof Double) {
				this.typ = Typ.DOUBLE;
				this.wert = ((Double) wert).toString();
			} else if (null == wert) {
				this.typ = Typ.STRING;
				this.wert = "";
			} else {
				this.typ = Typ.STRING;
				this.wert = wert.toString();
			}
		}

		public Object getWert() {
			switch (this.typ) {
			case STRING:
				return this.wert;
			case I18NKEY:
				try {
					// A stored name that no longer matches any constant yields a null argument
					// instead of an exception.
					return I18nKey.valueOf(this.wert);
				} catch (final IllegalArgumentException e) {
					return null;
				}
			case INTEGER:
				return Integer.valueOf(this.wert);
			case LONG:
				return Long.valueOf(this.wert);
			case DOUBLE:
				return Double.valueOf(this.wert);
			default:
				return this.wert;
			}
		}
	}

	public boolean istLeer() {
		// Only the key and the literal text are checked, so parameters and an additional message
		// do not count.
		return null == key && CommonHelpers.istNullOderLeer(meldung);
	}
}
