package de.braroria.ilabclient.javafx;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Rueckfrage;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageAntwort;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageOption;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class DatenuebertragungAlt implements Runnable {
	private static final Logger LOG = LogManager.getLogger();

	private String sPfad = "";
	private String sDatei = "";
	private String sDateiAktuell;
	private int iProtocolCount;
	private String sProtocol;
	private String _sProtocolFile = "";
	private DUEFunktion dueFunktion;
	private int iDateibehandlung = 0;
	private Charset charset;

	private String sGuidAbruf;

	private boolean bRueckfrageMoeglich = false;
	private RueckfrageAntwort rueckfrageAntwort;
	private ResourceBundle resources = I18n.getBundle();

	/**
	 * Ergebnis des aktuellen Abrufs
	 */
	private DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();

	/**
	 * Anzahl Befunde des aktuellen Abrufs
	 */
	private int iAnzahlBefundeAktuell = 0;

	/**
	 * Anzahl Dateien des aktuellen Abrufs
	 */
	private int iAnzahlDateienAktuell = 0;

	/**
	 * Maximaler Fehlercode des aktuellen Abrufs
	 */
	private int iMaximalerFehlercodeAktuell = 0;

	/**
	 * Reads file name, path and file handling from the config and replaces date macros. Returns
	 * false when processing must stop: the directory is missing and cannot be created, it is not
	 * writable, a file exists under mode 4, deletion is refused under mode 5, or the pre-check
	 * fails for modes 4 to 6.
	 */
	private boolean bereiteBereitstellungVor(Config config) {
		sDatei = config.getEinstellungen().getAblage().getDateiname();

		sDatei = dateTimeMakrosErsetzen(sDatei);

		// A missing file handling value counts as 0, so none of the file checks below run.
		iDateibehandlung = config.getEinstellungen().getAblage().getDateibehandlung() == null
				? 0
				: config.getEinstellungen().getAblage().getDateibehandlung();

		sPfad = config.getEinstellungen().getAblage().getZielpfad();

		if (sPfad != null && !sPfad.isEmpty()) {
			// Platzhalter im Zielpfad auswerten
			sPfad = dateTimeMakrosErsetzen(sPfad);
			// Pfad prüfen, solange er nicht Platzhalter oder Makros enthält
			if (!sPfad.contains("|") && !sPfad.contains("?")) {
				File fPfad = new File(sPfad);
				if (!fPfad.exists()) {
					// Verzeichnis evtl. Anlegen
					try {
						Files.createDirectories(fPfad.toPath());
						protokolliereAbruf(
								new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_INFORMATION_VERZEICHNIS_ANGELEGT, sPfad));
					} catch (Exception e) {
						LOG.error(e);
						I18nMeldung meldung = new I18nMeldung(
								I18nKey.DATENUEBERTRAGUNG_FEHLER_VERZEICHNIS_NICHT_ANLEGBAR, sPfad);
						protokolliereAbruf(meldung);
						fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), meldung));
						return false;
					}
				}
				if (!fPfad.isDirectory() || !fPfad.canWrite()) {
					// Verzeichnis nicht beschreibbar.
					if (iDateibehandlung != 7) {
						fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(),
								new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_VERZEICHNIS_NICHT_ZUGREIFBAR, sPfad)));
					}
					return false;
				}
			}
		} else {
			// An empty target path falls back to the working directory.
			sPfad = "."; // verwende aktuelles Verzeichnis
		}

		// Dateibehandlung für jeden Befund vornehmen
		String[] stringsDatei = sDatei.split("\\|"); // Dateien, die betroffen sein könnten
		String sFile; // Komplette Dateiangabe
		switch (iDateibehandlung) {
		case 4:
			if (vorpruefungMoeglich(config)) {
				for (String stringDatei : stringsDatei) {
					// Alle übergebenen Dateien dürfen nicht existieren
					sFile = sPfad + File.separator + makrosErsetzen(stringDatei);
					if (new File(sFile).exists()) {
						I18nMeldung meldung = new I18nMeldung(
								I18nKey.DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_ABGEBROCHEN, stringDatei);
						protokolliereAbruf(meldung);
						fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), meldung, false));
						return false;
					}
				}
			} else {
				return false;
			}
			break;

		case 5:
			if (vorpruefungMoeglich(config)) {
				for (String stringDatei : stringsDatei) {
					// Existierende Dateien werden nur nach Rückfrage gelöscht
					String sDateiname = makrosErsetzen(stringDatei);
					sFile = sPfad + File.separator + sDateiname;
					if (new File(sFile).exists()) {
						boolean bLoeschen = false;
						// Without the option to ask, bLoeschen stays false, so an existing file
						// always stops the fetch under mode 5.
						if (bRueckfrageMoeglich) {
							// Rückfrage vorbereiten
							RueckfrageOption optionLoeschen = new RueckfrageOption("loeschen",
									RueckfrageOption.Typ.CUSTOM, new I18nMeldung(resources
											.getString("datenuebertragung.dateibehandlung.rueckfrage.loeschen.option.loeschen")));
							RueckfrageOption optionAbbrechen = new RueckfrageOption("abbrechen",
									RueckfrageOption.Typ.CANCEL);
							optionAbbrechen.setDefault();

							String sText = MessageFormat.format(
									resources.getString(
											"datenuebertragung.dateibehandlung.rueckfrage.loeschen.text"),
									sDateiname);
							String sFrage = resources
									.getString("datenuebertragung.dateibehandlung.rueckfrage.loeschen.frage");

							Rueckfrage rueckfrage = Rueckfrage.erstelleMitButtons(new I18nMeldung(sText),
									new I18nMeldung(sFrage), optionLoeschen, optionAbbrechen);

							RueckfrageAntwort rueckfrageAntwort = verschickeRueckfrageUndWarteAufAntwort(rueckfrage);
							// DUE Rückfrage zum Löschen
							bLoeschen = rueckfrageAntwort != null && optionLoeschen.getIdent().equals(rueckfrageAntwort.getAntwort());
						}
						if (!bLoeschen) {
							protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_NACH_RUECKFRAGE_ABGEBROCHEN);
							return false;
						} else {
							// The result of delete() is not checked; the log records the deletion
							// even if it failed.
							new File(sFile).delete();
							protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_NACH_RUECKFRAGE_GELOESCHT);
						}
					}
				}
			} else {
				return false;
			}
			break;

		case 6:
			if (vorpruefungMoeglich(config)) {
				for (String stringDatei : stringsDatei) {
					// Existierende Dateien werden ohne Rückfrage gelöscht
					sFile = sPfad + File.separator + makrosErsetzen(stringDatei);
					if (new File(sFile).exists()) {
						new File(sFile).delete();
						protokolliereAbruf(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_GELOESCHT,
								stringDatei));
					}
				}
			} else {
				return false;
			}
			break;
		}

		return true;
	}

	/**
	 * protokolliere abgerufene Daten
	 *
	 * @param config Konfiguration
	 * @param dAbrufzeit Datum des Abrufs
	 * @param bAutomatisch automatischer Abruf, nicht manuell
	 * @param bImportiert wurde Datei verarbeitet
	 * @param bLoeschen wurde Datei gelöscht
	 */
	private void protokolliereAbruf(Config config, Date dAbrufzeit, boolean bAutomatisch, boolean bImportiert,
									boolean bLoeschen) {
		// The error code written as the status is the highest one of the current fetch, so it must
		// be updated before this call.
		Abrufprotokoll ap = new Abrufprotokoll();
		ap.setTemporaer(
				dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN || dueFunktion == DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER);
		ap.setAutomatisch(bAutomatisch);
		ap.setGuid(sGuidAbruf);
		ap.setConfigname(config.getConfigname());
		ap.setBenutzer(Datastore.getInstance().getUser().getBenutzer());
		ap.setZeitpunkt(dAbrufzeit);
		ap.setAnzahlBefunde(iAnzahlBefundeAktuell);
		ap.setAnzahlDateien(iAnzahlDateienAktuell);
		ap.setStatus(iMaximalerFehlercodeAktuell);
		ap.setImportiert(bImportiert);
		ap.setLoeschen(bLoeschen);
		Datastore.getInstance().speichereAbrufinformationen(ap);
	}

	/**
	 * Checks whether the target file names can be resolved before results arrive. The checks stop
	 * at the first failure, except that all ?0 to ?9 placeholders are reported. Those placeholder
	 * entries go straight into the error list without being logged.
	 */
	private boolean vorpruefungMoeglich(Config config) {
		boolean bOK = true;
		if (bOK && (sDatei == null || sDatei.isEmpty())) {
			// Kein Dateiname oder keine Wildcard angegeben
			fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(),
					new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_FEHLT), false));
			bOK = false;
		}
		// sDatei cannot be null here, because bOK is false whenever the null check above matched.
		if (bOK && sDatei.contains("?S")) {
			// Bezug auf Fremdkennung, nicht vorprüfbar
			fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(),
					new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_BEZUG_S), false));
			bOK = false;
		}
		if (bOK) {
			for (int i = 0; i < 10; i++) { // Gibt maximal 0..9
				String sPlatzhalter = String.format("?%d", i);
				if (sDatei.contains(sPlatzhalter)) {
					// Bezug auf Platzhalter, nicht vorprüfbar
					dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(),
							new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_BEZUG_PLATZHALTER,
							sPlatzhalter), false));
					bOK = false;
				}
			}

		}
		// A wildcard cannot be combined with several |-separated names, because each file could
		// not be checked as a whole.
		if (bOK && sDatei.contains("|") && sDatei.contains("*")) {
			// Wildcard zusammen mit mehreren Dateinamen, nicht vorprüfbar
			fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(),
					new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_BEZUG_STERN), false));
			bOK = false;
		}
		return bOK;
	}

	/**
	 * Extrahiert Anzahl der Befunde einer .edi oder .ldt Datei
	 *
	 * @param config Konfiguration
	 * @param bytes Binaerdaten
	 * @param bLoeschenBeiBeenden Direkt löschen, nicht archivieren
	 * @return Anzahl der Befunde oder -1 bei garantierter Einzelbefundanzahl
	 */
	private int befundanzahl(Config config, byte[] bytes, boolean bLoeschenBeiBeenden) {
		// Only BEFUNDE_VOR_ABRUF_ABHOLEN archives as temporary here, while the fetch log in
		// protokolliereAbruf also marks BEFUND_IMPORTIEREN_TEMPORAER as temporary.
		boolean bTemporaer = dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN;
		// Für die Anzahl: Archivieren unabhängig von konfiguriertem Datum
		if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf", "edi")) {
			// EDI-Dateien höchstens 1
			archiviereBinaereDatei(bytes, Calendar.getInstance().getTime(), config, bTemporaer,
					false, null);
			protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEI_ABGELEGT, sDateiAktuell);
			// -1 tells the caller that exactly one result is guaranteed and no counting took
			// place.
			return -1;
		}

		// Trotzdem Datei auswerten
		charset = CommonHelpers.ermittleLDTCharset(bytes);
		String s = new String(bytes, charset);
		String[] strings = s.split("\r?\n");

		archivieren(strings, bytes, Calendar.getInstance().getTime(), config, bTemporaer, 0, false, bLoeschenBeiBeenden, null,
				null);

		// Prüfung, ob Datei schon LDT3 enthält, dann wird Anzahl schon hier ermittelt
		// Es wird nur die Ermittlung der Befundanzahl abgeändert, alles andere bleibt wie gehabt
		if (Helpers.pruefeObLdt3(strings)) {
			// LDT3 files are counted only by their 8205 block starts and skip the protocol and
			// display handling below.
			return befundanzahlLdt3(strings);
		} else {
			// Anzahl der Befunde in .ldt-Datei bestimmen

			ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();

			int iAnzahl = 0;
			String sListe = "";
			String s9212LDTFormat = "";
			String sName = "";
			String sVorname = "";

			// Auftrag
			String sAnforderung = "";
			String sAuftragsnummerLabor = "";
			String sPatho = "";
			String sJokerfeld = "";

			// Bericht
			String sBefundart = "";
			String sGeburtsdatum = "";
			String sAbnahmedatum = "";
			String sEingangsdatum = "";
			String sBerichtart = "";
			String sLANR = "";

			// Für Codepage
			int iZeichensatz = 0; // Noch keiner

			boolean bPatho = false;
			boolean bPathoPlus = false;
			String sZeile1 = "";
			String sZeile2 = "";

			for (int i = 0; i < strings.length; i++) {
				s = strings[i];
				// s.substring(3) throws StringIndexOutOfBoundsException for any line shorter than
				// 3 characters, including an empty line, so every line reaching this loop must
				// carry at least the 3-character length prefix.
				if (i == strings.length - 1 || // Letzte Zeile
						s.substring(3).startsWith("80008201") || // Anfang F/A-Block 8201 8002
						s.substring(3).startsWith("80008202") || // Anfang L/G-Block 8202 8002
						s.substring(3).startsWith("80008203") || // Anfang M/B-Block 8203 8002
						s.substring(3).startsWith("80008204")) { // Anfang S/O-Block 8204 8002
					// Neue Anforderung
					if (i < strings.length - 1) {
						// A block start closes the previous request, so the count rises on every
						// later block start but not at the last line; the first block start counts
						// the empty preamble. For three blocks the count reaches 3 at the third
						// start and stays 3 at the last line.
						iAnzahl++; // Nicht die letzte Anforderung
					}
					if (bPathoPlus) {
						sPatho = "  !!";
					} else if (bPatho) {
						sPatho = "  !";
					}
					// Protocol lines are written once more than one block start has been seen, or
					// at the last line, so the data gathered before the first block start is never
					// written as its own entry.
					if ((client.getProtocol() && iAnzahl > 1) || (client.getProtocol() && i == strings.length - 1)) {
						iProtocolCount++;
						sZeile1 = String.format(getProtocolFormatString(1), iProtocolCount, sName, sVorname, sGeburtsdatum,
								sPatho, sAnforderung, sBerichtart, sBefundart, sEingangsdatum, sAbnahmedatum, sLANR);
						sProtocol += sZeile1 + "\r\n";
						if (client.getProtocolFormat2().length() > 0) {
							sZeile2 = String.format(getProtocolFormatString(2), iProtocolCount, sName, sVorname,
									sGeburtsdatum, sPatho, sAnforderung, sBerichtart, sBefundart, sEingangsdatum,
									sAbnahmedatum, sLANR);
							sProtocol += sZeile2 + "\r\n";
						}
					}
					if (client.getExtendedDisplay() && iAnzahl > 0) {
						// Erweiterte Anzeige
						if (sName.isEmpty() && sVorname.isEmpty()) {
							// Ohne Name
							if (client.getUse8405()) {
								appendMessage("Daten für \"{0}\" empfangen", sJokerfeld);
							} else {
								appendMessage("Daten für \"{0}\" empfangen", sAnforderung);
							}
						} else {
							// Mit Name
							appendMessage("Daten für \"{0}, {1} ({2})\" empfangen", sName, sVorname, sGeburtsdatum);
						}
					}
					if (client.getExtendedLog() && iAnzahl > 1) {
						// Erweitertes Log
						if (sName.isEmpty() && sVorname.isEmpty()) {
							// Ohne Name
							protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEN_EMPFANGEN_OHNE_NAMEN,
									client.getUse8405() ? sJokerfeld : sAnforderung);
						} else {
							// Mit Name
							protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_INFORMATION_DATEN_EMPFANGEN_MIT_NAMEN, sName,
									sVorname, sGeburtsdatum);
						}
					}

					// Neuer Auftrag
					sName = "";
					sVorname = "";
					sAnforderung = "";
					sAuftragsnummerLabor = "";

					// Neuer Bericht
					sBerichtart = "";
					sBefundart = "";
					sGeburtsdatum = "";
					sEingangsdatum = "";
					sAbnahmedatum = "";
					sLANR = "";

					bPatho = false;
					bPathoPlus = false;
				}
				// Every field lookup below reads characters 3 to 7, so shorter lines are skipped
				// here to avoid index errors.
				if (s.length() >= 7) {
					// Lines longer than 67 characters give one warning per request; 9901 lines and
					// ILABINFO content are exempt. erstelleWarnung drops repeats with the same
					// code and text.
					if (s.length() > 67 && !s.substring(3, 7).equals("9901") && !s.substring(7).startsWith("ILABINFO")) {
						erstelleWarnung(config, 100, "length>60", sAuftragsnummerLabor);
					}

					if (client.getUse8405() && s.substring(3, 7).equals("8405")) {
						// Jokerfeld Einstellungssache
						sJokerfeld = s.substring(7).trim();
					}

					// Für Eingangsdatum und Abnahmedatum
					if (s.substring(3, 7).equals("9212")) {
						s9212LDTFormat = s.substring(7).trim();
					}

					// Potentielle Patientendaten
					if (s.substring(3, 7).equals("3101")) {
						// Achtung! Mögliche kein Name
						sName = s.substring(7).trim();
					}
					if (s.substring(3, 7).equals("3102")) {
						// Achtung! Mögliche kein Vorname
						sVorname = s.substring(7).trim();
					}
					if (s.substring(3, 7).equals("3103")) {
						// Geburtsdatum
						if (s.length() > 7) {
							// The 9212 line sets the date order for all later dates in the file:
							// LDT1014.01 uses yyyyMMdd, every other value, or none yet seen, uses
							// ddMMyyyy. A 9212 line that comes after a date field does not change
							// that date.
							if (!"LDT1014.01".equals(s9212LDTFormat)) {
								sGeburtsdatum = DatumZeitHelper.wandleInKurzenDatumsstring("ddMMyyyy", s.substring(7));
							} else {
								sGeburtsdatum = DatumZeitHelper.wandleInKurzenDatumsstring("yyyyMMdd", s.substring(7));
							}
						} else {
							sGeburtsdatum = "";
						}
					}

					// Feld Anforderung
					if (s.substring(3, 7).equals("8310")) {
						sAnforderung = s.substring(7).trim();
					}

					// Auftragsnummer Labor
					if (s.substring(3, 7).equals("8311")) {
						sAuftragsnummerLabor = s.substring(7).trim();
					}

					// Pathologie
					if (s.substring(3, 7).equals("8422")) {
						// A double sign sets both flags, because "++" also starts with "+"; the
						// double flag wins when the marker is chosen above.
						if (s.substring(7).startsWith("++") || s.substring(7).startsWith("--")) {
							bPathoPlus = true;
						}
						if (s.substring(7).startsWith("+") || s.substring(7).startsWith("-") || s.substring(7).startsWith("!")) {
							bPatho = true;
						}
					}

					// F/A-, L/G-, M/B- und S/O-Block
					if (s.substring(3).startsWith("80008201")) {
						sBerichtart = "FA";
					} else if (s.substring(3).startsWith("80008202")) {
						sBerichtart = "LG";
					} else if (s.substring(3).startsWith("80008203")) {
						sBerichtart = "MB";
					} else if (s.substring(3).startsWith("80008204")) {
						sBerichtart = "SO";
					}

					// Befundart
					if (s.substring(3, 7).equals("8401")) {
						sBefundart = s.substring(7).trim();
					}

					// Abnahmedatum
					if (s.substring(3, 7).equals("8432")) {
						if (s.length() > 7) {
							if (!"LDT1014.01".equals(s9212LDTFormat)) {
								sAbnahmedatum = DatumZeitHelper.wandleInKurzenDatumsstring("ddMMyyyy", s.substring(7));
							} else {
								sAbnahmedatum = DatumZeitHelper.wandleInKurzenDatumsstring("yyyyMMdd", s.substring(7));
							}
						} else {
							sAbnahmedatum = "";
						}
					}

					// Eingangsdatum
					if (s.substring(3, 7).equals("8301") && s.length() > 7) {
						if (!"LDT1014.01".equals(s9212LDTFormat)) {
							sEingangsdatum = DatumZeitHelper.wandleInKurzenDatumsstring("ddMMyyyy", s.substring(7));
						} else {
							sEingangsdatum = DatumZeitHelper.wandleInKurzenDatumsstring("yyyyMMdd", s.substring(7));
						}
					}

					// LANR
					if (s.substring(3, 7).equals("0212")) {
						sLANR = s.substring(7).trim();
					}

					// 9106
					if (s.substring(3, 7).equals("9106")) {
						// The code page is recorded here but not used anywhere in this method.
						if ("1".equals(s.substring(7).trim())) {
							// Umschlüsseln in entsprechende Codepage
							iZeichensatz = 20127; // ASCII (SBS-ASCII)
						} else if ("2".equals(s.substring(7).trim())) {
							// Umschlüsseln in entsprechende Codepage
							iZeichensatz = 437; // OEM 437 (MS-DOS)
						} else if ("3".equals(s.substring(7).trim())) {
							// Umschlüsseln in entsprechende Codepage
							iZeichensatz = 28591; // ISO 8859-1
						} else if ("4".equals(s.substring(7).trim())) {
							// Umschlüsseln in entsprechende Codepage
							iZeichensatz = 28605; // ISO 8859-15
						}
					}
				}
			}

			// sProtocol is added to with +=; if it was never set, the first entry begins with the
			// text "null".
			if (client.getProtocol()) {
				try {
					Helpers.fileWriteAllText(_sProtocolFile, sProtocol);
				} catch (Exception e) {
					LOG.error("Error:Protokoll schreiben misslungen: " + e.getMessage());
				}
			}

			I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_INFORMATION_AUSGABEDATEI_ANZAHL_BEFUNDE,
					sDateiAktuell, iAnzahl);
			protokolliereAbruf(meldung);
			appendMessage(meldung.erstelleString());
			return iAnzahl;
		}
	}

	/**
	 * Extrahiert Anzahl der Befunde eines LDT3
	 *
	 * @param saLDT als Zeilen gegliedertes LDT3
	 * @return Anzahl der Befunde
	 */
	private int befundanzahlLdt3(String[] saLDT) {
		int iAnzahl = 0;
		for (String sLdtZeile : saLDT) {
			// The length check makes sure substring(3, 11) cannot go out of range on short lines.
			if (sLdtZeile.length() >= 11 && "80008205".equals(sLdtZeile.substring(3, 11))) {
				iAnzahl++;
			}
		}
		I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_INFORMATION_AUSGABEDATEI_ANZAHL_BEFUNDE,
				sDateiAktuell, iAnzahl);
		protokolliereAbruf(meldung);
		appendMessage(meldung.erstelleString());
		return iAnzahl;
	}

	/**
	 * Legt eine Warnung unter config ab
	 *
	 * @param config Konfiguration
	 * @param iFehlercode Fehlercode
	 * @param sMeldung Meldung
	 * @param sQuelle Quelle, kommt dem Text als (Quelle) nach
	 */
	private void erstelleWarnung(Config config, int iFehlercode, String sMeldung, String sQuelle) {
		String sMeldungAnServer;
		// A source given as null or empty leaves the text without the " (source)" suffix.
		if (sQuelle != null && !sQuelle.isEmpty()) {
			sMeldungAnServer = String.format("%s (%s)", sMeldung, sQuelle);
		} else {
			sMeldungAnServer = sMeldung;
		}
		boolean bGefunden = false;
		// An existing entry with the same code and the same built text blocks a duplicate; entries
		// without a code never match.
		for (Fehler fehler : dueErgebnis.getFehlerliste()) {
			if (fehler.getFehlercode() != null && fehler.getFehlercode() == iFehlercode
					&& fehler.getMeldung().erstelleString().equals(sMeldungAnServer)) {
				bGefunden = true;
				break;
			}
		}
		if (!bGefunden) {
			dueErgebnis.getFehlerliste()
					.add(erstelleFehler(config.getConfigname(), iFehlercode, new I18nMeldung(sMeldungAnServer), true));
		}
	}
}
