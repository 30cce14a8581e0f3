package de.braroria.ilabclient.javafx;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.Hit;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.AbbruchException;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ITechLabsSettings;
import de.braroria.ilabclient.javafx.datenuebertragung.XkmFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.XkmAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class implements the data transfer over HTTPS.
 */
@Deprecated
public class DatenuebertragungAlt implements Runnable {
	private static final Logger LOG = LogManager.getLogger();

	private TeltetixHttpClient httpClient;
	private String sURLParams = "";
	private String sURLServer = "";
	private boolean bSendeQuittung = false;
	private int iBytes = 0;

	private boolean bIstAbholenErlaubt = true;
	private boolean bIstAnzeigenErlaubt = true;

	private I18nMeldung statusmeldung = new I18nMeldung("");
	private DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();
	private Suchparameter suchparameter;

	/**
	 * Object holding login data.
	 */
	public static class Authentifizierungsdaten {
		private String sLoginname;
		private String sPasswort;
		private String sZertifikatDateiname;
		private String sZertifikatKennwort;

		public String getLoginname() {
			return sLoginname;
		}

		public void setLoginname(String sLoginname) {
			this.sLoginname = sLoginname;
		}

		public String getPasswort() {
			return sPasswort;
		}

		public void setPasswort(String sPasswort) {
			this.sPasswort = sPasswort;
		}

		public String getZertifikatDateiname() {
			return sZertifikatDateiname;
		}

		public void setZertifikatDateiname(String sZertifikatDateiname) {
			this.sZertifikatDateiname = sZertifikatDateiname;
		}

		public String getZertifikatKennwort() {
			return sZertifikatKennwort;
		}

		public void setZertifikatKennwort(String sZertifikatKennwort) {
			this.sZertifikatKennwort = sZertifikatKennwort;
		}
	}

