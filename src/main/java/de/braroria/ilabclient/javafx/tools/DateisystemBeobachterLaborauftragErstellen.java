/*
 * Watches a folder for LDT lab orders and renders each one into a PDF. verarbeiteDatei moves a
 * file into processing under a new GUID and decodes it with the LDT's charset. It then merges
 * global, folder and matching-alternative settings in ermittleAusgabe, builds the target name from
 * field placeholders and date macros, renders the PDF and moves the source to done or to error.
 * Printing follows directly when a matching alternative sets autoprint, or later through the print
 * button by request number. Print failures go into a bounded error store exposed through
 * getFehlerspeicher, and the most recently constructed instance is kept statically for automatic
 * printing.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragErstellen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragErstellen.TransferSettings;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragErstellen.TransferSettingsAlternative;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterLaborauftragErstellen.WatchFolderSettingsLaborauftragErstellen;
import de.braroria.ilabclient.javafx.datenuebertragung.Bereitstellung;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientBefunddarstellungFactory;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.befunddarstellung.Befunddarstellung;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.befunddarstellung.style.Style;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.print.PrinterJob;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Erstellt aus einem abgelegten LDT-Laborauftrag mit dem Layout {@code styleIdent} ein PDF im Exportverzeichnis und
 * druckt es auf Wunsch (automatisch über eine zutreffende Alternative, oder über den Druck-Button per
 * Anforderungsnummer).
 */
