/*
 * Holds path strings of the form /SEGMENT-field-component that address values inside an HL7
 * message. It also has one mapper that turns an HL7 order status code into a single-letter report
 * type. Subclasses add message-type defaults and extra paths, so callers can reach the shared
 * constants through any of them.
 */
package de.braroria.ilabcommon.tools.hl7.definition;

import java.util.Locale;

public class Hl7Definition {
	public static final String MSH_SENDENDE_ANWENDUNG = "/MSH-3-1";
	public static final String MSH_EMPFANGENDE_ANWENDUNG = "/MSH-5-1";
	public static final String MSH_SENDENDER = "/MSH-4-1";
	public static final String MSH_EMPFAENGER = "/MSH-6-1";
	/**
	 * Most paths name a segment, a field and a component; MSH_TYP, MSH_VERSION and ORC_STATUS stop
	 * at the field number.
	 */
	public static final String MSH_TYP = "/MSH-9";
	public static final String MSH_VERSION = "/MSH-12";

	public static final String ZIN_STANTDORT = "/ZIN-1-1";
	public static final String ZIN_FACHBEREICH = "/ZIN-2-1";
	public static final String ZIN_AUFTRAGSNUMMER = "/ZIN-3-1";
	public static final String ZIN_AUFTRAGSNUMMER_X = "/ZIN-3-3";
	public static final String ZIN_AUFRAGSNUMMER_ALERNATIV = "/ZIN-4-1";
	public static final String ZIN_TARIFCODE = "/ZIN-5-1";
	public static final String ZIN_TARIFCODE_LDT = "/ZIN-5-2";
	public static final String ZIN_KONSTENTRAEGER = "/ZIN-6-1";
	public static final String ZIN_AUSNAHMEZIFFER = "/ZIN-7-1";
	public static final String ZIN_EINSCODE = "/ZIN-8-1";
	public static final String ZIN_EINSNAME = "/ZIN-8-2";
	public static final String ZIN_EINSVORNAME = "/ZIN-8-3";
	public static final String ZIN_EINSNUM = "/ZIN-8-4";
	public static final String ZIN_EINSNREXT = "/ZIN-8-5";
	public static final String ZIN_EINSTITEL = "/ZIN-8-6";
	public static final String ZIN_EINSPLZ = "/ZIN-8-7";
	public static final String ZIN_EINSORT = "/ZIN-8-8";
	public static final String ZIN_EINSADRESSE = "/ZIN-8-9";
	public static final String ZIN_BSNR = "/ZIN-8-10";
	public static final String ZIN_LANR = "/ZIN-8-11";
	public static final String ZIN_BSNRNAME = "/ZIN-8-12";
	public static final String ZIN_ML_ID = "/ZIN-9-1";
	public static final String ZIN_ML_GEHEIMNIS = "/ZIN-9-2";
	public static final String ZIN_ML_GEHEIMNIS_ID = "/ZIN-9-3";
	public static final String ZIN_ML_MODUS = "/ZIN-9-4";
	public static final String ZIN_ML_GEHEIMNIS2 = "/ZIN-9-5";
	public static final String ZIN_ML_GEHEIMNIS2_ID = "/ZIN-9-6";

	public static final String PV1_EINSENDERKENNUNG = "/PV1-3-1";

	public static final String ORC_STATUS = "/ORC-5";

	public static final String ORC_LABORAUFTRAGSNR = "/ORC-3-1";
	public static final String ORC_LABORAUFTRAGSNR_X = "/ORC-3-3";

	public static final String ORC_ANFORDERUNGSID = "/ORC-2-1";

	public static final String PID_PATNACHNAME = "/PID-5-1";
	public static final String PID_PATVORNAME = "/PID-5-2";
	public static final String PID_PATGEBURTSDATUM = "/PID-7-1";
	public static final String OBR_EINGANGSDATUMLABOR = "/OBR-14-1";
	public static final String ORC_BERICHTISDATUM = "/ORC-9-1";

	/**
	 * Wandelt den Berichtsart der HL7 Nachricht fuer das ldt um
	 * 
	 * @param berichtsart
	 *            der Berichtsart aus der HL7 Nachricht
	 * @return ldt Berichtsart, unbekannte Werte bleiben unveraendert
	 */
	public static String umwandlungStatusBerichtsartLDT1014(String berichtsart) {

		// A null input skips the switch and is returned as null.
		if (berichtsart != null) {

			// Only an upper-cased copy made with the German locale is matched, so 'ip' and 'IP'
			// both become V. The variable is reassigned only on a match, so an unknown code such
			// as 'xy' comes back still in lower case.
			switch (berichtsart.toUpperCase(Locale.GERMAN)) {
			case "A":
				berichtsart = "T"; // Anforderung
				break;
			case "IP":
				berichtsart = "V"; // vorlaeufig
				break;
			// IP and SC both map to V, and CM and DO both map to E, so the result cannot be mapped
			// back to a single source code.
			case "SC":
				berichtsart = "V"; // vorlaeufig
				break;
			case "CM":
				berichtsart = "E"; // ergaenzend
				break;

			case "RP":
				berichtsart = "N"; // Nachforderung
				break;

			case "DO":
				berichtsart = "E"; // ergaenzend
				break;

			default:
				break;
			}
		}
		// Example: 'rp' returns N, and 'F' matches no case and returns F.
		return berichtsart;
	}
}
