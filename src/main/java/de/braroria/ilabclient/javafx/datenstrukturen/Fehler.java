package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.IlabClientAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Klasse zur Darstellung einer Fehlermeldung
 */
public class Fehler implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int WARNUNG_100_BEFUND_NICHT_LDT_KONFORM = 100;

	public static final int WARNUNG_999_GESAMMELTE_MELDUNG = 999;

	/** Datenabruf mit falscher Länge */
	public static final int FEHLER_1001_DATENABRUF_FALSCHE_LAENGE = 1001;

	/** Beim Datenabruf wurde keine Länge angegeben */
	public static final int FEHLER_1002_DATENABRUF_LAENGE_NICHT_ANGEGEBEN = 1002;

	/** Temporärdatei nicht lesbar */
	public static final int FEHLER_1003_TEMPFILE_NICHT_LESBAR = 1003;

	/** Temporärdatei nicht vorhanden */
	public static final int FEHLER_1004_TEMPFILE_NICHT_EXISTENT = 1004;

	/** Datenzeile fehlerhaft, Umwandlung aus HEX nicht möglich */
	public static final int FEHLER_1005_DATENZEILE_FEHLERHAFT = 1005;

	/** Die Daten konnten nicht verschlüsselt geschrieben werden */
	public static final int FEHLER_1006_VERSCHLUESSELTE_DATEN_NICHT_SCHREIBBAR = 1006;

	/** Datendatei konnte nicht erstellt werden */
	public static final int FEHLER_1007_DATAFILE_NICHT_ERSTELLBAR = 1007;

	/** Datendatei konnte nicht geschrieben werden */
	public static final int FEHLER_1008_DATAFILE_NICHT_SCHREIBBAR = 1008;

	/** Reserviert */
	public static final int FEHLER_1009_RESERVIERT = 1009;

	/** Fehler beim Aufrufen von XKM */
	public static final int FEHLER_1010_XKM_AUFRUF = 1010;

	/** Fehler aus XKM, Code 1 */
	public static final int FEHLER_1011_XKM_FEHLER1 = 1011;

	/** Fehler aus XKM, Code 2 */
	public static final int FEHLER_1012_XKM_FEHLER2 = 1012;

	/** Fehler aus XKM, Code 3 */
	public static final int FEHLER_1013_XKM_FEHLER3 = 1013;

	/** Fehler aus XKM, Code 4 */
	public static final int FEHLER_1014_XKM_FEHLER4 = 1014;

	/** Fehler aus XKM, Code 5 */
	public static final int FEHLER_1015_XKM_FEHLER5 = 1015;

	/** Fehler aus XKM, Code 6 (KEY) */
	public static final int FEHLER_1016_XKM_FEHLER6 = 1016;

	/** Fehler aus XKM, Code 7 */
	public static final int FEHLER_1017_XKM_FEHLER7 = 1017;

	/** Fehler aus XKM, Code 8 */
	public static final int FEHLER_1018_XKM_FEHLER8 = 1018;

	/** Fehler aus XKM, Code 9 */
	public static final int FEHLER_1019_XKM_FEHLER9 = 1019;

	public static final int FEHLER_1020_ = 1020;

	/** HTTPS-Fehler */
	public static final int FEHLER_1021_HTTPS = 1021;

	/** Eine unerwartete Ausnahme ist aufgetreten */
	public static final int FEHLER_1022_UNERWARTET = 1022;

	/** Eine Transaktion hatte einen Timeout **/
	public static final int FEHLER_1023_TIMEOUT = 1023;

	/** Keine Daten zum Senden vorhanden **/
	public static final int FEHLER_1024_KEINE_DATEN = 1024;

	/** Fehlermeldung aus dem XKM, die keinem speziellen Code entspricht */
	public static final int FEHLER_1029_XKM_ANDERER_FEHLER = 1029;

	public static final int FEHLER_1030_XKM_FEHLER10 = 1030;

	public static final int FEHLER_1031_XKM_FEHLER11 = 1031;

	public static final int FEHLER_1032_ENTSCHLUESSELUNG_FEHLER_BEIM_LESEN_DES_EINSENDERSCHLUESSELS = 1032;

	public static final int FEHLER_1033_ENTSCHLUESSELUNG_FEHLER_BEIM_KONFIGURIEREN_DER_ENTSCHLUESSELUNG = 1033;

	public static final int FEHLER_1034_ENTSCHLUESSELUNG_FEHLER_BEIM_ENTSCHLUESSELN = 1034;

	/** Serverfehler */
	public static final int FEHLER_1997_SERVERFEHLER = 1997;

	/** Der Fehlercode wurde nicht gesetzt */
	public static final int FEHLER_1998_CODE_NICHT_GESETZT = 1998;

	/** Gesammelte Fehlermeldung */
	public static final int FEHLER_1999_GESAMMELTE_MELDUNG = 1999;

	/** Eine unerwartete Ausnahme in der Benutzerschnittstelle ist aufgetreten */
	public static final int FEHLER_2001_UNERWARTETE_AUSNAHME_GUI = 2001;

	/**
	 * The text that holeFehlermeldungFuerServer sends for code 1022.
	 */
	public static final String MELDUNG_1022_UNERWARTET = "Unexpected exception";


	/**
	 * Null means the error has no code. toString then omits the "[code]" part, and
	 * holeFehlermeldungFuerServer returns an empty string.
	 */
	@SerializedName("fehlercode")
	private Integer fehlercode = null;

	/**
	 * Set once in every constructor. Constructors that do not take this flag always set it to
	 * false.
	 */
	@SerializedName("anServerSenden")
	private final boolean anServerSenden;

	@SerializedName("fehlerVorAbruf")
	private boolean fehlerVorAbruf = false;

	@SerializedName("meldung")
	private final I18nMeldung meldung;

	// Entspricht dem Namen der Auftragskonfiguration
	@SerializedName("configname")
	private String configname;

	/**
	 * Only set when a constructor receives a non-null Throwable; otherwise stays null.
	 */
	@SerializedName("ausnahme")
	private FehlerAusnahme ausnahme;

	/** Kennzeichen, ob es sich bei diesem Fehler um eine Warnung handelt */
	@SerializedName("warnung")
	private boolean warnung = false;


	/**
	 * Serialisierbare Darstellung einer Ausnahme
	 *
	 */
	public final class FehlerAusnahme implements Serializable {

		private static final long serialVersionUID = 1L;

		/** Vollqualifizierter Klassenname der Ausnahme */
		@SerializedName("klassenname")
		private final String klassenname;

		/** Mitgelieferte Fehlermeldung */
		@SerializedName("i18nMeldung")
		private final I18nMeldung i18nMeldung;

		/** Liste der Elemente des Stacktraces */
		@SerializedName("stackTrace")
		private final List<String> stackTrace = new ArrayList<String>();

		/**
		 * Ursache der Ausnahme, kann gesetzt sein, muss aber nicht.
		 * Siehe {@link de.braroria.ilabclient.javafx.IlabClientAusnahme#getCause()}
		 */
		@SerializedName("ursache")
		private final FehlerAusnahme ursache;

		/**
		 * Die dargestellte Ausnahme selbst, wird nicht serialisiert.
		 */
		private final transient Throwable throwable;

		/**
		 * Outside debug mode an IlabClientAusnahme with a cause is replaced by that cause. Class
		 * name, message and stack trace then all describe the cause, not the wrapper.
		 */
		private FehlerAusnahme(final Throwable t) {
			Throwable throwable = t;

			// Wenn es eine "echte" IlabClientAusnahme ist, wird außerhalb des Debug-Modus die Ursache benutzt
			if (t instanceof IlabClientAusnahme && !Features.isDebug() && null != t.getCause()) {
				throwable = t.getCause();
			}

			// Taken from the possibly unwrapped throwable, so it can differ from the class of t.
			this.klassenname = throwable.getClass().getName();

			// Wenn es eine echte IlabClientAusnahme ist, benutze die I18nMeldung
			if (throwable instanceof IlabClientAusnahme && null != ((IlabClientAusnahme) throwable).getI18nMeldung()) {
				this.i18nMeldung = ((IlabClientAusnahme) throwable).getI18nMeldung();
			} else {
				// getLocalizedMessage may return null. That gives an I18nMeldung without text,
				// which erstelleString renders as "".
				this.i18nMeldung = new I18nMeldung(throwable.getLocalizedMessage());
			}

			for (final StackTraceElement ste : throwable.getStackTrace()) {
				this.stackTrace.add(ste.toString());
			}

			// Transient, so after deserialization this is null even though the other fields are
			// filled.
			this.throwable = throwable;

			// The cause chain is followed recursively only in debug mode. Outside debug mode only
			// one level is kept, which is the cause already chosen above.
			if (Features.isDebug() && null != throwable.getCause()) {
				this.ursache = new FehlerAusnahme(throwable.getCause());
			} else {
				this.ursache = null;
			}
		}

		public String getKlassenname() {
			return this.klassenname;
		}

		public String getMeldung() {
			return this.i18nMeldung.erstelleString();
		}

		public List<String> getStackTrace() {
			return this.stackTrace;
		}

		public FehlerAusnahme getUrsache() {
			return this.ursache;
		}

		public Throwable getThrowable() {
			return this.throwable;
		}
	}

	/**
	 * Keeps a value as a string plus its type, so getWert can rebuild the original number type
	 * later.
	 */
	public static class FehlerAusnahmeParameter {
		public enum ParameterTyp {
			STRING,
			INTEGER,
			LONG,
			DOUBLE
		}

		private final ParameterTyp typ;

		private final String wert;

		/**
		 * Null becomes an empty STRING. Types other than String, Integer, Long and Double are
		 * stored as their toString() and come back as String.
		 */
		public FehlerAusnahmeParameter(final Object wert) {
			if (wert instanceof String) {
				this.typ = ParameterTyp.STRING;
				this.wert = (String) wert;
			} else if (wert instanceof Integer) {
				this.typ = ParameterTyp.INTEGER;
				this.wert = ((Integer) wert).toString();
			} else if (wert instanceof Long) {
				this.typ = ParameterTyp.LONG;
				this.wert = ((Long) wert).toString();
			} else if (wert instanceof Double) {
				this.typ = ParameterTyp.DOUBLE;
				this.wert = ((Double) wert).toString();
			} else if (null == wert) {
				this.typ = ParameterTyp.STRING;
				this.wert = "";
			} else {
				this.typ = ParameterTyp.STRING;
				this.wert = wert.toString();
			}
		}

		/**
		 * Parses the stored text back into its type, e.g. INTEGER "42" becomes Integer 42.
		 */
		public Object getWert() {
			switch (this.typ) {
			case STRING:
				return this.wert;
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

	public class StringParameter {
		private String wert;

		public String getWert() {
			return wert;
		}

		public void setWert(String wert) {
			this.wert = wert;
		}
	}

	/**
	 * Fehler, die einen Fehlercode erhalten haben
	 *
	 * @param configname
	 *            Name der Auftragskonfiguration
	 * @param fehlercode
	 *            Fehlercode
	 * @param meldung
	 *            übergebene Meldung, keine Übersetzung
	 * @param anServerSenden
	 *            Den Fehler an den Server senden?
	 */
	public Fehler(final String configname, final Integer fehlercode, final I18nMeldung meldung,
			final boolean anServerSenden) {
		this.configname = configname;
		this.fehlercode = fehlercode;
		this.meldung = meldung;
		this.anServerSenden = anServerSenden;
	}

	/**
	 * Fehler, die einen Fehlercode erhalten haben
	 *
	 * @param fehlercode
	 *            Fehlercode
	 * @param meldung
	 *            übergebene Meldung, keine Übersetzung
	 * @param ex
	 *            Ursache der Fehlermeldung
	 * @param anServerSenden
	 *            Den Fehler an den Server senden?
	 */
	public Fehler(final Integer fehlercode, final I18nMeldung meldung, final Throwable ex,
			final boolean anServerSenden) {
		// No configname is set here, so getConfigname returns null.
		this.fehlercode = fehlercode;
		this.meldung = meldung;
		if (null != ex) {
			this.ausnahme = new FehlerAusnahme(ex);
		}
		this.anServerSenden = anServerSenden;
	}

	/**
	 * Fehler, die einen Fehlercode erhalten haben
	 *
	 * @param configname
	 *            Name der Auftragskonfiguration
	 * @param fehlercode
	 *            Fehlercode
	 * @param meldung
	 *            übergebene Meldung, keine Übersetzung
	 * @param ex
	 *            Ursache der Fehlermeldung
	 * @param anServerSenden
	 *            Den Fehler an den Server senden?
	 */
	public Fehler(final String configname, final Integer fehlercode, final I18nMeldung meldung, final Throwable ex,
			final boolean anServerSenden) {
		this.configname = configname;
		this.fehlercode = fehlercode;
		this.meldung = meldung;
		if (null != ex) {
			this.ausnahme = new FehlerAusnahme(ex);
		}
		this.anServerSenden = anServerSenden;
	}

	/**
	 * Fehler ohne Fehlercode
	 *
	 * @param configname
	 *            Name der Auftragskonfiguration
	 * @param meldung
	 *            übergebene Meldung, keine Übersetzung
	 * @param ex
	 *            Ursache der Fehlermeldung
	 * @param anServerSenden
	 *            Den Fehler an den Server senden?
	 */
	public Fehler(final String configname, final I18nMeldung meldung, final Throwable ex, final boolean anServerSenden) {
		this.configname = configname;
		this.meldung = meldung;
		if (null != ex) {
			this.ausnahme = new FehlerAusnahme(ex);
		}
		this.anServerSenden = anServerSenden;
	}

	/**
	 * Fehler ohne Fehlercode
	 *
	 * @param configname
	 *            Name der Auftragskonfiguration
	 * @param meldung
	 *            übergebene Meldung, keine Übersetzung
	 * @param anServerSenden
	 *            Den Fehler an den Server senden?
	 */
	public Fehler(final String configname, final I18nMeldung meldung, final boolean anServerSenden) {
		this.configname = configname;
		this.meldung = meldung;
		this.anServerSenden = anServerSenden;
	}

	/**
	 * Fehler ohne Fehlercode
	 *
	 * @param meldung
	 *            übergebene Meldung, keine Übersetzung
	 */
	public Fehler(final I18nMeldung meldung) {
		// Errors built this way are never sent to the server.
		this.meldung = meldung;
		this.anServerSenden = false;
	}

	/**
	 * Fehler ohne Fehlercode
	 *
	 * @param meldung
	 *            übergebene Meldung, keine Übersetzung
	 * @param ex
	 *            Ursache der Fehlermeldung
	 */
	public Fehler(final I18nMeldung meldung, final Throwable ex) {
		this.meldung = meldung;
		if (null != ex) {
			this.ausnahme = new FehlerAusnahme(ex);
		}
		this.anServerSenden = false;
	}

	/**
	 * Fehler ohne Fehlercode
	 *
	 * @param configname
	 *            Name der Auftragskonfiguration
	 * @param meldung
	 *            übergebene Meldung, keine Übersetzung
	 */
	public Fehler(final String configname, final I18nMeldung meldung) {
		this.configname = configname;
		this.meldung = meldung;
		this.anServerSenden = false;
	}

	/**
	 * Gibt den Fehlercode zurück
	 *
	 * @return Fehlercode
	 */
	public final Integer getFehlercode() {
		return this.fehlercode;
	}

	/**
	 * Gibt die Fehlermeldung zurück
	 *
	 * @return Fehlermeldung
	 */
	public I18nMeldung getMeldung() {
		return this.meldung;
	}

	/**
	 * Der Name der Auftragskonfiguration
	 *
	 * @return Name der Auftragskonfiguration
	 */
	public String getConfigname() {
		return this.configname;
	}

	@Override
	public String toString() {
		// meldung must not be null, since every branch starts from its text.
		final String fehlermeldung = this.meldung.erstelleString();
		if (this.ausnahme != null && this.fehlercode != null) {
			// String.valueOf keeps MessageFormat from grouping digits. Example: code 1003, message
			// "x", exception text "y" gives "Fehler [1003]: x\ny" rather than "1.003".
			return MessageFormat.format("Fehler [{0}]: {1}\n{2}", String.valueOf(this.fehlercode), fehlermeldung,
					this.ausnahme.getMeldung());
		} else if (this.ausnahme != null) {
			return MessageFormat.format("Fehler: {0}\n{1}", fehlermeldung, this.ausnahme.getMeldung());
		} else if (this.fehlercode != null) {
			return MessageFormat.format("Fehler [{0}]: {1}", String.valueOf(this.fehlercode), fehlermeldung);
		} else {
			return fehlermeldung;
		}
	}

	/**
	 * Ermittelt anhand des Fehlercodes die Fehlermeldung, die an den Server gesendet wird
	 *
	 * @return Fehlermeldung als String, leer wenn der Fehler nicht an den Server gesendet wird
	 */
	public String holeFehlermeldungFuerServer() {
		// Returns "" unless the error is marked for the server and has a code.
		if (this.anServerSenden && null != this.fehlercode) {
			// Codes without a case below, e.g. 1020, 1023 or 1997, send the original message text.
			String errorMsg = this.meldung.erstelleString();
			switch (this.fehlercode) {
			case FEHLER_1001_DATENABRUF_FALSCHE_LAENGE:
				errorMsg = "Wrong length";
				break;
			case FEHLER_1002_DATENABRUF_LAENGE_NICHT_ANGEGEBEN:
				errorMsg = "No length";
				break;
			case FEHLER_1003_TEMPFILE_NICHT_LESBAR:
				errorMsg = "Can't read tempfile";
				break;
			case FEHLER_1004_TEMPFILE_NICHT_EXISTENT:
				errorMsg = "No tempfile";
				break;
			case FEHLER_1005_DATENZEILE_FEHLERHAFT:
				errorMsg = "Can't convert from HEX";
				break;
			case FEHLER_1006_VERSCHLUESSELTE_DATEN_NICHT_SCHREIBBAR:
				errorMsg = "Can't write encrypted data";
				break;
			case FEHLER_1007_DATAFILE_NICHT_ERSTELLBAR:
				errorMsg = "Can't create datafile";
				break;
			case FEHLER_1008_DATAFILE_NICHT_SCHREIBBAR:
				errorMsg = "Can't write datafile";
				break;
			case FEHLER_1009_RESERVIERT:
				errorMsg = "Reserved";
				break;

			case FEHLER_1010_XKM_AUFRUF:
				errorMsg = "Error executing XKM";
				break;

			case FEHLER_1011_XKM_FEHLER1:
				errorMsg = "XKM error 1";
				break;
			case FEHLER_1012_XKM_FEHLER2:
				errorMsg = "XKM error 2";
				break;
			case FEHLER_1013_XKM_FEHLER3:
				errorMsg = "XKM error 3";
				break;
			case FEHLER_1014_XKM_FEHLER4:
				errorMsg = "XKM error 4";
				break;
			case FEHLER_1015_XKM_FEHLER5:
				errorMsg = "XKM error 5";
				break;
			case FEHLER_1016_XKM_FEHLER6:
				errorMsg = "XKM error 6 (KEY)";
				break;
			case FEHLER_1017_XKM_FEHLER7:
				errorMsg = "XKM error 7";
				break;
			case FEHLER_1018_XKM_FEHLER8:
				errorMsg = "XKM error 8";
				break;
			case FEHLER_1019_XKM_FEHLER9:
				errorMsg = "XKM error 9";
				break;

				// 1020 wird nicht gesondert behandelt
			case FEHLER_1021_HTTPS:
				errorMsg = "TelteTixSSLHttpsException";
				break;

				// Fehler 1022 wird unten erkannt
			case FEHLER_1024_KEINE_DATEN:
				errorMsg = "No data";
				break;

			case FEHLER_1029_XKM_ANDERER_FEHLER:
				errorMsg = "XKM (other error)";
				break;

			case FEHLER_1030_XKM_FEHLER10:
				errorMsg = "XKM error 10";
				break;

			case FEHLER_1031_XKM_FEHLER11:
				errorMsg = "XKM error 11";
				break;
			// Warning 100 prefers the message's own text and only uses the fixed text when that is
			// empty.
			case WARNUNG_100_BEFUND_NICHT_LDT_KONFORM:
				errorMsg = "Not LDT compliant";

				// Wenn es eine (LDT-)Nachricht vom System gibt, dann wird diese genommen
				String fehlermeldung = this.meldung.erstelleString();

				if (!fehlermeldung.isEmpty()) {
					errorMsg = fehlermeldung;
				}
				break;

			case FEHLER_1022_UNERWARTET:
				errorMsg = MELDUNG_1022_UNERWARTET;
				break;

			default:
				break;
			}

			return errorMsg;
		} else {
			return "";
		}
	}

	public boolean isAnServerSenden() {
		return this.anServerSenden;
	}

	@Deprecated
	public boolean isFehlerVorAbruf() {
		return this.fehlerVorAbruf;
	}

	@Deprecated
	public void setFehlerVorAbruf(boolean bFehlerVorAbruf) {
		this.fehlerVorAbruf = bFehlerVorAbruf;
	}

	/**
	 * Codes below 1000, e.g. 100 and 999, count as warnings even without setWarnung.
	 */
	public boolean pruefeObWarnung() {
		// War eine Warnung oder es ist einer der Fehlercodes kleiner 1000
		return this.warnung || (null != this.fehlercode && this.fehlercode < 1000);
	}

	/**
	 * Only ever sets the flag. A code below 1000 still makes pruefeObWarnung return true after
	 * setWarnung(false).
	 */
	public void setWarnung(boolean bWarnung) {
		warnung = bWarnung;
	}

	public FehlerAusnahme getAusnahme() {
		return ausnahme;
	}
}
