/*
 * Shows one finding from a tree of findings, either as HTML in a WebView or in an embedded PDF
 * viewer, and lets the user step to sibling findings, print it and search the HTML. The stage and
 * the tree item are injected first; onScreenSet then rebuilds the whole view from tiBefund and the
 * layout variant chosen in cbXSL. onScreenSet is also rerun by the previous/next buttons and by
 * every variant change. PDF-format findings are read from a backup file; other findings are
 * converted to HTML, falling back to a PDF embedded in the LDT data when conversion fails. The
 * Ctrl+F search bar injects jQuery into the page and keeps its match position in JavaScript
 * globals.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.ArchivAusnahme;
import de.braroria.ilabclient.javafx.resources.Resources;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.PDFErstellung;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.befunddarstellung.PdfDarstellung;
import de.braroria.ilabcommon.befunddarstellung.ausnahme.BefunddarstellungAusnahme;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.Layoutverwaltung;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Controller für die Befundanzeige
 *
 */
public class BefundansichtController implements ControlledScreen, ControlledScreenMitTreeItemBefund {

	private final static Logger LOG = LogManager.getLogger();

	/**
	 * When null, the close button closes the window itself; otherwise it switches back to the main
	 * screen.
	 */
	private ScreensController screensController;
	/**
	 * Falls der Befund als PDF angezeigt werden soll, wird diese Anzeige gespeichert
	 * zwecks Schließung. Wird dann neu instanziiert.
	 */
	private PDFAnzeigeController pdfAnzeigeController;
	/**
	 * Owner of all dialogs and target of the title set in onScreenSet; it must be set before
	 * onScreenSet runs with a finding.
	 */
	private Stage stage = null;
	/**
	 * Currently shown finding; its previous and next siblings in the tree drive the navigation
	 * buttons.
	 */
	private TreeItem<Befund> tiBefund;
	/**
	 * HTML of the currently shown finding. It stays null when a PDF is shown and becomes "" when
	 * conversion fails without an embedded PDF. It is passed to StartController when navigating.
	 */
	private String html;
	/**
	 * Keeps the variant list from being copied from StartController again after the first
	 * onScreenSet.
	 */
	boolean ersterAufruf = true;

	/**
	 * Supplies the layout data that the HTML conversion needs.
	 */
	private final Layoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();

	@FXML
	private ChoiceBox<LayoutVariante> cbXSL;
	@FXML
	private Button btnVorherigerBefund;
	@FXML
	private Button btnNaechsterBefund;
	@FXML
	private BorderPane bpBefundanzeige;
	@FXML
	private BorderPane bpBefundContainer;
	@FXML
	private MenuButton mbBefunddruck;
	@FXML
	private MenuItem miBefundSofortdruck;
	@FXML
	private Label lblBefunddruck;
	@FXML
	private Label lblVorschau;

	@Override
	public void setStage(Stage stage) {
		this.stage = stage;
	}

	@Override
	public void setBefund(TreeItem<Befund> tiBefund) {
		this.tiBefund = tiBefund;
	}

	/**
	 * Druckt den Befund, bei Sofortdruck ohne Dialogauswahl
	 */
	private void druckeBefund(boolean sofortdruck) {
		// Befund ermitteln
		Befund befund = tiBefund.getValue();

		// prüfen ob druckbar
		if (!befund.pruefeObDruckbar()) {
			// Non-printable findings stop here, before any PDF is built.
			Dialog.zeigeMeldung(Dialog.FEHLER, I18nKey.DIALOG_FEHLER_DOKUMENT_NICHT_DRUCKBAR.getMeldung(), LOG, stage);
			return;
		}

		// PDFErstellung takes a list of findings, so the single finding is wrapped in a
		// one-element list.
		List<Befund> befunde = new ArrayList<>();
		befunde.add(befund);
		PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BEFUND);
		pdfErstellung.setBefunde(befunde);

		// Druckvariante (für Befunddarstellung, optional) setzen
		String varianteGewaehlt = StartController
				.ermittleVarianteIdOderNull(cbXSL.getSelectionModel().getSelectedItem());
		// Variant ids starting with "ident:" are not handed on, so PDFErstellung keeps its own
		// default in that case, just as when no variant is selected.
		if (varianteGewaehlt != null && !varianteGewaehlt.startsWith("ident:")) {
			pdfErstellung.setVariante(varianteGewaehlt);
		}

