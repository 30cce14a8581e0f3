package de.braroria.ilabclient.javafx;
import de.braroria.ilabclient.javafx.datenstrukturen.Dateibeschreibung;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

@Deprecated
public class DatenuebertragungAlt implements Runnable {
  private static final Logger LOG = LogManager.getLogger();

  private String sDatei = "";
  private String sPfadAktuell = "";
  private String sServerDateiname = "";
  private String sDateiAktuell;
  private String sFormular; // Formularkennung aus dem aktuellen Dateinamen
  private DUEFunktion dueFunktion;

  private Config config;
  private int iDateibehandlung = 0;
  private int iPdfBehandlung = 0;
  private Dateibeschreibung dateibeschreibung = null;
  private String sBatch;

  /**
   * Speichert die Daten am konfigurierten Ziel
   */
  private boolean datenSpeichern(Config config, byte[] baDatei){
    // In this mode nothing is written and the call counts as successful.
    if (dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN )  {
      return true;
    }

    dateibeschreibung = null;
    boolean bFehlerBeimSpeichern = false;
    sFormular = "";

    // File names of the form "...___<Formular>___<Rest>" carry a form code between the separators;
    // the rest becomes the new file name.
    if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf") && sDateiAktuell.contains("___")) {
      dateibeschreibung = Dateibeschreibung.vonDateiname(sDateiAktuell, "___");

      // Formularkennung zwischen den Trennzeichen ermitteln
      int iForm1, iForm2;
      iForm1 = sDateiAktuell.indexOf("___") + 3;
      iForm2 = sDateiAktuell.indexOf("___", iForm1);

      sFormular = sDateiAktuell.substring(iForm1, iForm2);
      sDateiAktuell = sDateiAktuell.substring(iForm2 + 3).trim();

      String sDateinameEndung = "-.pdf";
      int iDateinameEndung = sDateiAktuell.toLowerCase(Locale.ENGLISH).indexOf(sDateinameEndung);
      // The "-.pdf" marker must not be at the start and something must follow it; only then is the
      // part after it used as the name.
      if (iDateinameEndung > 0 && iDateinameEndung + sDateinameEndung.length() < sDateiAktuell.length()) {
        sDateiAktuell = sDateiAktuell.substring(iDateinameEndung + sDateinameEndung.length());
        sDateiAktuell = Dateibeschreibung.konvertiereSonderzeichenZurueck(sDateiAktuell);
        // Extensions longer than four characters are cut to the first four.
        if (dateibeschreibung.getExtension() != null && dateibeschreibung.getExtension().length() > 4) {
          dateibeschreibung.setExtension(dateibeschreibung.getExtension().substring(0, 4));
        }
      }
    }

    // Names with "===" separators are rebuilt from the Dateibeschreibung fields, e.g.
    // Name_Vorname_GebDatum_Befunddatum_Zaehler.PDF, and the form code selects the report title
    // written into the side file.
    if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf") && sDateiAktuell.contains("===")) {
      dateibeschreibung = Dateibeschreibung.vonDateiname(sDateiAktuell, "===");

      int iForm1, iForm2;
      iForm1 = sDateiAktuell.indexOf("===") + 3;
      iForm2 = sDateiAktuell.indexOf("===", iForm1);

      sFormular = sDateiAktuell.substring(iForm1, iForm2);
      if (Features.isDevelop()) LOG.info(sDateiAktuell);

      String sBefundArtExt;
      switch (sFormular) {
        case "BAHA":
        case "FAHA":
          sBefundArtExt = "FA-Befund Beispiellabor Nord";
          break;
        case "LGHA":
          sBefundArtExt = "LG-Befund Laborgem. HH";
          break;
        case "FALO":
        case "MLLO":
          sBefundArtExt = "FA-Befund Musterlabor Sued";
          break;
        default: // Allgemeiner Befund
          sBefundArtExt = "Befund";
          break;
      }

