/*
 * Shows a generated PDF page by page in a JavaFX window and lets the user zoom, switch layout,
 * monochrome and font size, print, and save as PDF, TIFF or CSV. The static entry points
 * `oeffneDruckvorschau` and `druckePDF` either build a new stage from FXML and configure the
 * controller, or print directly without a window. Inside a window, `onScreenSet` wires all
 * controls and calls `ladePDF`, which loads the current bytes or file from `PDFErstellung` into a
 * PDFBox document; the `seiteProperty` listener then renders the selected page through
 * `zeigeSeite`. In lab-PDF mode, a map of report to PDF bytes feeds a report combo box, and
 * choosing a report swaps those bytes into the same `PDFErstellung` and reloads. The last save
 * directory, the newest stage and the last zoom per mode are static, so every window in the
 * running application shares them.
 */
package de.braroria.ilabclient.javafx.ui;

import com.github.jaiimageio.impl.plugins.tiff.TIFFImageWriter;

import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.tools.BetriebssystemHelper;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.tools.CsvErstellung;
import de.braroria.ilabclient.javafx.tools.CsvErstellung.CsvErstellungAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.PDFErstellung;
import de.braroria.ilabclient.javafx.tools.PDFErstellung.PDFErstellungException;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.konvertierung.TiffKonvertierungFactory;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.Layoutverwaltung;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.image.BufferedImage;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.io.RandomAccessRead;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Diese Klasse steuert die Button-Bedienung und Anzeige des erstellten PDF-Dokuments
 * 
 */
public class PDFAnzeigeController implements ControlledScreen {

	/**
	 * Shared logger; in debug mode, errors are logged with the exception as a second argument,
	 * otherwise with the exception alone.
	 */
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Dieser Modus bestimmt die Darstellung des Fensters.
	 * 
	 */
	public static enum Modus {
		/**
		 * The two display modes show no print controls; DRUCKVORSCHAU is one generated PDF, and
		 * LABOR_PDF is chosen when a report-to-bytes map is passed in.
		 */
		PDF_ANZEIGE_EINGEBETTET, PDF_ANZEIGE_FENSTER, DRUCKVORSCHAU, LABOR_PDF
	}

	/**
	 * Hält den Modus, welcher die Darstellung des Fensters bestimmt.
	 */
	private Modus modus;
	/**
	 * Hält die Stage, welche das Fenster darstellt.
	 */
	private Stage stage = null;
	/**
	 * Hält die zuletzt gesetzte Stage einer PDF-Anzeige.
	 */
	private static Stage neuesteStage;
	/**
	 * Enthält die vordefinierten Skalierungsgrößen, zwischen denen gewählt werden kann.
	 */
	private static final List<Float> SKALIERUNG_GROESSEN = Arrays.asList(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f,
			3f, 4f);
	/**
	 * Gibt standardmäßig verwendete Skalierungsgröße an.
	 */
	private static final float SKALIERUNG_DEFAULT = 1f;
	/**
	 * Liefert für die unterschiedlichen Modi die beim letzten Mal verwendeten Skalierungsgrößen.
	 * 	<br><br>Schlüssel: Ordinal des Modus (gemäß Enumerable)
	 * 	<br>Wert: Zuletzt verwendete Skalierungsgröße
	 */
	private static Map<Integer, Float> skalierungLetzteAuswahl = new HashMap<Integer, Float>();
	/**
	 * Hält die Erstellung des PDFs.
	 */
	private PDFErstellung pdfErstellung;
	/**
	 * Hält die Erstellung des CSVs (im Fall, dass auch ein CSV zur Verfügung stehen soll).
	 */
	private CsvErstellung csvErstellung = null;
	/**
	 * Hält das aktuell geladene PDF-Dokument.
	 */
	private PDDocument pdfDokument = null;
	/**
	 * Stellt die Seiten des PDFs als Bilder dar.
	 */
	private PDFRenderer pdfRenderer = null;
	/**
	 * Hält die im Fenster angezeigte Seite.
	 */
	private final IntegerProperty seiteProperty = new SimpleIntegerProperty(0);
	/**
	 * Hält die Gesamtzahl der Seite des aktuell dargestellten PDFs.
	 */
	private int seiteMax = 0;

	/**
	 * Hält den zuletzt für "Speichern" oder "Alle Speichern" gewählten Pfad.
	 */
	private static File letzterPfadSpeichern = null;
	/**
	 * Enthält die Befunde, für welche PDFs bereitstehen (bei Verwendung der Massendruck-Oberfläche im Modus {@link Modus#LABOR_PDF}).
	 */
	private final ObservableList<Befund> berichte = FXCollections.observableArrayList();
	/**
	 * Enthält die PDF-Daten nach Befund.
	 */
	private Map<Befund, byte[]> befundPdfBytesMap = null;
	/**
	 * Layout registry singleton, used only to list the layout variants offered in the layout combo
	 * box.
	 */
	private final Layoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();

	
	
	
	/**
	 * The fields below are injected by FXMLLoader from the PDF view's FXML by fx:id; they are null
	 * until loading finishes and `initialize` runs.
	 */
	@FXML
    private ResourceBundle resources;
    @FXML
    private URL location;
    @FXML
    private Button btnSeiteZurueck;
    @FXML
    private Button btnSeiteVor;
    @FXML
    private Button btnVerkleinern;
    @FXML
    private Button btnVergroessern;
    @FXML
    private ImageView ivPDF;
    @FXML
    private ScrollPane spPDF;
    @FXML
    private StackPane stpPDF;
    @FXML
    private TextField tfSeite;
    @FXML
    private ToolBar tbMenue;
    @FXML
    private Button btnDrucken;
    @FXML
    private Button btnDirektdruck;
    @FXML
    private Button btnSpeichern;
    @FXML
    private ComboBox<Integer> cbSchriftgroesse;
    @FXML
    private Separator sepDrucken;
    @FXML
    private ComboBox<Float> cbSkalierung;
    @FXML
    private Separator sepXSL;    
    @FXML
    private ComboBox<LayoutVariante> cbXSL;
    @FXML
    private CheckBox chkMonochrom;
    @FXML
    private BorderPane bpMain;
    @FXML
    private ToolBar tbBerichte;
    @FXML
    private ComboBox<Befund> cbBerichtAuswahl;
    @FXML
    private Button btnBerichtZurueck;
    @FXML
    private Button btnBerichtVor;
    @FXML
    private Button btnAlleDrucken;
    @FXML
    private Button btnAlleSpeichern;

    

