package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.ArchivMetadaten;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundliste;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.ldt30.parser.xml.Ldt30XmlHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Import von Befunden aus Dateien
 *
 * @see Abrufprotokollierung
 */
public class BefundImport
{
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Pattern für PAP-Leistungen
	 */
	protected static final Pattern PATTERN_PAP = Pattern.compile("^[Pp][Aa][Pp][IV0 _\\-:]+.*");

	/**
	 * Vom Labor konfiguriertes Pattern zur Erstellung des Benutzerfelds aus einer LDT-Nachricht
	 */
	protected static final Pattern PATTERN_BENUTZERFELD = ermittlePatternBenutzerfeld();

	/**
	 * Environment-unabhängiges Steuerzeichen für 'Carriage Return' und 'Line Feed', die am Ende einer Zeile in der LDT-Nachricht hinzugefügt werden
	 */
	private static final String CRLF = "\r\n";

	/**
	 * Datenobjekt, in dem Daten zum Abruf protokolliert werden
	 */
	private final Abrufprotokollierung abrufprotokollierung;

	/**
	 * Zugehörige Klasse zum Verarbeiten der übertragenen Daten
	 */
	private final Datenuebertragung datenuebertragung;

	/**
	 * Status des Archivierens einer aus einer LDT-Nachricht geparsten Berichtsabfassung
	 */
	public enum Archivierungsstatus
	{
		/** Bericht wurde erfolgreich in der Datenbank archiviert */
		ARCHIVIERT,
		/** Bericht wurde ignoriert, da eine gleichlautende Berichtsabfassung bereits in der Datenbank enthalten ist */
		IGNORIERT,
		/** Bericht wurde aus der Datenbank wiederhergestellt */
		WIEDERHERGESTELLT
	}

	//---------------------------------------------------
	/**
	 * @param abrufprotokollierung Datenstruktur zum Protokollieren
	 * @param datenuebertragung    Zugehörige Klasse zum Verarbeiten der übertragenen Daten
	 */
	public BefundImport(final Abrufprotokollierung abrufprotokollierung, final Datenuebertragung datenuebertragung)
	{
		this.abrufprotokollierung = abrufprotokollierung;
		this.datenuebertragung = datenuebertragung;
	}

	/**
	 * Ermittelt das Pattern zum Ermitteln des Benutzerfeldes, wenn in der Konfiguration das Anlegen des Benutzerfeldes aus der LDT-Nachricht aktiviert wurde
	 *
	 * @return Pattern zum Ermitteln des Benutzerfeldes bzw. {@code null}, wenn nicht aktiviert
	 */
	private static Pattern ermittlePatternBenutzerfeld()
	{
		final EinstellungenLokalBefundliste einstellungen = Datastore.getEinstellungenLokal().getReportlist();

		// An empty or missing regex disables the custom field instead of compiling an empty
		// pattern.
		if ((null == einstellungen) || (null == einstellungen.getCustomfield()) || CommonHelpers.istNullOderLeer(einstellungen.getCustomfield().getRegex()))
		{
			return null;
		}

		try
		{
			return Pattern.compile(einstellungen.getCustomfield().getRegex());
		}
		catch (final PatternSyntaxException e)
		{
			final String fehlermeldung = "Fehler beim Kompilieren des Pattern für Benutzerfeld: " + einstellungen.getCustomfield().getRegex();
			if (Features.isDebug())
			{
				LOG.error(fehlermeldung, e);
			}
			else
			{
				LOG.error(fehlermeldung);
			}

			return null;
		}
	}

