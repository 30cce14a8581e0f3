/*
 * Produces a PDF, as a file or as bytes, for a list of Befund objects, or hands back a file or
 * byte array supplied from outside. In BEFUND mode, each printable Befund is either rendered
 * through a Befunddarstellung into a temporary PDF or taken from its archived PDF.
 * Backup-encrypted archive files are decrypted first. A single result is returned as is, and
 * several results are merged with PDFBox. Monochrome, PDF/A and print font size come from the
 * client settings at construction, and setters can change them before creation. Results are cached
 * in pdfDatei and bytes; the methods ending in Neu rebuild and overwrite the cache.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundliste;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.ArchivAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.kumulativansicht.KumulativansichtXml;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientBefunddarstellungFactory;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.extras.IlabClientPraxisinformationenFactory;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.style.StyleErmittlung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.StartController;
import de.braroria.ilabcommon.befunddarstellung.Befunddarstellung;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.befunddarstellung.ausnahme.BefunddarstellungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

/**
 * Configure Befunde, variant and options through the setters before the first creation call. Later
 * setter calls do not affect a result that is already cached.
 */
public class PDFErstellung {
    private static final Logger LOG = LogManager.getLogger();

    /**
     * BEFUND renders, and ARBEITSLISTE throws UnsupportedOperationException. DATEI_DIREKT returns
     * the file given to setDateiDirekt. BYTES_DIREKT is served by erstellePDFBytes from the array
     * given to setBytesDirekt.
     */
    public enum Modus {
        ARBEITSLISTE, BEFUND, DATEI_DIREKT, BYTES_DIREKT
    }

    private final Modus modus;

    /**
     * This is an inner class, so it needs an enclosing PDFErstellung instance. The message is an
     * I18nKey key rather than display text.
     */
    public class PDFErstellungException extends Exception {
        private static final long serialVersionUID = 1L;

        public PDFErstellungException(String message) {
            super(message);
        }

        public PDFErstellungException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    private List<Befund> lBefunde = new ArrayList<>();
    private Befundliste befundliste;
    private String variante = null;
    /**
     * Reading the Datastore client settings here means those settings must be available before an
     * instance is constructed.
     */
    private boolean monochrom = Datastore.getInstance().getClient().getEinstellungen().getDruckenMonochrom();
    private final boolean pdfA = Datastore.getInstance().getClient().getEinstellungen().isPdfAAktiv();
    private boolean mindestensEinLayoutMonochromVerfuegbar = false;
    /**
     * Null means no override and the renderer's own font size applies. A number is taken only when
     * the settings flag for the print font size is on.
     */
    private Integer schriftgroesseDruck = Datastore.getInstance().getClient().getEinstellungen().
            getSchriftgroesseFuerDruckAktiv() ?
            Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerDruck() : null;
    private File pdfDatei = null;
    private byte[] bytes;
    /**
     * True when the file returned last is the archive original itself. erstellePDFBefundBytes then
     * must not delete it.
     */
    private boolean befundPdfAusArchiv = false;

    private String vorgabeVerzeichnis;
    private String vorgabeDateiname;

    /**
     * Fetched once per instance and reused for each Befund's style lookup and renderer.
     */
    private final LayoutverwaltungDaten layoutverwaltungDaten = IlabClientLayoutverwaltung.getInstance()
            .ermittleLayoutverwaltungDaten();

    public PDFErstellung(final Modus modus) {
        this.modus = modus;
    }


    public void setDateiDirekt(File pdfDatei) {
        this.pdfDatei = pdfDatei;
    }

    public void setBytesDirekt(byte[] bytes) {
        this.bytes = bytes;
    }

    public List<Befund> getBefunde() {
        return lBefunde;
    }

    public void setBefunde(List<Befund> lBefunde) {
        this.lBefunde = lBefunde;
    }

    public void setBefundliste(Befundliste befundliste) {
        this.befundliste = befundliste;
    }

    public void setVariante(String variante) {
        this.variante = variante;
    }

    public String getVariante() {
        return variante;
    }

    public void setMonochrom(boolean monochrom) {
        this.monochrom = monochrom;
    }

