/*
 * Stores work-list settings as JSON: a preset time range, the moment of the last work list and an
 * ordered list of column entries. The time range is an enum tied to an I18nKey for its display
 * text, and its setter turns null into the default. A new instance starts with twelve predefined
 * columns.
 */
package de.braroria.ilabclient.javafx.datenstrukturen.einstellungen;

import com.google.gson.annotations.SerializedName;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClientEinstellungenArbeitsliste implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each constant carries the I18nKey whose text describes it in the UI.
	 */
	public static enum Zeitauswahl {

		@SerializedName("HEUTE")
		HEUTE(I18nKey.BEFUNDLISTE_PDF_AUSWAHL_ZEITAUSWAHL_EINTRAG_SEIT_HEUTE),

		@SerializedName("LETZTE_ARBEITSLISTE")
		LETZTE_ARBEITSLISTE(I18nKey.BEFUNDLISTE_PDF_AUSWAHL_ZEITAUSWAHL_EINTRAG_SEIT_LETZTER_ARBEITSLISTE);

		private final I18nKey i18nKey;

		private Zeitauswahl(final I18nKey i18nKey) {
			this.i18nKey = i18nKey;
		}

		public I18nKey getI18nKey() {
			return i18nKey;
		}

	}

	/**
	 * Shared by the field initialiser and by setVoreinstellungZeitauswahl, so both fall back to
	 * HEUTE.
	 */
	private static final Zeitauswahl VOREINSTELLUNG_ZEITAUSWAHL_DEFAULT = Zeitauswahl.HEUTE;

	@SerializedName("voreinstellungZeitauswahl")
	private Zeitauswahl voreinstellungZeitauswahl = VOREINSTELLUNG_ZEITAUSWAHL_DEFAULT;

	/**
	 * Stays null until a value is set; callers must handle the null case.
	 */
	@SerializedName("zeitpunktLetzteArbeitsliste")
	private Date zeitpunktLetzteArbeitsliste = null;

	@SerializedName("spalten")
	private List<ClientEinstellungenArbeitslisteSpalte> spalten = new ArrayList<>();

	/**
	 * Fills the column list in display order: seven entries start visible (Nachname, Vorname,
	 * Geburtsdatum, Grenzwertindikator, AnforderungsID, Berichtart, Befundart) and five start
	 * hidden. Calling setSpalten replaces the whole list, defaults included.
	 */
	public ClientEinstellungenArbeitsliste() {
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkNachname", true));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkVorname", true));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkGeburtsdatum", true));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkGrenzwertindikator", true));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkAnforderungsID", true));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkAuftragsnummerLabor", false));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkAbnahmedatum", false));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkBerichtart", true));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkBefundart", true));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkEinsenderkuerzel", false));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkLANR", false));
		this.spalten.add(new ClientEinstellungenArbeitslisteSpalte("chkPAP", false));
	}

	public List<ClientEinstellungenArbeitslisteSpalte> getSpalten() {
		return this.spalten;
	}

	public void setSpalten(List<ClientEinstellungenArbeitslisteSpalte> spalten) {
		this.spalten = spalten;
	}

	public Zeitauswahl getVoreinstellungZeitauswahl() {
		return voreinstellungZeitauswahl;
	}

	/**
	 * A null argument is replaced by HEUTE, so this setter never stores null.
	 */
	public void setVoreinstellungZeitauswahl(Zeitauswahl voreinstellungZeitauswahl) {
		if (null == voreinstellungZeitauswahl) {
			this.voreinstellungZeitauswahl = VOREINSTELLUNG_ZEITAUSWAHL_DEFAULT;
		} else {
			this.voreinstellungZeitauswahl = voreinstellungZeitauswahl;
		}
	}

	public Date getZeitpunktLetzteArbeitsliste() {
		return zeitpunktLetzteArbeitsliste;
	}

	public void setZeitpunktLetzteArbeitsliste(Date zeitpunktLetzteArbeitsliste) {
		this.zeitpunktLetzteArbeitsliste = zeitpunktLetzteArbeitsliste;
	}

}