      String sDatei = dateibeschreibung.getPatName() + "_" + dateibeschreibung.getPatVorname() + "_" + dateibeschreibung.getPatGebDatum() + "_" + dateibeschreibung.getBefunddatum() + "_" + dateibeschreibung.getDateiZaehler();
      // With PDF handling 3 the PDF is deleted after printing, so no .PDF.MDXML side file is
      // written for it.
      if (iPdfBehandlung != 3) {
        StringBuilder sbXML = new StringBuilder();
        sbXML.append("<DataSet>\r\n")
            .append("<T00100010>" + dateibeschreibung.getPatName() + "^" + dateibeschreibung.getPatVorname() + "</T00100010>\r\n")
            .append("<T00100030>" + dateibeschreibung.getPatGebDatum() + "</T00100030>\r\n")
            .append("<T00080020>" + dateibeschreibung.getBefunddatum() + "</T00080020>\r\n")
            .append("<T00080021>" + dateibeschreibung.getBefunddatum() + "</T00080021>\r\n")
            .append("<T00080022>" + dateibeschreibung.getBefunddatum() + "</T00080022>\r\n")
            .append("<T00080030>" + dateibeschreibung.getBefundzeit() + "</T00080030>\r\n")
            .append("<T00080031>" + dateibeschreibung.getBefundzeit() + "</T00080031>\r\n")
            .append("<T00080032>" + dateibeschreibung.getBefundzeit() + "</T00080032>\r\n")
            .append("<T00081030>" + sBefundArtExt + " (" + dateibeschreibung.getInterneLabornummer() + ")</T00081030>\r\n")
            .append("<T0008103E>" + sBefundArtExt + " (" + dateibeschreibung.getInterneLabornummer() + ")</T0008103E>\r\n")
            .append("</DataSet>\r\n");

        try {
          // Rejects names that leave the target directory after normalisation, e.g. names
          // containing "..".
          if (!liegtImZielpfad(sDatei + ".PDF.MDXML")) {
            throw new IOException("Ung\u00fcltiger Dateiname: " + sDatei + ".PDF.MDXML");
          }
          Helpers.fileWriteAllText(sPfadAktuell + File.separator + sDatei + ".PDF.MDXML", sbXML.toString());
        } catch (IOException ex) {
          if (Features.isDebug()) {
            LOG.error(ex, ex);
          } else {
            LOG.error(ex);
          }
        }
      }