		// Druck auslösen
		try {
			// The second flag is always the inverse of the first, so exactly one of the two modes
			// is requested.
			PDFAnzeigeController.druckePDF(pdfErstellung, sofortdruck, !sofortdruck, stage);
		} catch (PDFErstellung.PDFErstellungException e) {
			// The exception message is used as the I18n key for the shown text.
			Dialog.zeigeMeldung(Dialog.FEHLER, I18n.getMeldung(e.getMessage()), LOG, stage);
		}
	}

	@FXML
	void btnNaechsterBefundGeklickt(ActionEvent event) {
		// At the last sibling the click does nothing; onScreenSet also disables the button in that
		// case.
		if (tiBefund.nextSibling() == null) {
			return;
		}

		tiBefund = tiBefund.nextSibling();
		// Rendering happens first so that html already belongs to the new finding when it is
		// passed to the list selection.
		onScreenSet();

		waehleBefundInBefundliste(tiBefund, html);
	}

	@FXML
	void btnVorherigerBefundGeklickt(ActionEvent event) {
		if (tiBefund.previousSibling() == null) {
			return;
		}

		tiBefund = tiBefund.previousSibling();
		onScreenSet();

		waehleBefundInBefundliste(tiBefund, html);
	}

	@FXML
	void btnSchliessenGeklickt(ActionEvent event) {
		// Without a ScreensController the view runs in its own window, which is closed directly.
		if (screensController == null) {
			((Stage) bpBefundContainer.getScene().getWindow()).close();
		} else {
			screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
		}
	}

	@Override
	public void setScreensController(ScreensController screenParent) {
		screensController = screenParent;
	}

	@FXML
	void initialize() {
		// mbBefunddruck
		mbBefunddruck.setOnMousePressed(e -> {
			// The MenuButton handles presses itself: a press on the text part prints with a
			// dialog, while a press right of it toggles the menu.
			boolean menueSichtbar = mbBefunddruck.isShowing();
			// Hiding an open menu first means a second press on the arrow closes it instead of
			// reopening it.
			if (menueSichtbar) {
				mbBefunddruck.hide();
			}

			// Position des Labels (wo der Button-Text steht)
			if (e.getX() < lblBefunddruck.getWidth() + lblBefunddruck.getLayoutX() + 2) {
				// Presses up to 2 px right of the label's right edge still count as text. Example:
				// layoutX 8 and width 60 give x < 70 as the print area.
				druckeBefund(false);
			} else if (!menueSichtbar) {
				mbBefunddruck.show();
			}
		});

		// miBefundSofortdruck
		miBefundSofortdruck.setOnAction((e) -> {
			// The menu entry prints immediately, without the selection dialog.
			druckeBefund(true);
		});

		// cbXSL
		// Listener
		cbXSL.getSelectionModel().selectedItemProperty()
				.addListener((ChangeListener<LayoutVariante>) (observable, oldValue, newValue) -> onScreenSet());
	}

	@Override
	public void onScreenSet() {
		// A PDF viewer is created anew for every PDF display, so the previous one is closed before
		// any new content replaces it.
		if (pdfAnzeigeController != null) {
			pdfAnzeigeController.close();
		}

		if (ersterAufruf) {
			StartController startController = Main.getInstance().getStartController();
			// setItems receives the same list object as StartController's choice box, so both show
			// the same variants; the selected index is copied only once.
			cbXSL.setItems(startController.getCbXSL().getItems());
			cbXSL.getSelectionModel().select(startController.getCbXSL().getSelectionModel().getSelectedIndex());
			// The second argument is true only when at least one variant exists.
			StartController.zeigeControlManaged(cbXSL, !cbXSL.getItems().isEmpty());
			ersterAufruf = false;
		}
		// Reset so that a PDF display, or a finding without a format, leaves no HTML from an
		// earlier finding.
		html = null;

		// The label is rebuilt on every call, even when no finding is set.
		miBefundSofortdruck.setText(PDFAnzeigeController.erstelleLabelSofortdruck());

		// Without a finding only the resets above take place.
		if (tiBefund == null) {
			return;
		}

		Befund befund = tiBefund.getValue();
		stage.setTitle(erstelleTitelzeile(befund));

		// Printing is disabled for findings that cannot be printed, matching the check in
		// druckeBefund.
		mbBefunddruck.setDisable(!befund.pruefeObDruckbar());

		// The navigation buttons are disabled at the first and last sibling.
		btnVorherigerBefund.setDisable(tiBefund.previousSibling() == null);
		btnNaechsterBefund.setDisable(tiBefund.nextSibling() == null);

		// "Vorschau"-Hinweis bei temporären Befunden anzeigen
		if (befund.getTemporaer() != null && befund.getTemporaer()) {
			// -1 is JavaFX's USE_COMPUTED_SIZE, so the label takes its natural height; 0 collapses
			// it for non-temporary findings, and a null flag counts as non-temporary.
			lblVorschau.setMinHeight(-1.0d); // belegt Platz
			lblVorschau.setMaxHeight(-1.0d); // "
		} else {
			lblVorschau.setMinHeight(0); // belegt keinen Platz
			lblVorschau.setMaxHeight(0); // "
		}

		// A finding without a format changes nothing in the container, so the previous content
		// stays visible.
		if (befund.getFormat() != null) {
			if ("PDF".equalsIgnoreCase(befund.getFormat())) {
				final File pdfDatei = new File(Helpers.erstelleDateipfadAusBinBefund(befund));

				byte[] pdfBytes = null;
				try {
					pdfBytes = Helpers.ladePdfAusBackup(pdfDatei);
				} catch (IOException | ArchivAusnahme e) {
					// The stack trace reaches the dialog only in debug mode.
					Throwable ausnahmeLoggen = null;
					if (Features.isDebug()) {
						ausnahmeLoggen = e;
					}
					Dialog.zeigeMeldung(Dialog.FEHLER,
							I18nKey.DIALOG_FEHLER_PDFBEFUND_OEFFNEN.getMeldung(e.getMessage()), ausnahmeLoggen, LOG,
							stage);
				}
				// After a failed load pdfBytes is null, and the viewer is still shown without
				// bytes.
				zeigeBefundPdf(pdfBytes);
			} else {
				boolean alsPdfGezeigt = false;
				try {
					String variante = StartController
							.ermittleVarianteIdOderNull(cbXSL.getSelectionModel().getSelectedItem());
					// The conversion uses the UI language, the chosen variant, the client's
					// monochrome print setting and the layout data.
					html = Helpers.wandleBefundInHtml(befund, StartController.getSprache(), variante,
							Datastore.getInstance().getClient().getEinstellungen().getDruckenMonochrom(),
							layoutverwaltung.ermittleLayoutverwaltungDaten());
				} catch (BefunddarstellungAusnahme e) {
					// Fallback when conversion fails: a PDF embedded in the finding's LDT data.
					byte[] pdfBytes = PdfDarstellung.ermittleEingebettetePdf(befund.getLdt()).orElse(null);
					if (null == pdfBytes) {
						// With no embedded PDF an empty page is shown; the stack trace is logged
						// only in debug mode.
						html = "";
						if (Features.isDebug()) {
							LOG.error(e, e);
						} else {
							LOG.error(e);
						}
					} else {
						if (Features.isDebug()) {
							LOG.debug("Fallback auf eingebettete PDF: " + e.toString());
						}
						zeigeBefundPdf(pdfBytes);
						alsPdfGezeigt = true;
					}
				}
				// The flag keeps the HTML view from replacing a fallback PDF that is already
				// shown.
				if (!alsPdfGezeigt) {
					zeigeBefundHtml(html,
							Datastore.getInstance().getLabordefinitionOderDefault(befund.getLaborID()));
				}
			}
		}
	}

	/**
	 * A fresh WebView replaces the container content each time. Whether copying is allowed comes
	 * from the lab definition of the finding's lab.
	 */
	private void zeigeBefundHtml(String html, Labordefinition lab) {
		final WebView wvBefund = new WebView();
		bpBefundContainer.getChildren().clear();
		bpBefundContainer.setCenter(wvBefund);

		WebViewChangeListener webViewChangeListener = new WebViewChangeListener(wvBefund);
		webViewChangeListener.setKopierenAktiv(lab.isHtmlKopierenAktiv());
		wvBefund.getEngine().getLoadWorker().stateProperty().addListener(webViewChangeListener);
		wvBefund.getEngine().loadContent(html);

		// setOnKeyReleased replaces the scene's previous handler, so Ctrl+F always searches the
		// WebView created last.
		bpBefundContainer.getScene().setOnKeyReleased(e -> {
			if (e.isControlDown() && e.getCode() == KeyCode.F) {
				zeigeSuche(wvBefund.getEngine(), bpBefundContainer);
			}
		});
	}

	/**
	 * Loads the PDF viewer FXML anew and keeps its controller so that the next onScreenSet can
	 * close it.
	 */
	private void zeigeBefundPdf(final byte[] pdfBytes) {
		FXMLLoader myLoader = new FXMLLoader(getClass().getResource(IlabClientScreen.PDFANZEIGE.getFxmlDateiname()),
				I18n.getBundle());

		bpBefundContainer.getChildren().clear();
		try {
			bpBefundContainer.setCenter(myLoader.<Node>load());
		} catch (IOException e) {
			// On a load failure only a log entry is written, and the code below still runs.
			LOG.error(e);
		}
		pdfAnzeigeController = myLoader.getController();
		PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BYTES_DIREKT);
		// With null bytes the PDFErstellung is passed on without any bytes set.
		if (null != pdfBytes) {
			pdfErstellung.setBytesDirekt(pdfBytes);
		}

		pdfAnzeigeController.setPDFErstellung(pdfErstellung);
		pdfAnzeigeController.setModus(PDFAnzeigeController.Modus.PDF_ANZEIGE_FENSTER);
		pdfAnzeigeController.setStage((Stage) bpBefundContainer.getScene().getWindow());
		pdfAnzeigeController.onScreenSet();
	}

	/**
	 * Erstellt für die Stage-Titelzeile einen Titel anhand diverser
	 * Patientendaten des Befunds
	 */
	private String erstelleTitelzeile(Befund befund) {
		// Titelzeile erstellen
		String titelzeileBefund = erstelleTitelSuffixBefundOderLeer(befund);
		// The " - " separator is added only when the suffix is not empty, so a finding without
		// data gives just the plain title.
		String titelzeilePrefix;
		if (titelzeileBefund.length() == 0) {
			titelzeilePrefix = I18nKey.BEFUNDANSICHT_TITEL.getMeldung();
		} else {
			titelzeilePrefix = I18nKey.BEFUNDANSICHT_TITEL.getMeldung() + " - ";
		}
		return titelzeilePrefix + titelzeileBefund;
	}

	/**
	 * Wie {@link #erstelleTitelzeile(Befund)}, jedoch ohne den Titeltext
	 * am Anfang.
	 */
	public static String erstelleTitelSuffixBefundOderLeer(Befund befund) {
		// Builds "Nachname, Vorname (Geburtsdatum) - Label: ID". Each separator is written only
		// when text already precedes it, and a null finding gives "".
		StringBuilder titelzeileBuilder = new StringBuilder();
		if (befund != null) {
			// A null surname is skipped, but unlike the first name an empty surname is not tested.
			if (befund.getNachname() != null) {
				titelzeileBuilder.append(befund.getNachname());
			}
			if (befund.getVorname() != null && !befund.getVorname().isEmpty()) {
				if (titelzeileBuilder.length() > 0) {
					titelzeileBuilder.append(", ");
				}
				titelzeileBuilder.append(befund.getVorname());
			}
			if (befund.getGeburtsdatum() != null) {
				// The date pattern comes from the localized FORMAT_DATUM text and the current I18n
				// locale.
				SimpleDateFormat sdfGeburtsdatum = new SimpleDateFormat(I18nKey.FORMAT_DATUM.getMeldung(), I18n.getLocale()); //$NON-NLS-1$
				if (titelzeileBuilder.length() > 0) {
					titelzeileBuilder.append(' ');
				}
				titelzeileBuilder.append('(').append(sdfGeburtsdatum.format(befund.getGeburtsdatum())).append(')');
			}
			// Anforderungs-ID oder Auftragsnummer anhängen
			if (befund.getAnforderungsID() != null && !befund.getAnforderungsID().isEmpty()) {
				if (titelzeileBuilder.length() > 0) {
					titelzeileBuilder.append(" - "); //$NON-NLS-1$
				}
				titelzeileBuilder.append(I18nKey.BEFUNDANZEIGE_TABELLE_ANFORDERUNGSID.getMeldung())
						.append(": ").append(befund.getAnforderungsID()); //$NON-NLS-1$
			} else if (befund.getAuftragsnummerLabor() != null && !befund.getAuftragsnummerLabor().isEmpty()) {
				if (titelzeileBuilder.length() > 0) {
					titelzeileBuilder.append(" - "); //$NON-NLS-1$
				}
				titelzeileBuilder.append(I18nKey.BEFUNDANZEIGE_TABELLE_AUFTRAGSNUMMERLABOR.getMeldung())
						.append(": ").append(befund.getAuftragsnummerLabor()); //$NON-NLS-1$
			}

		}
		return titelzeileBuilder.toString();
	}

	/**
	 * Selects the shown finding in the start screen's list and hands over its HTML.
	 */
	private void waehleBefundInBefundliste(TreeItem<Befund> tiBefund, String html) {
		// welchen Befund wir gerade anzeigen
		Main.getInstance().getStartController().waehleBefund(tiBefund, html);
	}

	@Override
	public void onScreenLeft() {
		// noop
	}

	/**
	 * Opens a search bar above the WebView. It does nothing while the centre is not a WebView or
	 * no document is loaded, for example while a PDF is shown.
	 */
	public static void zeigeSuche(final WebEngine webEngine, BorderPane bpBefundContainer) {
		if (!(bpBefundContainer.getCenter() instanceof WebView)) {
			return;
		}

		if (webEngine.getDocument() == null) {
			return;
		}

		Document doc = webEngine.getDocument();
		// Matches are marked yellow, and the focused match, the element with id "focused", is
		// marked orange.
		Element styleNode = doc.createElement("style");
		Text styleContent = doc.createTextNode(".highlight{background-color: #FFFF88;}\n" +
				"span.highlight#focused{background-color: #FF9632;}");
		styleNode.appendChild(styleContent);
		doc.getDocumentElement().getElementsByTagName("head").item(0).appendChild(styleNode);

		try {
			// jQuery and the highlight plugin are run in the page from bundled resources; if
			// loading fails it is only logged and the bar is still built.
			byte[] jQueryBytes = Helpers.ladeRessource(Resources.PACKAGE_PFAD + "/jquery-3.7.0.min.js");
			webEngine.executeScript(new String(jQueryBytes, StandardCharsets.UTF_8));
			byte[] jQueryHighlightBytes = Helpers
					.ladeRessource(Resources.PACKAGE_PFAD + "/jquery.highlight-5.js");
			webEngine.executeScript(new String(jQueryHighlightBytes, StandardCharsets.UTF_8));
		} catch (IOException e) {
			LOG.error(e);
		}

		HBox hb = new HBox();
		hb.maxWidth(Double.MAX_VALUE);
		Button btnSchliessen = new Button();
		btnSchliessen.getStyleClass().add("menubar");
		btnSchliessen.setGraphic(erstelleGlyph(FontAwesome.Glyph.CLOSE));
		// Closing removes all highlights from the page and the bar from the container.
		btnSchliessen.setOnAction(e -> {
			webEngine.executeScript("$('body').removeHighlight()");
			bpBefundContainer.getChildren().remove(hb);
		});

		Button btnZurueck = new Button();
		btnZurueck.getStyleClass().add("menubar");
		btnZurueck.setGraphic(erstelleGlyph(FontAwesome.Glyph.CHEVRON_UP));

		Button btnVor = new Button();
		btnVor.getStyleClass().add("menubar");
		btnVor.setGraphic(erstelleGlyph(FontAwesome.Glyph.CHEVRON_DOWN));

		// Moves to the next match and wraps around. Example with 3 matches: index 2 becomes 3,
		// which is not below 3, so it goes back to 0.
		btnVor.setOnAction(e -> {
			if (webEngine.getDocument() != null) {
				webEngine.executeScript(
						"indexCurrent ++; if (indexCurrent >= document.getElementsByClassName('highlight').length) { indexCurrent = 0; };");
				// The old focused match loses its id before the new one gets it, so only one match
				// is ever orange.
				webEngine.executeScript("if (typeof focusedHighlight !== 'undefined') { focusedHighlight.id = ''; }");
				webEngine.executeScript("focusedHighlight = document.getElementsByClassName('highlight')[indexCurrent]");
				webEngine.executeScript(
						"if (typeof focusedHighlight !== 'undefined') { focusedHighlight.id = 'focused'; focusedHighlight.scrollIntoViewIfNeeded(); }");
			}
		});

		// Moves backwards; from index 0 it wraps to the last match, count - 1.
		btnZurueck.setOnAction(e -> {
			if (webEngine.getDocument() != null) {
				webEngine.executeScript(
						"indexCurrent --; if (indexCurrent < 0) { indexCurrent = document.getElementsByClassName('highlight').length - 1; };");
				webEngine.executeScript("if (typeof focusedHighlight !== 'undefined') { focusedHighlight.id = ''; }");
				webEngine.executeScript("focusedHighlight = document.getElementsByClassName('highlight')[indexCurrent]");
				webEngine.executeScript(
						"if (typeof focusedHighlight !== 'undefined') { focusedHighlight.id = 'focused'; focusedHighlight.scrollIntoViewIfNeeded(); }");
			}
		});

		TextField tfSuche = new TextField();
		tfSuche.setPromptText(I18nKey.BEFUNDANSICHT_PROMPT_SUCHEN.getMeldung());
		// Shift alone is ignored so the search does not rerun; Escape closes the bar; Enter steps
		// forward and Shift+Enter steps back; any other key reruns the search.
		tfSuche.setOnKeyReleased(e -> {
			if (e.getCode() == KeyCode.SHIFT) {
				return;
			}
			if (e.getCode() == KeyCode.ESCAPE) {
				btnSchliessen.fire();
				return;
			}
			if (webEngine.getDocument() != null) {
				if (e.getCode() == KeyCode.ENTER) {
					if (e.isShiftDown()) {
						btnZurueck.fire();
					} else {
						btnVor.fire();
					}
				}
			}
			if (webEngine.getDocument() != null) {
				if (e.getCode() != KeyCode.ENTER) {
					// Suchtext für das JavaScript-String-Literal maskieren
					String suchtext = tfSuche.getText().replace("\\", "\\\\").replace("'", "\\'");
					// Every rerun clears all highlights, marks the new text and focuses the first
					// match.
					webEngine
							.executeScript("$('body').removeHighlight().highlight('" + suchtext + "')");
					webEngine.executeScript("if (typeof focusedHighlight !== 'undefined') { focusedHighlight.id = ''; }");
					webEngine.executeScript("focusedHighlight = document.getElementsByClassName('highlight')[0]");
					webEngine.executeScript(
							"if (typeof focusedHighlight !== 'undefined') { focusedHighlight.id = 'focused'; focusedHighlight.scrollIntoViewIfNeeded(); }");
					// WebEngine returns the string "undefined" for a JavaScript undefined, which
					// here means no match. The field turns red only when it is not empty.
					Object oGefunden = webEngine.executeScript("focusedHighlight");
					if ("undefined".equals(oGefunden) && !tfSuche.getText().isEmpty()) {
						tfSuche.setStyle("-fx-background-color: #FF6666;");
					} else {
						tfSuche.setStyle("");
					}
				}
			}
		});

		hb.getChildren().add(tfSuche);
		HBox.setHgrow(tfSuche, Priority.ALWAYS);

		hb.getChildren().add(btnZurueck);
		hb.getChildren().add(btnVor);
		hb.getChildren().add(btnSchliessen);

		// The bar goes into the top slot of the container, above the WebView.
		bpBefundContainer.setTop(hb);

		// Beim ersten Öffnen initielle Variable anlegen
		webEngine.executeScript("var indexCurrent = 0");
		webEngine.executeScript("var focusedHighlight");
		tfSuche.requestFocus();
	}

	/**
	 * Builds a FontAwesome glyph at 12 pt for the search bar's buttons.
	 */
	public static Glyph erstelleGlyph(FontAwesome.Glyph glyph) {
		Glyph glyphControl = new Glyph("FontAwesome", glyph);
		glyphControl.setFontSize(12.0);
		return glyphControl;
	}

}
