package de.braroria.ilabcommon.befunddarstellung.konvertierung;

import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Konvertierung einer PDF-Datei in TIFF-Dateien
 */
public final class TiffKonvertierung {

    private static final Logger LOG = LoggerFactory.getLogger(TiffKonvertierung.class);


    private TiffKonvertierung() {
        // Instanzen können nicht erzeugt werden
    }
    
    
    /**
     * TIFF-Datei(en) erzeugen
     *
     * @param pdfBytes Byte-Array mit PDF-Daten
     * @param pfadDateiname Dateiname der zu erzeugenden TIFF-Datei; kann leer sein,<br>
     *        dann wird "export" als Name verwendet; wird die Dateiendung ".tif" oder 
     *        ".tiff" übergeben, wird diese entfernt
     * @param einstellungenTiff TIFF-Einstellungen, bei null werden Defaults verwendet
     *
     * @return Liste mit Objekten für die erzeugten TIFF-Dateien
     */
    public static List<File> erstelleTiff(byte[] pdfBytes, String pfadDateiname, TiffKonvertierungEinstellungen einstellungenTiff) {
        
        if (einstellungenTiff == null) {
            einstellungenTiff = new TiffKonvertierungEinstellungen();
        }
        
        // The extension is stripped before the empty check, so "a.tif" becomes "a" and a bare
        // ".tif" becomes empty and then "export".
        if (CommonHelpers.pruefeDateiendung(pfadDateiname, "tif", "tiff")) {
            pfadDateiname = pfadDateiname.substring(0, pfadDateiname.lastIndexOf('.'));
        }
        // A path ending in the separator, such as "out/", gets "export" appended and so names a
        // file inside that directory.
        if (pfadDateiname == null || pfadDateiname.isEmpty()) {
            pfadDateiname = "export";
        }
        else if (pfadDateiname.endsWith(File.separator)) {
            pfadDateiname += "export";
        }
        
        String pfad = ".";
        String datei = pfadDateiname;
        // Without a separator the file is written to the current directory ".", for example
        // "bericht" becomes "./bericht".
        if (pfadDateiname.contains(File.separator)) {
            pfad = pfadDateiname.substring(0, pfadDateiname.lastIndexOf(File.separator));
            datei = pfadDateiname.substring(pfadDateiname.lastIndexOf(File.separator) + 1);
        }
        
        String dateiname = einstellungenTiff.getDateinameMehrseitig();
        // A pattern without "{0}" ignores its text entirely and the plain name is used without any
        // extension; with the default "{0}.tif", "bericht" becomes "./bericht.tif".
        if (dateiname.contains("{0}")) {
            dateiname = pfad + File.separator + MessageFormat.format(dateiname, datei);
        }
        else {
            dateiname = pfad + File.separator + datei;
        }

        // Fuer Multipage TIFF-Datei
        ImageOutputStream imgOutStreamMehrseitig = null;

        ImageWriter imageWriter = null;
        ImageWriteParam writerParams = null;
        
        List<File> ausgabeTiffDateien = new ArrayList<>();

        try {
            if (einstellungenTiff.isMehrseitig()) {
                // Der Stream wird im finally-Block geschlossen, auch wenn eine Exception auftritt
                try {
                    File ausgabeTiffDatei = new File(dateiname);
                    // The file is added to the result before the stream is opened and is removed
                    // again if opening fails.
                    ausgabeTiffDateien.add(ausgabeTiffDatei);
                    imgOutStreamMehrseitig = ImageIO.createImageOutputStream(ausgabeTiffDatei);
                }
                catch (IOException ausnahme) {
                    LOG.error(ausnahme.toString());
                    ausgabeTiffDateien.clear();
                }

                Iterator<ImageWriter> writerIter = ImageIO.getImageWritersBySuffix("tiff");
                // If no TIFF writer is registered, imageWriter stays null and every page is
                // silently skipped in multi-page mode.
                if (null != writerIter && writerIter.hasNext()) {
                    try {
                        imageWriter = writerIter.next();
                        writerParams = imageWriter.getDefaultWriteParam();
                        
                        // Einstellungen zu Kompression NACH getDefaultWriteParam() setzen
                        if (einstellungenTiff.isKompressionAktiv() && writerParams.canWriteCompressed()) {
                            // Type and quality are only accepted by the writer after the mode is
                            // MODE_EXPLICIT; setting them in another order throws.
                            writerParams.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                            writerParams.setCompressionType(einstellungenTiff.getKompressionTyp());
                            writerParams.setCompressionQuality(einstellungenTiff.getKompressionQualitaet());
                        }
                        
                        imageWriter.setOutput(imgOutStreamMehrseitig);
                        // The sequence must be prepared once before any writeToSequence call; each
                        // page is then appended to the same stream.
                        imageWriter.prepareWriteSequence(null);
                    }
                    catch (Exception ausnahme) {
                        LOG.error(ausnahme.toString());
                    }
                }
            }
            
            // A load failure is logged and the method returns an empty file list.
            try (PDDocument pdfDokument = Loader.loadPDF(pdfBytes)) {
                PDFRenderer pdfRenderer = new PDFRenderer(pdfDokument);
                
                for (int i = 0; i < pdfDokument.getNumberOfPages(); ++i) {
                    try {
                        // valueOf throws for an unknown name rather than returning null; the
                        // exception is caught per page and the conversion ends without files.
                        ImageType imageType = ImageType.valueOf(einstellungenTiff.getRenderFarbmodus());
                        if (null == imageType) {
                            imageType = ImageType.RGB;
                        }
    
                        BufferedImage image = pdfRenderer.renderImageWithDPI(i, einstellungenTiff.getRenderDpi(), imageType);
                        if (!einstellungenTiff.isMehrseitig()) {
                            dateiname = einstellungenTiff.getDateinameEinzelneSeiten();
                            // Both placeholders are required; otherwise the fixed form
                            // "name-N.tif" is used, for example "./bericht-2.tif" for the second
                            // page.
                            if (dateiname.contains("{0}") && dateiname.contains("{1}")) {
                                // MessageFormat formats the page number with locale grouping, so
                                // page 1000 can come out as "1.000" or "1,000".
                                dateiname = pfad + File.separator + MessageFormat.format(dateiname, datei, i + 1);
                            }
                            else {
                                dateiname = pfad + File.separator + datei + "-" + (i + 1) + ".tif";
                            }
                        }
                        
                        if (!einstellungenTiff.isMehrseitig()) {
                            File ausgabeTiffDatei = new File(dateiname);
                            ausgabeTiffDateien.add(ausgabeTiffDatei);
                            
                            try (ImageOutputStream imgOutStreamEinseitig = ImageIO.createImageOutputStream(ausgabeTiffDatei)) {
                                Iterator<ImageWriter> writerIter = ImageIO.getImageWritersBySuffix("tiff");
                                if (null != writerIter && writerIter.hasNext()) {
                                    try {
                                        // In single-page mode a fresh writer is taken for every
                                        // page and disposed after writing it.
                                        imageWriter = writerIter.next();
                                        writerParams = imageWriter.getDefaultWriteParam();
                                        if (einstellungenTiff.isKompressionAktiv() && writerParams.canWriteCompressed()) {
                                            writerParams.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                                            writerParams.setCompressionType(einstellungenTiff.getKompressionTyp());
                                            writerParams.setCompressionQuality(einstellungenTiff.getKompressionQualitaet());
                                        }
                                        imageWriter.setOutput(imgOutStreamEinseitig);
                                        
                                        imageWriter.write(null, new IIOImage(image, null, null), writerParams);
                                    }
                                    catch (Exception ausnahme) {
                                        LOG.error(ausnahme.toString());
                                        ausgabeTiffDateien.clear();
                                        break;
                                    }
                                    finally {
                                        if (imageWriter != null) {
                                            imageWriter.dispose();
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            if (imageWriter != null) {
                                // A page that fails to render or write ends the conversion with
                                // an empty result list.
                                imageWriter.writeToSequence(new IIOImage(image, null, null), writerParams);
                            }
                        }
                    }
                    catch (Exception seitenAusnahme) {
                        LOG.error(seitenAusnahme.toString());
                        ausgabeTiffDateien.clear();
                        break;
                    }
                }
            }
            catch (Exception ladeAusnahme) {
                LOG.error(ladeAusnahme.toString());
                ausgabeTiffDateien.clear();
            }
        }
        finally {
            // The writer is disposed before the stream is closed so that it no longer holds the
            // output when the stream goes away.
            if (imageWriter != null) {
                imageWriter.dispose();
            }
            
            if (imgOutStreamMehrseitig != null) {
                try {
                    imgOutStreamMehrseitig.close();
                }
                catch (IOException ausnahme) {
                    LOG.error(ausnahme.toString());
                }
            }
        }
        
        // Errors never propagate out; failures opening the output, loading the PDF or on a page
        // yield an empty list.
        return ausgabeTiffDateien;
    }
    
    
    /**
     * TIFF-Datei(en) erzeugen
     *
     * @param pdfDatei PDF-Datei
     * @param pfadDateiname Pfad und Dateiname der zu erzeugenden TIFF-Datei; kann leer sein,<br>
     *        dann wird "export" als Name im aktuellen Verzeichnis verwendet; wird die Dateiendung
     *        ".tif" oder ".tiff" übergeben, wird diese entfernt
     * @param einstellungenTiff TIFF-Einstellungen, bei null werden Defaults verwendet
     *
     * @return Liste mit Objekten für die erzeugten TIFF-Dateien
     */
    public static List<File> erstelleTiff(File pdfDatei, String pfadDateiname, TiffKonvertierungEinstellungen einstellungenTiff) throws IOException {
        // The whole PDF is read into memory; only this read failure is thrown to the caller.
        byte[] pdfBytes = Files.readAllBytes(pdfDatei.toPath());
        return erstelleTiff(pdfBytes, pfadDateiname, einstellungenTiff);
    }

}