	/**
	 * Verarbeitet den importierten Befund
	 *
	 * @param dateiname           Dateiname des Befunds
	 * @param verzeichnisname     Optionales Verzeichnis, in dem die Datei abgelegt wurde, oder {@code null}, wenn &quot;dateiname&quot; bereits ein vollständiger
	 *                            Dateiname ist
	 * @param importDateidatum    Zeitstempel, wann die Datei importiert wurde (ms seit 01.01.1970), oder {@code 0}, wenn nicht bekannt
	 * @param optionalerInhalt    Die bereits als {@code byte[]} ausgelesene Datei des Befunds; bei .ldtc-Dateien wird die Datei neu gelesen bzw. entschlüsselt
	 * @param config              Config, in der die Datenübertragungsdatei hinzugefügt wurde oder der der importierte Befund zugeordnet wird.
	 * @param istTemporaererBefund Gibt an, ob es sich bei diesem Befund um einen temporären Befund handelt, der nicht dauerhaft archiviert wird.
	 *
	 * @return {@code true}, wenn das Importieren der Datei erfolgreich war, andernfalls {@code false}
	 */
	public boolean importiereBefund(final String dateiname,
		final String verzeichnisname,
		long importDateidatum,
		byte[] optionalerInhalt,
		final Config config,
		final boolean istTemporaererBefund)
	{
		// Temporary reports always get the current time as import date, even when a date was
		// passed in; other reports get the current time only when the date is 0.
		if (istTemporaererBefund)
		{
			importDateidatum = System.currentTimeMillis();
		}
		else if (importDateidatum == 0)
		{
			importDateidatum = System.currentTimeMillis();
		}

		final boolean loeschenNachBeenden = istTemporaererBefund;
		String dateiAktuell = dateiname;
		int anzahlBefunde = 0;
		int importAnzahlBefundeIgnoriert = 0;
		int importAnzahlBefundeWiederhergestellt = 0;

		//Dateinamen ohne Pfad über den kanonischen Pfad ermitteln, wenn möglich
		String dateinameVonDateisystem = null;
		try
		{
			// The canonical name has no path, so the extension and GUID checks below test only the
			// file name. If resolving it fails, the name stays null and the original name is used.
			dateinameVonDateisystem = new File(dateiname).getCanonicalFile().getName();
		}
		catch (final IOException ignoriert)
		{
			//ignoriert
		}

		ArchivMetadaten archivMetadaten = null;
		if (CommonHelpers.pruefeDateiendung(dateiname, ".ldt", ".ldtc"))
		{
			final Charset charset;

			//.ldtc-Dateien werden neu eingelesen bzw. entschlüsselt
			if ((dateinameVonDateisystem != null) && dateinameVonDateisystem.endsWith(".ldtc"))
			{
				final File importdatei;
				if (!CommonHelpers.istNullOderLeer(verzeichnisname))
				{
					importdatei = new File(verzeichnisname + File.separator + dateiname);
				}
				else
				{
					//Dateiname enthält bereits den kompletten Pfad
					importdatei = new File(dateiname);
				}

				if (Helpers.pruefeObDateiAusBackupVerschluesselt(importdatei))
				{
					boolean fehlerBeimLesen = false;
					archivMetadaten = new ArchivMetadaten();

					//Entschlüsseln und übergebene Metadaten füllen
					try
					{
						optionalerInhalt = Backupverwaltung.entschluesseleDateiMitMetadatenAusBackup(importdatei, archivMetadaten);
					}
					catch (final IOException e)
					{
						fehlerBeimLesen = true;
						final String fehlertext = "Fehler beim Importieren der Datei " + dateiname;
						if (Features.isDebug())
						{
							LOG.error(fehlertext, e);
						}
						else
						{
							LOG.error(fehlertext + ": " + e.getLocalizedMessage());
						}
						optionalerInhalt = null;
					}
					catch (final Exception e)
					{
						final String fehlertext = "Fehler beim Entschlüsseln der Datei " + dateiname;
						if (Features.isDebug())
						{
							LOG.error(fehlertext, e);
						}
						else
						{
							LOG.error(fehlertext + ": " + e.getLocalizedMessage());
						}
						optionalerInhalt = null;
					}

					// A null content here means decryption failed. fehlerBeimLesen only tells
					// whether the cause was an IOException, which selects the read error rather
					// than the decryption error.
					if (null == optionalerInhalt)
					{
						if (fehlerBeimLesen)
						{
							abrufprotokollierung.fuegeFehlerHinzu(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_FEHLER_LESEN, dateiname), false));
						}
						else
						{
							abrufprotokollierung.fuegeFehlerHinzu(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_FEHLER_ENTSCHLUESSELUNG, dateiname), false));
						}
						return false;
					}
				}
				else
				{
					try
					{
						optionalerInhalt = Files.readAllBytes(importdatei.toPath());
					}
					catch (final IOException e)
					{
						final String sFehlertext = "Fehler beim Importieren der Datei " + importdatei.getAbsolutePath();
						if (Features.isDebug())
						{
							LOG.error(sFehlertext, e);
						}
						else
						{
							LOG.error(sFehlertext + ": " + e.getLocalizedMessage());
						}
						abrufprotokollierung.fuegeFehlerHinzu(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_FEHLER_LESEN, dateiname), false));
						return false;
					}
				}

				//Zeichensatz aus dem LDT ermitteln
				charset = CommonHelpers.ermittleLDTCharset(optionalerInhalt);
			}
			else if ((dateinameVonDateisystem != null) && dateinameVonDateisystem.matches("[\\da-f]{8}-[\\da-f]{4}-[\\da-f]{4}-[\\da-f]{4}-[\\da-f]{12}\\.LDT"))
			{
				//Dateien mit einer GUID als Namen werden mit dem Standardzeichensatz gelesen
				charset = Charset.defaultCharset();
			}
			else
			{
				//Zeichensatz aus dem LDT ermitteln
				charset = CommonHelpers.ermittleLDTCharset(optionalerInhalt);
			}

			if (dateinameVonDateisystem != null)
			{
				//Dateiname ohne Pfad
				dateiAktuell = dateinameVonDateisystem;
			}
			else
			{
				//Ohne kanonischen Namen wird der übergebene Name verwendet
				dateiAktuell = dateiname;
			}

			Date eingangszeitpunkt = new Date(importDateidatum);

			String backupGuid = null;
			String dateinameVerwenden = dateiAktuell;
			if (null != archivMetadaten)
			{
				//Backup-GUID aus dem Dateinamen, wenn die Endung direkt nach den 36 Zeichen der GUID beginnt
				final int iPosEndung = dateiAktuell.indexOf('.');
				// Only a name whose first dot is at index 36 yields a backup GUID, matching the 36
				// characters of a hyphenated GUID; any other name leaves backupGuid null.
				if (iPosEndung == 36)
				{
					backupGuid = dateiAktuell.substring(0, 36);
				}

				if (null != archivMetadaten.getEingangszeitpunkt())
				{
					eingangszeitpunkt = new Date(archivMetadaten.getEingangszeitpunkt());
				}

				if (!CommonHelpers.istNullOderLeer(archivMetadaten.getDateiname()))
				{
					dateinameVerwenden = archivMetadaten.getDateiname();
				}
			}

			//Prüfen, ob LDT 3 vorliegt
			final boolean ldt3 = CommonHelpers.pruefeObLdt3(optionalerInhalt);
			int befundIndex = 0;
			// The stream holds the whole file in memory, so every report is split from the same
			// byte array; try-with-resources closes the splitter even when a report fails to
			// archive.
			try (final LdtTrennung ldtTrennung = new LdtTrennung(new ByteArrayInputStream(optionalerInhalt), charset, ldt3, config))
			{
				Berichtsdaten berichtsdaten;
				while ((berichtsdaten = ldtTrennung.verarbeiteNaechstenBericht()) != null)
				{
					anzahlBefunde++;

					final boolean temporaerVerwenden = false;
					final int status = Befund.STATUS_NEU;
					final String format = Befund.FORMAT_LDT;

					final Befund befund = erstelleBefundAusBerichtsdaten(berichtsdaten,
						eingangszeitpunkt,
						temporaerVerwenden,
						status,
						loeschenNachBeenden,
						dateinameVerwenden,
						format,
						backupGuid,
						datenuebertragung.getAbrufGuid(),
						config);

					if (null != archivMetadaten)
					{
						//GUIDs aus den Metadaten des Backups der Reihe nach übernehmen
						if (null != archivMetadaten.getBefundGuids() && befundIndex < archivMetadaten.getBefundGuids().size())
						{
							befund.setGuid(archivMetadaten.getBefundGuids().get(befundIndex++));
						}

						//Befundart VA übernehmen
						if (Befund.BEFUNDART_VAUFTRAG.equals(archivMetadaten.getBefundart()))
						{
							befund.setBefundart(archivMetadaten.getBefundart());
						}
					}

					//Durchführung des eigentlichen Archivierens der Daten
					switch (archiviereBericht(befund, config))
					{
						case IGNORIERT:
							importAnzahlBefundeIgnoriert++;
							break;

						case WIEDERHERGESTELLT:
							importAnzahlBefundeWiederhergestellt++;
							break;

						default:
							break;
					}
				}
			}
			catch (final IOException e)
			{
				final String fehlertext = "Fehler beim Importieren der Datei " + dateinameVerwenden;
				if (Features.isDebug())
				{
					LOG.error(fehlertext, e);
				}
				else
				{
					LOG.error(fehlertext + ": " + e.getLocalizedMessage());
				}
				abrufprotokollierung.fuegeFehlerHinzu(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_FEHLER_LESEN, dateinameVerwenden), false));
				return false;
			}

			//Warnung, wenn Befunde ignoriert wurden bzw. wiederhergestellt wurden
			verarbeiteWarnungBefundeIgnoriertWiederhergestellt(config, importAnzahlBefundeIgnoriert, I18nKey.DATENUEBERTRAGUNG_IMPORT_WARNUNG_BEREITS_VORHANDEN_SINGULAR, I18nKey.DATENUEBERTRAGUNG_IMPORT_WARNUNG_BEREITS_VORHANDEN);
			verarbeiteWarnungBefundeIgnoriertWiederhergestellt(config, importAnzahlBefundeWiederhergestellt, I18nKey.DATENUEBERTRAGUNG_IMPORT_WARNUNG_WIEDERHERGESTELLT_SINGULAR, I18nKey.DATENUEBERTRAGUNG_IMPORT_WARNUNG_WIEDERHERGESTELLT);

			//Nur neu archivierte Befunde zählen
			anzahlBefunde = anzahlBefunde - importAnzahlBefundeIgnoriert - importAnzahlBefundeWiederhergestellt;

			abrufprotokollierung.erhoeheAnzahlBefunde(anzahlBefunde);
			abrufprotokollierung.setAnzahlDateien(1);//Der Import wurde mit einer einzelnen Datei gestartet
			abrufprotokollierung.protokolliereAbruf(false, true, loeschenNachBeenden, Abruftyp.UNBEKANNT);
			datenuebertragung.setzeStatusmeldung(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_ABGESCHLOSSEN, dateiAktuell));
			return true;
		}
		else
		{
			// Only .ldt and .ldtc files are imported; any other extension is reported as a format
			// error.
			abrufprotokollierung.fuegeFehlerHinzu(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_IMPORT_FEHLER_FORMAT, dateiAktuell), false));
			return false;
		}
	}

	/**
	 * Generiert die Warnung beim Importieren einer Datei, wenn dort Befunde enthalten waren, die ignoriert bzw. wiederhergestellt wurden.
	 *
	 * @param config           Config und deren ID der Befund zugeordnet werden soll
	 * @param anzahl           Anzahl der betroffenen Befunde aus der importierten Datei
	 * @param meldungSingular  I18nKey der Fehlermeldung, wenn genau ein Befund das Problem aufweist
	 * @param meldungProfural  I18nKey der Fehlermeldung, wenn mehrere Befunde das Problem aufweisen
	 */
	private void verarbeiteWarnungBefundeIgnoriertWiederhergestellt(final Config config, final int anzahl, final I18nKey meldungSingular, final I18nKey meldungProfural)
	{
		// Counts of zero or below produce no warning. Exactly 1 selects the singular message,
		// anything larger the plural.
		if (anzahl < 1)
		{
			return;
		}

		final I18nKey meldungKey = (anzahl == 1) ? meldungSingular : meldungProfural;
		final Fehler warnung = new Fehler(config.getConfigname(), new I18nMeldung(meldungKey, anzahl), false);
		warnung.setWarnung(true);
		abrufprotokollierung.fuegeFehlerHinzu(warnung);
		abrufprotokollierung.protokolliereAbrufmeldung(warnung.getMeldung());
	}

	/**
	 * Prüft, ob die übergebene Berichtsabfassung schon einmal in der Datenbank vorhanden ist. Wenn dem so ist, wird geprüft, ob dieser Befund wiederhergestellt werden
	 * muss oder ignoriert wird, andernfalls wird dieser neue Befund archiviert.
	 *
	 * @param befund Befund, der archiviert, ignoriert bzw. wiederhergestellt werden soll
	 * @param config Config und deren ID der Befund zugeordnet werden soll
	 *
	 * @return Status des Befunds
	 */
	public Archivierungsstatus archiviereBericht(final Befund befund, final Config config)
	{
		final Datastore datastore = Datastore.getInstance();

		final String befundGuid = befund.getGuid();
		// Without a GUID no duplicate check is possible, and the report is always archived as new.
		if (!CommonHelpers.istNullOderLeer(befundGuid))
		{
			final Integer status = datastore.ermittleBefundstatus(befundGuid);
			if (null != status)
			{
				// Status bit 64 marks a report that exists but must be restored. Any other
				// existing status means the same report is already stored, so it is ignored.
				if (Befund.istStatusBitGesetzt(Befund.STATUS_ENTFERNT, status))
				{
					datastore.stelleBefundWiederHer(befundGuid);
					return Archivierungsstatus.WIEDERHERGESTELLT;
				}
				else
				{
					return Archivierungsstatus.IGNORIERT;
				}
			}
		}

		datastore.archiviereBefund(befund);
		return Archivierungsstatus.ARCHIVIERT;
	}

	/**
	 * Erzeugt einen {@link Befund} aus den übergebenen Berichtsdaten
	 *
	 * @param berichtsdaten        Geparste Berichtsdaten der Berichtsabfassung, für die der Befund erzeugt werden soll
	 * @param eingangszeitpunkt    Eingangszeitpunkt als Datum oder null
	 * @param temporaerVerwenden   Gibt an, ob es sich um einen temporären Befund handelt
	 * @param status               Status des Befunds
	 * @param loeschenBeiBeenden   Gibt an, ob der Befund beim Beenden gelöscht werden soll
	 * @param dateiname            Dateiname des Befunds
	 * @param format               Format des Befunds
	 * @param backupGuid           GUID des Backups (wenn vorhanden), oder {@code null}
	 * @param abrufGuid            GUID des Abrufs zur Zuordnung des Befunds zum Abruf
	 * @param config               {@link Config}, deren Daten dem {@link Befund} übergeben werden
	 *
	 * @return Erzeugter {@link Befund} mit den entsprechenden Daten
	 *
	 * @see Berichtsdaten
	 * @see Befund
	 */
	public static Befund erstelleBefundAusBerichtsdaten(final Berichtsdaten berichtsdaten,
		final Date eingangszeitpunkt,
		final boolean temporaerVerwenden,
		final int status,
		final boolean loeschenBeiBeenden,
		final String dateiname,
		final String format,
		final String backupGuid,
		final String abrufGuid,
		final Config config)
	{
		String einsender;
		if (berichtsdaten.getHeaderdaten().isLdt3())
		{
			einsender = berichtsdaten.getEinsenderkuerzelLdt3();
		}
		else
		{
			einsender = berichtsdaten.getHeaderdaten().getEinsenderkuerzel();
		}

		String nachname = berichtsdaten.getName();
		String vorname = berichtsdaten.getVorname();

		if (null != berichtsdaten.getIlabinfo())
		{
			final ILabInfo ilabinfo = berichtsdaten.getIlabinfo();
			if (!CommonHelpers.istNullOderWhitespace(ilabinfo.getEinsenderkennung()))
			{
				//Der in iLab enthaltene Einsender überschreibt den in LDT
				einsender = ilabinfo.getEinsenderkennung();
			}
			if (CommonHelpers.istNullOderWhitespace(nachname))
			{
				nachname = ilabinfo.getPatNachname();
			}
			if (CommonHelpers.istNullOderWhitespace(vorname))
			{
				vorname = ilabinfo.getPatVorname();
			}
		}

		String benutzerfeld = null;
		String ldt = null;

		if (Befund.FORMAT_LDT.equals(format))
		{
			//LDT aus den einzelnen Zeilen von Header und Bericht erzeugen
			final StringBuilder ldtBuilder = new StringBuilder();
			for (final String zeile : berichtsdaten.getHeaderdaten().getLdtzeilen())
			{
				ldtBuilder.append(zeile).append(CRLF);
			}
			for (final String zeile : berichtsdaten.getLdtzeilen())
			{
				ldtBuilder.append(zeile).append(CRLF);
			}

			//iLab Info wieder löschen, damit nur die LDT-Daten übrigbleiben
			final Matcher ilabinfoMatcher = Ldt30XmlHandler.PATTERN_ILABINFO_LDT3.matcher(ldtBuilder.toString());
			final List<int[]> bereiche = new ArrayList<>();
			while (ilabinfoMatcher.find())
			{
				bereiche.add(new int[]{ ilabinfoMatcher.start(), ilabinfoMatcher.end() });
			}

			//Löschen beginnt beim Ende, um die Bereiche nicht zu verschieben
			Collections.reverse(bereiche);
			for (final int[] bereich : bereiche)
			{
				ldtBuilder.delete(bereich[0], bereich[1]);
			}
			ldt = ldtBuilder.toString();

			//Benutzerfeld ermitteln
			if (null != PATTERN_BENUTZERFELD)
			{
				final Matcher m = PATTERN_BENUTZERFELD.matcher(ldt);
				// Only capture group 1 of the first match is used; a pattern without a group
				// leaves the custom field null.
				if (m.find() && (m.groupCount() > 0))
				{
					benutzerfeld = m.group(1);
				}

				if (null != benutzerfeld)
				{
					benutzerfeld = benutzerfeld.trim();
				}
			}
		}

		final Befund befund = new Befund();
		// The GUID starts out null; the caller may set it from backup metadata afterwards, and
		// archiviereBericht depends on that.
		befund.setGuid(null);
		befund.setNachname(nachname);
		befund.setVorname(vorname);
		befund.setGeburtsdatum(berichtsdaten.getGeburtsdatum());
		befund.setEingangszeitpunkt(eingangszeitpunkt);
		befund.setEingangsdatumlabor(berichtsdaten.getEingangsdatumLabor());
		befund.setBerichtsdatum(berichtsdaten.getBerichtsdatum());
		befund.setAbnahmedatum(berichtsdaten.getAbnahmedatum());
		befund.setArchivGUID(backupGuid);
		befund.setGrenzwertindikator(berichtsdaten.getGrenzwertindikator());
		befund.setAnforderungsID(berichtsdaten.getAnforderungsident());
		befund.setAuftragsnummerLabor(berichtsdaten.getAuftragsnummerLabor());
		befund.setBerichtart(berichtsdaten.ermittleBerichtartFuerDatenbank());
		befund.setEinsender(einsender);
		befund.setLanr(berichtsdaten.getLanrBefund());
		befund.setLdt(ldt);
		befund.setAbrufGUID(abrufGuid);
		befund.setTemporaer(temporaerVerwenden);
		befund.setDateiname(dateiname);
		befund.setBefundart(berichtsdaten.getBefundart());
		befund.setFormat(format);
		befund.setStatus(status);
		befund.setILabInfo(berichtsdaten.getIlabinfo());
		befund.setLoeschen(loeschenBeiBeenden);
		befund.setPap(berichtsdaten.getPap());
		befund.setBenutzerfeld(benutzerfeld);
		ergaenzeDatenAusConfig(befund, config);

		return befund;
	}

	/**
	 * Erzeugt einen {@link Befund} aus der übergebenen Dateibeschreibung
	 *
	 * @param dateibeschreibung    Geparste Datenbeschreibung der Berichtsabfassung, für die der Befund erzeugt werden soll
	 * @param eingangszeitpunkt    Eingangszeitpunkt als Datum oder null
	 * @param temporaerVerwenden   Gibt an, ob es sich um einen temporären Befund handelt
	 * @param status               Status des Befunds
	 * @param loeschenBeiBeenden   Gibt an, ob der Befund beim Beenden gelöscht werden soll
	 * @param dateiname            Dateiname des Befunds
	 * @param format               Format des Befunds
	 * @param backupGuid           GUID des Backups (wenn vorhanden), oder {@code null}
	 * @param abrufGuid            GUID des Abrufs zur Zuordnung des Befunds zum Abruf
	 * @param config               {@link Config}, deren Daten dem {@link Befund} übergeben werden
	 *
	 * @return Erzeugter {@link Befund} mit den entsprechenden Daten
	 *
	 * @see Dateibeschreibung
	 * @see Befund
	 */
	public static Befund erstelleBefundAusDateibeschreibung(final Dateibeschreibung dateibeschreibung,
		final Date eingangszeitpunkt,
		final boolean temporaerVerwenden,
		final int status,
		final boolean loeschenBeiBeenden,
		final String dateiname,
		final String format,
		final String backupGuid,
		final String abrufGuid,
		final Config config)
	{
		final Befund befund = new Befund();

		// einem leeren Date: 01.01.0001 00:00
		final Calendar calLeer = Calendar.getInstance();
		calLeer.clear();
		calLeer.set(1, 0, 1);

		// Geburtsdatum im Format yyyyMMdd
		Date geburtsdatum;
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.GERMANY);

		if (null != dateibeschreibung)
		{
			befund.setNachname(dateibeschreibung.getPatName());
			befund.setVorname(dateibeschreibung.getPatVorname());
			befund.setAnforderungsID(dateibeschreibung.getAuftragsnummerArzt());
			befund.setAuftragsnummerLabor(dateibeschreibung.getInterneLabornummer());
			befund.setBerichtart(dateibeschreibung.getBerichtart());
			befund.setEinsender(dateibeschreibung.getLaborkuerzel());

			try
			{
				geburtsdatum = sdf.parse(dateibeschreibung.getPatGebDatum());
			}
			catch (final ParseException e)
			{
				LOG.error(e);
				geburtsdatum = calLeer.getTime();
			}
		}
		else
		{
			geburtsdatum = calLeer.getTime();
		}

		befund.setGeburtsdatum(geburtsdatum);
		befund.setLanr(null);
		befund.setLaborID(config.getEinstellungen().getAnmeldung().getLabor());
		befund.setLdt(null);

		// Runs before the later setters so their values are final; it also overwrites the Labor-ID
		// set just above with the same settings value, or an empty one when config is null.
		ergaenzeDatenAusConfig(befund, config);
		befund.setEingangszeitpunkt(eingangszeitpunkt);
		befund.setTemporaer(temporaerVerwenden);
		befund.setStatus(status);
		befund.setLoeschen(loeschenBeiBeenden);
		befund.setDateiname(dateiname);
		befund.setFormat(format);
		befund.setArchivGUID(backupGuid);
		befund.setAbrufGUID(abrufGuid);

		return befund;
	}

	/**
	 * Ergänzt einen zu speichernden Befund um Configname (ohne führendes '!'), Labor-ID und Benutzer aus der Config.
	 *
	 * @param befund Befund der gefüllt werden soll
	 * @param config Config, deren Daten dem Befund übergeben werden sollen, oder {@code null}
	 */
	private static void ergaenzeDatenAusConfig(final Befund befund, final Config config)
	{
		// Without a config, all three fields are stored as empty strings, not null.
		String configname = "";
		String labId = "";
		String benutzer = "";

		if (config != null)
		{
			configname = config.getConfigname();
			// A leading '!' is removed before the config name is stored, as the method comment
			// says.
			if (CommonHelpers.beginntMit('!', configname))
			{
				configname = configname.substring(1);
			}
			labId = config.getEinstellungen().getAnmeldung().getLabor();
			benutzer = config.getBenutzer();
		}

		befund.setLaborID(labId);
		befund.setConfigname(configname);
		befund.setBenutzer(benutzer);
	}
}
