package de.braroria.ilabclient.javafx.tools.helpers;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabcommon.tools.clientschnittstelle.datenupdate.DatenupdateStatusRueckmeldungCode;

public final class DatenupdatesHelper {
	private DatenupdatesHelper() {}

	/**
	 * Ermittelt den {@link I18nKey} zu einer {@link DatenupdateStatusRueckmeldungCode Statusrückmeldung des Datenimports}.
	 * <p>
	 * Falls die Statusrückmeldung keine Fehlerursache hat, wird <code>null</code> zurückgegeben.
	 *
	 * @param datenupdateRueckmeldungCode der ggf. vorhandene {@link DatenupdateStatusRueckmeldungCode Rückmeldungscode beim Datenimport}.
	 * @return der ggf. vorhandene {@link I18nKey Sprachschlüssel}, oder <code>null</code>
	 */
	public static I18nKey ermittleI18nKeyOderNull(final DatenupdateStatusRueckmeldungCode datenupdateRueckmeldungCode) {
		// A null code yields null rather than an exception, so callers can pass an optional status
		// straight through.
		if (null == datenupdateRueckmeldungCode) {
			return null;
		}

		// Each error code maps to exactly one message key; the certificate codes and the data
		// codes are grouped separately.
		switch (datenupdateRueckmeldungCode) {
		/*
		 * Zertifikat
		 */
		case E1000_ZERTIFIKAT_FEHLER_BEIM_ABRUF:
			return I18nKey.DATENUPDATES_MELDUNG_FEHLER_ZERTIFIKAT_ABRUF;
		case E1001_ZERTIFIKAT_NOCH_NICHT_GUELTIG:
			return I18nKey.DATENUPDATES_MELDUNG_FEHLER_ZERTIFIKAT_NOCH_NICHT_GUELTIG;
		case E1002_ZERTIFIKAT_BEREITS_ABGELAUFEN:
			return I18nKey.DATENUPDATES_MELDUNG_FEHLER_ZERTIFIKAT_BEREITS_ABGELAUFEN;
		case E1003_ZERTIFIKAT_FALSCHES_PASSWORT:
			return I18nKey.DATENUPDATES_MELDUNG_FEHLER_ZERTIFIKAT_FALSCHES_PASSWORT;
		case E1004_ZERTIFIKAT_UNGUELTIGES_FORMAT:
			return I18nKey.DATENUPDATES_MELDUNG_FEHLER_ZERTIFIKAT_UNGUELTIGES_FORMAT;
		case E1005_ZERTIFIKAT_NICHT_UEBERMITTELT:
			return I18nKey.DATENUPDATES_MELDUNG_FEHLER_ZERTIFIKAT_NICHT_UEBERMITTELT;

			/*
			 * Daten
			 */
		case E1006_DATEN_FEHLER_BEIM_ABRUF:
			return I18nKey.DATENUPDATES_MELDUNG_FEHLER_DATEN_ABRUF;
		case E1007_DATEN_FEHLER_BEIM_ERMITTELN_VORHANDENER_DATEN:
			return I18nKey.DATENUPDATES_MELDUNG_FEHLER_DATEN_FEHLER_BEIM_ERMITTELN_VORHANDENER_DATEN;
		case E1008_DATEN_FEHLER_BEIM_EINLESEN:
			return I18nKey.DATENUPDATES_MELDUNG_FEHLER_DATEN_FEHLER_BEIM_EINLESEN;
		case E1009_DATEN_FEHLER_BEIM_ANWENDEN:
			return I18nKey.DATENUPDATES_MELDUNG_FEHLER_DATEN_FEHLER_BEIM_ANWENDEN;
		// Codes not listed here, including any added to the enum later, also yield null, so a new
		// error code silently gets no message until a case is added.
		default: // Es wird KEINE Exception auf Grund eines fehlenden Cases geworfen
			return null;
		}
	}
}