    public boolean isMonochrom() {
        return monochrom;
    }

    public boolean isMindestensEinLayoutMonochromVerfuegbar() {
        return mindestensEinLayoutMonochromVerfuegbar;
    }

    public Integer getSchriftgroesseDruck() {
        return schriftgroesseDruck;
    }

    public void setSchriftgroesseDruck(Integer schriftgroesseDruck) {
        this.schriftgroesseDruck = schriftgroesseDruck;
    }

    public Modus getModus() {
        return modus;
    }


    public String getVorgabeVerzeichnis() {
        return vorgabeVerzeichnis;
    }

    public void setVorgabeVerzeichnis(String vorgabeVerzeichnis) {
        this.vorgabeVerzeichnis = vorgabeVerzeichnis;
    }


    public String getVorgabeDateiname() {
        return vorgabeDateiname;
    }

    public void setVorgabeDateiname(String vorgabeDateiname) {
        this.vorgabeDateiname = vorgabeDateiname;
    }

    /**
     * Returns the cached or preset array without rendering, so a second call gives the same array.
     * Only a null array triggers creation.
     */
    public byte[] erstellePDFBytes() throws PDFErstellungException {
        if (null != bytes) {
            return bytes;
        }
        return erstellePDFBytesNeu();
    }

    /**
     * Only BEFUND and ARBEITSLISTE produce new bytes. Other modes return the current field
     * unchanged.
     */
    public byte[] erstellePDFBytesNeu() throws PDFErstellungException {
        if (modus == Modus.BEFUND) {
            bytes = erstellePDFBefundBytes();
        } else if (modus == Modus.ARBEITSLISTE) {
            bytes = erstellePDFArbeitslisteBytes();
        }
        return bytes;
    }

    /**
     * Renders to a file, reads it fully into memory, then deletes it unless it is the archive
     * original. If deletion fails, it is deferred to JVM exit. This does not set the pdfDatei
     * cache.
     */
    private byte[] erstellePDFBefundBytes() throws PDFErstellungException {
        File fPDFTemp = erstellePDFBefund();
        if (fPDFTemp.exists()) {
            try {
                final byte[] pdfBytes = Files.readAllBytes(fPDFTemp.toPath());
                if (!befundPdfAusArchiv && !fPDFTemp.delete()) {
                    fPDFTemp.deleteOnExit();
                }
                return pdfBytes;
            } catch (IOException e) {
                if (Features.isDebug()) {
                    throw new PDFErstellungException(I18nKey.DIALOG_FEHLER_PDFBEFUND_OEFFNEN_DATEI.getKey(), e);
                } else {
                    throw new PDFErstellungException(I18nKey.DIALOG_FEHLER_PDFBEFUND_OEFFNEN_DATEI.getKey());
                }
            }
        } else {
            throw new PDFErstellungException(I18nKey.DIALOG_FEHLER_PDFBEFUND_OEFFNEN_DATEI.getKey());
        }
    }

    /**
     * In DATEI_DIREKT mode the file is returned exactly as set. In other modes a cached file is
     * reused before any rendering.
     */
    public File erstellePDF() throws PDFErstellungException {
        if (modus == Modus.DATEI_DIREKT) {
            return pdfDatei;
        } else {
            if (pdfDatei != null) {
                return pdfDatei;
            } else {
                return erstellePDFNeu();
            }
        }
    }

    /**
     * Overwrites the pdfDatei cache, so a following erstellePDF returns this new file.
     */
    public File erstellePDFNeu() throws PDFErstellungException {
        if (modus == Modus.DATEI_DIREKT) {
            return pdfDatei;
        } else if (modus == Modus.BEFUND) {
            pdfDatei = erstellePDFBefund();
        } else if (modus == Modus.ARBEITSLISTE) {
            pdfDatei = erstellePDFArbeitsliste();
        }
        return pdfDatei;
    }


    private File erstellePDFArbeitsliste() {
        throw new UnsupportedOperationException("Arbeitsliste über PDFErstellung noch nicht implementiert");
    }