    /**
     * Print with the system dialog, current document only.
     */
    @FXML
    void btnDruckenGeklickt(ActionEvent event) {
    	druckeBefund(false, false);
    }

    /**
     * Print without the dialog, straight to the printer job's default target.
     */
    @FXML
    void btnDirektdruckGeklickt(ActionEvent event) {
    	druckeBefund(true, false);
    }

    @FXML
    void btnSpeichernGeklickt(ActionEvent event) {
    	speicherePdf(false);
    }
    
    /**
     * Merges every report's bytes into one temporary document and prints it with the dialog.
     */
    @FXML
    void btnAlleDruckenGeklickt(ActionEvent event) {
    	druckeBefund(false, true);
    }
    
    @FXML
    void btnAlleSpeichernGeklickt(ActionEvent event) {
    	speicherePdf(true);
    }
    
    /**
     * Saves either the current document to a chosen file (`alle` false) or every report's PDF into
     * a chosen directory (`alle` true); all failures end in an error dialog, never an exception.
     */
    private void speicherePdf(boolean alle) {
    	// The creation's default directory seeds the remembered path only when nothing has been
    	// remembered yet in this application run.
    	if (null == letzterPfadSpeichern && !CommonHelpers.istNullOderWhitespace(pdfErstellung.getVorgabeVerzeichnis())) {
    		letzterPfadSpeichern = Datastore.ermittleArbeitsverzeichnis(pdfErstellung.getVorgabeVerzeichnis()).toFile();
    	}
    	File dateiSpeichern;
    	if (alle) {
    		final DirectoryChooser dc = new DirectoryChooser();
    		// The initial directory is set only for an existing directory, so a remembered path
    		// that has since been deleted is simply ignored.
    		if (null != letzterPfadSpeichern && letzterPfadSpeichern.isDirectory()) {
    			dc.setInitialDirectory(letzterPfadSpeichern);
    		}
    		dateiSpeichern = dc.showDialog(stage);
    	} else {
    		final FileChooser fc = new FileChooser();
    		if (null != letzterPfadSpeichern && letzterPfadSpeichern.isDirectory()) {
    			fc.setInitialDirectory(letzterPfadSpeichern);
    		}
    		final String initialFileName = pdfErstellung.getVorgabeDateiname();
    		fc.setInitialFileName(initialFileName);
    		fc.getExtensionFilters().add(
    				new ExtensionFilter(I18nKey.DATEIAUSWAHL_PDF.getMeldung() + " (*.pdf)", "*.pdf"));
    		try {
        		if (TIFFImageWriter.class.getName() != null) {
        			fc.getExtensionFilters().add(
        					new ExtensionFilter(I18nKey.DATEIAUSWAHL_TIF.getMeldung() + " (*.tif)", "*.tif"));
        		}    			
    		} catch (final Exception e) {
				if (Features.isDebug()) {
					LOG.debug(e, e);
				} else {
					LOG.debug(e);
				}
    		}
    		// The CSV choice is offered only when a CSV creator was handed in, which keeps the
    		// `csvErstellung` use at the CSV branch below reachable only through that filter or an
    		// explicitly typed .csv name.
    		if (null != csvErstellung) {
    			fc.getExtensionFilters().add(
    					new ExtensionFilter(I18nKey.DATEIAUSWAHL_CSV.getMeldung() + " (*.csv)", "*.csv"));
    		}
    		dateiSpeichern = fc.showSaveDialog(stage);    		
    	}
    	if (dateiSpeichern != null) {
    		// For the directory dialog the choice itself is remembered; for a single file, its
    		// parent directory is remembered.
    		letzterPfadSpeichern = alle ? dateiSpeichern : dateiSpeichern.getParentFile();
    		if (alle) {
    			// Alle Befunde speichern.
    			for (final Befund befund : berichte) {
    				// Reports whose map value is null are skipped without a message.
    				final byte[] pdfBytes = befundPdfBytesMap.get(befund);
    				if (null != pdfBytes) {
    					final Path verzeichnisSpeichern = dateiSpeichern.toPath();
    					final String dateinameOriginal = StartController.erstelleVorgabeDateiname(befund) + ".pdf";
    					Path dateiSpeichernPfad = verzeichnisSpeichern.resolve(dateinameOriginal);
    					int zaehler = 0;
    					// Probes numbered variants until a free name is found, e.g. if the default
    					// name and variant 1 exist, counter 2 is used; existing files are never
    					// overwritten in this branch.
    					while(Files.exists(dateiSpeichernPfad)) {
    						// Zahl an den Dateinamen anhängen, sodass Vorhandenes nicht überschrieben wird.
    						zaehler++;
    						String dateiname = Helpers.haengeZahlAnDateinameAn(dateinameOriginal, zaehler);
							dateiSpeichernPfad = verzeichnisSpeichern.resolve(dateiname);
    					}
    					try {
							Files.write(dateiSpeichernPfad, pdfBytes);
						} catch (IOException e) {
							Dialog.zeigeMeldung(Dialog.FEHLER,
									I18nKey.FEHLERMELDUNG_DATEI_KONNTE_NICHT_GESPEICHERT_WERDEN.getMeldung(),
									null, stage);
						}
    				}
    			}
    		} else {
    			// Nur 1 Datei zu speichern.
    			if (!dateiSpeichern.getName().contains(".")) {
    				// Keine Dateiendung vorhanden - PDF ergänzen.
    				dateiSpeichern = new File(dateiSpeichern.getAbsolutePath() + ".pdf");
    			}
				if (CommonHelpers.pruefeDateiendung(dateiSpeichern.getName(), "csv")) {
					try {
						csvErstellung.schreibeCsv(dateiSpeichern.toPath());
					} catch (CsvErstellungAusnahme e) {
						zeigeFehlermeldung(e);
					}
				} else if (CommonHelpers.pruefeDateiendung(dateiSpeichern.getName(), "tif", "tiff")) {
					try {
						// Cuts the name at the last ".tif" in the lowercased path, e.g.
						// "/x/Befund.TIFF" gives "/x/Befund", which the converter uses as the base
						// for the TIFF files it writes.
						final String pfadDateiname = dateiSpeichern.getAbsolutePath().substring(0, dateiSpeichern.getAbsolutePath().toLowerCase(Locale.ENGLISH).lastIndexOf(".tif"));
						final List<File> tiffDateien;
						// BYTES_DIREKT creations hand over bytes, all others a file; the same
						// switch recurs wherever the PDF is produced.
						if (pdfErstellung.getModus() == PDFErstellung.Modus.BYTES_DIREKT) {
							tiffDateien = TiffKonvertierungFactory.erstelleTiff(pdfErstellung.erstellePDFBytes(), pfadDateiname);
						} else {
							tiffDateien = TiffKonvertierungFactory.erstelleTiff(pdfErstellung.erstellePDF(), pfadDateiname);
						}
						// The converter returns no files when it could not write the TIFF.
						if (tiffDateien.isEmpty()) {
							Dialog.zeigeMeldung(Dialog.FEHLER,
									I18nKey.FEHLERMELDUNG_DATEI_KONNTE_NICHT_GESPEICHERT_WERDEN.getMeldung(), null,
									stage);
						}
					} catch (IOException e) {
						Dialog.zeigeMeldung(Dialog.FEHLER,
								I18nKey.FEHLERMELDUNG_DATEI_KONNTE_NICHT_GESPEICHERT_WERDEN.getMeldung(), null,
								stage);
					} catch (PDFErstellungException e) {
						zeigeFehlermeldung(e);
					}

				} else {
					try {
						if (pdfErstellung.getModus() == PDFErstellung.Modus.BYTES_DIREKT) {
							Files.write(dateiSpeichern.toPath(), pdfErstellung.erstellePDFBytes());
						} else {
							// Unlike the save-all branch, the single-file save overwrites an
							// existing target.
							Files.copy(pdfErstellung.erstellePDF().toPath(), dateiSpeichern.toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
					} catch (IOException e) {
						Dialog.zeigeMeldung(Dialog.FEHLER,
								I18nKey.FEHLERMELDUNG_DATEI_KONNTE_NICHT_GESPEICHERT_WERDEN.getMeldung(), null,
								stage);
					} catch (PDFErstellungException e) {
						zeigeFehlermeldung(e);
					}
				}
    		}
    	}
    }

	private void zeigeFehlermeldung(final PDFErstellungException e) {
		// The exception message is looked up through I18n to get the displayed text, and the
		// logger is passed so the dialog can log it too.
		Dialog.zeigeMeldung(Dialog.FEHLER, I18n.getMeldung(e.getMessage()), LOG, stage);
	}    

	private void zeigeFehlermeldung(final CsvErstellungAusnahme e) {
		Dialog.zeigeMeldung(Dialog.FEHLER, I18n.getMeldung(e.getMessage()), LOG, stage);
	}

	/**
	 * Öffnet das PDF-Dokument mit dem nativen System-Editor (z.B. <i>Vorschau</i> auf Mac OS).
	 * 
	 * @param pdfErstellung	Die PDF-Erstellung, welche geöffnet werden soll.
	 */
	private static void oeffnePDFAufMacDurchSystem(final PDFErstellung pdfErstellung) throws PDFErstellungException {
		// Byte-based creations are first written to a temporary file, because the system can only
		// open files.
		if (pdfErstellung.getModus() == PDFErstellung.Modus.BYTES_DIREKT) {
			final File pdfTempDatei = Helpers.erstelleTemporaereDatei(pdfErstellung.erstellePDFBytes(), ".pdf");
			Helpers.oeffneDurchSystem(pdfTempDatei);
			// Deletion is deferred to JVM exit, so the file still exists while the opened viewer
			// reads it.
			pdfTempDatei.deleteOnExit();
		} else {
			Helpers.oeffneDurchSystem(pdfErstellung.erstellePDF());
		}
	}

	/**
	 * Prints either the displayed document or, with `alle`, a merged document of all reports; the
	 * finally block closes only a document created here, never the one the view still displays.
	 */
	private void druckeBefund(final boolean sofortdruck, final boolean alle) {
		PDDocument pdfDokument = null;
		try {
			final PDFErstellung pdfErstellung;
			if (alle) {
				// Every byte array gets its own read buffer; all buffers are collected so the
				// finally block can close them whether merging succeeded or not.
				final List<RandomAccessRead> sources = new ArrayList<>();
				try {
					pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BYTES_DIREKT);
					final PDFMergerUtility merger = new PDFMergerUtility();
					final ByteArrayOutputStream baos = new ByteArrayOutputStream();
					for (final Befund befund : berichte) {
						final byte[] bytes = befundPdfBytesMap.get(befund);
						// Null or empty byte arrays are left out of the merge, so a report without
						// a PDF produces no pages.
						if (!CommonHelpers.istNullOderLeer(bytes)) {
							sources.add(new RandomAccessReadBuffer(bytes));
						}
					}
					merger.addSources(sources);
					merger.setDestinationStream(baos);
					// The merge runs with a memory-only stream cache and writes into `baos`, so no
					// temporary files are involved.
					merger.mergeDocuments(IOUtils.createMemoryOnlyStreamCache());

					pdfErstellung.setBytesDirekt(baos.toByteArray());
					// The merged bytes are wrapped in a BYTES_DIREKT creation so that the Mac path
					// below can open them the same way as a single document.
					pdfDokument = Loader.loadPDF(pdfErstellung.erstellePDFBytes());
				} catch (IOException | PDFErstellungException e) {
					if (Features.isDebug()) {
						LOG.error(e, e);
					} else {
						LOG.error(e);
					}
					// On a merge failure only a log entry is written and nothing is printed; the
					// finally block still closes the buffers.
					return;
				} finally {
					// Aufräumen.
					for (final RandomAccessRead source : sources) {
						try {
							if (!source.isClosed()) {
								source.close();
							}
						} catch (IOException e) {
							if (Features.isDebug()) {
								LOG.error(e, e);
							} else {
								LOG.error(e);
							}
						}
					}
				}

			} else {
				// The single-document case reuses the controller's own creation and document,
				// which `pruefeObPdfDokumentLokal` later keeps open.
				pdfErstellung = this.pdfErstellung;
				pdfDokument = this.pdfDokument;
			}
			// Only printing with the dialog goes to the system viewer on macOS; direct printing
			// uses the printer job there too.
			if (!sofortdruck && BetriebssystemHelper.ermittleBetriebssystem() == Betriebssystem.MAC) {
				/*
				 * Auf MacOS ist es besser, die "Vorschau"-App durch das System
				 * öffnen zu lassen.
				 */
				try {
					oeffnePDFAufMacDurchSystem(pdfErstellung);
				} catch (PDFErstellungException e) {
					zeigeFehlermeldung(e);
				}
			} else {
				boolean fensterSchliessen = false;
				try {
					final PrinterJob job = Helpers.erstellePrinterJob(pdfDokument);
					// `sofortdruck` short-circuits the check, so the dialog is shown only for
					// normal printing; if the user cancels the dialog, nothing prints and the
					// window stays open.
					if (sofortdruck || job.printDialog()) {
						job.print();
						// With an empty report list, this is the single-document preview and it
						// closes after printing; in lab mode it stays open for further reports.
						if (berichte.isEmpty()) {
							// nur einen Bericht --> PDF-Anzeige schliessen; sonst anzeigen, um weitere wählen zu können
							fensterSchliessen = true;
						}
					}
				} catch (final PrinterException pe) {
					/* Der Benutzer hat den Druck abgebrochen. */
					if (pe.toString().contains("PrinterAbortException")) {
						Dialog.zeigeMeldung(Dialog.WARNUNG, "Der Druck wurde abgebrochen.", LOG, stage);
					} else {
						Dialog.zeigeMeldung(Dialog.FEHLER, "Beim Drucken ist ein Fehler aufgetreten.", pe, LOG, stage);
					}
				} finally {
					if (fensterSchliessen) {
						// Both the close and the bring-to-front run later on the JavaFX
						// application thread, after the print handling has returned.
						Platform.runLater(() -> {stage.close();});
					} else {
						Platform.runLater(() -> {stage.toFront(); stage.requestFocus();});
					}
				}
			}
		} finally {
			// Closes only a document this method loaded itself, e.g. the merged one; the displayed
			// document stays open for the view.
			if (null != pdfDokument && pruefeObPdfDokumentLokal(pdfDokument)) {
				close(pdfDokument);
			}			
		}
	}

	/**
	 * Prüft, ob das PDF-Dokument nicht das vom Controller gehaltene Dokument ist.
	 */
	boolean pruefeObPdfDokumentLokal(PDDocument pdfDokument) {
		// Reference comparison: true means the document is not the one held in the field and can
		// be closed by the caller.
		return this.pdfDokument != pdfDokument;
	}
	
	
	@FXML
    void btnSeiteVorGeklickt(ActionEvent event) {
		// No range check is made here; the page listener disables this button on the last page,
		// e.g. at page 5 of 5.
		seiteProperty.set(seiteProperty.get() + 1);
    }

    @FXML
    void btnSeiteZurueckGeklickt(ActionEvent event) {
    	seiteProperty.set(seiteProperty.get() - 1);
    }
    
    @FXML
    void btnBerichtVorGeklickt(ActionEvent event) {
		// Moving the selection changes the combo value, which fires its action and so loads the
		// next report's PDF.
		cbBerichtAuswahl.getSelectionModel().selectNext();
    }

    @FXML
    void btnBerichtZurueckGeklickt(ActionEvent event) {
    	cbBerichtAuswahl.getSelectionModel().selectPrevious();
    }

    @FXML
    void btnVergroessernGeklickt(ActionEvent event) {
    	// Moves one step through `SKALIERUNG_GROESSEN`; the combo action then stores the size and
    	// re-renders the page.
    	cbSkalierung.getSelectionModel().selectNext();
    }

    @FXML
    void btnVerkleinernGeklickt(ActionEvent event) {
    	cbSkalierung.getSelectionModel().selectPrevious();
    }

    @FXML
    void chkMonochromGeklickt(ActionEvent event) {
    	// Changing monochrome rebuilds the PDF from scratch before reloading, so the view always
    	// shows the regenerated document.
    	pdfErstellung.setMonochrom(chkMonochrom.isSelected());
		try {
			if (pdfErstellung.getModus() == PDFErstellung.Modus.BYTES_DIREKT) {
				pdfErstellung.erstellePDFBytesNeu();
			} else {
				pdfErstellung.erstellePDFNeu();
			}
			ladePDF();
		} catch (PDFErstellungException e) {
			zeigeFehlermeldung(e);
		}
    }
	
    @FXML
    void initialize() {
    	// Called by FXMLLoader after injection and before any setter, so only wiring that needs no
    	// creation, mode or stage is done here; the items list is the same one
    	// `initialisiereFuerLaborPdf` later fills.
    	cbBerichtAuswahl.setItems(berichte);
    	cbBerichtAuswahl.setOnAction(ev -> {waehleBerichtUndLadePdf();});
    	// Back is disabled at index 0 and also at -1 when nothing is selected.
    	btnBerichtZurueck.disableProperty().bind(cbBerichtAuswahl.getSelectionModel().selectedIndexProperty().lessThanOrEqualTo(0));
    	// Forward is disabled from the last index on, e.g. index 2 of 3 reports; with an empty
    	// list the bound is -1, so it is disabled too.
    	btnBerichtVor.disableProperty().bind(cbBerichtAuswahl.getSelectionModel().selectedIndexProperty().greaterThanOrEqualTo(Bindings.subtract(Bindings.size(berichte), 1)));
    }
    
    /**
     * Loads the selected report's bytes into the shared creation and sets its default file name;
     * any missing piece (no report, no GUID, no map, no bytes) or a load failure clears the image.
     */
    private void waehleBerichtUndLadePdf() {
    	final Befund befund = cbBerichtAuswahl.getValue();
    	boolean pdfErfolgreich = false;
    	if (null != befund) {
    		final String guid = befund.getGuid();
    		if (null != guid && null != befundPdfBytesMap) {
    			final byte[] pdfBytes = befundPdfBytesMap.get(befund);
    			if (null != pdfBytes) {
    				// This overwrites the creation's bytes, so a later save or print of the single
    				// document uses the currently selected report.
    				pdfErstellung.setBytesDirekt(pdfBytes);
    				pdfErstellung.setVorgabeDateiname(StartController.erstelleVorgabeDateiname(befund));
    				try {
    					ladePDF();
    					pdfErfolgreich = true;
					} catch (PDFErstellungException e) {
						zeigeFehlermeldung(e);
					}
    			}
    		}
    	}
    	if (!pdfErfolgreich) {
			// Clearing prevents the previous report's page from remaining visible for a report
			// that could not be loaded.
			ivPDF.setImage(null);
    	}
    }
    
    

    /**
     * Must be set before `onScreenSet`, which reads the creation's mode, layout, monochrome and
     * font size immediately.
     */
    public void setPDFErstellung(final PDFErstellung pdfErstellung) {
    	this.pdfErstellung = pdfErstellung;
    }
    
    public void setCsvErstellung(final CsvErstellung csvErstellung) {
    	this.csvErstellung = csvErstellung;
    }

    @Override
    public void setStage(final Stage stage) {
		this.stage = stage;
		// Every instance overwrites the static field, so `getNeuesteStage` returns the stage of
		// whichever window was configured last.
		PDFAnzeigeController.neuesteStage = stage;
	}
    
    public static Stage getNeuesteStage() {
		return neuesteStage;
	}
    
    /**
     * Builds the whole window state once the creation, mode, stage and report list are set; it
     * must run after `setStage`, since it sets the title and close handler on the stage.
     */
    @Override
	public void onScreenSet() {
    	cbBerichtAuswahl.setConverter(new StringConverter<Befund>() {
			@Override
			public String toString(Befund befund) {
				if (null == befund) {
					return "";
				}
				return BefundansichtController.erstelleTitelSuffixBefundOderLeer(befund);
			}

			@Override
			public Befund fromString(String string) {
				return null;
			}

    	});
    	// Selecting the first report already fires the combo action and loads that report before
    	// the listeners below exist.
    	cbBerichtAuswahl.getSelectionModel().selectFirst();
    	// The report toolbar appears only for two or more reports; `setManaged(false)` also
    	// removes the space it would take in the layout.
    	if (berichte.size() < 2) {
    		tbBerichte.setVisible(false);
    		tbBerichte.setManaged(false);
    	} else {
    		tbBerichte.setVisible(true);
    		tbBerichte.setManaged(true);
    	}
    	
    	final ObservableList<LayoutVariante> xsls = StartController.findeXSLs(true, layoutverwaltung);
    	cbXSL.setItems(xsls);
    	if (!xsls.isEmpty()) {
    		// Falls back to the first layout when no variant ID matches the creation's variant,
    		// e.g. when the creation's variant is null.
    		int indexGefunden = 0;
    		// XSL ermitteln/setzen.
    		for (int i = 0 ; i < xsls.size() ; i++) {
    			final LayoutVariante layoutVariante = xsls.get(i);
    			if (null != layoutVariante.getId() && layoutVariante.getId().equals(pdfErstellung.getVariante())) {
    				indexGefunden = i;
    				break;
    			}
    		}
    		// This selection happens before the layout listener is registered below, so it does
    		// not regenerate the PDF.
    		cbXSL.getSelectionModel().select(indexGefunden);
    	}
    	StartController.zeigeControlManaged(cbXSL, !xsls.isEmpty());    	
    	
    	chkMonochrom.setSelected(pdfErstellung.isMonochrom());
    	
    	// A null mode also lands here, so the print buttons, monochrome box and font-size box
    	// exist only in preview and lab mode.
    	if (modus != Modus.DRUCKVORSCHAU && modus != Modus.LABOR_PDF) {
    		tbMenue.getItems().removeAll(btnDrucken, btnDirektdruck, sepDrucken, chkMonochrom, cbSchriftgroesse);
    	} else {
    		btnDirektdruck.setTooltip(erstelleTooltipSofortdruck());
    		if (modus == Modus.DRUCKVORSCHAU) {
        		this.stage.setTitle(I18nKey.PDFANZEIGE_DRUCKVORSCHAU_TITEL.getMeldung());
    		} else if (modus == Modus.LABOR_PDF) {
        		this.stage.setTitle(I18nKey.PDFANZEIGE_LABORPDF_TITEL.getMeldung());
    		}
    	}
    	// Nicht benötigte Optionen entfernen.
    	if (pdfErstellung.getModus() == PDFErstellung.Modus.DATEI_DIREKT
    			|| pdfErstellung.getModus() == PDFErstellung.Modus.BYTES_DIREKT
    			|| pdfErstellung.getModus() == PDFErstellung.Modus.ARBEITSLISTE) {
    		tbMenue.getItems().removeAll(sepXSL, cbXSL, chkMonochrom, cbSchriftgroesse);
    	}
    	// Font size stays only if at least one lab of the creation's reports allows it; an empty
    	// report list removes it.
    	if (!befundSchriftgroesseEinstellbar(pdfErstellung.getBefunde())) {
    		tbMenue.getItems().remove(cbSchriftgroesse);
    	}
    	
    	cbSkalierung.getItems().clear();
    	cbSkalierung.getItems().addAll(SKALIERUNG_GROESSEN);
    	// Passing a Float selects by value, restoring the zoom last used in this mode, e.g. 1.5
    	// selects the sixth entry.
    	cbSkalierung.getSelectionModel().select(ermittleSkalierungLetzteAuswahl());
    	aktualisiereVergroessernVerkleinernDeaktiviert();
    	
    	cbSchriftgroesse.getItems().clear();
    	// The offered print font sizes are 8, 10 and 12; a stored size is selected by value,
    	// otherwise index 0, i.e. 8.
    	cbSchriftgroesse.getItems().addAll(8, 10, 12);
    	final Integer schriftgroesseDruck = pdfErstellung.getSchriftgroesseDruck();
    	if (null != schriftgroesseDruck) {
    		cbSchriftgroesse.getSelectionModel().select(schriftgroesseDruck);
    	} else {
    		cbSchriftgroesse.getSelectionModel().select(0);
    	}

    	// Beim Schließen des Fensters das PDF-Dokument freigeben.
    	stage.setOnCloseRequest(event -> this.close());
    	
    	// Page 0 is the transient value `ladePDF` sets before 1, so both buttons are disabled and
    	// nothing is rendered; real pages also update the buttons and render.
    	seiteProperty.addListener((ObservableValue<? extends Number> observable, Number oldValue, Number newValue) -> {
    	    	final int seite = newValue.intValue();
    	    	if (seite == 0) {
    	    		btnSeiteZurueck.setDisable(true);
    	    		btnSeiteVor.setDisable(true);
    	    	} else {
    	    		btnSeiteZurueck.setDisable(seite <= 1);
    	    		btnSeiteVor.setDisable(seite >= PDFAnzeigeController.this.seiteMax);
    	    		zeigeSeite();
    	    	}
			});
    	cbSkalierung.setConverter(new StringConverter<Float>() {
			@Override
			public String toString(Float wert) {
				if (null == wert) {
					return "";
				}
				// Shows the factor as a rounded percent, e.g. 0.25f gives "25%" and 1.75f gives
				// "175%".
				return String.format("%d%%", Math.round(wert * 100));
			}

			@Override
			public Float fromString(String string) {
				return null;
			}

    	});
    	// Registered after the initial selection, so only later user changes are stored in the
    	// static per-mode map.
    	cbSkalierung.setOnAction(event -> {
    		aktualisiereVergroessernVerkleinernDeaktiviert();
    		setzeSkalierungLetzteAuswahl(cbSkalierung.getValue());
    		zeigeSeite();
    	});
    	cbSchriftgroesse.setConverter(new StringConverter<Integer>() {

			@Override
			public String toString(final Integer object) {
				if (null == object) {
					return "";
				}
				return String.valueOf(object);
			}

			@Override
			public Integer fromString(final String object) {
				return null;
			}
    		
    	});
    	cbSchriftgroesse.setOnAction(event -> {
    		pdfErstellung.setSchriftgroesseDruck(cbSchriftgroesse.getValue());
    		try {
    			if (pdfErstellung.getModus() == PDFErstellung.Modus.BYTES_DIREKT) {
    				pdfErstellung.erstellePDFBytesNeu();
    			} else {
    				pdfErstellung.erstellePDFNeu();
    			}
    			ladePDF();
    		} catch (PDFErstellungException e) {
    			zeigeFehlermeldung(e);
    		}
    	});
		// Typed numbers are clamped to 1..`seiteMax`, e.g. "0" gives page 1 and "99" with 5 pages
		// gives page 5; non-numbers restore the formatted text.
		tfSeite.setOnAction(event -> {
			try {
				int seite = Integer.parseInt(tfSeite.getText());
				if (seite < 1) {
					seite = 1;
				}
				if (seite > PDFAnzeigeController.this.seiteMax) {
					seite = PDFAnzeigeController.this.seiteMax;
				}
				seiteProperty.set(seite);
			} catch (NumberFormatException e) {
				aktualisiereTfSeite();
			}
		});
		// On focus the field shows only the bare number, selected on the next pulse so the user
		// can overwrite it; on focus loss the formatted page text returns.
		tfSeite.focusedProperty().addListener((observable, oldValue,
				newValue) -> {
					if (newValue == true) {
						tfSeite.setText(String.valueOf(seiteProperty.get()));
						Platform.runLater(
								() -> {
									tfSeite.selectAll();
								});
					} else {
						aktualisiereTfSeite();
					}
				});
		
    	// XSL-Auswahl-ComboBox
    	cbXSL.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			// Changing the layout stores its ID in the creation and regenerates and reloads the
			// PDF.
			pdfErstellung.setVariante(newValue.getId());
			try {
				if (pdfErstellung.getModus() == PDFErstellung.Modus.BYTES_DIREKT) {
					pdfErstellung.erstellePDFBytesNeu();
				} else {
					pdfErstellung.erstellePDFNeu();
				}
				ladePDF();
			} catch (PDFErstellungException e) {
				zeigeFehlermeldung(e);
			}			
		});    	

