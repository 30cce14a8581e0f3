package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.Dateibehandlung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Scanner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class DatenuebertragungAlt implements Runnable {

	private static final Logger LOG = LogManager.getLogger();

	private boolean bSendeQuittung = false;
	private String sPfad = "";
	private String sDatei = "";
	private String sPfadAktuell = "";
	private String sServerDateiname = "";
	private String sGuidURL = "";
	private String sDateiAktuell;
	private boolean bAnzeigen = false;
	private DUEFunktion dueFunktion;
	private String sURL;
	private int iDateibehandlung = 0;
	private String sGuidAbruf;

	private ResourceBundle resources = I18n.getBundle();
	private DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();

	private String getProtocolFormatString(int iProtocolIndex) {
		final ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
		String sProtocolFormatOld = "";
		switch (iProtocolIndex) {
			case 1:
				sProtocolFormatOld = client.getProtocolFormat1();
				break;
			case 2:
				sProtocolFormatOld = client.getProtocolFormat2();
				break;
			default:
		}
		final StringBuilder sb = new StringBuilder();
		String sSeparator = "";
		// Braces are stripped before splitting, so each field must read "<int>,<spec>". A
		// non-numeric index makes nextInt throw, and a missing spec makes next throw. An index
		// other than 1 or 2 leaves an empty string, whose split yields one empty field, which also
		// throws.
		sProtocolFormatOld = sProtocolFormatOld.replace("{", "");
		sProtocolFormatOld = sProtocolFormatOld.replace("}", "");
		for (String sField : sProtocolFormatOld.split("\\|")) {
			LOG.debug("Feld: " + sField);
			try (Scanner sc = new Scanner(sField)) {
				sc.useDelimiter(",");
				int iIndex = sc.nextInt();
				String sValue = sc.next();
				// Converts one "index,spec" field into a positional format specifier with the
				// index shifted by one, e.g. "{2,-10}" becomes "%3$-10s". Every field after the
				// first gets "|" in front.
				String sConverted = String.format("%s%%%s$%ss", sSeparator, (iIndex + 1), sValue);
				sb.append(sConverted);
			}
			sSeparator = "|";
		}
		return sb.toString();
	}

	private void protokolliereAbruf(I18nKey meldungKey, Object... argumente) {
		I18nMeldung meldung = new I18nMeldung(meldungKey, argumente);
		protokolliereAbruf(meldung);
	}

	private void protokolliereAbruf(I18nMeldung meldung) {
		// Returning here also affects every caller, including error logging and receipt logging.
		if (dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN) {
			// Wenn die Befunde vor dem Abruf abgeholt werden,
			// dann sollen keine Prozesstexte in die Datenbank geschrieben werden
			return;
		}
		Datastore.getInstance().protokolliereAbruf(sGuidAbruf, meldung.erstelleString());
	}

	private void protokolliereAbrufUndZeigeMeldung(Config config, I18nKey meldungKey, Object... argumente) {
		protokolliereAbruf(meldungKey, argumente);
		I18nMeldung meldung = new I18nMeldung(meldungKey, argumente);
		// The error is created with false, so it is listed for the user.
		dueErgebnis.getFehlerliste().add(new Fehler(
			config.getConfigname(),
			meldung,
			false
		));
	}

	private void bildeDateinamen(Config config) {
		if (sDatei.isEmpty() && sServerDateiname.isEmpty()) {
			// Dateiname muss gebildet werden

			// Dateiname: Befunde<Jahr><Monat><Tag><Stunde><Minute>.ldt
			sDateiAktuell = dateTimeMakrosErsetzen("Befunde?Y?M?D?h?m.ldt");
			protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEINAME_FEHLT, sDateiAktuell);
		} else if (sDatei.isEmpty()) {
			sDateiAktuell = sServerDateiname;
		} else if (sDatei.contains("|")) {
			// Spezialfall mit Liste von Dateinamen:
			//   <Dateiname-Teil1>*<Dateiname-Definition1>|<Dateiname-Teil2>*<Dateiname-Definition2>|...
			// oder
			//   <Dateiname-Teil1>*<Dateiname-Definition1>*<Dateibehandlung1>|<Dateiname-Teil2>*<Dateiname-Definition2>*<Dateibehandlung2>|...
			String[] dateiTeile = sDatei.split("\\|");
			for (int i = 0; i < dateiTeile.length; i++) {
				String[] teile = dateiTeile[i].split("\\*");
				// On malformed syntax the raw entry is used as the name and the search stops, even
				// if a later entry would have matched.
				if (teile.length < 2) {
					// Falsche Syntax
					protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEINAME_FALSCHES_FORMAT, dateiTeile[i]);
					sDateiAktuell = dateiTeile[i];
					break;
				}
				// The first entry whose trimmed part occurs anywhere in the server file name wins,
				// so entry order matters when parts overlap. If nothing matches, sDateiAktuell
				// keeps its previous value.
				if (sServerDateiname.contains(teile[0].trim())) {
					sDateiAktuell = teile[1];

					if (teile.length == 3) {
						Dateibehandlung dateibehandlung = new Dateibehandlung();
						// The previous file-handling value is restored both when parsing fails and
						// when the parsed number is invalid, so an invalid entry never changes
						// iDateibehandlung.
						int iDateibehandlungOriginal = iDateibehandlung;
						try {
							iDateibehandlung = Integer.parseInt(teile[2].trim());
						} catch (Exception e) {
							protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEINAME_AUFBAU_FEHLERHAFT,
									i, dateiTeile[i], iDateibehandlungOriginal, e.getMessage());
							LOG.error(e);
							iDateibehandlung = iDateibehandlungOriginal;
						}
						if (!dateibehandlung.istValide(iDateibehandlung)) {
							protokolliereAbrufUndZeigeMeldung(config,
									I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEINAME_DATEIBEHANDLUNG_FEHLERHAFT,
									i, dateiTeile[i], iDateibehandlungOriginal);
							iDateibehandlung = iDateibehandlungOriginal;
						}
					}
					break;
				}
			}
		} else {
			sDateiAktuell = sDatei;
		}

		if (sPfad.contains("|")) {
			// Spezialfall mit Liste von Pfaden:
			//   <Pfad-Teil1>*<Pfad-Definition1>|<Pfad-Teil2>*<Pfad-Definition2>|...
			String[] pfadTeile = sPfad.split("\\|");
			for (String pfadEintrag : pfadTeile) {
				String[] teile = pfadEintrag.split("\\*");
				if (teile.length < 2) {
					// Falsche Syntax
					protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_PFAD_FALSCHES_FORMAT, pfadEintrag);
					sPfadAktuell = pfadEintrag;
					break;
				}
				// As with file names, no match leaves sPfadAktuell unchanged.
				if (sServerDateiname.contains(teile[0].trim())) {
					sPfadAktuell = teile[1];
					break;
				}
			}
		} else {
			sPfadAktuell = sPfad;
		}

		// Macros in Dateiname und Pfad ersetzen
		sDateiAktuell = makrosErsetzen(sDateiAktuell);
		sDateiAktuell = Helpers.bereinigeDateiname(sDateiAktuell);

		sPfadAktuell = makrosErsetzen(sPfadAktuell);
		sPfadAktuell = Helpers.bereinigePfadname(sPfadAktuell);
	}

	private void protokolliereFehler(Fehler fehler) {
		StringBuilder sbLogMeldung = new StringBuilder();
		// Codes below 1000 are logged as warnings, and null or higher codes are logged as errors.
		sbLogMeldung.append(
			(fehler.getFehlercode() != null && fehler.getFehlercode() < 1000)
		? resources.getString("dialog.warnung")
		: resources.getString("dialog.fehler")
		);
		if (fehler.getFehlercode() != null) {
			sbLogMeldung.append(' ').append(fehler.getFehlercode());
		}
		sbLogMeldung.append(": ").append(fehler.getMeldung().erstelleString());
		if (fehler.getAusnahme() != null) {
			sbLogMeldung.append(": ");
			sbLogMeldung.append(fehler.getAusnahme().getMeldung());
		}
		protokolliereAbruf(new I18nMeldung(sbLogMeldung.toString()));
	}

	private void sendeQuittung(Config config) {
		if ((dueFunktion == DUEFunktion.BEFUNDE_ERNEUT_ABHOLEN) || dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN
				|| bAnzeigen) {
			// Wenn nicht der normale Datenaustausch durchgeführt, werden keine Quittungen (Returncode) an den Server gesendet
			// bzw. wenn Befunde nur angezeigt werden sollen (ohne Abruf) auch nicht.
			return;
		}

		int iFehlercodeMax = 0;
		int iFehlercodeMin = 0;
		ArrayList<Fehler> alFehlerAnServer = new ArrayList<>();
		for (Fehler fehler : dueErgebnis.getFehlerliste()) {
			// A single error flagged as occurring before the fetch suppresses the whole receipt,
			// even when other errors are also collected.
			if (fehler.isFehlerVorAbruf()) {
				return;
			}
			if (fehler.isAnServerSenden()) {
				alFehlerAnServer.add(fehler);
				if (
					fehler.getFehlercode() != null
					&& (fehler.getFehlercode() > iFehlercodeMax || iFehlercodeMax == 0)
				) {
					iFehlercodeMax = fehler.getFehlercode();
				}
				if (
					fehler.getFehlercode() != null
					&& (fehler.getFehlercode() < iFehlercodeMin || iFehlercodeMin == 0)
				) {
					iFehlercodeMin = fehler.getFehlercode();
				}
			}
		}

		// Meldung für Server
		String sMeldung;
		// 1998 is kept only when exactly one error is sent and it has no code.
		int iFehlercode = 1998;
		if (alFehlerAnServer.isEmpty()) {
			iFehlercode = 0;
			sMeldung = "OK";
		} else if (alFehlerAnServer.size() == 1) {
			if (null != alFehlerAnServer.get(0).getFehlercode()) {
				iFehlercode = alFehlerAnServer.get(0).getFehlercode();
			}
			sMeldung = alFehlerAnServer.get(0).holeFehlermeldungFuerServer();
		} else {
			StringBuilder sbMeldungen = new StringBuilder();
			for (Fehler fehler : alFehlerAnServer) {
				if (sbMeldungen.length() > 0) {
					sbMeldungen.append(';');
				}
				sbMeldungen.append(fehler.holeFehlermeldungFuerServer());
			}
			// Min and max ignore null codes, and 0 is treated as "not yet set". If only one entry
			// has a code, min equals max and that code is sent. If every code is null, both stay 0
			// and 0 is sent even though errors exist.
			if (iFehlercodeMin == iFehlercodeMax) {
				// Alle aufgetretenen Fehlercodes sind gleich.
				iFehlercode = iFehlercodeMin;
			} else if (iFehlercodeMax >= 1000) {
				// Mehrere verschiedene Fehler, mindestens einer davon >= 1000
				iFehlercode = 1999;
			} else {
				// Alle Fehler < 1000
				iFehlercode = 999;
			}
			sMeldung = sbMeldungen.toString();
		}
		// The server message is capped at 40 characters, so longer text becomes 37 characters plus
		// "...". The message is appended to the URL as it stands.
		if (sMeldung.length() > 40) {
			sMeldung = sMeldung.substring(0, 37) + "...";
		}

		// The receipt is sent only for labs that use a GUID. Otherwise the collected result is
		// computed but never transmitted.
		if (Datastore.getInstance().getLab(config.getEinstellungen().getAnmeldung().getLabor()).isUseGuid()) {
			String sURL = sGuidURL + "&ZL_ERROR=" + iFehlercode + "&ZL_ERRORMSG=" + sMeldung;

			// This flag is set before the transfer and stays set even when sending fails.
			bSendeQuittung = true;
			String sFehlercode = Integer.toString(iFehlercode);
			if (httpsDatentransfer(config, sURL)) {
				protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_QUITTUNG_GESENDET, sFehlercode, sMeldung);
			} else {
				protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_QUITTUNG_NICHT_GESENDET, sFehlercode, sMeldung);
			}
		}
	}

}
