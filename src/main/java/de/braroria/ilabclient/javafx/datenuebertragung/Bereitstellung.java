/*
 * Writes data received in a transfer to local files and can export the findings of a retrieval
 * afterwards. The constructor reads the file handling mode, PDF handling mode, client file name
 * pattern and target path from the Ablage settings once. bereiteBereitstellungVor checks the
 * folder and deals with existing files before data arrives. For each file, setDateinameServer and
 * then verarbeiteDateiname fix dateiAktuell and pfadAktuell, and speichereDaten writes the file
 * through legeDateiAn, filtering LDT content and then showing or printing PDFs. These calls share
 * mutable fields, so they must run in that order.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import static de.braroria.ilabclient.javafx.datenstrukturen.I18nKey.*;
import static de.braroria.ilabclient.javafx.tools.helpers.Helpers.byteArraySearch;
import static de.braroria.ilabclient.javafx.tools.helpers.Helpers.findeNaechstesFeldVor;
import static de.braroria.ilabclient.javafx.tools.helpers.Helpers.oeffneDurchSystem;
import static de.braroria.ilabcommon.tools.CommonHelpers.defaultwertWennNull;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderFalse;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderLeer;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderTrue;
import static de.braroria.ilabcommon.tools.CommonHelpers.istNullOderWhitespace;
import static de.braroria.ilabcommon.tools.CommonHelpers.pruefeDateiendung;
import static de.braroria.ilabcommon.tools.CommonHelpers.pruefeObLdt3;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Rueckfrage;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageAntwort;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageOption;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.Dateibehandlung;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.PdfBehandlung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.BereitstellungAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungAusnahme;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.VorpruefungAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.tools.clientschnittstelle.IlabinfoLdt2FilterOutputStream;
import de.braroria.ilabcommon.tools.clientschnittstelle.IlabinfoLdt3FilterOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Bereitstellung {

	private static final Logger LOG = LogManager.getLogger();
	
	/**
	 * Taken from the platform default charset; used as the line end when LDT2 lines are cut out of
	 * a byte array.
	 */
	private static final byte LINEFEED = "\n".getBytes()[0];

	private final Config config;
	private final Abrufprotokollierung abrufprotokollierung;
	private final Datenuebertragung datenuebertragung;
	private final RueckfrageBehandlung rueckfrageBehandlung;

	/**
	 * Not final because verarbeiteDateiname may replace it for one file from the third
	 * "*"-separated part of a client name entry, and resets it to the configured value before
	 * matching.
	 */
	private int dateibehandlung;
	private final int pdfbehandlung;
	/**
	 * Configured name pattern with date and time macros already expanded; it may hold several
	 * "|"-separated entries of the form serverpart*clientname or serverpart*clientname*handling.
	 */
	private final String dateinameClient;
	/**
	 * Empty until setDateinameServer is called; it selects the matching pattern entry and replaces
	 * the ?S macro.
	 */
	private String dateinameServer = "";
	/**
	 * Stays "" when the mode is NICHT_BEREITSTELLEN; otherwise it falls back to "." and, like the
	 * client name, may hold "|"-separated serverpart*path entries.
	 */
	private String ablagepfad = "";

	/**
	 * Folder and name of the file being written. They are set per file by verarbeiteDateiname or
	 * setzeDateinamenFuerAuftragAnlegen, and wertePdfDateinameAus and zaehleDateinameHoch may
	 * rewrite dateiAktuell afterwards.
	 */
	private String pfadAktuell = "";
	private String dateiAktuell = "";
	
	/**
	 * Only the stream variant of speichereDaten fills this; the byte-array variant resets it to 0
	 * and leaves it there.
	 */
	private long bytesGeschrieben = 0;

	/**
	 * These three are set by wertePdfDateinameAus and read by schreibePdfMdxml at the start of the
	 * next speichereDaten call.
	 */
	private boolean mdxmlSchreiben = false;
	private Dateibeschreibung dateibeschreibung;
	private String pdfFormular = "";

	public Bereitstellung(Config config, Abrufprotokollierung abrufprotokollierung, Datenuebertragung datenuebertragung) {
		this.config = config;
		this.abrufprotokollierung = abrufprotokollierung;
		this.datenuebertragung = datenuebertragung;
		rueckfrageBehandlung = datenuebertragung.getRueckfrageBehandlung();

		// A missing setting falls back to UEBERSCHREIBEN; the same default is applied again in
		// verarbeiteDateiname.
		dateibehandlung = defaultwertWennNull(config.getEinstellungen().getAblage().getDateibehandlung(), Dateibehandlung.UEBERSCHREIBEN);
		pdfbehandlung = defaultwertWennNull(config.getEinstellungen().getAblage().getPdfbehandlung(), PdfBehandlung.KEINE);
		
		// Date and time macros are expanded once here, so every file of this instance carries the
		// construction time. ?S and the digit placeholders remain for ersetzeMakros.
		dateinameClient = ersetzeDatumZeitMakros(config.getEinstellungen().getAblage().getDateiname()).trim();
		// With NICHT_BEREITSTELLEN the target path is never read, and bereiteBereitstellungVor
		// returns at once.
		if (Dateibehandlung.NICHT_BEREITSTELLEN != dateibehandlung) {
			ablagepfad = config.getEinstellungen().getAblage().getZielpfad();
			if (istNullOderWhitespace(ablagepfad)) {
				// A blank setting becomes "." before it is passed to
				// Datastore.ermittleArbeitsverzeichnis like any other relative path.
				ablagepfad = ".";
			}
			ablagepfad = ersetzeDatumZeitMakros(ablagepfad).trim();
		}
	}

	/**
	 * Must run before any data is stored. After the folder check, only ABBRECHEN, FRAGEN and
	 * LOESCHEN act on existing files, and each of them checks every "|"-separated name. A thrown
	 * DatenuebertragungAusnahme stops the transfer.
	 */
	public void bereiteBereitstellungVor() throws DatenuebertragungAusnahme {

		if (dateibehandlung == Dateibehandlung.NICHT_BEREITSTELLEN) {
			return;
		}
		
		// Ablageort prüfen
		Path pfad = Datastore.ermittleArbeitsverzeichnis(ablagepfad);
		// Files.newOutputStream does not create parent folders, so a macro-dependent folder must
		// already exist when legeDateiAn opens the file.
		if (!ablagepfad.contains("|") && !ablagepfad.contains("?")) {
			// Enthält der Ablagepfad "|" oder "?", wird er erst später
			// abhängig vom Server-Dateinamen bzw. durch Makros bestimmt.
			if (!Files.isDirectory(pfad)) {
				try {
					Files.createDirectories(pfad);
					abrufprotokollierung.protokolliereAbrufmeldung(new I18nMeldung(DATENUEBERTRAGUNG_INFORMATION_VERZEICHNIS_ANGELEGT, pfad.toString()));
				} catch (Exception e) {
					LOG.error(e);
					I18nMeldung meldung = new I18nMeldung(DATENUEBERTRAGUNG_FEHLER_VERZEICHNIS_NICHT_ANLEGBAR, pfad.toString());
					throw new DatenuebertragungAusnahme(meldung, e);
				}
			}
			// The write check also runs after the folder has just been created, so a folder that
			// was created but cannot be written still aborts.
			if (!Helpers.pruefeObVerzeichnisSchreibbar(pfad)) {
				throw new DatenuebertragungAusnahme(new I18nMeldung(DATENUEBERTRAGUNG_FEHLER_VERZEICHNIS_NICHT_ZUGREIFBAR, pfad.toString()));
			}
		}

		// Mehrere Dateinamen können durch "|" getrennt angegeben sein
		String[] stringsDatei = dateinameClient.split("\\|");

		// UEBERSCHREIBEN, ANHAENGEN and UMBENENNEN_NUMMERIEREN need no check here, because
		// legeDateiAn settles conflicts for them when it opens the file.
		switch (dateibehandlung) {
		case Dateibehandlung.ABBRECHEN:
			// Abbrechen: Existiert bereits eine Datei, wird sie nicht überschrieben,
			// sondern die Übertragung abgebrochen und die folgenden Dateien
			// werden nicht mehr geprüft.
			testeObVorpruefungMoeglich();
			// Only plain names get this far: testeObVorpruefungMoeglich has already rejected ?S,
			// ?0 to ?9, and "|" combined with "*". ersetzeMakros can therefore resolve each entry
			// without the server name.
			for (String stringDatei : stringsDatei) {
				String dateinameMitPfad = pfad.resolve(ersetzeMakros(stringDatei)).toString();
				if (new File(dateinameMitPfad).exists()) {
					// Datei existiert
					I18nMeldung meldung = new I18nMeldung(DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_ABGEBROCHEN, stringDatei);
					// The message names the unexpanded entry, not the resolved file name.
					throw new DatenuebertragungAusnahme(meldung);
				}
				// Datei existiert nicht
			}
			break;
		case Dateibehandlung.FRAGEN:
			// Rückfragen: Ist eine Datei vorhanden, wird der Anwender gefragt,
			// ob sie gelöscht werden soll. Wenn ja, wird die Datei gelöscht,
			// ansonsten wird die Übertragung abgebrochen.
			testeObVorpruefungMoeglich();
			for (String stringDatei : stringsDatei) {
				String dateiname = ersetzeMakros(stringDatei);
				String dateinameMitPfad = pfad.resolve(dateiname).toString();
				if (new File(dateinameMitPfad).exists()) {
					// Datei existiert
					boolean bLoeschen = false;
					// When no question can be asked, bLoeschen stays false and the existing file
					// leads to an abort.
					if (rueckfrageBehandlung.isRueckfrageMoeglich()) {
						RueckfrageOption optionLoeschen = new RueckfrageOption("loeschen", RueckfrageOption.Typ.CUSTOM, new I18nMeldung(DATENUEBERTRAGUNG_DATEIBEHANDLUNG_RUECKFRAGE_LOESCHEN_OPTION_LOESCHEN));
						RueckfrageOption optionAbbrechen = new RueckfrageOption("abbrechen", RueckfrageOption.Typ.CANCEL);
						optionAbbrechen.setDefault();
						I18nMeldung text = new I18nMeldung(DATENUEBERTRAGUNG_DATEIBEHANDLUNG_RUECKFRAGE_LOESCHEN_TEXT, dateiname);
						I18nMeldung frage = new I18nMeldung(DATENUEBERTRAGUNG_DATEIBEHANDLUNG_RUECKFRAGE_LOESCHEN_FRAGE);
						Rueckfrage rueckfrage = Rueckfrage.erstelleMitButtons(text, frage, optionLoeschen, optionAbbrechen);
						RueckfrageAntwort rueckfrageAntwort = rueckfrageBehandlung.verschickeRueckfrageUndWarteAufAntwort(rueckfrage);
						// A null answer, or any answer other than the "loeschen" ident, counts as
						// cancel; the cancel option is also the default.
						bLoeschen = ((rueckfrageAntwort != null) && optionLoeschen.getIdent().equals(rueckfrageAntwort.getAntwort()));
					}
					if (!bLoeschen) {
						// Abbrechen
						throw new DatenuebertragungAusnahme(new I18nMeldung(DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_NACH_RUECKFRAGE_ABGEBROCHEN));
					}
					// Vorhandene Datei löschen
					new File(dateinameMitPfad).delete();
					abrufprotokollierung.protokolliereAbrufmeldung(DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_NACH_RUECKFRAGE_GELOESCHT);
				}
			}
			break;
		case Dateibehandlung.LOESCHEN:
			// Löschen: Bevor eine Datei exportiert wird,
			// wird eine bereits vorhandene Datei gelöscht.
			// Kann sie nicht gelöscht werden, wird eine Ausnahme ausgelöst.
			testeObVorpruefungMoeglich();
			for (String stringDatei : stringsDatei) {
				String dateinameMitPfad = pfad.resolve(ersetzeMakros(stringDatei)).toString();
				try {
					// deleteIfExists returns false when nothing was there, so missing files pass
					// without a log entry; only an IOException aborts.
					if (Files.deleteIfExists(Paths.get(dateinameMitPfad))) {
						// Nur dann erfolgt ein Protokolleintrag,
						// wenn eine vorhandene Datei tatsächlich gelöscht wurde
						abrufprotokollierung.protokolliereAbrufmeldung(new I18nMeldung(DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_GELOESCHT, stringDatei));
					}
				} catch (IOException e) {
					throw new DatenuebertragungAusnahme(new I18nMeldung(DATENUEBERTRAGUNG_DATEIBEHANDLUNG_PROTOKOLL_GELOESCHT_FEHLER, stringDatei), e);
				}
			}
			break;
		}

	} // bereiteBereitstellungVor()

	/**
	 * Rejects name patterns whose final form depends on the server file name, because the
	 * pre-check runs before that name is known. An empty pattern is rejected as well.
	 */
	private void testeObVorpruefungMoeglich() throws VorpruefungAusnahme {

		if ((dateinameClient == null) || dateinameClient.isEmpty()) {
			throw new VorpruefungAusnahme(new I18nMeldung(DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_FEHLT));
		}

		// Dateiname mit Bezug auf den Server-Dateinamen (?S)
		if (dateinameClient.contains("?S")) {
			throw new VorpruefungAusnahme(new I18nMeldung(DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_BEZUG_S));
		}

		// Dateiname enthält einen Ziffern-Platzhalter '?0' bis '?9'
		for (int i = 0; i < 10; i++) {
			String platzhalter = String.format("?%d", i);
			if (dateinameClient.contains(platzhalter)) {
				throw new VorpruefungAusnahme(new I18nMeldung(DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_BEZUG_PLATZHALTER, platzhalter));
			}
		}

		// Mehrere Dateinamen mit Zuordnung über Stern '*'
		if (dateinameClient.contains("|") && dateinameClient.contains("*")) {
			throw new VorpruefungAusnahme(new I18nMeldung(DATENUEBERTRAGUNG_VORPRUEFUNG_WARNUNG_DATEINAME_BEZUG_STERN));
		}

	} // testeObVorpruefungMoeglich()

	/**
	 * Holds the whole content in memory. PDF files and names that are neither .ldt nor LDT content
	 * are written unchanged. LDT3 goes through a filter stream. LDT2 is filtered here, and its
	 * length fields are patched inside the passed array, so the caller's array is changed.
	 */
	public void speichereDaten(byte[] bytes) throws DatenuebertragungAusnahme {

		// Writes the MDXML sidecar that the last verarbeiteDateiname prepared, before the data
		// file itself is opened.
		schreibePdfMdxml();
		
		bytesGeschrieben = 0;
		Exception ausnahme = null;

		// legeDateiAn may append a counter to dateiAktuell, so the extension checks and error
		// messages below use the final name.
		try (OutputStream os = legeDateiAn()) {

			// The name is checked first, so a .pdf file is never LDT-filtered, even if its content
			// starts like LDT.
			if (pruefeDateiendung(dateiAktuell, "pdf")) {
				// PDF
				os.write(bytes);

			} else if (pruefeDateiendung(dateiAktuell, "ldt") || pruefeObInhaltLdt(bytes)) {
				// LDT
				if (pruefeObLdt3(bytes)) {
					// LDT3
					try (IlabinfoLdt3FilterOutputStream fos = new IlabinfoLdt3FilterOutputStream(os)) {
						// The inner try closes the filter stream before the outer one closes os.
						fos.write(bytes);
					}
				} else {
					// LDT2: ILABINFO-Zeilen (9901) entfernen und Satzlängen in 8100 und 9202 anpassen
					int index = 0;
					// Start of the next search after the last removed line; -1 ends the record
					// loop.
					int naechsterIndex = 0;
					int anzahlBytesIlabinfoGesamt = 0;
					// Holds pairs in ascending order: the even positions are where a removed line
					// starts, and the odd positions are the index of its linefeed, or bytes.length
					// at the end of the data.
					List<Integer> gefundeneIndizes = new ArrayList<>();
					// Each pass of the outer loop handles one record that begins at a matching
					// 8000 field.
					index = findeNaechstesFeldVor(bytes, index, "8000".getBytes(), "820".getBytes(), null);	// 8000 055 413|820
					while(index >= 0) {
						
						// The record's five-digit length sits at index8100+7 to +11 and is patched
						// below only if lines were removed from this record.
						int index8100 = findeNaechstesFeldVor(bytes, index, "8100".getBytes(), null, null);
						
						int anzahlBytesIlabinfo = 0;
						
						int indexIlabinfo = index;
						// Finds each 9901 ILABINFO line of the current record, from the record
						// start onward.
						indexIlabinfo = findeNaechstesFeldVor(bytes, indexIlabinfo, "9901".getBytes(), "ILABINFO".getBytes(), "8000".getBytes());
						while(indexIlabinfo >= 0) {
							gefundeneIndizes.add(indexIlabinfo);

							// Worked example: a line starting at 100 with its linefeed at 130 adds
							// the pair (100, 130) and counts 31 bytes, the linefeed included.
							int indexLinefeed = byteArraySearch(bytes, indexIlabinfo, bytes.length, LINEFEED);
							if (indexLinefeed < 0) {
								// Dann ist eben Dateiende
								indexLinefeed = bytes.length;
							}
							gefundeneIndizes.add(indexLinefeed);
							
							anzahlBytesIlabinfo += indexLinefeed - indexIlabinfo + 1; // +1 für Linefeed
							
							naechsterIndex = indexLinefeed + 1;
							indexIlabinfo = findeNaechstesFeldVor(bytes, naechsterIndex, "9901".getBytes(), "ILABINFO".getBytes(), "8000".getBytes());
						}

						// 8100 länge anpassen
						anzahlBytesIlabinfoGesamt += anzahlBytesIlabinfo;
						if(anzahlBytesIlabinfo > 0) {
							// Example: length digits "01234" with 31 bytes removed become "01203".
							// %05d keeps the width, so no other byte offsets shift.
							byte[] laengeBytes = Arrays.copyOfRange(bytes, index8100+7, index8100+7+5);
							int laenge = Integer.parseInt(new String(laengeBytes));
							laenge -= anzahlBytesIlabinfo;
							byte[] neueLaengeBytes = String.format("%05d", laenge).getBytes();
							
							bytes[index8100+7] = neueLaengeBytes[0];
							bytes[index8100+8] = neueLaengeBytes[1];
							bytes[index8100+9] = neueLaengeBytes[2];
							bytes[index8100+10] = neueLaengeBytes[3];
							bytes[index8100+11] = neueLaengeBytes[4];
						} else if(indexIlabinfo != -1) {
							int indexLinefeed = byteArraySearch(bytes, indexIlabinfo, bytes.length, LINEFEED);
							if (indexLinefeed < 0) {
								// Dann ist eben Dateiende
								indexLinefeed = bytes.length;
							}
							
							naechsterIndex = indexLinefeed + 1;
						} else {
							// Kein ILABINFO in diesem Satz: ab der nächsten Zeile weitersuchen
							int indexLinefeed = byteArraySearch(bytes, index, bytes.length, LINEFEED);
							// Dann ist eben Dateiende, wenn kein Linefeed mehr folgt
							naechsterIndex = (indexLinefeed < 0) ? -1 : indexLinefeed + 1;
						}

						// Continue with the next record after the last consumed line, or stop when
						// no linefeed remained.
						if(naechsterIndex != -1) {
							index = findeNaechstesFeldVor(bytes, naechsterIndex, "8000".getBytes(), "820".getBytes(), null);	// 8000 055 413|820
						} else {
							index = -1;
						}
					}
					
					// 9202 länge anpassen
					if(!gefundeneIndizes.isEmpty()) {
						// The 9202 field is searched after the end of the last removed line. Its
						// eight digits at +7 to +14 are reduced by the total removed across all
						// records, for example "00005000" minus 62 gives "00004938".
						int index9202 = findeNaechstesFeldVor(bytes, gefundeneIndizes.get(gefundeneIndizes.size()-1)+1, "9202".getBytes(), null, null);
						
						byte[] laengeBytes = Arrays.copyOfRange(bytes, index9202+7, index9202+7+8);
						int laenge = Integer.parseInt(new String(laengeBytes));
						laenge -= anzahlBytesIlabinfoGesamt;
						byte[] neueLaengeBytes = String.format("%08d", laenge).getBytes();
						
						bytes[index9202+7] = neueLaengeBytes[0];
						bytes[index9202+8] = neueLaengeBytes[1];
						bytes[index9202+9] = neueLaengeBytes[2];
						bytes[index9202+10] = neueLaengeBytes[3];
						bytes[index9202+11] = neueLaengeBytes[4];
						bytes[index9202+12] = neueLaengeBytes[5];
						bytes[index9202+13] = neueLaengeBytes[6];
						bytes[index9202+14] = neueLaengeBytes[7];
					}
					
					if (!gefundeneIndizes.isEmpty()) {
						int ausgabeIndex = 0;
						// Copies the spans between removed lines. For the pairs (100,130) and
						// (200,220) it writes bytes 0 to 99, then 131 to 199, and the final call
						// writes from 221 to the end.
						for (int i = 0; i < gefundeneIndizes.size() - 1; i += 2) {
							int indexIlabInfoAnfang = gefundeneIndizes.get(i);
							int indexIlabInfoEnde = gefundeneIndizes.get(i + 1);

							os.write(bytes, ausgabeIndex, indexIlabInfoAnfang - ausgabeIndex);
							// Skipping past the end index also drops the linefeed of the removed
							// line.
							ausgabeIndex = indexIlabInfoEnde + 1; // + 1 ist wichtig für Linefeed
						}
						// Rest der Daten
						os.write(bytes, ausgabeIndex, bytes.length - ausgabeIndex);
					} else {
						os.write(bytes);// Kein Filter nötig, wenn keine ILABINFO Zeilen existieren
					}
					
				}

			} else {
				// Andere Dateiendung
				os.write(bytes);
			}

		} catch (DatenuebertragungAusnahme e) {
			// Ausnahmen mit Fehlercode unverändert weiterreichen
			if (null != e.getFehlercode()) {
				// Exceptions that already carry an error code keep it; finally still runs, but
				// ausnahme is null then, so nothing is added.
				throw e;
			}
			ausnahme = e;
		} catch (Exception e) {
			ausnahme = e;
		} finally {
			// Every other failure, including one while writing, is logged and wrapped as
			// FEHLER_1008 naming dateiAktuell, so fuehrePdfBehandlungDurch is reached only on
			// success.
			if (null != ausnahme) {
				LOG.error(ausnahme);
				throw new DatenuebertragungAusnahme(Fehler.FEHLER_1008_DATAFILE_NICHT_SCHREIBBAR, new I18nMeldung(DATENUEBERTRAGUNG_FEHLER_DATEN_NICHT_GESPEICHERT, dateiAktuell), ausnahme);
			}
		}

		// Runs after try-with-resources has closed the file, so the viewer or printer gets a
		// complete file.
		fuehrePdfBehandlungDurch();

	} // speichereDaten()

	/**
	 * Streams the content instead of holding it in memory. ersteBytes serve only for type
	 * detection; just is is copied, so is must still deliver those bytes. Unlike the byte-array
	 * variant there is no PDF branch, so a .pdf name with LDT content is filtered too.
	 */
	public void speichereDaten(InputStream is, byte[] ersteBytes) throws BereitstellungAusnahme {

		schreibePdfMdxml();
		
		bytesGeschrieben = 0;
		Exception ausnahme = null;

		try (OutputStream os = legeDateiAn()) {

			if (pruefeDateiendung(dateiAktuell, "ldt") || pruefeObInhaltLdt(ersteBytes)) {
				if (pruefeObLdt3(ersteBytes)) {
					try (IlabinfoLdt3FilterOutputStream fos = new IlabinfoLdt3FilterOutputStream(os)) {
						IOUtils.copyLarge(is, fos);
						// schliesseAb runs before close so the filter finishes its output; its
						// count is the number of bytes after filtering.
						fos.schliesseAb();
						bytesGeschrieben = fos.getBytesGeschrieben();						
					}
				} else {
					try (IlabinfoLdt2FilterOutputStream fos = new IlabinfoLdt2FilterOutputStream(os)) {
						IOUtils.copyLarge(is, fos);
						fos.schliesseAb();
						bytesGeschrieben = fos.getBytesGeschrieben();						
					}
				}
			} else {
				// Commons IO copy returns -1 when more than Integer.MAX_VALUE bytes were copied.
				bytesGeschrieben = IOUtils.copy(is, os);
			}

		} catch (DatenuebertragungAusnahme e) {
			// Ausnahmen mit Fehlercode unverändert weiterreichen
			if (null != e.getFehlercode()) {
				throw e;
			} else {
				ausnahme = e;
			}
		} catch (Exception e) {
			ausnahme = e;
		} finally {
			if (null != ausnahme) {
				LOG.error(ausnahme);
				// Same wrapping as the byte-array variant, but thrown as BereitstellungAusnahme.
				throw new BereitstellungAusnahme(Fehler.FEHLER_1008_DATAFILE_NICHT_SCHREIBBAR, new I18nMeldung(DATENUEBERTRAGUNG_FEHLER_DATEN_NICHT_GESPEICHERT, dateiAktuell), ausnahme);
			}
		}

		fuehrePdfBehandlungDurch();

	} // speichereDaten()

	/**
	 * Compares the first eleven bytes with the ASCII digits noted beside each check, where
	 * position 9 may be either '2' or '3'. Null or shorter input yields false.
	 */
	private boolean pruefeObInhaltLdt(byte[] ersteBytes) {
		return (null != ersteBytes) && (ersteBytes.length >= 11)
				&& (48 == ersteBytes[0])	// '0'
				&& (49 == ersteBytes[1])	// '1'
				&& (51 == ersteBytes[2])	// '3'
				&& (56 == ersteBytes[3])	// '8'
				&& (48 == ersteBytes[4])	// '0'
				&& (48 == ersteBytes[5])	// '0'
				&& (48 == ersteBytes[6])	// '0'
				&& (56 == ersteBytes[7])	// '8'
				&& (50 == ersteBytes[8])	// '2'
				&& ((50 == ersteBytes[9])	// '2'
					||
					(51 == ersteBytes[9])	// '3'
					)
				&& (48 == ersteBytes[10])	// '0'
				;
	}

	/**
	 * Acts only on .pdf names: after a 250 ms pause it opens or prints the file according to
	 * pdfbehandlung. An interruption is only logged; the thread's interrupt flag, cleared by the
	 * exception, is not restored.
	 */
	private void fuehrePdfBehandlungDurch() {

		if (pruefeDateiendung(dateiAktuell, "pdf")) {
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				LOG.error(e);
			}
			// The path is rebuilt from pfadAktuell and dateiAktuell, so those fields must still
			// describe the file that was just written.
			File pdfDatei = Datastore.ermittleArbeitsverzeichnis(pfadAktuell).resolve(dateiAktuell).toFile();
			if (pdfbehandlung == PdfBehandlung.ANZEIGEN) {
				abrufprotokollierung.protokolliereAbrufmeldung(new I18nMeldung(DATENUEBERTRAGUNG_PDF_AUTOMATISCH_ANZEIGE, pdfDatei.getName()));
				oeffneDurchSystem(pdfDatei);

			} else if (pdfbehandlung == PdfBehandlung.DRUCKEN || pdfbehandlung == PdfBehandlung.DRUCKEN_UND_LOESCHEN) {
				abrufprotokollierung.protokolliereAbrufmeldung(new I18nMeldung(DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK, pdfDatei.getName()));
				// DRUCKEN_UND_LOESCHEN is passed through; any deletion happens inside druckePdf.
				datenuebertragung.druckePdf(config, pdfDatei, pdfbehandlung);
			}
		}

	}

	/**
	 * Decodes two PDF naming schemes into pdfFormular, dateibeschreibung and a new dateiAktuell,
	 * and resets the MDXML flag for each file. Example: "___FORM___abc-.pdfReal.pdf" gives the
	 * form "FORM", then "abc-.pdfReal.pdf", and, because "-.pdf" is found at index 3 with text
	 * after it, the final name "Real.pdf".
	 */
	private void wertePdfDateinameAus() {
		
		pdfFormular = "";
		mdxmlSchreiben = false;

		if (pruefeDateiendung(dateiAktuell, "pdf") && dateiAktuell.trim().startsWith("___")) {

			// Dateiname der Form ___FORMULAR___...-.pdf auswerten
			dateibeschreibung = Dateibeschreibung.vonDateiname(dateiAktuell, "___");

			int formIndex1 = dateiAktuell.indexOf("___") + 3;
			int formIndex2 = dateiAktuell.indexOf("___", formIndex1);
			// If there is no closing marker, dateiAktuell keeps the marker and pdfFormular stays
			// empty.
			if (formIndex2 >= formIndex1) {
				pdfFormular = dateiAktuell.substring(formIndex1, formIndex2);
				dateiAktuell = dateiAktuell.substring(formIndex2 + 3).trim();

				String sDateinameEndung = "-.pdf";
				int iDateinameEndung = dateiAktuell.toLowerCase(Locale.ENGLISH).indexOf(sDateinameEndung);
				// The part after "-.pdf" is used only if "-.pdf" does not start the name and
				// something follows it.
				if (iDateinameEndung > 0
						&& iDateinameEndung + sDateinameEndung.length() < dateiAktuell.length()) {
					dateiAktuell = dateiAktuell.substring(iDateinameEndung + sDateinameEndung.length());
					dateiAktuell = Dateibeschreibung.konvertiereSonderzeichenZurueck(dateiAktuell).trim();
					// The extension in the file description is cut to at most four characters.
					if (dateibeschreibung.getExtension() != null
					&&	dateibeschreibung.getExtension().length() > 4) {
						dateibeschreibung.setExtension(dateibeschreibung.getExtension().substring(0,4));
					}

				}
			}

		}

		// This runs after the "___" block, so it sees the name that block may have shortened.
		if (pruefeDateiendung(dateiAktuell, "pdf") && dateiAktuell.trim().startsWith("===")) {

			// Dateiname der Form ===FORMULAR===... auswerten und aus den
			// Patientendaten neu bilden, zusätzlich eine MDXML-Datei schreiben
			dateibeschreibung = Dateibeschreibung.vonDateiname(dateiAktuell, "===");

			int formIndex1 = dateiAktuell.indexOf("===") + 3;
			int formIndex2 = dateiAktuell.indexOf("===", formIndex1);
			if (formIndex2 >= formIndex1) {
				pdfFormular = dateiAktuell.substring(formIndex1, formIndex2);
				
				if(Features.isDevelop()) {
					LOG.info(dateiAktuell);
				}
				
				// The name is built from patient and finding fields of the file description,
				// joined by "_" and ending in ".PDF".
				dateiAktuell = dateibeschreibung.getPatName() + "_" + dateibeschreibung.getPatVorname() + "_" + dateibeschreibung.getPatGebDatum() + "_" + dateibeschreibung.getBefunddatum() + "_" + dateibeschreibung.getDateiZaehler() + ".PDF";
				dateiAktuell = dateiAktuell.trim();
				
				// No sidecar is written when the PDF is printed and then deleted.
				if(pdfbehandlung != PdfBehandlung.DRUCKEN_UND_LOESCHEN) {
					mdxmlSchreiben = true;
				}
			}

		}

	}

	/**
	 * Writes "<dateiAktuell>.MDXML" with CRLF lines into pfadAktuell, filled from the file
	 * description. A write failure is only logged, so storing the PDF goes on.
	 */
	private void schreibePdfMdxml() {
		if(mdxmlSchreiben) {
			String befundartExt;
			// Known form codes map to a finding label; any other code, including an empty one,
			// gives "Befund".
			switch(pdfFormular) {
				case "BAHA":
					befundartExt = "FA-Befund Musterlabor A";
					break;
				case "FAHA":
					befundartExt = "FA-Befund Musterlabor A";
					break;
				case "LGHA":
					befundartExt = "LG-Befund Musterlabor B";
					break;
				case "FALO":
					befundartExt = "FA-Befund Musterlabor C";
					break;
				case "MLLO":
					befundartExt = "FA-Befund Musterlabor C";
					break;
				default:
					befundartExt = "Befund";
					break;
			}
			
			StringBuilder xml = new StringBuilder();
			xml.append("<DataSet>\r\n")
				.append("<T00100010>").append(dateibeschreibung.getPatName()).append('^').append(dateibeschreibung.getPatVorname()).append("</T00100010>\r\n")
				.append("<T00100030>").append(dateibeschreibung.getPatGebDatum()).append("</T00100030>\r\n")
				.append("<T00080020>").append(dateibeschreibung.getBefunddatum()).append("</T00080020>\r\n")
				.append("<T00080021>").append(dateibeschreibung.getBefunddatum()).append("</T00080021>\r\n")
				.append("<T00080022>").append(dateibeschreibung.getBefunddatum()).append("</T00080022>\r\n")
				.append("<T00080030>").append(dateibeschreibung.getBefundzeit()).append("</T00080030>\r\n")
				.append("<T00080031>").append(dateibeschreibung.getBefundzeit()).append("</T00080031>\r\n")
				.append("<T00080032>").append(dateibeschreibung.getBefundzeit()).append("</T00080032>\r\n")
				.append("<T00081030>").append(befundartExt).append(" (").append(dateibeschreibung.getInterneLabornummer()).append(")</T00081030>\r\n")
				.append("<T0008103E>").append(befundartExt).append(" (").append(dateibeschreibung.getInterneLabornummer()).append(")</T0008103E>\r\n")
				.append("</DataSet>\r\n");
			try {
				Helpers.fileWriteAllText(Datastore.ermittleArbeitsverzeichnis(pfadAktuell).resolve(dateiAktuell + ".MDXML").toString(), xml.toString());
			} catch (IOException e) {
				if(Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
			}
		}
	}

	/**
	 * Opens the target file according to dateibehandlung, which may have been overridden for this
	 * file. For ABBRECHEN it returns null when the file already exists. Opening errors become
	 * FEHLER_1007 naming dateiAktuell.
	 */
	private OutputStream legeDateiAn() throws BereitstellungAusnahme {

		// Datei anlegen
		OutputStream os = null;
		String dateinameMitPfad = Datastore.ermittleArbeitsverzeichnis(pfadAktuell).resolve(dateiAktuell).toString();
		try {
			switch (dateibehandlung) {
			// The name with its counter comes from zaehleDateinameHoch, which also updates
			// dateiAktuell.
			case Dateibehandlung.UMBENENNEN_NUMMERIEREN:
				// Versionieren: Wenn bereits eine Datei dieses Namens existiert,
				// wird mit einem Zähler als Namenszusatz gespeichert.
				os = Files.newOutputStream(new File(zaehleDateinameHoch()).toPath());
				break;
			// CREATE together with APPEND makes a new file when none exists and otherwise writes
			// after the existing content.
			case Dateibehandlung.ANHAENGEN:
				// Anhängen: Eine bereits vorhandene Datei wird nicht überschrieben,
				// sondern die neuen Daten werden am Ende der Datei hinzugefügt.
				os = Files.newOutputStream(new File(dateinameMitPfad).toPath(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
				break;
			case Dateibehandlung.ABBRECHEN:
				// Abbrechen: Eine bereits vorhandene Datei wird nicht überschrieben
				// und es wird keine neue Datei angelegt.
				if (!new File(dateinameMitPfad).exists()) {
					// Datei existiert nicht
					os = Files.newOutputStream(new File(dateinameMitPfad).toPath());
				}
				break;
			// FRAGEN and LOESCHEN have already removed or confirmed existing files in
			// bereiteBereitstellungVor, so truncating here matches UEBERSCHREIBEN.
			case Dateibehandlung.UEBERSCHREIBEN:
			case Dateibehandlung.FRAGEN:
			case Dateibehandlung.LOESCHEN:
				// Überschreiben: Eine bereits vorhandene Datei wird überschrieben.
				os = Files.newOutputStream(new File(dateinameMitPfad).toPath());
				break;
			// Any mode value that is not listed above is handled like numbering.
			default:
				os = Files.newOutputStream(new File(zaehleDateinameHoch()).toPath());
				break;
			}

		} catch (Exception e) {
			LOG.error(e);
			throw new BereitstellungAusnahme(Fehler.FEHLER_1007_DATAFILE_NICHT_ERSTELLBAR, new I18nMeldung(DATENUEBERTRAGUNG_DATEIERSTELLUNG_FEHLER, dateiAktuell), e);
		}

		return os;

	}

	/**
	 * Example: if a.ldt and a.ldt.001 exist, it returns the path of a.ldt.002 and sets
	 * dateiAktuell to "a.ldt.002". At counter 999 the loop stops with the existing .998 path,
	 * which is then opened for writing.
	 */
	private String zaehleDateinameHoch() {
		// Solange die Datei existiert, Zähler .001 bis .998 anhängen
		String dateinameMitPfad = Datastore.ermittleArbeitsverzeichnis(pfadAktuell).resolve(dateiAktuell).toString();
		int i = 0;
		while (new File(dateinameMitPfad).exists()) {
			// Datei existiert
			if (++i != 999) {
				String dateinameMitZaehler = String.format("%s.%03d", dateiAktuell, i);
				dateinameMitPfad = Datastore.ermittleArbeitsverzeichnis(pfadAktuell).resolve(dateinameMitZaehler).toString();
			} else {
				break;
			}
		}
		// dateiAktuell gets the counter so that PDF handling and messages refer to the file
		// actually written.
		if (i > 0) {
			dateiAktuell = String.format("%s.%03d", dateiAktuell, i);
		}
		return dateinameMitPfad;
	}

	public void setDateinameServer(String dateinameServer) {
		this.dateinameServer = dateinameServer;
	}

	/**
	 * Sets dateiAktuell, then pfadAktuell, expands macros, cleans both names, and finally decodes
	 * the PDF schemes. Example: the pattern "LAB*a.ldt|PDF*b.pdf*2" with server name "xPDFy"
	 * yields "b.pdf" and mode 2, provided istValide accepts 2.
	 */
	public void verarbeiteDateiname() {

		if (dateinameClient.isEmpty() && dateinameServer.isEmpty()) {
			// With no names at all, a timestamped fallback of the form Befunde plus year, month,
			// day, hour and minute with extension .ldt is used and logged.
			dateiAktuell = ersetzeDatumZeitMakros("Befunde?Y?M?D?h?m.ldt").trim();
			abrufprotokollierung.protokolliereAbrufmeldung(DATENUEBERTRAGUNG_INFORMATION_DATEINAME_FEHLT, dateiAktuell);
		} else if (dateinameClient.isEmpty()) {
			dateiAktuell = dateinameServer;
		} else if (dateinameClient.contains("|")) {
			// Resets the mode so that a previous file's override does not carry over to this one.
			this.dateibehandlung = defaultwertWennNull(config.getEinstellungen().getAblage().getDateibehandlung(), Dateibehandlung.UEBERSCHREIBEN);
			String[] strings = dateinameClient.split("\\|");
			for (int i = 0; i < strings.length; i++) {
				String[] strings2 = strings[i].split("\\*");
				// An entry without "*" is taken as the literal name and ends the search.
				if (strings2.length < 2) {
					// Sonderfall: der Stern '*' fehlt
					abrufprotokollierung.protokolliereAbrufmeldung(DATENUEBERTRAGUNG_INFORMATION_DATEINAME_FALSCHES_FORMAT, strings[i]);
					dateiAktuell = strings[i].trim();
					break;
				}
				// Matching uses substring containment and the first matching entry wins; if none
				// matches, dateiAktuell keeps its previous value.
				if (dateinameServer.contains(strings2[0].trim())) {
					dateiAktuell = strings2[1].trim();
					if (strings2.length == 3) {
						Dateibehandlung dateibehandlung = new Dateibehandlung();
						int dateibehandlungOriginal = this.dateibehandlung;
						try {
							// A third part that does not parse is logged, and the configured mode
							// stays in place.
							this.dateibehandlung = Integer.parseInt(strings2[2].trim());
						} catch (Exception e) {
							abrufprotokollierung.protokolliereAbrufmeldung(DATENUEBERTRAGUNG_INFORMATION_DATEINAME_AUFBAU_FEHLERHAFT, i, strings[i], dateibehandlungOriginal, e.getMessage());
							LOG.error(e);
							this.dateibehandlung = dateibehandlungOriginal;
						}
						// A parsed number that istValide rejects is reported to the user and
						// replaced by the configured mode.
						if (!dateibehandlung.istValide(this.dateibehandlung)) {
							abrufprotokollierung.protokolliereAbrufmeldungUndZeigeMeldung(DATENUEBERTRAGUNG_INFORMATION_DATEINAME_DATEIBEHANDLUNG_FEHLERHAFT, i, strings[i], dateibehandlungOriginal);
							this.dateibehandlung = dateibehandlungOriginal;
						}
					}
					break;
				}
			}
		} else {
			dateiAktuell = dateinameClient;
		}

		// Same entry scheme for folders, without a mode part; if no entry matches, pfadAktuell
		// keeps its previous value.
		if (ablagepfad.contains("|")) {
			String[] strings = ablagepfad.split("\\|");
			for (String string : strings) {
				String[] strings2 = string.split("\\*");
				if (strings2.length < 2) {
					// Sonderfall: der Stern '*' fehlt
					abrufprotokollierung.protokolliereAbrufmeldung(DATENUEBERTRAGUNG_INFORMATION_PFAD_FALSCHES_FORMAT, string);
					pfadAktuell = string.trim();
					break;
				}
				if (dateinameServer.contains(strings2[0].trim())) {
					pfadAktuell = strings2[1].trim();
					break;
				}
			}
		} else {
			pfadAktuell = ablagepfad;
		}

		dateiAktuell = ersetzeMakros(dateiAktuell);
		dateiAktuell = Helpers.bereinigeDateiname(dateiAktuell);
		dateiAktuell = dateiAktuell.trim();

		pfadAktuell = ersetzeMakros(pfadAktuell);
		pfadAktuell = Helpers.bereinigePfadname(pfadAktuell);
		pfadAktuell = pfadAktuell.trim();
		
		// Runs last, so the PDF schemes see the cleaned name and may replace it.
		wertePdfDateinameAus();

	}
	
	/**
	 * Used outside the transfer flow: it expands only date and time macros, leaves ?S and other ?
	 * markers untouched, does not split the path at "|" and skips PDF decoding.
	 */
	public void setzeDateinamenFuerAuftragAnlegen(String dateiname) {
		
		dateiAktuell = ersetzeDatumZeitMakros(dateiname);

		dateiAktuell = Helpers.bereinigeDateiname(dateiAktuell);
		dateiAktuell = dateiAktuell.trim();

		pfadAktuell = ablagepfad;

		pfadAktuell = ersetzeDatumZeitMakros(pfadAktuell);
		pfadAktuell = Helpers.bereinigePfadname(pfadAktuell);
		pfadAktuell = pfadAktuell.trim();
		
	}

	/**
	 * The order matters: date and time first, then ?S, then every remaining "?" becomes "_".
	 * Example: "?S-?1.ldt" with server name "B" gives "B-_1.ldt". With no server name, "?S" ends
	 * up as "_S".
	 */
	private String ersetzeMakros(String s) {

		if (s == null) {
			return "";
		}

		s = ersetzeDatumZeitMakros(s);
		if (dateinameServer != null && !dateinameServer.isEmpty()) {
			s = s.replace("?S", dateinameServer); // ?S durch Server-Dateinamen ersetzen
		}
		s = s.replace("?", "_"); // übrige ? durch _ ersetzen

		return s;
	}

	/**
	 * One Date instance feeds every macro, so all of them show the same moment. The replacements
	 * are case-sensitive, so ?s means seconds and leaves the server macro ?S alone. ?y is the last
	 * two digits of the four-digit year, and ?w uses the pattern "u", which gives 1 for Monday to
	 * 7 for Sunday.
	 */
	public static String ersetzeDatumZeitMakros(String s) {
	    if (s == null) {
	    	return "";
	    }

	    // Datums- und Zeitmakros:
	    //   ?Y      Jahr vierstellig
	    //   ?y      Jahr zweistellig
	    //   ?M      Monat zweistellig (01 bis 12)
	    //   ?D      Tag zweistellig (01 bis 31)
	    //   ?W      Wochentag ausgeschrieben (englisch)
	    //   ?w      Wochentag als Zahl (1 für Montag)
	    //   ?h      Stunde (00 bis 23)
	    //   ?m      Minute (00 bis 59)
	    //   ?s      Sekunde (00 bis 59)

		Date date = new Date();
	    return s
    		.replace("?Y", new SimpleDateFormat("yyyy", Locale.ENGLISH).format(date))
    		.replace("?y", new SimpleDateFormat("yyyy", Locale.ENGLISH).format(date).substring(2, 4))
    		.replace("?M", new SimpleDateFormat("MM", Locale.ENGLISH).format(date))
    		.replace("?D", new SimpleDateFormat("dd", Locale.ENGLISH).format(date))
    		.replace("?W", new SimpleDateFormat("EEEE", Locale.ENGLISH).format(date))
    		.replace("?w", new SimpleDateFormat("u", Locale.ENGLISH).format(date))
    		.replace("?h", new SimpleDateFormat("HH", Locale.ENGLISH).format(date))
    		.replace("?m", new SimpleDateFormat("mm", Locale.ENGLISH).format(date))
    		.replace("?s", new SimpleDateFormat("ss", Locale.ENGLISH).format(date))
    		;

	}

	public int getDateibehandlung() {
		return dateibehandlung;
	}

	public int getPdfbehandlung() {
		return pdfbehandlung;
	}

	public String getDateiAktuell() {
		return dateiAktuell;
	}
	
	public Dateibeschreibung getDateibeschreibung() {
		return dateibeschreibung;
	}

	public long getBytesGeschrieben() {
		return bytesGeschrieben;
	}

	/**
	 * Exportiert bzw. druckt die Befunde des Abrufs automatisch, abhängig von der PDF-Behandlung
	 * und den lokalen TIFF-Export-Einstellungen.
	 * @throws DatenuebertragungAusnahme Falls eine Ausnahme auftritt
	 */
	public void exportiereAbrufAutomatisch() throws DatenuebertragungAusnahme {
		String abrufGuid = datenuebertragung.getAbrufGuid();
		String sprache = datenuebertragung.getSprache();
		
		Datastore.Befundexportfilter exportfilter = new Datastore.Befundexportfilter();
		
		String exportPfad;
		// Labor-PDF export has its own folder and filter settings; every other mode uses the
		// general ones. A missing setting means "no preliminary findings" is on and "only abnormal
		// findings" is off.
		if(PdfBehandlung.LABORPDF_EXPORT == getPdfbehandlung()) {
			exportPfad = ermittleExportLaborPdfPfad(config);
			exportfilter.setKeineVorlaeufigenBefunde(istNullOderTrue(Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportLaborPdfKeineVorlaeufigenBefunde()));
			exportfilter.setNurAuffaelligeBefunde(!istNullOderFalse(Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportLaborPdfNurAuffaelligeBefunde()));
		} else {
			exportPfad = ermittleExportPfad(config);
			exportfilter.setKeineVorlaeufigenBefunde(istNullOderTrue(Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportKeineVorlaeufigenBefunde()));
			exportfilter.setNurAuffaelligeBefunde(!istNullOderFalse(Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportNurAuffaelligeBefunde()));
		}
		
		// These mode checks exclude each other, because pdfbehandlung holds a single value.
		if (PdfBehandlung.PDF_EXPORT == getPdfbehandlung()) {
			datenuebertragung.sendeStatusnachricht(DATENUEBERTRAGUNG_STATUS_EXPORTIERE_BEFUNDE);
			String variante = null;
			Datastore.getInstance().exportiereBefunde(
				abrufGuid,
				exportPfad,
				sprache,
				variante,
				Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
				Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(),
				BefunddarstellungFactory.Ausgabeformat.PDF,
				exportfilter
			);
		}

		if (PdfBehandlung.TIFF_EXPORT == getPdfbehandlung()) {
			datenuebertragung.sendeStatusnachricht(DATENUEBERTRAGUNG_STATUS_EXPORTIERE_BEFUNDE);
			String variante = null;
			Datastore.getInstance().exportiereBefunde(
				abrufGuid,
				exportPfad,
				sprache,
				variante,
				Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
				Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(),
				BefunddarstellungFactory.Ausgabeformat.TIFF,
				exportfilter
			);
		}

		if (PdfBehandlung.LABORPDF_EXPORT == getPdfbehandlung()) {
			datenuebertragung.sendeStatusnachricht(DATENUEBERTRAGUNG_STATUS_EXPORTIERE_BEFUNDE);
			Datastore.getInstance().exportiereBefundeUeberLaborPdf(
				abrufGuid,
				exportPfad,
				exportfilter,
				datenuebertragung
			);
		}

		if (PdfBehandlung.PDF_UMWANDELN_DRUCKEN == getPdfbehandlung()) {
			datenuebertragung.sendeStatusnachricht(DATENUEBERTRAGUNG_STATUS_DRUCKE_BEFUNDE);
			String variante = null;
			// Each run uses a fresh UUID-named folder under the temp directory, so parallel runs
			// do not share files.
			String exportPfadTemporaerString = Datastore.ermittleTempverzeichnis().resolve(UUID.randomUUID().toString()).toString();
			Path exportPfadTemporaer = Paths.get(exportPfadTemporaerString);
			try {
				Files.createDirectories(exportPfadTemporaer);
				Datastore.getInstance().exportiereBefundeTemporaer(
					abrufGuid,
					exportPfadTemporaerString,
					sprache,
					variante,
					Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
					Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(),
					BefunddarstellungFactory.Ausgabeformat.PDF,
					exportfilter
				);
				// Every exported file is printed in listing order with the current PDF mode.
				try (Stream<Path> verzeichniseintraege = Files.list(exportPfadTemporaer)) {
					verzeichniseintraege.forEachOrdered(pdfDatei -> {
						datenuebertragung.druckePdf(config, pdfDatei.toFile(), getPdfbehandlung());
					});
				} catch (IOException e) {
					LOG.error("Automatischer Druck von LDT-Dateien: Fehler beim Zugriff auf temporäres Verzeichnis " + exportPfadTemporaerString, e);
				}
				try {
					// Files.delete removes only an empty folder; if exported files are still
					// inside, the exception is logged and the folder stays.
					Files.delete(exportPfadTemporaer);
				} catch (IOException e) {
					LOG.error("Automatischer Druck von LDT-Dateien: Fehler beim Löschen des temporären Verzeichnis " + exportPfadTemporaerString, e);
				}
			} catch (IOException e) {
				LOG.error("Automatischer Druck von LDT-Dateien: Fehler beim Erstellen des temporären Verzeichnis " + exportPfadTemporaerString, e);
			}
		}

		// Wenn in den lokalen Einstellungen der automatische TIFF-Export gesetzt ist, wird dort ein TIFF der Befunde abgelegt.
		if(Datastore.getEinstellungenLokal().getExportTiff() != null && Datastore.getEinstellungenLokal().getExportTiff().isAutomatischExportieren()) {
			datenuebertragung.sendeStatusnachricht(DATENUEBERTRAGUNG_STATUS_EXPORTIERE_BEFUNDE);
			// Der Exportpfad für den TIFF-Export wird aus den lokalen Einstellungen ermittelt
			String tiffExportPfad = Datastore.getEinstellungenLokal().getExportTiff().getAutomatischExportierenPfad();
			// Falls back to the folder that was worked out for the automatic export above.
			if (istNullOderWhitespace(tiffExportPfad)) {
				// Fallback auf den Exportpfad für den automatischen Export
				tiffExportPfad = exportPfad;
			} else {
				tiffExportPfad = tiffExportPfad.trim();
			}
			// Abschließende Pfadtrenner abschneiden
			while (tiffExportPfad.endsWith(File.separator)) {
				tiffExportPfad = tiffExportPfad.substring(0, tiffExportPfad.length() - 1);
			}
			String variante = null;
			Datastore.getInstance().exportiereBefunde(
				abrufGuid,
				tiffExportPfad,
				sprache,
				variante,
				Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(),
				Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport(),
				BefunddarstellungFactory.Ausgabeformat.TIFF,
				exportfilter
			);
		}

	}
	
	/**
	 * @param config Konfiguration
	 * @return Exportpfad für den automatischen Export von Befunden
	 */
	public static String ermittleExportPfad(Config config) {
		return ermittleExportPfad(config, false);
	}
	
	/**
	 * @param config Konfiguration
	 * @return Exportpfad für den automatischen Export von Befunden über Labor-PDF
	 */
	public static String ermittleExportLaborPdfPfad(Config config) {
		return ermittleExportPfad(config, true);
	}

	/**
	 * The Ablage export path, when it is not blank, takes priority over the client setting. A null
	 * or empty result becomes "Export", though a whitespace-only client setting is kept. The value
	 * is resolved through Datastore.ermittleArbeitsverzeichnis.
	 */
	private static String ermittleExportPfad(Config config, boolean fuerLaborPdf) {
		String exportPfad;

		if (fuerLaborPdf) {
			exportPfad = Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportLaborPdfPfad();
		} else {
			exportPfad = Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportPfad();
		}

		// Ein in der Ablage-Konfiguration gesetzter Exportpfad hat Vorrang
		if (null != config
				&& null != config.getEinstellungen()
				&& null != config.getEinstellungen().getAblage()
				&& !istNullOderWhitespace(config.getEinstellungen().getAblage().getExportpfad())) {

			exportPfad = config.getEinstellungen().getAblage().getExportpfad().trim();
		}
		
		// Fallback auf "Export"
		if (istNullOderLeer(exportPfad)) {
			exportPfad = "Export";
		}
		return Datastore.ermittleArbeitsverzeichnis(exportPfad).toString();
	}
	
}