public class DateisystemBeobachterLaborauftragErstellen extends DateisystemBeobachterMitNachrichtenSchnittstelleBasis
		implements DateisystemBeobachterLaborauftragInterface
{
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * At most this many print errors are kept in the error store.
	 */
	private static final int FEHLERSPEICHER_KAPAZITAET = 100;

	/** Satzart 8220 (L-Datenpaket-Header) in Feld 8000 */
	private static final Pattern PATTERN_SATZART_8220 = Pattern.compile("^\\d{3}80008220", Pattern.MULTILINE);

	/**
	 * Overwritten by each constructor call, so it always refers to the instance created last.
	 */
	private static DateisystemBeobachterLaborauftragErstellen neuesteInstanzFuerAutomatischenDruck = null;

	private final EinstellungenDateisystemBeobachterLaborauftragErstellen einstellungenLaborauftragErstellen;

	private final WatchFolderSettingsLaborauftragErstellen einstellungenOrdnerBeobachten;

	/**
	 * speichereFehler drops the oldest entries when the queue is full, because add on a full
	 * ArrayBlockingQueue throws IllegalStateException.
	 */
	private final Queue<FehlerspeicherEintrag> fehlerspeicher = new ArrayBlockingQueue<>(FEHLERSPEICHER_KAPAZITAET);

	/**
	 * Zu einer Datei ermittelte Einstellungen (global, Ordner und zutreffende Alternative)
	 */
	private static final class Ausgabe
	{
		String exportDirectory;
		String exportFilename;
		String styleIdent;
		String printBatchfile;
		/**
		 * Stays false unless a matching alternative sets it; neither global nor folder settings
		 * enable automatic printing.
		 */
		boolean autoprint;
		boolean showPrintDialog;
		/**
		 * false unless some settings level sets it; alternatives cannot change it.
		 */
		boolean allow8220;
	}

	public DateisystemBeobachterLaborauftragErstellen(EinstellungenDateisystemBeobachter einstellungenGlobal,
			EinstellungenDateisystemBeobachterLaborauftragErstellen einstellungenLaborauftragErstellen,
			WatchFolderSettingsLaborauftragErstellen einstellungenOrdnerBeobachten,
			DateisystemBeobachterManager.DateisystemBeobachterTyp typ)
	{
		super(einstellungenGlobal, einstellungenOrdnerBeobachten, typ);
		this.einstellungenLaborauftragErstellen = einstellungenLaborauftragErstellen;
		this.einstellungenOrdnerBeobachten = einstellungenOrdnerBeobachten;
		neuesteInstanzFuerAutomatischenDruck = this;
	}

	public static DateisystemBeobachterLaborauftragErstellen getNeuesteInstanzFuerAutomatischenDruck()
	{
		return neuesteInstanzFuerAutomatischenDruck;
	}

	public EinstellungenDateisystemBeobachterLaborauftragErstellen getEinstellungenLaborauftragErstellen()
	{
		return einstellungenLaborauftragErstellen;
	}

	/**
	 * Ordnerwerte gehen den globalen vor, wenn sie gesetzt sind; danach überschreibt die erste Alternative, deren
	 * Bedingung (regulärer Ausdruck) im LDT gefunden wird, die in ihr gesetzten Werte.
	 */
	private Ausgabe ermittleAusgabe(String ldt)
	{
		Ausgabe ausgabe = new Ausgabe();
		TransferSettingsAlternative treffer = null;
		// The global level is applied first and the folder level second, so non-null folder values
		// win. showPrintDialog is copied without a null check, so existing folder settings always
		// replace the global choice.
		for (TransferSettings ts : new TransferSettings[] { einstellungenLaborauftragErstellen.transferSettingsGlobal,
				einstellungenOrdnerBeobachten.transferSettings })
		{
			if (null == ts)
			{
				continue;
			}
			ausgabe.exportDirectory = null != ts.exportDirectory ? ts.exportDirectory : ausgabe.exportDirectory;
			ausgabe.exportFilename = null != ts.exportFilename ? ts.exportFilename : ausgabe.exportFilename;
			ausgabe.styleIdent = null != ts.styleIdent ? ts.styleIdent : ausgabe.styleIdent;
			ausgabe.printBatchfile = null != ts.printBatchfile ? ts.printBatchfile : ausgabe.printBatchfile;
			ausgabe.showPrintDialog = ts.showPrintDialog;
			ausgabe.allow8220 = null != ts.allow8220 ? ts.allow8220 : ausgabe.allow8220;
			// Alternatives are only evaluated when LDT text is given; callers passing null, such
			// as the directory lookup and the print button, get the plain merged values.
			if (null != ts.alternativeSettings && null != ldt)
			{
				for (TransferSettingsAlternative alternative : ts.alternativeSettings)
				{
					// Each condition is compiled on every call with MULTILINE, so ^ and $ match at
					// LDT line boundaries. An invalid expression throws PatternSyntaxException,
					// and verarbeiteDatei does not catch it.
					if (!CommonHelpers.istNullOderLeer(alternative.condition)
							&& Pattern.compile(alternative.condition, Pattern.MULTILINE).matcher(ldt).find())
					{
						// Only the first match per level is kept, but a folder-level match
						// replaces one found on the global level because the later loop pass
						// overwrites treffer.
						treffer = alternative;
						break;
					}
				}
			}
		}
		if (null != treffer)
		{
			// Only non-null alternative values override; showPrintDialog and allow8220 always come
			// from the global and folder levels.
			ausgabe.exportDirectory = null != treffer.exportDirectory ? treffer.exportDirectory : ausgabe.exportDirectory;
			ausgabe.exportFilename = null != treffer.exportFilename ? treffer.exportFilename : ausgabe.exportFilename;
			ausgabe.styleIdent = null != treffer.styleIdent ? treffer.styleIdent : ausgabe.styleIdent;
			ausgabe.printBatchfile = null != treffer.printBatchfile ? treffer.printBatchfile : ausgabe.printBatchfile;
			ausgabe.autoprint = Boolean.TRUE.equals(treffer.autoprint);
		}
		return ausgabe;
	}

	@Override
	protected void verarbeiteDatei(Path dateiVerarbeitenParam) throws IOException
	{
		// Files without the ldt extension are left where they are.
		if (!CommonHelpers.pruefeDateiendung(dateiVerarbeitenParam.getFileName().toString(), "ldt"))
		{
			return;
		}

		// This GUID identifies the file's processing slot; the moves to processing, done and error
		// all use it, so it must stay the same for one file.
		String guid = UUID.randomUUID().toString();
		verschiebeInVerarbeitung(guid, dateiVerarbeitenParam);
		Path dateiVerarbeiten = holeDateiAusVerarbeitung(guid, dateiVerarbeitenParam.getFileName().toString());
		String dateiname = dateiVerarbeiten.getFileName().toString();

		byte[] ldtBytes = Helpers.fileReadAllBytes(dateiVerarbeiten.toString());
		// An unreadable or empty file goes to error with a localized message and no PDF is
		// attempted.
		if (null == ldtBytes || ldtBytes.length == 0)
		{
			verschiebeInFehler(guid, I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEI_KEIN_INHALT.getMeldung(dateiname));
			return;
		}
		// The charset code found in the raw LDT bytes selects the decoding, so the regular
		// expressions below run on correctly decoded text.
		Charset charset = CommonHelpers.ermittleCharsetNachLdt(CommonHelpers.ermittleLDTCharsetCode(ldtBytes, "4"));
		String ldt = new String(ldtBytes, charset);

		Ausgabe ausgabe = ermittleAusgabe(ldt);
		// The settings are merged before this check because a matching alternative may decide the
		// other values, although allow8220 itself never comes from an alternative.
		if (!ausgabe.allow8220 && PATTERN_SATZART_8220.matcher(ldt).find())
		{
			verschiebeInFehler(guid, "Satzart 8220 nicht erlaubt: " + dateiname);
			return;
		}
		// Without a file name pattern there is no target, so the order goes to error before any
		// rendering.
		if (CommonHelpers.istNullOderLeer(ausgabe.exportFilename))
		{
			verschiebeInFehler(guid, "exportFilename nicht gesetzt: " + dateiname);
			return;
		}

		// Platzhalter ?Fxxxx? im Dateinamen mit den Inhalten der LDT-Felder befüllen
		Map<String, Map<String, String>> patternErsetzungMap = Helpers.erzeugePatternErsetzung(ausgabe.exportFilename);
		// Each LDT line is a three-digit length, a four-digit field ID and the content. For
		// example, "0153101Muster" fills placeholder ?F3101? with "Muster". Lines of up to 7
		// characters carry no content and are skipped. Slashes and backslashes become '_' so that
		// field content cannot add directory levels.
		for (String zeileLDT : ldt.split("\\r?\\n"))
		{
			if (zeileLDT.length() > 7)
			{
				Helpers.aktualisierePatternErsetzung(patternErsetzungMap, "?F" + zeileLDT.substring(3, 7) + "?",
						zeileLDT.substring(7).replace('/', '_').replace('\\', '_'));
			}
		}
		String pdfDateiname = Helpers.erzeugeDateinameMitPfad(ausgabe.exportDirectory, ausgabe.exportFilename);
		// Field placeholders are replaced before the date and time macros, and the result is
		// trimmed before it is used as a path.
		pdfDateiname = Bereitstellung.ersetzeDatumZeitMakros(Helpers.ersetzePattern(pdfDateiname, patternErsetzungMap)).trim();
		Path pdfDatei = Paths.get(pdfDateiname);

		try
		{
			// getParent of an absolute path is null only for a root, and then directory creation
			// is skipped.
			if (null != pdfDatei.toAbsolutePath().getParent())
			{
				Files.createDirectories(pdfDatei.toAbsolutePath().getParent());
			}
			// Any failure while creating directories or rendering, including a missing layout,
			// moves the order to error and skips printing.
			erstellePdf(ldt, ausgabe.styleIdent, pdfDatei);
		}
		catch (Exception e)
		{
			LOG.error(e);
			verschiebeInFehler(guid, "Fehler beim Erstellen des PDF: '" + dateiname + "' -> '" + pdfDateiname + "' " + e.getMessage());
			return;
		}
		// The source is moved to done before printing, so a print failure never sends the order to
		// error; it is recorded in the error store instead.
		verschiebeInFertig(guid);

		if (ausgabe.autoprint)
		{
			try
			{
				druckePdf(pdfDatei, ausgabe);
			}
			catch (Exception e)
			{
				LOG.error(e);
				speichereFehler(pdfDatei.getFileName().toString(), "Fehler beim Drucken: " + e.getMessage());
			}
		}
	}

	/**
	 * Wandelt das LDT mit dem Layout {@code styleIdent} in ein PDF.
	 */
	private static void erstellePdf(String ldt, String styleIdent, Path pdfDatei) throws Exception
	{
		// The layout data is loaded once per PDF and serves both to look up the order-form style
		// and to create the renderer.
		LayoutverwaltungDaten layoutverwaltungDaten = IlabClientLayoutverwaltung.getInstance().ermittleLayoutverwaltungDaten();
		Style style = IlabClientLayoutverwaltung.getInstance().holeXSLReaderFuerBestellschein(styleIdent, layoutverwaltungDaten);
		// An unknown styleIdent yields an IOException, which verarbeiteDatei reports as a PDF
		// failure.
		if (null == style)
		{
			throw new IOException("Layout nicht gefunden: " + styleIdent);
		}
		Befunddarstellung pdfDarstellung = IlabClientBefunddarstellungFactory.erstelleBefunddarstellung(
				BefunddarstellungFactory.Ausgabeformat.PDF, BefunddarstellungFactory.Ausgabeart.DATEISYSTEM, layoutverwaltungDaten);
		pdfDarstellung.setStyle(style);
		pdfDarstellung.setLdt(ldt);
		pdfDarstellung.setPfadDateiname(pdfDatei.toAbsolutePath().toString());
		pdfDarstellung.fuehreKonvertierungDurch();
	}

	/**
	 * Druckt das PDF über die Batchdatei (PDF als Argument) oder über den Drucker der Einstellungen.
	 */
	private static void druckePdf(Path pdfDatei, Ausgabe ausgabe) throws Exception
	{
		if (!CommonHelpers.istNullOderWhitespace(ausgabe.printBatchfile))
		{
			// Runs the batch file with the absolute PDF path as its only argument and blocks until
			// it ends, with its output on this process's console; a non-zero exit code counts as a
			// print failure.
			int rueckgabe = new ProcessBuilder(ausgabe.printBatchfile, pdfDatei.toAbsolutePath().toString()).inheritIO().start().waitFor();
			if (0 != rueckgabe)
			{
				throw new IOException(ausgabe.printBatchfile + " mit Returncode " + rueckgabe + " beendet");
			}
			return;
		}
		// Without a batch file PDFBox loads the document, which try-with-resources closes after
		// printing. If the print dialog is shown and the user cancels it, nothing is printed and
		// no error is recorded.
		try (PDDocument pdfDokument = Loader.loadPDF(pdfDatei.toFile()))
		{
			PrinterJob printerJob = Helpers.erstellePrinterJob(pdfDokument);
			if (!ausgabe.showPrintDialog || printerJob.printDialog())
			{
				printerJob.print();
			}
		}
	}

	private void speichereFehler(String dateiname, String meldung)
	{
		FehlerspeicherEintrag eintrag = new FehlerspeicherEintrag(dateiname, meldung);
		// An entry equal to the new one is removed first, so a repeated error is not stored twice
		// and the newest copy moves to the end.
		fehlerspeicher.remove(eintrag);
		while (fehlerspeicher.size() >= FEHLERSPEICHER_KAPAZITAET)
		{
			fehlerspeicher.remove();
		}
		fehlerspeicher.add(eintrag);
	}

	///////////////////////////////////////////////////////////////////////////
	// Schnittstelle DateisystemBeobachterLaborauftragInterface
	///////////////////////////////////////////////////////////////////////////

	@Override
	public String getVerzeichnisZumOeffnen()
	{
		// No LDT is at hand here, so only the merged global and folder directory is returned,
		// never an alternative's directory.
		return ermittleAusgabe(null).exportDirectory;
	}

	@Override
	public String getPrefixAnzahl()
	{
		return "Laborauftr\u00e4ge";
	}

	@Override
	public String getDateiendung()
	{
		return "pdf";
	}

	@Override
	public String getTitel()
	{
		return "Laborauftr\u00e4ge drucken";
	}

	@Override
	public String getLable()
	{
		return "Laborauftr\u00e4ge drucken";
	}

	@Override
	public boolean isDruckenButton()
	{
		// Only folder-level settings control the button; the global level is not consulted.
		return null != einstellungenOrdnerBeobachten.transferSettings && einstellungenOrdnerBeobachten.transferSettings.showPrintButton;
	}

	@Override
	public boolean isTextFieldListener()
	{
		// This watcher offers no text-field input, which is why execTextFieldListener returns an
		// empty list.
		return false;
	}

	@Override
	public List<String> execTextFieldListener(String eingabe)
	{
		return new ArrayList<>();
	}

	/**
	 * Druckt das erstellte PDF &lt;Anforderungsnummer&gt;.pdf aus dem Exportverzeichnis.
	 */
	@Override
	public List<String> execDruckeButtonListener(String anforderungsnummer)
	{
		List<String> meldungen = new ArrayList<>();
		Ausgabe ausgabe = ermittleAusgabe(null);
		// The request number is used directly as file name, so only PDFs named <number>.pdf in the
		// merged export directory are found; alternative export directories are not searched.
		Path pdfDatei = Paths.get(Helpers.erzeugeDateinameMitPfad(ausgabe.exportDirectory, anforderungsnummer + ".pdf"));
		if (!Files.isRegularFile(pdfDatei))
		{
			// Each message starts with "F" for failure or "O" for success, followed by the request
			// number.
			meldungen.add("F" + anforderungsnummer + ": Datei " + pdfDatei + " nicht gefunden");
			return meldungen;
		}
		try
		{
			// Uses the merged settings without an alternative, so printBatchfile and
			// showPrintDialog come from the global and folder levels only.
			druckePdf(pdfDatei, ausgabe);
			meldungen.add("O" + anforderungsnummer + ": gedruckt");
		}
		catch (Exception e)
		{
			LOG.error(e);
			speichereFehler(pdfDatei.getFileName().toString(), "Fehler beim Drucken: " + e.getMessage());
			meldungen.add("F" + anforderungsnummer + ": Fehler beim Drucken");
		}
		return meldungen;
	}

	@Override
	public Queue<FehlerspeicherEintrag> getFehlerspeicher()
	{
		// Returns the live queue, so callers see the entries that speichereFehler adds or removes
		// later.
		return fehlerspeicher;
	}

	@Override
	public String getFehlerDialogText()
	{
		return "Fehler beim Druck der Laborauftr\u00e4ge";
	}

	@Override
	public String getFehlerDialogHeaderText()
	{
		return "Beim Druck der Laborauftr\u00e4ge ist folgender Fehler aufgetreten:";
	}
}