    private byte[] erstellePDFArbeitslisteBytes() {
        throw new UnsupportedOperationException("Arbeitsliste über PDFErstellung noch nicht implementiert");
    }

    /**
     * Collects one PDF file per usable Befund and remembers which ones are archive originals. It
     * throws if none remain, returns a single file directly, and otherwise merges them into a new
     * temporary file.
     */
    private File erstellePDFBefund() throws PDFErstellungException {
        // PDF erstellen
        List<File> pdfDateien = new ArrayList<>();
        List<File> archivDateien = new ArrayList<>();
        befundPdfAusArchiv = false;
        // This local shadows the field and is copied into it after the loop. The field therefore
        // reflects only the latest run, and archived PDFs never set it.
        boolean mindestensEinLayoutMonochromVerfuegbar = false;
        for (Befund befund : lBefunde) {
            // Non-printable Befunde are skipped without any log entry.
            if (!befund.pruefeObDruckbar()) {
                continue;
            }
            File pdfDatei;

            // The comparison ignores case, so a format of "pdf" also takes the archive path.
            if (!"PDF".equalsIgnoreCase(befund.getFormat())) {
                pdfDatei = Helpers.erstelleTemporaereDatei(".pdf");
                final Befunddarstellung pdfDarstellung = IlabClientBefunddarstellungFactory
                        .erstelleBefunddarstellung(BefunddarstellungFactory
                                .Ausgabeformat.PDF, BefunddarstellungFactory.Ausgabeart.DATEISYSTEM, layoutverwaltungDaten);
                // The style depends on the Befund, the variant, the current UI language and the
                // PDF flag, so it is looked up per Befund.
                StyleErmittlung styleErmittlung = new StyleErmittlung();
                styleErmittlung.setBefund(befund);
                styleErmittlung.setPdf(true);
                styleErmittlung.setVariante(variante);
                styleErmittlung.setSprache(StartController.getSprache());
                try {
                    pdfDarstellung.setStyle(styleErmittlung.ermittleStyle(layoutverwaltungDaten));
                } catch (LayoutverwaltungAusnahme e) {
                    if (Features.isDebug()) {
                        LOG.error(e.getMessage(), e);
                    } else {
                        LOG.error(e);
                    }
                    // A layout failure drops only this Befund; the loop continues with the next
                    // one.
                    continue;
                }
                pdfDarstellung.setLdt(befund.getLdt());
                pdfDarstellung.setConfigname(befund.getConfigname());
                pdfDarstellung.setEinsender(befund.getEinsender());
                pdfDarstellung.setLanr(befund.getLanr());
                pdfDarstellung.setPraxisinformationen(IlabClientPraxisinformationenFactory.ermittlePraxisinformationen(befund));
                pdfDarstellung.setMonochrom(monochrom);
                pdfDarstellung.setPdfA(pdfA);

                // Matches "Kumulativansicht" or any variant starting with "Kumulativansicht (",
                // such as "Kumulativansicht (X)". The null check guards startsWith.
                if ("Kumulativansicht".equals(variante) ||
                        null != variante && variante.startsWith("Kumulativansicht (")) {
                    pdfDarstellung.setLdt(null);  // Spezialbehandlung, dann wird nur die Kumulativansicht gedruckt
                    try {
                        KumulativansichtXml kumulativansicht = KumulativansichtXml
                                .erstelleFuerPerson(befund.getNachname(), befund.getVorname(), befund.getGeburtsdatum(), null);
                        pdfDarstellung.setXmlBytes(Helpers.erstelleXmlAusObjekt(kumulativansicht)
                                .getBytes(StandardCharsets.UTF_8));
                    } catch (JAXBException e1) {
                        if (Features.isDebug()) {
                            LOG.error(e1, e1);
                        } else {
                            LOG.error(e1);
                        }
                    }
                }
                if (null != schriftgroesseDruck) {
                    pdfDarstellung.setSchriftgroesse(schriftgroesseDruck);
                }
                pdfDarstellung.setPfadDateiname(pdfDatei.getAbsolutePath());
                try {
                    pdfDarstellung.fuehreKonvertierungDurch();
                    // The monochrome flag is counted only after a conversion succeeds.
                    if (pdfDarstellung.isLayoutUnterstuetztMonochrom()) {
                        mindestensEinLayoutMonochromVerfuegbar = true;
                    }
                } catch (BefunddarstellungAusnahme e1) {
                    if (Features.isDebug()) {
                        LOG.error(e1.getMessage(), e1);
                    } else {
                        LOG.error(e1);
                    }
                    // A conversion failure drops only this Befund.
                    continue;
                }
            } else {
                // Wenn PDF bereits vorhanden
                File pdfDateiArchiv = new File(Helpers.erstelleDateipfadAusBinBefund(befund));
                // An encrypted backup file is decrypted into a temporary .bin file, which may be
                // deleted later. Null bytes or an exception drop this Befund.
                if (Helpers.pruefeObDateiAusBackupVerschluesselt(pdfDateiArchiv)) {
                    String fehlertext = "Fehler beim Entschlüsseln der Datei " + pdfDateiArchiv.getAbsolutePath();
                    try {
                        final byte[] pdfBytes = Helpers.ladePdfAusBackup(pdfDateiArchiv);
                        if (null != pdfBytes) {
                            pdfDatei = Helpers.erstelleTemporaereDatei(pdfBytes, ".bin");
                        } else {
                            LOG.error(fehlertext);
                            pdfDatei = null;
                        }
                    } catch (IOException | ArchivAusnahme e) {
                        if (Features.isDebug()) {
                            LOG.error(fehlertext, e);
                        } else {
                            LOG.error(e);
                        }
                        pdfDatei = null;
                    }
                } else {
                    // The archive original is used in place and recorded, so it is never deleted
                    // as a temporary file.
                    pdfDatei = pdfDateiArchiv;
                    archivDateien.add(pdfDateiArchiv);
                }
            }
            if (null != pdfDatei) {
                pdfDateien.add(pdfDatei);
            }
        }

        // Monochrom-Layout-Verfügbarkeit merken
        this.mindestensEinLayoutMonochromVerfuegbar = mindestensEinLayoutMonochromVerfuegbar;

        // Wenn kein druckbarer Befund vorhanden ist
        if (pdfDateien.isEmpty()) {
            // This is reached when every Befund was non-printable or failed, including when the
            // list is empty.
            throw new PDFErstellungException(I18nKey.DIALOG_FEHLER_KEINE_DRUCKBAREN_BEFUNDE_AUSGEWAEHLT.getKey());
        }
        // Wenn nur ein druckbarer vorhanden ist
        if (pdfDateien.size() == 1) {
            // A decrypted temporary file is not in archivDateien, so it counts as deletable. With
            // several files the flag stays false, because the merged result is always a new
            // temporary file.
            befundPdfAusArchiv = archivDateien.contains(pdfDateien.get(0));
            return pdfDateien.get(0);
        }
        // Wenn mehrere druckbarer vorhanden sind
        PDFMergerUtility pmu = new PDFMergerUtility();
        File pdfDateiKombiniert = Helpers.erstelleTemporaereDatei(".pdf");
        pmu.setDestinationFileName(pdfDateiKombiniert.getAbsolutePath());
        for (File fPDF : pdfDateien) {
            try {
                pmu.addSource(fPDF);
            } catch (FileNotFoundException e) {
                LOG.error(e);
            }
        }
        try {
            // Up to 4 * 1024 * 1024 = 4194304 bytes are buffered in main memory during the merge.
            // Anything beyond that goes to temporary files.
            pmu.mergeDocuments(MemoryUsageSetting.setupMixed(4 * 1024 * 1024).streamCache);
        } catch (IOException e2) {
            if (Features.isDebug()) {
                throw new PDFErstellungException(I18nKey.DIALOG_FEHLER_PDF_ZUSAMMENSTELLUNG.getKey(), e2);
            } else {
                throw new PDFErstellungException(I18nKey.DIALOG_FEHLER_PDF_ZUSAMMENSTELLUNG.getKey());
            }
        }
        return pdfDateiKombiniert;
    }
}