    	// Loading again here, after the page listener and zoom converter exist, is what renders
    	// the first page; lab mode loads the selected report, the other modes the creation's PDF.
    	if (!berichte.isEmpty()) {
    		waehleBerichtUndLadePdf();
    	} else {
    		try {
    			ladePDF();
    		} catch (PDFErstellungException e) {
    			zeigeFehlermeldung(e);
    		}    		
    	}
    	// Focus goes to the scroll pane only in preview and lab mode.
    	if (Modus.PDF_ANZEIGE_EINGEBETTET != modus && Modus.PDF_ANZEIGE_FENSTER != modus) {
    		// Fokus auf die PDF-Anzeige setzen.
    		spPDF.requestFocus();    		
    	}
	}

	/**
	 * Returns the zoom remembered for this mode, or 1 when none was stored or the stored value is
	 * not an offered size.
	 */
	private Float ermittleSkalierungLetzteAuswahl() {
		final Float skalierung = skalierungLetzteAuswahl.get(ermittleModusOrdinal());
		if (null != skalierung && SKALIERUNG_GROESSEN.contains(skalierung)) {
			return skalierung;
		}
		return SKALIERUNG_DEFAULT;
	}
	
	private void setzeSkalierungLetzteAuswahl(Float skalierung) {
		// Anything outside the offered sizes is stored as the default 1, so the map only ever
		// holds values from `SKALIERUNG_GROESSEN`.
		if (null == skalierung || !SKALIERUNG_GROESSEN.contains(skalierung)) {
			skalierung = SKALIERUNG_DEFAULT;
		}
		skalierungLetzteAuswahl.put(ermittleModusOrdinal(), skalierung);
	}

	private int ermittleModusOrdinal() {
		// A null mode maps to key -1, so windows without a mode still share one remembered zoom.
		return null == modus ? -1 : modus.ordinal();
	}

	private void aktualisiereVergroessernVerkleinernDeaktiviert() {
		// With ten sizes, index 9 (400%) disables enlarging and index 0 (25%) disables shrinking.
		btnVergroessern.setDisable(cbSkalierung.getSelectionModel().getSelectedIndex() == cbSkalierung.getItems().size() - 1);
		btnVerkleinern.setDisable(cbSkalierung.getSelectionModel().getSelectedIndex() == 0);
	}

    /**
     * Prüft, ob das Feature der Schriftgrößenänderung verwendet/gezeigt wird.
     * @param befunde	Liste der Befunde, die gedruckt werden.
     * @return	True, sofern für mindestens ein Labor der Befunde die Befund-Schriftgröße
     * 			laut Labordefinition einstellbar ist.
     */
    private boolean befundSchriftgroesseEinstellbar(List<Befund> befunde) {
		// Each lab ID is checked once, and the stream stops at the first lab whose definition (or
		// the default one) allows a font size.
		return befunde
				.stream()
				.map(b -> b.getLaborID())
				.distinct()
				.anyMatch(labId -> 
					Datastore.getInstance().getLabordefinitionOderDefault(labId).isBefundSchriftgroesseEinstellbar()
				);
	}

	/**
	 * Closes the previously loaded document before loading the new one; the I/O error is only
	 * logged.
	 */
	private void ladePDF() throws PDFErstellungException {
    	close();
        try {
			if (pdfErstellung.getModus() == PDFErstellung.Modus.BYTES_DIREKT) {
				pdfDokument = Loader.loadPDF(pdfErstellung.erstellePDFBytes());    				
			} else {
				pdfDokument = Loader.loadPDF(pdfErstellung.erstellePDF());
			}
			
			// Without any monochrome layout, the box is disabled and also unchecked, whatever the
			// creation's setting.
			chkMonochrom.setDisable(!pdfErstellung.isMindestensEinLayoutMonochromVerfuegbar());					
			chkMonochrom.setSelected(pdfErstellung.isMindestensEinLayoutMonochromVerfuegbar() && pdfErstellung.isMonochrom());

			pdfRenderer = new PDFRenderer(pdfDokument);
			seiteMax = pdfDokument.getNumberOfPages();
	        // The property only notifies on a change, so setting 0 first makes the set to 1 fire
	        // even when page 1 was already shown.
	        seiteProperty.set(0);  // Zum Triggern
	        seiteProperty.set(1);  // Normal
		} catch (IOException e) {
			LOG.error(e);
		}        
    }

	/**
	 * The page index is zero-based; the combo's factor scales the 72 DPI base, so 2.0 renders at
	 * 144 DPI. Returns null on a render error, which leaves the image view empty.
	 */
	Image getImage(final int seite) {
		try {
			final BufferedImage biSeite = pdfRenderer.renderImage(seite, cbSkalierung.getValue());
			return SwingFXUtils.toFXImage(biSeite, null);
		} catch (IOException e) {
			LOG.error(e);
		}
        return null;
	}

	@Override
	public void onScreenLeft() {
		// Nicht genutzt.
	}
	
	private void zeigeSeite() {	
        // Page 0 (no document yet, or the reload transition) renders nothing.
        if (seiteProperty.intValue() < 1) {
        	return;
        }
        aktualisiereTfSeite();
		final Image pdfImage = getImage(seiteProperty.intValue() - 1);
        ivPDF.setImage(pdfImage);
        // Fit sizes of 0 make the view use the rendered image's own size, so zoom comes only from
        // the render scale and the scroll pane scrolls.
        ivPDF.setFitWidth(0);
        ivPDF.setFitHeight(0);
	}

	private void aktualisiereTfSeite() {
		// Formats the current page and the page count through the localized message, e.g. page 2
		// of 5.
		tfSeite.setText(I18nKey.PDFANZEIGE_SEITENZAHL.getMeldung(seiteProperty.intValue(), seiteMax));
	}

	@Override
	public void setScreensController(final ScreensController screenParent) {
		// Nicht genutzt.
	}
	
    public void setModus(final Modus modus) {
    	this.modus = modus;
    }
    
    public Pane getPane() {
		return bpMain;
	}    
    
    public void close() {
    	close(pdfDokument);
    }
    
	/**
	 * Shared by `close()` and `druckeBefund`; null is ignored, and a close failure is only logged.
	 */
	private void close(final PDDocument pdfDokument) {
		if (null != pdfDokument) {
            try {
            	pdfDokument.close();
        	} catch (IOException e) {
    			LOG.error(e);
    		}
		}
	}

    /**
     * Erstellt den Tooltip für den Button "Sofortdruck mit Standarddrucker".
     * 
     * @return Der erstellte Tooltip mit Informationen über den Standarddrucker.
     */
    public static Tooltip erstelleTooltipSofortdruck() {
		// The generic default-printer text is used unless a fixed default printer is configured,
		// in which case its name is inserted.
		String druckername = I18nKey.PDFANZEIGE_BUTTON_SOFORTDRUCK_STANDARDDRUCKER.getMeldung();
		final ClientEinstellungen clientEinstellungen = Datastore.getInstance().getClient().getEinstellungen();
		if (clientEinstellungen.getStandarddruckerFestlegen()) {
			druckername = clientEinstellungen.getStandarddrucker();
		}
		return new Tooltip(I18nKey.PDFANZEIGE_BUTTON_SOFORTDRUCK_TOOLTIP_DRUCKER.getMeldung(druckername));
    }
    
    /**
     * Erstellt die Beschriftung für den Button "Sofortdruck mit Standarddrucker".
     * 
     * @return Text des Buttons.
     */
    public static String erstelleLabelSofortdruck() {
		final ClientEinstellungen clientEinstellungen = Datastore.getInstance().getClient().getEinstellungen();
		String druckername = I18nKey.PDFANZEIGE_BUTTON_SOFORTDRUCK_STANDARDDRUCKER.getMeldung();
		if (clientEinstellungen.getStandarddruckerFestlegen()) {
			druckername = clientEinstellungen.getStandarddrucker();
		}
		return I18nKey.PDFANZEIGE_BUTTON_SOFORTDRUCK_LABEL_DRUCKER.getMeldung(druckername);
    }
    
	/**
	 * Erstellt die PDF und druckt sie aus bzw. zeigt sie in der {@code PDFAnzeige} an.
	 * 
	 * @param sofortdruck			Wenn {@code true}, wird das PDF sofort (d.h. ohne Dialog / Auswahlfenster) ausgedruckt.
	 * 								Andernfalls wird vor dem Ausdruck der Dialog angezeigt.
	 * @param druckvorschau			Wenn {@code true}, wird das PDF in der {@code PDFAnzeige} angezeigt.
	 * @param owner					Fenster, welches als Besitz des Fensters agiert.
	 * @throws PDFErstellungException 	Wird geworfen, wenn etwas bei der Erstellung des PDFs schief läuft.
	 */
	public static void druckePDF(PDFErstellung pdfErstellung, final boolean sofortdruck, final boolean druckvorschau, final Window owner) throws PDFErstellungException {
		druckePDF(pdfErstellung, sofortdruck, druckvorschau, null, owner);
	}
	
	/**
	 * Erstellt die PDF und druckt sie aus bzw. zeigt sie in der {@code PDFAnzeige} an.
	 * 
	 * @param sofortdruck			Wenn {@code true}, wird das PDF sofort (d.h. ohne Dialog / Auswahlfenster) ausgedruckt.
	 * 								Andernfalls wird vor dem Ausdruck der Dialog angezeigt.
	 * @param druckvorschau			Wenn {@code true}, wird das PDF in der {@code PDFAnzeige} angezeigt.
	 * @param befundPdfBytesMap 	Optional; die PDF-Bytes je Befund für die Druckvorschau.
	 * @param owner					Fenster, welches als Besitz des Fensters agiert.
	 * @throws PDFErstellungException 	Wird geworfen, wenn etwas bei der Erstellung des PDFs schief läuft.
	 */
	public static void druckePDF(PDFErstellung pdfErstellung, final boolean sofortdruck, boolean druckvorschau, @Nullable final Map<Befund, byte[]> befundPdfBytesMap, final Window owner) throws PDFErstellungException {
		// Preview opens a window in DRUCKVORSCHAU or LABOR_PDF mode; otherwise it prints without
		// any window and closes the loaded document via try-with-resources.
		if (druckvorschau) {
			/* Anzeige des PDFs als Vorschau. */
			oeffneDruckvorschau(pdfErstellung, null, befundPdfBytesMap, owner);
		} else {
			/* Direkt ausdrucken. */
			if (!sofortdruck && BetriebssystemHelper.ermittleBetriebssystem() == Betriebssystem.MAC) {
				/*
				 * Auf MacOS ist es besser, die "Vorschau"-App durch das System
				 * öffnen zu lassen.
				 */
				oeffnePDFAufMacDurchSystem(pdfErstellung);
				// The macOS viewer path returns here, so printing code below never runs there
				// unless printing is immediate.
				return;
			}
			try {
				if (pdfErstellung.getModus() == PDFErstellung.Modus.BYTES_DIREKT) {
					try (final PDDocument pdfDokument = Loader.loadPDF(pdfErstellung.erstellePDFBytes())) {
						druckePDF(pdfDokument, sofortdruck);
					}
				} else {
					try (final PDDocument pdfDokument = Loader.loadPDF(pdfErstellung.erstellePDF())) {
						druckePDF(pdfDokument, sofortdruck);
					}
				}
			} catch (final PrinterException pe) {
				// As in the window print path, an abort is told apart from other printer errors by
				// the exception's string.
				if (pe.toString().contains("PrinterAbortException")) {
					Dialog.zeigeMeldung(Dialog.WARNUNG, I18nKey.DIALOG_WARNUNG_DRUCK_ABGEBROCHEN.getMeldung(), LOG, owner);
				} else {
					Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.DIALOG_FEHLER_DRUCK.getMeldung(), pe, LOG, owner);
				}
			} catch (final IOException e) {
				Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.DIALOG_FEHLER_DRUCK.getMeldung(), e, LOG, owner);
			}
		}
	}
	
	/**
	 * Shows the print dialog unless printing immediately; a cancelled dialog means nothing is
	 * printed and no error is reported.
	 */
	private static void druckePDF(final PDDocument pdfDokument, final boolean sofortdruck) throws PrinterException {
		final PrinterJob printerJob = Helpers.erstellePrinterJob(pdfDokument);
		boolean drucken = true;			
		if (!sofortdruck) {
			drucken = printerJob.printDialog();
		}
		if (drucken) {
			printerJob.print();
		}		
	}

	/**
	 * Druckt eine PDF-Datei direkt über den System-Drucker.
	 * 
	 * @param pdfDatei				PDF-Datei, welches gedruckt werden soll.
	 * @param druckdialogZeigen 	True, sofern vor dem Druck der OS-Druck-Dialog angezeigt werden soll.
	 * @return	True, sofern das PDF gedruckt wurde.
	 */
	public static boolean druckePdfDirekt(final File pdfDatei, final boolean druckdialogZeigen) throws IOException, PDFErstellungException, PrinterException {
		// True only after `print` ran; a cancelled dialog returns false, and load or print errors
		// propagate to the caller.
		boolean gedruckt = false;
		final PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.DATEI_DIREKT);
		pdfErstellung.setDateiDirekt(pdfDatei);
		try (final PDDocument pdfDokument = Loader.loadPDF(pdfErstellung.erstellePDF())) {			
			final PrinterJob printerJob = Helpers.erstellePrinterJob(pdfDokument);
			boolean drucken = true;			
			if (druckdialogZeigen) {
				drucken = printerJob.printDialog();
			}
			if (drucken) {
				printerJob.print();
				gedruckt = true;
			}		
		}
		return gedruckt;
	}	
	
	/**
	 * Erstellt die PDF und zeigt sie in der {@code PDFAnzeige} an.
	 * 
	 * @param pdfErstellung			Diese Klasse hält alle für die PDF-Erstellung notwendigen Informationen.
	 * @param csvErstellung			Optional; diese Klasse hält alle für die CSV-Erstellung notwendigen Informationen.
	 * @param wOwner				Dieses Fenster hält die Druckvorschau.
	 */
	public static void oeffneDruckvorschau(final PDFErstellung pdfErstellung, @Nullable final CsvErstellung csvErstellung, final Window wOwner) {
		oeffneDruckvorschau(pdfErstellung, csvErstellung, null, wOwner);
	}

	/**
	 * Erstellt die PDF und zeigt sie in der {@code PDFAnzeige} an.
	 *
	 * @param pdfErstellung			Diese Klasse hält alle für die PDF-Erstellung notwendigen Informationen.
	 * @param csvErstellung			Optional; diese Klasse hält alle für die CSV-Erstellung notwendigen Informationen.
	 * @param befundPdfBytesMap 	Optional; die PDF-Bytes je Befund, welche angezeigt werden sollen.
	 * @param wOwner				Dieses Fenster hält die Druckvorschau.
	 */
	public static void oeffneDruckvorschau(final PDFErstellung pdfErstellung, @Nullable final CsvErstellung csvErstellung, @Nullable final Map<Befund, byte[]> befundPdfBytesMap, final Window wOwner) {
		// Neue Stage und neuer Loader statt Scene-Wechsel.
		final Stage stage = new Stage();
		try {
			/* Lade FXML der PDF-Anzeige. */
			final FXMLLoader myLoader = new FXMLLoader(PDFAnzeigeController.class.getResource(IlabClientScreen.PDFANZEIGE.getFxmlDateiname()), I18n.getBundle());
			final Scene scene = new Scene((Parent) myLoader.load());
			scene.getStylesheets().add(PDFAnzeigeController.class.getResource("application.css").toExternalForm());
			stage.setScene(scene);
			Main.fuegeIconsHinzu(stage);
			// The order matters: the stage is set before `onScreenSet` uses it for title and close
			// handling, and the report list is filled before `onScreenSet` reads it.
			final PDFAnzeigeController controller = myLoader.<PDFAnzeigeController>getController();
			controller.setStage(stage); // Nötig für Übergabe an Dialoge.
			controller.setPDFErstellung(pdfErstellung);
			controller.setCsvErstellung(csvErstellung);
			// A null map means one generated document (preview), a map means switchable lab PDFs.
			controller.setModus(null == befundPdfBytesMap ? Modus.DRUCKVORSCHAU : Modus.LABOR_PDF);
			controller.initialisiereFuerLaborPdf(befundPdfBytesMap);
			controller.onScreenSet();	// Wird unterschiedlich zum normalen Szenenaufbau behandelt.
			// Stage konfigurieren.
			stage.initModality(Modality.WINDOW_MODAL);
			if (wOwner != null) {
				stage.initOwner(wOwner);
			}
			stage.show();
			stage.centerOnScreen();
		} catch (IOException e) {
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}
		}
	}

	/**
	 * The reports come from the map's key set, so the map's iteration order decides the order in
	 * the combo box; a null map leaves the list empty.
	 */
	private void initialisiereFuerLaborPdf(@Nullable final Map<Befund, byte[]> befundPdfByteMap) {
		berichte.clear();
		if (null != befundPdfByteMap) {
			berichte.addAll(befundPdfByteMap.keySet());
		}
		befundPdfBytesMap = befundPdfByteMap;
	}
	
	
}