      // Dateinamen aus der Dateibeschreibung zusammensetzen
      sDateiAktuell = sDatei + ".PDF";
    }

    // The final name must stay inside sPfadAktuell; otherwise nothing is written and an error is
    // recorded.
    if (!liegtImZielpfad(sDateiAktuell)) {
      LOG.error("Ung\u00fcltiger Dateiname: " + sDateiAktuell);
      fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEN_NICHT_GESPEICHERT, sDateiAktuell), true));
      return false;
    }

    // dateiAnlegen can return null (handling 4, or both opens failed); writing then throws and is
    // reported as a save error.
    try (OutputStream os = dateiAnlegen(config)) {
      byte[] baAnfangLDT = "01380008220".getBytes("UTF-8");
      if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf")) {
         os.write(baDatei);
      } else if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "ldt")
          || Arrays.equals(Arrays.copyOf(baDatei, baAnfangLDT.length), baAnfangLDT)) {
        /*
         * Unerwünschte ILABINFO-Zeilen aus den Daten entfernen.
         * In einer ILABINFO-Zeile ist vor dem ILABINFO ein "<9901> <Feldlaenge> Feldinhalt" gespeichert.
         * Nun gilt es zu ermitteln, ob der Feldinhalt "ILABINFO" lautet.
         * Wenn dem so ist, die gesamte Zeile ignorieren (nicht in die Ausgabe übernehmen).
         */
        byte bLF = "\n".getBytes()[0];
        int iIndex = 0;
        int iNaechsterIndex = 0;
        int iBytesIlabinfoGesamt = 0;
        // Holds pairs of (line start, line-feed index) in ascending order; the output loop below
        // relies on this pairing and order.
        ArrayList<Integer> alGefundenIndizes = new ArrayList<>();
        iIndex = Helpers.findeNaechstesFeldVor(baDatei, iIndex, "8000".getBytes(), "820".getBytes(), null);
        while (iIndex >= 0){
          int iIndex8100 = Helpers.findeNaechstesFeldVor(baDatei, iIndex, "8100".getBytes(), null, null);
          int iBytesIlabinfo = 0;
          int iIndexIlabinfo = iIndex;
          iIndexIlabinfo = Helpers.findeNaechstesFeldVor(baDatei, iIndexIlabinfo, "9901".getBytes(), "ILABINFO".getBytes(), "8000".getBytes());
          while (iIndexIlabinfo >= 0) {
            alGefundenIndizes.add(iIndexIlabinfo);
            int iLFIndex = Helpers.byteArraySearch(baDatei, iIndexIlabinfo, baDatei.length, bLF);
            if (iLFIndex < 0) {
              iLFIndex = baDatei.length;
            }
            alGefundenIndizes.add(iLFIndex);
            // Counts from the line start through the line feed; when no line feed exists the end
            // is baDatei.length and this counts one byte more than the line holds.
            iBytesIlabinfo += (iLFIndex - iIndexIlabinfo + 1); // Inkl. des Zeilenvorschubs
            iNaechsterIndex = iLFIndex + 1;
            iIndexIlabinfo = Helpers.findeNaechstesFeldVor(baDatei, iNaechsterIndex, "9901".getBytes(), "ILABINFO".getBytes(), "8000".getBytes());
          } // while (iIndexIlabinfo >= 0) - Bytes der ILABINFO-Zeilen innerhalb des <8000>-Feldes suchen
          iBytesIlabinfoGesamt += iBytesIlabinfo; // Addieren der Bytes zum Gesamtzaehler

          if (iBytesIlabinfo > 0) // Modifizieren der Datensatzlaenge in der Felds <8100>
          {
            // The five length digits of the <8100> field start 7 bytes after its found index, past
            // the 3-digit length and 4-digit field id; the record length shrinks by the ILABINFO
            // bytes removed from this record, and %05d keeps the width so no other offset moves.
            byte[] baLaenge = Arrays.copyOfRange(baDatei, iIndex8100 + 7, iIndex8100 + 12);
            int iLaenge = Integer.parseInt(new String(baLaenge));
            iLaenge -= iBytesIlabinfo;
            byte[] baLaengeNeu = String.format("%05d", iLaenge).getBytes();

            baDatei[iIndex8100 + 7] = baLaengeNeu[0];
            baDatei[iIndex8100 + 8] = baLaengeNeu[1];
            baDatei[iIndex8100 + 9] = baLaengeNeu[2];
            baDatei[iIndex8100 + 10] = baLaengeNeu[3];
            baDatei[iIndex8100 + 11] = baLaengeNeu[4];
          } else if (iIndexIlabinfo != -1) {
            int iLFIndex = Helpers.byteArraySearch(baDatei, iIndexIlabinfo, baDatei.length, bLF);
            if (iLFIndex < 0) {
              iLFIndex = baDatei.length;
            }
            iNaechsterIndex = iLFIndex + 1;
          } else {
            iNaechsterIndex = -1;
          }

          // Naechstes 8000-Feld suchen
          if (iNaechsterIndex != -1) {
            iIndex = Helpers.findeNaechstesFeldVor(baDatei, iNaechsterIndex, "8000".getBytes(), "820".getBytes(), null);
          } else {
            iIndex = -1;
          }
        } // while (iIndex >= 0) - 8000-Felder durchsuchen

        if (!alGefundenIndizes.isEmpty()) {
          // The <9202> field after the last removed line carries the total length as eight digits
          // at offset 7; it is reduced by the bytes removed across all records, and %08d keeps the
          // width.
          int iIndex9202 = Helpers.findeNaechstesFeldVor(baDatei, alGefundenIndizes.get(alGefundenIndizes.size() - 1) + 1, "9202".getBytes(), null, null);
          byte[] baLaenge = Arrays.copyOfRange(baDatei, iIndex9202 + 7, iIndex9202 + 15);
          int iLaenge = Integer.parseInt(new String(baLaenge));
          iLaenge -= iBytesIlabinfoGesamt;
          byte[] baLaengeNeu = String.format("%08d", iLaenge).getBytes();

          baDatei[iIndex9202 + 7] = baLaengeNeu[0];
          baDatei[iIndex9202 + 8] = baLaengeNeu[1];
          baDatei[iIndex9202 + 9] = baLaengeNeu[2];
          baDatei[iIndex9202 + 10] = baLaengeNeu[3];
          baDatei[iIndex9202 + 11] = baLaengeNeu[4];
          baDatei[iIndex9202 + 12] = baLaengeNeu[5];
          baDatei[iIndex9202 + 13] = baLaengeNeu[6];
          baDatei[iIndex9202 + 14] = baLaengeNeu[7];
        }

        // Gefundene Bereiche (Indizes) nicht speichern.
        if (!alGefundenIndizes.isEmpty()) {
          int iAusgabeIndex = 0;
          for (int i = 0; i < alGefundenIndizes.size() - 1; i += 2) {
            int iIndexILabInfoAnfang = alGefundenIndizes.get(i);
            int iIndexILabInfoEnde = alGefundenIndizes.get(i + 1);
            // Writes everything between the previous removed line and this one; the next chunk
            // starts after the line feed so the whole ILABINFO line is dropped.
            os.write(baDatei, iAusgabeIndex, iIndexILabInfoAnfang - iAusgabeIndex);
            iAusgabeIndex = iIndexILabInfoEnde + 1;
          }
          os.write(baDatei, iAusgabeIndex, baDatei.length - iAusgabeIndex);
        } else {
          os.write(baDatei);
        }
      } else {
        os.write(baDatei);
      }
    } catch (Exception ex) {
      fuegeFehlerHinzuUndProtokolliere(erstelleFehler(config.getConfigname(), 1008, new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_FEHLER_DATEN_NICHT_GESPEICHERT, sDateiAktuell), ex, true));
      bFehlerBeimSpeichern = true;
      LOG.error(ex);
    }

    /*
     * Pdf-Datei weiterbehandeln (anzeigen, drucken) usw.
     */
    if (CommonHelpers.pruefeDateiendung(sDateiAktuell, "pdf")) {
      try {
        // Short pause before the saved PDF is opened or printed.
        Thread.sleep(250);
      } catch (InterruptedException ex) {
        LOG.error(ex);
      }

      File fPdfDatei = new File(sPfadAktuell + File.separator + sDateiAktuell);
      if (iPdfBehandlung == 1) {
        protokolliereAbruf(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_ANZEIGE, fPdfDatei.getName()));
        Helpers.oeffneDurchSystem(fPdfDatei);
      } else if (iPdfBehandlung == 2 || iPdfBehandlung == 3) {
        protokolliereAbruf(new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK, fPdfDatei.getName()));
        druckePdf(fPdfDatei);
      }
    }

    return !bFehlerBeimSpeichern;
  }

  private void druckePdf(File fPdfDatei) {
    try (PDDocument pdDocument = Loader.loadPDF(fPdfDatei)) {
      PrinterJob printerJob = Helpers.erstellePrinterJob(pdDocument);
      printerJob.print();
    } catch (PrinterException | IOException e) {
      I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK_FEHLER, fPdfDatei.getName());
      fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), meldung, e, false));
    }

    // Handling 3 deletes the PDF after printing and reports a failed delete as an error; handling
    // 5 only logs it as a warning.
    if (iPdfBehandlung == 3) {
      protokolliereAbruf(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK_LOESCHEN, fPdfDatei.getName());
      I18nMeldung meldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_PDF_AUTOMATISCH_DRUCK_LOESCHEN_FEHLER, fPdfDatei.getName());
      try {
        Thread.sleep(250);
        if (!fPdfDatei.delete()) {
          fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), meldung, false));
        }
      } catch (Exception e) {
        /*
         * InterruptedException, SecurityException
         */
        fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), meldung, e, false));
      }
    } else if (iPdfBehandlung == 5) {
      String sFehlermeldung = "Fehler beim L\u00f6schen der tempor\u00e4ren Datei nach dem Ausdruck: " + fPdfDatei.getPath();
      try {
        Thread.sleep(250);
        if (!fPdfDatei.delete()) {
          LOG.warn(sFehlermeldung);
        }
      } catch (Exception e) {
        /*
         * InterruptedException, SecurityException
         */
        LOG.warn(sFehlermeldung, e);
      }
    }
  }

  private void starteBatch(Config config) {
    Helpers.DateinameParameter dateinameParameter = Helpers.DateinameParameter.trenneDateinameParameter(sBatch, config.getEinstellungen().getAblage().getZielpfad(), "[targetpath]");
    String sBatchDatei = dateinameParameter.getDateiname();
    List<String> lsParameter = dateinameParameter.getParameter();

    if (sBatchDatei != null) {
      // A return value of -1 from the batch run is reported as an error; other return values are
      // ignored.
      int iBatchReturn = Helpers.fuehreAusUndWarte(sBatchDatei, lsParameter);
      if (iBatchReturn == -1) {
        fuegeFehlerHinzuUndProtokolliere(new Fehler(config.getConfigname(), new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_BATCH_FEHLER), false));
      }
    }
  }

  private OutputStream dateiAnlegen(Config config) {
    OutputStream os = null;

    String sFile = sPfadAktuell + File.separator + sDateiAktuell;
    try {
      // A missing setting falls back to 0, which overwrites the existing file.
      Integer iDateibehandlung = config.getEinstellungen().getAblage().getDateibehandlung();
      if (iDateibehandlung == null) {
        iDateibehandlung = 0; // Standard: Überschreiben
      }
      switch (iDateibehandlung) {
        case 0: // Die Datei wird angelegt/immer überschrieben
        case 5:
        case 6:
          os = Files.newOutputStream(new File(sFile).toPath());
          break;
        case 2: // Der Dateiname wird automatisch hochgezählt.
          os = Files.newOutputStream(new File(dateinameHochzaehlen()).toPath());
          break;
        case 3: // Es wird an die vorhandene Datei angehängt.
          os = Files.newOutputStream(new File(sFile).toPath(), StandardOpenOption.APPEND);
          break;
        // Handling 4 never opens a stream, whether or not the file exists, so null is returned.
        case 4: // Es wird keine Ausgabedatei angelegt.
          if (new File(sFile).exists()) { // Pfad und Datei existieren
            break;
          }
          break;
        default: // Der Dateiname wird automatisch hochgezählt.
          os = Files.newOutputStream(new File(dateinameHochzaehlen()).toPath());
          break;
      }
    } catch (Exception e) {
      /*
       * IOException, UnsupportedOperationException, FileAlreadyExistsException,
       * DirectoryNotEmptyException, SecurityException
       */
      I18nMeldung fehlermeldung = new I18nMeldung(I18nKey.DATENUEBERTRAGUNG_DATEIERSTELLUNG_FEHLER, sDateiAktuell);
      LOG.error(fehlermeldung.erstelleString() + ": " + e.getMessage());
      fuegeFehlerHinzuUndProtokolliere(erstelleFehler(config.getConfigname(), 1007, fehlermeldung, e, true));
      // If the target file cannot be opened, output goes to "ausgabe.txt" in the working directory
      // instead.
      String sDateinameFehler = "ausgabe.txt";
      try {
        os = Files.newOutputStream(new File(sDateinameFehler).toPath());
      } catch (IOException ex) {
        LOG.error(MessageFormat.format(I18nKey.DATENUEBERTRAGUNG_DATEIERSTELLUNG_FEHLER.getKey(), sDateinameFehler) + " " + ex.getMessage());
      }
    }

    return os;
  }

  private boolean liegtImZielpfad(String sDateiname) {
    try {
      Path pZiel = Paths.get(sPfadAktuell + File.separator).toAbsolutePath().normalize();
      Path pDatei = Paths.get(sPfadAktuell + File.separator + sDateiname).toAbsolutePath().normalize();
      // The target directory itself is not accepted as a file name, e.g. an empty name.
      return pDatei.startsWith(pZiel) && !pDatei.equals(pZiel);
    } catch (InvalidPathException e) {
      return false;
    }
  }

  /**
   * Appends .001, .002 ... to the name until a free one is found; after 998 taken names the loop
   * stops at i = 999 and returns the last tried name .998 even if it exists. sDateiAktuell is
   * updated so later steps use the same name.
   */
  private String dateinameHochzaehlen() {
    String sFile = sPfadAktuell + File.separator + sDateiAktuell;
    int i = 0;
    while (new File(sFile).exists()) {
      if (++i == 999) {
        break;
      }
      sFile = String.format("%s%s%s.%03d", sPfadAktuell, File.separator, sDateiAktuell, i);
    }
    if (i > 0) { // Datei war mindestens einmal vorhanden
      // Uses i, not the returned name, so at the cutoff the stored name ends in .999 while the
      // returned path ends in .998.
      sDateiAktuell = String.format("%s.%03d", sDateiAktuell, i);
    }

    return sFile;
  }

  private String makrosErsetzen(String s) {
    if (s == null) {
      return "";
    }
    s = dateTimeMakrosErsetzen(s);
    if (sServerDateiname != null && !sServerDateiname.isEmpty()) {
      s = s.replace("?S", sServerDateiname);
    }
    // Every remaining "?" is replaced by "_", so unknown macros never reach the file name.
    s = s.replace("?", "_");
    return s;
  }

  /**
   * Replaces ?Y (four-digit year), ?y (two-digit year), ?M, ?D, ?W (English weekday name), ?w
   * (weekday number, Monday = 1), ?h, ?m and ?s with the current time. Order matters: "?Y" is
   * replaced before "?y" and "?M" before "?m" since replace is case sensitive but each macro is
   * consumed once.
   */
  public static String dateTimeMakrosErsetzen(String s) {
    if (s == null) {
      return "";
    }
    Date dNow = Calendar.getInstance().getTime();
    s = s.replace("?Y", new SimpleDateFormat("yyyy", Locale.ENGLISH).format(dNow));
    s = s.replace("?y", new SimpleDateFormat("yyyy", Locale.ENGLISH).format(dNow).substring(2, 4));
    s = s.replace("?M", new SimpleDateFormat("MM", Locale.ENGLISH).format(dNow));
    s = s.replace("?D", new SimpleDateFormat("dd", Locale.ENGLISH).format(dNow));
    s = s.replace("?W", new SimpleDateFormat("EEEE", Locale.ENGLISH).format(dNow));
    s = s.replace("?w", new SimpleDateFormat("u", Locale.ENGLISH).format(dNow));

    s = s.replace("?h", new SimpleDateFormat("HH", Locale.ENGLISH).format(dNow));
    s = s.replace("?m", new SimpleDateFormat("mm", Locale.ENGLISH).format(dNow));
    s = s.replace("?s", new SimpleDateFormat("ss", Locale.ENGLISH).format(dNow));
    return s;
  }

  /**
   * Gibt die Meldung nur im Entwicklungs- und Debugmodus ins Log aus
   */
  @Deprecated
  protected void appendMessage(String sMessage, Object... args) {
    // Logs only when both develop and debug mode are active.
    if (!(Features.isDevelop() && Features.isDebug())) {
      return;
    }

    LOG.debug(MessageFormat.format(sMessage, args));
  }

  /*
   * Daten für den Import
   */
  private long lImportDateidatum = 0;
  private String sImportDateiname = null;
  private String sImportVerzeichnisname = null;

  private byte[] baImportBytes = null;

  public void setImportDateidatum(long lImportDateidatum) {
    this.lImportDateidatum = lImportDateidatum;
  }

  public void setImportDateiname(String sImportDateiname) {
    this.sImportDateiname = sImportDateiname;
  }

  public void setImportVerzeichnisname(String sImportVerzeichnisname) {
    this.sImportVerzeichnisname = sImportVerzeichnisname;
  }

  public void setImportBytes(byte[] baImportBytes) {
    this.baImportBytes = baImportBytes;
  }

}
