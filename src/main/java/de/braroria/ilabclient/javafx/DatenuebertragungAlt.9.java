package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.datenstrukturen.ArchivMetadaten;
import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.AbbruchException;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.XkmFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.XkmAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.HttpClientAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.httpclient.TeltetixHttpClient;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.Benutzerkodierung;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.DatatypeConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class DatenuebertragungAlt implements Runnable {

	private static final Logger LOG = LogManager.getLogger();
	
	private TeltetixHttpClient httpClient;
	private String sDateiAktuell;
	private DUEFunktion dueFunktion;
	private Config config;
	/**
	 * Beschreibung der aktuellen Datei (wird beim Archivieren aus den Metadaten gesetzt)
	 */
	private Dateibeschreibung dateibeschreibung = null;
	private DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();
	private File fDateiHochladen;
	private String sKennwortNeuHex;
	
	/** key for encrypting server backup */
	private static byte[] baBackupKey = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
										0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	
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
	
	private boolean pruefeObUpdatesucheImplementiert(String sURL) throws HttpClientAusnahme {
		try {
			// Schalte Warning vorruebergehend aus
			httpClient.setStatusWarnungIgnorieren(true);
			httpClient.rufeGetAuf(sURL, erstelleHeaderFuerUpdatesuche(), new ByteArrayOutputStream());
		} catch (HttpClientAusnahme e) {
			// A status code of 0 means no HTTP response arrived at all, so only that case is
			// swallowed and the check below decides. Any real server status is rethrown to the
			// caller.
			if (0 != httpClient.getStatusCode()) {
				throw e;
			}
		} finally {
			// Stelle Warning wieder an
			httpClient.setStatusWarnungIgnorieren(false);
		}
		return pruefeObServerUpdateAuthentifizierungErwartet();
	}
	
	private Map<String, String> erstelleHeaderFuerUpdatesuche() {
		Map<String, String> header = new LinkedHashMap<>();
		header.put("Ilab-Client-Name", IlabClient.getClientName());
		// The version is sent without dots, for example "3.9.3" becomes "393".
		header.put("Ilab-Client-Version", "3.9.3".replace(".", ""));
		header.put("Ilab-Client-Build", Manifestdaten.getInstance().getTimestamp());
		return header;
	}
	
	private void erweitereHeaderUmLogin(Map<String, String> header, Config config) {
		String sAnmeldename = config.getEinstellungen().getAnmeldung().getBenutzername();
		String sKennwort = config.getEinstellungen().getAnmeldung().getKennwort();
		// Kodiere Benutzername
		header.put("Authorization", "Basic " + Base64.getEncoder().encodeToString((Benutzerkodierung.kodiereBenutzer(sAnmeldename) + ":" + sKennwort).getBytes(StandardCharsets.UTF_8)));
	}
	
	private void schickeFehlernachrichtUpdatefunktion(Config config, String logmeldungTitel, Throwable e) {
		schickeFehlernachrichtUpdatefunktion(config, logmeldungTitel, null, e);
	}

	private void schickeFehlernachrichtUpdatefunktion(Config config, String logmeldungTitel, I18nMeldung meldung, Throwable e) {
		sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_FEHLGESCHLAGEN);
		
		StringBuilder meldungBuilder = new StringBuilder();
		if (null != meldung) {
			meldungBuilder.append(meldung);
		}
		if (null != e && null != e.getMessage()) {
			if (0 < meldungBuilder.length()) {
				meldungBuilder.append(":\n");
			}
			meldungBuilder.append(e.getMessage());
		}
		// Fehlernachricht fuer UI und Log
		I18nMeldung meldungHinzufuegen;
		// When a message is passed in, that same object is changed: the text from the exception is
		// attached to it as an additional message.
		if (null == meldung) {
			meldungHinzufuegen = ermittleMeldungAusException(e);
		} else {
			meldungHinzufuegen = meldung;
			meldungHinzufuegen.setZusatzmeldung(ermittleMeldungAusException(e));
		}
		if (null == meldungHinzufuegen) {
			meldungHinzufuegen = new I18nMeldung("keine Fehlermeldung verf\u00fcgbar");
		}
		// The config may be null here, and then the error is recorded without a config name.
		dueErgebnis.getFehlerliste().add(new Fehler((null == config ? null : config.getConfigname()), meldungHinzufuegen, e, false));
		LOG.info(logmeldungTitel + ": " + meldungBuilder.toString());
	}
	
	private I18nMeldung ermittleMeldungAusException(Throwable e) {
		if (null == e) {
			return null;
		}
		if (e instanceof IlabClientAusnahme) {
			return ((IlabClientAusnahme)e).getI18nMeldung();
		}
		return new I18nMeldung(e.getMessage());
	}
	
	private void behandleXkmAusnahmeSchluesselfunktionen(XkmAusnahme e) {
		behandleXkmAusnahmeSchluesselfunktionen(e, null);
	}
	
	private void behandleXkmAusnahmeSchluesselfunktionen(XkmAusnahme e, I18nMeldung meldung) {
		dueErgebnis.getFehlerliste().add(new Fehler(config.getConfigname(), meldung, e, false));
	}
	
	/*
	 * false = Fehler
	 */
	private boolean serverfunktion(Config configFuerAbruf) {
		// vor dem Senden des Demoschluessels ggf. vorhandene Schluesseldateien entfernen
		if (dueFunktion == DUEFunktion.DEMOSCHLUESSEL_SENDEN) {
			try {
				XkmFunktion.entferneSchluessel(XKMAufruf.erstellePrefixSchluessel(config));
			} catch (XkmAusnahme e) {
				behandleXkmAusnahmeSchluesselfunktionen(e);
				return false;
			}
		} else if (dueFunktion == DUEFunktion.SCHLUESSEL_SENDEN) {
			// Einsenderschluessel erzeugen
			try {
				// The sender key has to be created before it can be bound in. A failure in either
				// step aborts before any HTTP request is made.
				XkmFunktion.erzeugeEinsenderschluessel(XKMAufruf.erstellePrefixSchluessel(config));
			} catch (XkmAusnahme e) {
				I18nMeldung fehlermeldung = new I18nMeldung(I18nKey.FEHLER_BEIM_ERZEUGEN_DES_EINSENDERSCHLUESSELS);
				fehlermeldung.setZusatzmeldung(e.getI18nMeldung());
				behandleXkmAusnahmeSchluesselfunktionen(e, fehlermeldung);
				return false;
			}
			
			// Einsenderschluessel einbinden
			try {
				XkmFunktion.bindeEinsenderschluesselEin(XKMAufruf.erstellePrefixSchluessel(config));
			} catch (XkmAusnahme e) {
				behandleXkmAusnahmeSchluesselfunktionen(e);
				return false;
			}
		}
		
		String sURL = erstelleUrlFuerServerfunktion(configFuerAbruf);
		
		if (dueFunktion == DUEFunktion.SCHLUESSEL_SENDEN) {
			// This runs only when a new key is sent, after the URL (and with it the public key
			// data) has been built.
			Datastore.getInstance().entferneGuidWennKeineBefundeVorhanden();
		}
		
		if (false == httpsDatentransfer(configFuerAbruf, sURL)) {
			return false;
		}
		
		// Tempfile.txt pruefen auf Fehler
		boolean bStatus = false;
		// The server answer is read from Tempfile.txt in the working directory as ISO-8859-1. If
		// the file is missing, or no "#!#!#S" line appears, the method returns false.
		if (true == new File("Tempfile.txt").exists()) {
			// Tempfile vorhanden
			String s = "";
			// Lines before the first line starting with "#!#!#" are only a diagnostic preamble.
			// They are logged in debug mode and never evaluated.
			boolean bDiagnose = true; // Vorspann bis zur ersten Kennungszeile
			try (BufferedReader br = new BufferedReader(new InputStreamReader(Files.newInputStream(new File("Tempfile.txt").toPath()), StandardCharsets.ISO_8859_1))) {
				while ((s = br.readLine()) != null) {
					if (true == bDiagnose) {
						// Zeilen vor der ersten Kennungszeile nur protokollieren
						if (false == s.startsWith("#!#!#")) {
							if (Features.isDebug()) {
								String[] strings = s.split("\n");
								for (int i = 0; i < strings.length; i++) {
									Dialog.protokolliere(LOG, "Diagnosevorspann (i={}, Text={})", i, strings[i]);
								}
							}
							continue;
						}
						bDiagnose = false; // erste Kennungszeile beendet den Vorspann
					}
					if (s.startsWith("#!#!#")) {
						// The status line decides the result, and reading stops there, so any
						// lines after it are ignored.
						if (s.startsWith("#!#!#S")) {
							bStatus = statusAuswertung(configFuerAbruf, s);
							break;
						}
						else if (s.startsWith("#!#!#F") || s.startsWith("#!#!#L") || s.startsWith("#!#!#H")) {
						}
						else if (s.startsWith("#!#!#E")) {
							// "#!#!#E" ends the evaluation without a status, so the result stays
							// false.
							break;
						}
						else if (s.startsWith("#!#!#U")) {
						}
						else if (s.startsWith("#!#!#T")) {
						}
					}
				}
			}
			catch (IOException e) {
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
		}
		return bStatus;
	}
	
	private String erstelleUrlFuerServerfunktion(Config configFuerAbruf) {
		Authentifizierungsdaten  authentifizierungsdaten;
		try {
			// An AbortException from the login dialog yields null instead of a URL.
			authentifizierungsdaten = ermittleLogindaten(configFuerAbruf, false, false);
		} catch (AbbruchException e) {
			return null;
		}
		
		// URL holen
		String sLabor = configFuerAbruf.getEinstellungen().getAnmeldung().getLabor().trim();
		String sURL = ermittleUrlPrefix(sLabor);
		// Login name and password are appended to the URL as query parameters.
		sURL += "&ZL_LOGINNAME=" + authentifizierungsdaten.getLoginname();
		sURL += "&ZL_PASSWORD=" + authentifizierungsdaten.getPasswort();
		if (dueFunktion == DUEFunktion.LABORKENNWORT_AENDERN) {
			// Changing the password needs the new password already hex-encoded; without it no URL
			// is built.
			if (sKennwortNeuHex == null) {
				return null;
			}
			sURL += "&ZL_ACTION=SETPWD";
			sURL += "&ZL_DATA=" + sKennwortNeuHex;
		}
		else if (dueFunktion == DUEFunktion.SCHLUESSEL_SENDEN) {
			byte[] baSchluesselBytes = Helpers.fileReadAllBytes(XKMAufruf.erstelleDateinameSchluesselOeffentlich(config));
			sURL += "&ZL_ACTION=SETKEY";
			sURL += "&ZL_DATA=" + toHex(baSchluesselBytes);
		}
		else if (dueFunktion == DUEFunktion.DEMOSCHLUESSEL_SENDEN) {
			byte[] demoschluesselBytes;
			try {
				demoschluesselBytes = XkmFunktion.ermittleDemoschluessel();
			} catch (XkmAusnahme e) {
				fuegeFehlerHinzuUndProtokolliere(new Fehler(configFuerAbruf.getConfigname(), e.getI18nMeldung(), e, false));
				return null;
			}
			sURL += "&ZL_ACTION=SETKEY";
			sURL += "&ZL_DATA=" + toHex(demoschluesselBytes);
		}
		else if (dueFunktion == DUEFunktion.DATEI_HOCHLADEN) {
			sURL += "&ZL_ACTION=UPLOADFILE";
			sURL += "&ZL_DATA=" + toHex(Helpers.fileReadAllBytes(fDateiHochladen.getAbsolutePath()));
		}
		else {
			// Functions not listed above have no server action and produce null.
			return null;
		}
		return sURL;
	}
	
	private static String ermittleUrlPrefix(String labId) {
		return Datastore.getInstance().getLabordefinitionOderDefault(labId).getLabUrl();
	}
	
	/**
	 * Backup-Pfad der Preferences oder Default "Backup" zurueckliefern
	 */
	public static String getBackupPath() {
		// A blank setting falls back to "Backup", resolved against the working directory.
		String sBackupPath = Datastore.getInstance().getClient().getEinstellungen().getBackupPath();
		if (CommonHelpers.istNullOderWhitespace(sBackupPath)) {
			sBackupPath = "Backup";
		}
		// Auf Arbeitsverzeichnis beziehen
		return Datastore.ermittleArbeitsverzeichnis(sBackupPath.trim()).toString();
	}
	
	/**
	 * Kennwort fuer Server-Backup-Datei erstellen
	 * @param sConfigname Bereinigter Configname fuer Backup
	 * @param sUnterverzeichnisEingangJahr Jahr des Eingangs (yyyy-Format)
	 * @param sUnterverzeichnisEingangMonat Monat des Eingangs (MM-Format)
	 * @param sGUID GUID der Backup-Datei
	 * @return SHA-512-Hash als Kennwort
	 */
	private static String erstelleBackupKennwort(String sConfigname, String sUnterverzeichnisEingangJahr, String sUnterverzeichnisEingangMonat, String sGUID) {
		// The password material is "<config>_<yyyyMM>_<GUID>_<Base64 of baBackupKey>", and its
		// SHA-512 hash is the password. For config "Lab" it reads "Lab_yyyyMM_<GUID>_...". The
		// same config name, month and GUID are needed again to decrypt the file.
		StringBuilder sbKennwort = new StringBuilder(sConfigname.trim()).append('_')
				.append(sUnterverzeichnisEingangJahr.trim()).append(sUnterverzeichnisEingangMonat.trim()).append('_')
				.append(sGUID).append('_')
				.append(DatatypeConverter.printBase64Binary(baBackupKey));
		
		return VerschluesselungHelper.erstelleHash(sbKennwort.toString().getBytes(StandardCharsets.UTF_8), "SHA-512");
	}
	
	/**
	 * Backup auf Platte im Backup-Ordner schreiben
	 * @param sGuidBackup GUID fuer den Dateinamen
	 * @param baBytes Dateibytes
	 * @param sEndung Anzuhaengende Dateiendung
	 * @param sFormat Dateiformat fuer die Fehlermeldung
	 * @param dEingang Eingangsdatum, bestimmt die Unterverzeichnisse fuer Jahr und Monat
	 * @param archivMetadaten Metadaten, die als JSON-Kopf vorangestellt werden, oder null
	 * @return true, wenn das Backup geschrieben wurde
	 */
	private boolean schreibeBackup(String sGuidBackup, byte[] baBytes, String sEndung, String sFormat, Date dEingang, ArchivMetadaten archivMetadaten) {
		// Each stage runs only if the previous one succeeded. Any failure leaves bOK false and
		// reports an archiving error once at the end.
		boolean bOK = false;
		ByteArrayOutputStream baosMitHeader = new ByteArrayOutputStream();
		if (null != archivMetadaten) {
			// JSON-Message-Header, wenn vorhanden, voranstellen
			String sArchivMetadatenJson = archivMetadaten.zuJson();
			try {
				baosMitHeader.write(sArchivMetadatenJson.getBytes(StandardCharsets.UTF_8));
				bOK = true;
			} catch (IOException e) {
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
		}
		// Ohne ArchivMetadaten wird kein Backup geschrieben
		if (true == bOK) {
			bOK = false;
			try {
				// ArchivMetadaten durch Null im Kopf abschliessen
				baosMitHeader.write(0);
				// Dateibytes hinzufuegen
				baosMitHeader.write(baBytes);
				bOK = true;
			} catch (IOException e) {
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
		}
		if (true == bOK) {
			bOK = false;
			String sBackupPath = getBackupPath();
			SimpleDateFormat sdfJahr = new SimpleDateFormat("yyyy", Locale.ENGLISH);
			SimpleDateFormat sdfMonat = new SimpleDateFormat("MM", Locale.ENGLISH);
			// Backup in das Unterverzeichnis fuer Jahr UND Monat ablegen
			String sUnterverzeichnisEingangJahr = sdfJahr.format(dEingang);
			String sUnterverzeichnisEingangMonat = sdfMonat.format(dEingang);
			String sConfigname = erstelleConfignameFuerBackup(config.getConfigname());
			// The layout is <backup>/<config>/<yyyy>/<MM>. Year and month come from dEingang,
			// which is the same value that goes into the password.
			Path pBackupPath = Paths.get(sBackupPath, sConfigname, sUnterverzeichnisEingangJahr, sUnterverzeichnisEingangMonat);
			try {
				Files.createDirectories(pBackupPath);
				// Backup-Dateiname
				String sFile = sGuidBackup + sEndung.toLowerCase(Locale.ENGLISH) + "c";	// z. B. ".binc"
				// Kennwort fuer Server-Backup erstellen
				String sKennwort = erstelleBackupKennwort(sConfigname, sUnterverzeichnisEingangJahr, sUnterverzeichnisEingangMonat, sGuidBackup);
				// Backup verschluesseln und schreiben
				byte[] baBytesVerschluesselt = VerschluesselungHelper.verschluesseleBytes(baosMitHeader.toByteArray(), sKennwort);
				Files.write(pBackupPath.resolve(sFile), baBytesVerschluesselt);
				bOK = true;
			} catch (IOException e) {
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
		}
		if (false == bOK) {
			protokolliereAbrufUndZeigeMeldung(config, I18nKey.DATENUEBERTRAGUNG_FEHLER_ARCHIVIERUNG, sFormat);
		}
		return bOK;
	}
	
	/**
	 * Configname fuer Backup/Server-Backup vorbereiten
	 */
	private static String erstelleConfignameFuerBackup(String configname) {
		String sConfigname = configname;
		// A leading '!' on the config name is dropped. An empty or blank name becomes "_" so the
		// directory name is never empty.
		if (CommonHelpers.beginntMit('!', sConfigname)) {
			sConfigname = sConfigname.substring(1);
		}
		if (CommonHelpers.istNullOderWhitespace(sConfigname)) {
			sConfigname = "_";
		}
		// The trim runs after cleaning, because cleaning can leave whitespace at the edges.
		return Helpers.bereinigeDateiname(sConfigname).trim(); // zusaetzlichen trim() ausfuehren, nach Helpers.bereinigeDateiname()!
	}
	
	/**
	 * Binaere Datei archivieren und ggf. als Backup ablegen
	 * @param bytes Bilddaten der Datei
	 * @param dEingang Eingangszeitpunkt der Datei
	 * @param config Configeintrag
	 * @param bTemporaer Temporaere Archivierung, dann kein Backup
	 * @param bLoeschenBeiBeenden Intern generierte Tempdatei, dann kein Backup
	 * @param archivMetadaten optionales Objekt mit Metadaten fuer die Dateibeschreibung
	 */
	private void archiviereBinaereDatei(byte[] bytes, Date dEingang, Config config, boolean bTemporaer, boolean bLoeschenBeiBeenden, ArchivMetadaten archivMetadaten) {
		// Abbrechen bei nichtImportieren
		if (false == CommonHelpers.istNullOderFalse(config.getEinstellungen().getAblage().getNichtImportieren())) {
			return;
		}
		
		String sGuidBackup = "";
		// An empty sGuidBackup means no backup. A GUID is created only when backup is enabled, the
		// archive feature is available, and the file is neither temporary nor created internally.
		if (Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv() && false == bTemporaer && false == bLoeschenBeiBeenden) {
			sGuidBackup = UUID.randomUUID().toString();
		}
		
		String archivMetadatenBefundGuidOderNull = null;
		
		if (null != archivMetadaten
				&& false == CommonHelpers.istNullOderLeer(archivMetadaten.getBefundGuids())) {
			// erste Befund-GUID merken
			archivMetadatenBefundGuidOderNull = archivMetadaten.getBefundGuids().get(0);
		}

		String sDateinameArchivieren;
		if (null == archivMetadaten) {
			sDateinameArchivieren = sDateiAktuell;
		} else {
			// Dateiname beginnt mit einer GUID (36 Zeichen) vor der Endung
			int iPosEndung = sDateiAktuell.indexOf('.');
			if (iPosEndung == 36) {
				sGuidBackup = sDateiAktuell.substring(0, 36);
			}
			if (null != archivMetadaten.getEingangszeitpunkt()) {
				// The time of receipt from the metadata takes precedence over the dEingang that
				// was passed in.
				dEingang = new Date(archivMetadaten.getEingangszeitpunkt());
			}
			if (false == CommonHelpers.istNullOderLeer(archivMetadaten.getDateiname())) {
				sDateinameArchivieren = archivMetadaten.getDateiname();
			} else {
				sDateinameArchivieren = sDateiAktuell;
			}

			// Manuell zusammensetzen Dateibeschreibung-Objekt aus ArchivMetaDaten
			dateibeschreibung = new Dateibeschreibung();
			dateibeschreibung.setPatName(archivMetadaten.getNachname());
			dateibeschreibung.setPatVorname(archivMetadaten.getVorname());
			
			// Unbekanntes Geburtsdatum (00000000) als null uebernehmen
			String sPatGebDatum = archivMetadaten.getGeburtsdatum();
			// Every date starting with "00000000" counts as unknown, for example "00000000" or
			// "00000000xyz".
			if (null != sPatGebDatum && true == sPatGebDatum.startsWith("00000000")) {
				sPatGebDatum = null;
			}
			dateibeschreibung.setPatGebDatum(sPatGebDatum);
			
			dateibeschreibung.setAuftragsnummerArzt(archivMetadaten.getAnforderungsId());
			dateibeschreibung.setInterneLabornummer(archivMetadaten.getAuftragsnummerLabor());
			dateibeschreibung.setBerichtart(archivMetadaten.getBerichtart());
			dateibeschreibung.setLaborkuerzel(archivMetadaten.getEinsender());
			dateibeschreibung.setBefundtyp(archivMetadaten.getBefundart());
			// Ende zusammensetze Dateibeschreibung-Objekt aus ArchivMetaDaten
		}

		String sFormat = "BIN";
		// The format is the text after the last dot, in upper case. "a.pdf" gives "PDF", while "a"
		// or "a." keeps "BIN".
		int iIndexErweiterung = sDateiAktuell.lastIndexOf('.');
		if (iIndexErweiterung >= 0 && (iIndexErweiterung + 1) < sDateiAktuell.length()) {
			sFormat = sDateiAktuell.substring(iIndexErweiterung + 1).toUpperCase(Locale.ENGLISH);
		}
		int iStatus = 0;
		if (true == bLoeschenBeiBeenden) {
			// Files created internally, which are deleted on exit, get status 1, and all others
			// get 0.
			iStatus = 1;
		}
		
		List<String> lsGuidsArchiviert = new ArrayList<>();
		if (true == Datastore.getInstance().getClient().getEinstellungen().getBackup() && Features.isArchiv() || bTemporaer) {
		}
		
		// Backup nur ohne uebergebene Metadaten und mit Backup-GUID
		if (null == archivMetadaten
				&& false == CommonHelpers.istNullOderLeer(sGuidBackup)) {
			String sFormatId;
			// Format-ID je nach Dateiendung
			if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf")) {
				sFormatId = "c08bf317-c38e-4d97-8309-ab81f5d8df1a";
			} else {
				sFormatId = "03544744-a08d-47fe-932f-5111cdaebb80";
			}
			archivMetadaten = erstelleArchivmetadaten(sFormatId, dEingang, dateibeschreibung, lsGuidsArchiviert);
			// Archiviere mit GUID-Dateinamen inklusive Originaldatei nochmal in Backup-Ordner
			schreibeBackup(sGuidBackup, bytes, ".bin", sFormat, dEingang, archivMetadaten);
		}
	}
}