	/**
	 * Performs HTTP-data transfer.
	 */
	public boolean httpsDatentransfer(Config config, String sURL) {
		if (new File("Tempfile.txt").exists()) { // Quelldatendatei vorhanden?
			new File("Tempfile.txt").delete(); // Alte Quelldatendatei entfernen
		}

		sURL = urlVerschluesseln(sURL);
		if (sURL.isEmpty()) {
			return false;
		}

		if (bSendeQuittung) {
			sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_SENDE_QUITTUNG);
		} else {
			sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_SENDE_ANFORDERUNG);
		}

		boolean bRetry = true;
		int iRetryCount = 0;
		ByteArrayOutputStream datenEmpfangen = new ByteArrayOutputStream();

		while (bRetry) {
			bRetry = false;

			try {
				if (Features.isDevelop()) {
					LOG.info("Server-URL: " + sURLServer);
				}
				Map<String, String> header = new LinkedHashMap<>();
				header.put("Content-Type", "application/x-www-form-urlencoded");
				httpClient.rufePostAuf(sURLServer, header, null, sURLParams, datenEmpfangen);
			} catch (HttpClientAusnahme e) {
				Fehler fehler;

				if (e.isTimeout()) {
					fehler = erstelleFehler(config.getConfigname(), 1023,
							I18nKey.DATENUEBERTRAGUNG_FEHLER_TIMEOUT, null, false);
					fehler.setFehlerVorAbruf(true);
					fuegeFehlerHinzuUndProtokolliere(fehler);
					return false;
				} else if (iRetryCount >= Features.getConnectionResetRetryCount()
						|| e.getMessage() == null
						|| !e.getMessage().toLowerCase(Locale.ENGLISH).contains("connection reset")) {
					fehler = erstelleFehler(config.getConfigname(), 1021,
							I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS, e, true);

					fuegeFehlerHinzuUndProtokolliere(fehler);
					return false;
				} else {
					bRetry = true;
					iRetryCount++;
					LOG.info("Versuche erneuten Verbindungsaufbau (" + iRetryCount + ")");
				}
			} catch (Exception e) {
				Fehler fehler = erstelleFehler(config.getConfigname(), 1022,
						I18nKey.DATENUEBERTRAGUNG_FEHLER_HTTPS, e, true);
				fuegeFehlerHinzuUndProtokolliere(fehler);
				return false;
			}
		}

		if (bSendeQuittung) {
			bSendeQuittung = false;
			return true; // Wir brauchen nix einzulesen, Quittung geht raus
		}

		byte[] transferedDataWithNewline = null;
		transferedDataWithNewline = datenEmpfangen.toByteArray();

		// Abhacken des letzten Bytes, sofern es ein Zeilenumbruch ist.
		byte[] transferedData = null;
		if (transferedDataWithNewline != null) {
			if (transferedDataWithNewline.length > 0
					&& transferedDataWithNewline[transferedDataWithNewline.length - 1] == '\n') {
				transferedData = new byte[transferedDataWithNewline.length - 1];
			} else {
				transferedData = new byte[transferedDataWithNewline.length];
			}
			transferedData = Arrays.copyOf(transferedDataWithNewline, transferedData.length);
		}

		if (Features.isDump()) {
			if (!Helpers.fileWriteAllBytes(
					String.format("TX%d.dmp", System.currentTimeMillis()),
					transferedData)) {
				dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(), new I18nMeldung("Error writing to dump")));
			}
		}

		iBytes = transferedData == null ? -1 : transferedData.length;

		if (iBytes <= 0) {
			Fehler fehler = erstelleFehler(config.getConfigname(), 1024,
					I18nKey.DATENUEBERTRAGUNG_FEHLER_KEINE_DATEN, null, true);
			fuegeFehlerHinzuUndProtokolliere(fehler);
			return false;
		}

		if (transferedData == null || transferedData.length == 0) { // Nichts empfangen?
			Helpers.fileCreateText("Tempfile.txt");
			return false;
		}

		String sTransferedData = new String(transferedData);

		/*
		 * Statuszeilen beginnen mit "#!#!#S" (im Klartext oder als Hex-Zeichenfolge),
		 * daher reicht eine Prüfung auf #!#!#S aus, um zu erkennen, dass kein
		 * Datensatz empfangen wurde.
		 */
		String sStatus = "";
		if (sTransferedData.startsWith("#!#!#S")) {
			sStatus = sTransferedData;
		}

		if (sTransferedData.startsWith(toHex("#!#!#S".getBytes()))) {
			try {
				sStatus = fromHex(sTransferedData);
			} catch (ParseException e) {
				LOG.error(e);
			}
		}

		if (!sStatus.isEmpty()) {
			return statusAuswertung(config, sStatus);
		} else {
			iBytes = sTransferedData.length();
		}

		byte[] transferedBytes;
		try {
			transferedBytes = CommonHelpers.konvertiereHexStringZuByteArray(sTransferedData);
		} catch (Exception e) {
			Fehler fehler = erstelleFehler(config.getConfigname(), 1005,
					I18nKey.DATENUEBERTRAGUNG_FEHLER_DATENZEILE_FEHLERHAFT, e, true);
			fuegeFehlerHinzuUndProtokolliere(fehler);
			return false;
		}

		// Empfangene Daten aus Hex-String dekodieren und in Datei schreiben
		if (!Helpers.fileWriteAllBytes("Tempfile.txt", transferedBytes)) {
			Fehler fehler = erstelleFehler(config.getConfigname(), 1006,
					I18nKey.DATENUEBERTRAGUNG_FEHLER_VERSCHLUESSELTE_DATEN_NICHT_SCHREIBBAR, null, true);
			fuegeFehlerHinzuUndProtokolliere(fehler);
			return false;
		}

		// Empfangene Daten mit XKM entschlüsseln
		try {
			appendMessage("Daten werden entschlüsselt...");
			sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ENTSCHLUESSELUNG_START);
			XkmFunktion.entschluessele(config, Paths.get("Tempfile.txt"));
		} catch (XkmAusnahme e) {
			int iFehlercode = XkmFunktion.ermittleDatenuebertragungFehlercode(e);
			Fehler fehler = erstelleFehler(config.getConfigname(), iFehlercode, e.getI18nMeldung(), e, true);
			fuegeFehlerHinzuUndProtokolliere(fehler);
			return false;
		} finally {
			sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_ENTSCHLUESSELUNG_ENDE);
		}

		return true;
	}

	private String fromHex(String sTransferedData) throws ParseException {
		return CommonHelpers.konvertiereHexZuString(sTransferedData, StandardCharsets.ISO_8859_1);
	}

	private String toHex(byte[] bytes) {
		return CommonHelpers.konvertiereZuHex(bytes, true);
	}

	private boolean statusAuswertung(Config config, String sStatus) {
		String sStatusUpperCase = sStatus.toUpperCase(Locale.GERMAN);
		if (sStatusUpperCase.startsWith("#!#!#SOK")) {
			if (sStatusUpperCase.startsWith("#!#!#SOK#PASSWORD WURDE GE")) {
				statusmeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_KENNWORT_GEAENDERT);
			} else if (sStatusUpperCase.startsWith("#!#!#SOK#SCHLUESSEL WURDE KOP")) {
				statusmeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_SCHLUESSEL_UEBERTRAGEN, "XKM");
			} else {
				statusmeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_STATUS, sStatus.substring(6));
			}
			return true;
		} else {
			String sMeldungServer = "";
			if (sStatus.length() > 12) {
				sMeldungServer = sStatus.substring(12);
				int iZeilenende = sMeldungServer.indexOf(13); // Bis zum ersten Zeilenumbruch
				if (iZeilenende > 0) {
					sMeldungServer = sMeldungServer.substring(0, iZeilenende);
				}
			}

			Fehler fehler;
			LOG.info("Fehler: " + sMeldungServer);
			if (sStatusUpperCase.startsWith("#!#!#SERROR#FALSCHER BENUTZER")) {
				fehler = new Fehler(config.getConfigname(), new I18nMeldung(
						I18nKey.DATENUEBERTRAGUNG_ANTWORT_ZUGANG_ABGELEHNT), false);
				fehler.setFehlerVorAbruf(true);
				fuegeFehlerHinzuUndProtokolliere(fehler);
				dueErgebnis.setLaboranmeldungUngueltig(true);
			} else {
				I18nMeldung fehlermeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_ANTWORT_FEHLERMELDUNG);
				fehlermeldung.setZusatzmeldung(new I18nMeldung(sMeldungServer));
				fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), fehlermeldung, false));
			}
			return false;
		}
	}

	/**
	 * Request the hit list.
	 *
	 * @return True = Success, False = Problem
	 */
	public boolean trefferlisteAnfordern(Config config) {
		String sAnmeldename, sKennwort;
		String sURL, s, sDatum;
		boolean bLoginnameErforderlich;
		int iTreffer, iRechte;
		GregorianCalendar cal;
		Authentifizierungsdaten authentifizierungsdaten;
		boolean bDiagnose;
		String[] strings, stringsSpalten;
		Hit hit;
		int hitId;

		Datastore.getInstance().clearHits();

		try {
			authentifizierungsdaten = ermittleLogindaten(config, false, false);
		} catch (AbbruchException e) {
			return false;
		}

		sAnmeldename = authentifizierungsdaten.getLoginname();
		sKennwort = authentifizierungsdaten.getPasswort();

		bLoginnameErforderlich = Datastore.getInstance().getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor())
				.getAuthentifizierung() == ITechLabsSettings.Authentifizierung.BENUTZERNAME_KENNWORT;
		if (!pruefeObAnmeldedatenVollstaendig(sAnmeldename, sKennwort, bLoginnameErforderlich)) {
			return false;
		}

		sURL = ermittleUrlPrefix(config.getEinstellungen().getAnmeldung().getLabor());
		sURL += "&ZL_LOGINNAME=" + sAnmeldename;
		sURL += "&ZL_PASSWORD=" + sKennwort;
		sURL += "&ZL_ACTION=SEARCH";
		if (suchparameter.getNachname().length() > 0) {
			sURL += "&ZL_NSEARCH=%" + suchparameter.getNachname() + "%";
		}
		if (suchparameter.getVorname().length() > 0) {
			sURL += "&ZL_VSEARCH=%" + suchparameter.getVorname() + "%";
		}
		if (suchparameter.getAuftrag().length() > 0) {
			sURL += "&ZL_ASEARCH=%" + suchparameter.getAuftrag() + "%";
		}
		if (suchparameter.getGeburtsdatum().length() > 0) {
			sURL += "&ZL_GSEARCH=" + suchparameter.getGeburtsdatum();
		}
		if (suchparameter.getBefundeSeit() != 0) {
			sURL += "&ZL_SDATE=" + suchparameter.getBefundeSeit();
		}
		if (suchparameter.isNurEndbefunde()) {
			sURL += "&ZL_ENDONLY=1";
		}
		if (suchparameter.isNurNeueBefunde()) {
			sURL += "&ZL_NEWONLY=1";
		}
		if (suchparameter.isNurEigeneBefunde()) {
			sURL += "&ZL_GRUPPESEARCH=0";
		}
		if (suchparameter.getEinsender().length() > 0) {
			sURL += "&ZL_ESEARCH=" + suchparameter.getEinsender();
		}
		if (suchparameter.getBefundtyp() != -1) {
			sURL += "&ZL_BEFUNDTYP=" + suchparameter.getBefundtyp();
		}

		if (!httpsDatentransfer(config, sURL)) {
			return false;
		}

		if (!new File("Tempfile.txt").exists()) {
			return false;
		}

		iTreffer = 0;
		bDiagnose = true;

		hitId = 0;
		Datastore.getInstance().clearHits();

		try (BufferedReader br =
					 new BufferedReader(
							 new InputStreamReader(
									 Files.newInputStream(
											 new File("Tempfile.txt").toPath()),
									 Charset.forName("ISO8859-15")))) {
			while ((s = br.readLine()) != null) {
				if (bDiagnose) { // Ab jetzt kommmen Trefferzeilen
					// oder PopUp-Nachrichten
					if (s.startsWith("#!#!#")) {
						bDiagnose = false;
					} else {
						if (Features.isDebug()) {
							strings = s.split("\n");
							for (int i = 0; i < strings.length; i++) {
								Dialog.protokolliere(LOG, "Diagnosevorspann (i={}, Text={})", i, strings[i]);
							}
						}

						continue;
					}
				}

				if (s.startsWith("#!#!#")) {
					s = s.trim();
					String sUpperCase = s.toUpperCase(Locale.GERMAN);
					if (sUpperCase.startsWith("#!#!#S")) { // #!#!#S = Status / OK, wenn was gefunden
						if (Features.isDebug()) {
							Dialog.protokolliere(LOG, s);
						}

						if (s.substring(6).startsWith("OK")) {
							appendMessage("Trefferliste wurde empfangen.");
						} else {
							appendMessage("Es wurde keine Trefferliste empfangen.");
						}
					} else if (sUpperCase.startsWith("#!#!#F")) {
						// #!#!#F wird nicht ausgewertet
					} else if (sUpperCase.startsWith("#!#!#L")) {
						// #!#!#L wird nicht ausgewertet
					} else if (sUpperCase.startsWith("#!#!#H")) {
						// #!#!#H wird nicht ausgewertet
					} else if (sUpperCase.startsWith("#!#!#E")) { // #!#!#E = Ende
						if (iTreffer > 0) {
							Dialog.protokolliere(LOG, "Die Suchfunktion lieferte {} Treffer.", iTreffer);
						} else {
							Dialog.protokolliere(LOG, "Die Suchfunktion lieferte keine Treffer.");
						}

						break;
					} else if (sUpperCase.startsWith("#!#!#U")) {
						// #!#!#U = Nutzerrechte
						iRechte = 0;
						try {
							iRechte = Integer.parseInt(s.substring(6));
						} catch (NumberFormatException e) {
							dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(),
									new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_UEBERMITTELTE_RECHTE_FEHLERHAFT), e,
									false));
							iRechte = 3; // Abholen und Anzeigen erlauben
						}

						switch (iRechte) {
							case 1:
								bIstAbholenErlaubt = true;
								bIstAnzeigenErlaubt = false;
								break;
							case 2:
								bIstAbholenErlaubt = false;
								bIstAnzeigenErlaubt = true;
								break;
							case 3:
								bIstAbholenErlaubt = true;
								bIstAnzeigenErlaubt = true;
								break;
							default:
								bIstAbholenErlaubt = false;
								bIstAnzeigenErlaubt = false;
								break;
						}
					} else if (sUpperCase.startsWith("#!#!#T")) {
						// #!#!#T wird nicht ausgewertet
					}
				} else {
					stringsSpalten = s.split("\t", -1);
					iTreffer++;
					sDatum = "";
					try {
						hit = new Hit();

						hit.setHitID(hitId++);
						hit.setBenutzer(config.getBenutzer()); // Benutzer hinzufügen
						hit.setConfigName(config.getConfigname()); // Config hinzufügen
						hit.setNachname(stringsSpalten[0]); // Nachname
						hit.setVorname(stringsSpalten[1]); // Vorname

						if (stringsSpalten[2].trim().length() >= 8) {
							sDatum = stringsSpalten[2].trim().substring(0, 8);
							if (!sDatum.startsWith("00000000")) {
								cal = new GregorianCalendar();
								cal.setTime(DatumZeitHelper.wandleInDate("yyyyMMdd", sDatum)); //Geburstdatum
								hit.setGDatum(cal);
							}
						}

						if (stringsSpalten[3].trim().length() >= 8) {
							sDatum = stringsSpalten[3].trim().substring(0, 8);
							if (!sDatum.startsWith("00000000")) {
								cal = new GregorianCalendar();
								cal.setTime(DatumZeitHelper.wandleInDate("yyyyMMdd", sDatum)); //Eingangsdatum
								hit.setEDatum(cal);
							}
						}

						hit.setIAuftrag(stringsSpalten[4]); //Interne Auftragsnummer
						hit.setEAuftrag(stringsSpalten[5]); //Externe Auftragsnummer
						hit.setBStatus(stringsSpalten[6]); //Befundstatus
						hit.setBArt(stringsSpalten[7]); //Befundtyp
						hit.setILab(stringsSpalten[8]); //Interner Laborcode
						hit.setEinsender(stringsSpalten[9]); //Einsender
						hit.setAStatus(stringsSpalten[10]); //Auftragsstatus

						if (stringsSpalten.length > 11) {
							hit.setLANr(stringsSpalten[11]); // LANR
						} else {
							hit.setLANr("");
						}

						// Hit zur Hitliste hinzufügen
						Datastore.getInstance().addHit(hit);
					} catch (Exception ex) {
						dueErgebnis.getFehlerliste()
								.add(new Fehler(config.getConfigname(),
										new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_ANFORDERUNG_TREFFERLISTE_AUSNAHME),
										ex, false));
					}
				}
			}

		} catch (FileNotFoundException | NoSuchFileException e) {
			LOG.error("Datei nicht gefunden: " + e.getMessage());
		} catch (IOException e) {
			LOG.error("Ein-/Ausgabefehler: " + e.getMessage());
		}


		return true;
	}
}
