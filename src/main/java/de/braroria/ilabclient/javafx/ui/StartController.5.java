package de.braroria.ilabclient.javafx.ui;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenWebsite;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.PDFErstellung;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.ValidierungDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.ValidierungsstatusDialog;
import de.braroria.ilabcommon.befunddarstellung.PdfDarstellung;
import de.braroria.ilabcommon.befunddarstellung.ausnahme.BefunddarstellungAusnahme;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungInfo;
import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungDto;
import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungEintrag;
import de.braroria.ilabcommon.tools.clientschnittstelle.validierung.ClientschnittstelleValidierungStatus;
import java.io.File;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Screencontroller für den Startbildschirm (Startscreen) des ILabClient
 *
 */
public class StartController implements ControlledScreen {

	private static final Logger LOG = LogManager.getLogger();

	/**
	 * vom Nutzer ausgewählte Sprache für die Befunddarstellung
	 */
	private static String sprache = null;
	private ScreensController screensController;

	/**
	 * Nachrichtenschnittstelle, über die u. a. Validierungen gesendet werden
	 */
	private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;

	/**
	 * Controller der PDF-Anzeige für die Befunddarstellung
	 */
	private PDFAnzeigeController pdfAnzeigeController = null;

	/**
	 * ChangeListener des WebViews der Befundanzeige
	 */
	private WebViewChangeListener webViewChangeListener = null;

	/**
	 * Layoutverwaltung
	 */
	private final IlabClientLayoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();

	@FXML
	private TreeTableView<Befund> tvBefundanzeige;

	@FXML
	private ResourceBundle resources;

	@FXML
	private SplitMenuButton mbBefunddruck;

	@FXML
	private SplitMenuButton mbLaborPdf;

	@FXML
	private MenuButton mbLabor1;

	@FXML
	private MenuButton mbPraxis;

	@FXML
	private ChoiceBox<Config> cbAuswahl;

	@FXML
	private StackPane spBefundanzeigeLogo;

	@FXML
	private WebView wvBefund;

	@FXML
	private ChoiceBox<LayoutVariante> cbXSL;

	@FXML
	private Label lblVorschau;

	@FXML
	private BorderPane bpBefundanzeige;

	@FXML
	private BorderPane bpBefundContainer;

	/**
	 * Einfügen von Trennzeichen laut Maske in Datumseingabe, damit Datum eingegeben
	 * werden kann ohne dass Trennzeichen eingegeben werden müssen
	 *
	 * @param eingabeDatum
	 *            Gibt an, welcher String durch ein Muster als Datum interpretiert
	 *            und mit Trennzeichen gefüllt werden soll.
	 * @return Ausgabedatum als String wenn Eingabe Integer ist, ansonsten
	 *         Eingabedatum ohne ergänzte Trennzeichen
	 */
	private String fuegeTrennzeichenEin(final String eingabeDatum) {
		StringBuilder ausgabe = new StringBuilder();
		int musterIndex = 0;
		int eingabeIndex = 0;

		// Falls die Eingabe kein Integer ist, wird der String ohne
		// Veränderungen an Ausgabe weitergereicht
		if (!Helpers.istInteger(eingabeDatum)) {
			return eingabeDatum;
		}

		DateTimeFormatter geburtsdatumFormatter = DateTimeFormatter.ofPattern(resources.getString("format.datum"));
		// A pattern rendered from the first day of year one gives a sample whose digit positions
		// mark where input digits belong and whose other characters are the separators to insert.
		// This holds only while "format.datum" renders purely numeric fields.
		String musterDatum = geburtsdatumFormatter.format(LocalDate.of(1, 1, 1));

		// Walks the input and the pattern together. A digit in both is copied and both advance; a
		// pattern separator before an input digit is inserted and only the pattern advances.
		// Example with pattern "01.01.0001": input "01012020" becomes "01.01.2020". Input longer
		// than the pattern is cut off.
		while (eingabeIndex < eingabeDatum.length() && musterIndex < musterDatum.length()) {
			String eingabeZeichen = eingabeDatum.substring(eingabeIndex, eingabeIndex + 1);
			String musterZeichen = musterDatum.substring(musterIndex, musterIndex + 1);
			String zeichenHinzufuegen = "";
			// The loop advances only in these two branches, and the whole input was checked to be
			// an integer above. If a non-digit input character ever reached here, neither index
			// would move and the loop would never end.
			if (Helpers.istInteger(musterZeichen) && Helpers.istInteger(eingabeZeichen)) {
				zeichenHinzufuegen = eingabeZeichen;
				musterIndex++;
				eingabeIndex++;
			} else if (!Helpers.istInteger(musterZeichen) && Helpers.istInteger(eingabeZeichen)) {
				zeichenHinzufuegen = musterZeichen;
				musterIndex++;

			}
			ausgabe.append(zeichenHinzufuegen);
		}
		return ausgabe.toString();
	}

	/**
	 * Zeigt einen LDT3.0-Viewer für den übergebenen Befund.
	 *
	 * @param befund Zu zeigender Befund
	 * @return Neu erstellte Stage
	 */
	public static Stage starteLdtViewer(final Befund befund) {
		return StageBuilder.fuerBefund(IlabClientScreen.LDT30ANZEIGE, befund).zeigeStage();
	}

	/**
	 * Startet einen Dialog, über den eine neue / folgende Nachforderung zu einem
	 * Befund gestartet werden kann.
	 *
	 * @param befund Befund, auf den sich die Nachforderung beziehen soll.
	 */
	public void starteNachforderung(final Befund befund) {
		if (befund.isNachforderungenVorhanden()) {
			NachforderungenController.zeigeNachforderungen(befund, getWindow());
		} else {
			NachforderungenController.starteNeueNachforderung(befund, getWindow());
		}
	}

	/**
	 * Zeigt den Dialog für den Validierungsstatus eines Berichts an.
	 *
	 * @param befund Befund, der angezeigt werden soll.
	 */
	public void zeigeValidierungsstatus(final Befund befund) {

		User user = Datastore.getInstance().getUser();

		if (!ValidierungsstatusDialog.pruefeObValidierungAnsehenErlaubt(user)) {
			// Abbruch, wenn Benutzer nicht validierungsberechtigt ist
			return;
		}

		// The dialog result is unboxed directly, so it must never return null or this throws a
		// NullPointerException.
		Boolean validieren = (Boolean) new ValidierungsstatusDialog(befund, this.getWindow()).getResult();
		if (validieren) {
			starteValidierung(befund);
		}
	}

	/**
	 * Sendet eine Validierung für einen Bericht.
	 *
	 * Wertet den Rückgabewert des {@link ValidierungDialog} aus und ruft die
	 * Methode
	 * {@link StartControllerNachrichtenschnittstelle#sendeValidierung(Config, ClientschnittstelleValidierungDto, String, Window)}
	 * der {@link StartControllerNachrichtenschnittstelle} auf.
	 *
	 * @param befund Zu validierender Befund
	 */
	public void starteValidierung(final Befund befund) {
		// Arrays.asList gives a fixed-size list, so the methods it is passed to must not add or
		// remove entries.
		starteValidierung(Arrays.asList(befund));
	}

	/**
	 * Sendet eine Validierung für mehrere Berichte.
	 *
	 * Wertet den Rückgabewert des {@link ValidierungDialog} aus und ruft die
	 * Methode
	 * {@link StartControllerNachrichtenschnittstelle#sendeValidierung(Config, ClientschnittstelleValidierungDto, String, Window)}
	 * der {@link StartControllerNachrichtenschnittstelle} auf.
	 *
	 * @param befunde Zu validierende Befunde
	 */
	public void starteValidierung(final List<Befund> befunde) {
		User user = Datastore.getInstance().getUser();
		if (!ValidierungDialog.pruefeObValidierungSendenErlaubt(user)) {
			// Abbruch, wenn Benutzer nicht validierungsberechtigt ist
			return;
		}

		Window owner = this.getWindow();

		if (CommonHelpers.istNullOderLeer(befunde)) {
			Dialog.zeigeMeldung(2, I18nKey.VALIDIERUNG_FEHLER_KEINE_BERICHTE_AUSGEWAEHLT.getMeldung(), null, owner);
			return;
		}

		// Verwendeter Config-Name muss für alle Berichte gleich sein
		String configname = null;

		for (Befund befund : befunde) {
			ILabInfo ilabInfo = befund.getILabInfo();

			// The first report sets the configuration name. Every later report must match it,
			// because one message is sent through one configuration.
			if (null == configname) {
				configname = befund.getConfigname();
			} else if (!configname.equals(befund.getConfigname())) {
				Dialog.zeigeMeldung(2, I18nKey.VALIDIERUNG_FEHLER_BERICHTE_AUS_UNTERSCHIEDLICHEN_ABRUFKONFIGURATIONEN.getMeldung(), null, owner);
				return;
			}

			// A report can only be validated if it is temporary, has validation active, is still
			// unvalidated and carries a report ID. The first report that fails any of these stops
			// the whole batch before any dialog is shown.
			if (null == befund.getTemporaer() || !befund.getTemporaer() || null == ilabInfo || !ilabInfo.isValidierungAktiv() || !ilabInfo.isUnvalidiert() || CommonHelpers.istNullOderLeer(ilabInfo.getBerichtId())) {
				Dialog.zeigeMeldung(2, I18nKey.VALIDIERUNG_FEHLER_BERICHTE_DIE_NICHT_VALIDIERT_WERDEN_KOENNEN.getMeldung(), null, owner);
				return;
			}
		}

		// Übergebener Konfigurationsname darf nicht null sein
		if (CommonHelpers.istNullOderLeer(configname)) {
			Dialog.zeigeMeldung(2, I18nKey.VALIDIERUNG_FEHLER_KEINE_KONFIGURATION_ZUGEORDNET.getMeldung(), null, owner);
			return;
		}

		Config config = Datastore.getInstance().getUserConfigByName(configname);

		if (null == config) {
			String meldung = I18nKey.VALIDIERUNG_FEHLER_KONFIGURATION_NICHT_VERFUEGBAR.getMeldung(configname);
			Dialog.zeigeMeldung(2, meldung, null, owner);
			return;
		}

		// The dialog result is unboxed directly and must be non-null.
		Boolean validieren = (Boolean) new ValidierungDialog(befunde, this.getWindow()).getResult();
		if (validieren) {
			// DTO für die Validierungsnachricht erstellen und mit Einträgen befüllen
			ClientschnittstelleValidierungDto validierung = new ClientschnittstelleValidierungDto();

			List<ClientschnittstelleValidierungEintrag> eintraege = new ArrayList<>();
			List<String> protokollInfoListe = new ArrayList<>();

			for (Befund befund : befunde) {
				ClientschnittstelleValidierungEintrag eintrag = new ClientschnittstelleValidierungEintrag();
				eintrag.setNachrichtId(befund.getILabInfo().getBerichtId());
				eintrag.setStatus(ClientschnittstelleValidierungStatus.VALIDIERT);

				eintraege.add(eintrag);

				// The log entry is the request ID, the lab order number, or both joined by "/".
				// For example "A1" and "L9" give "A1/L9". A report with neither contributes an
				// empty string.
				String protokollInfoEintrag = "";
				if (!CommonHelpers.istNullOderLeer(befund.getAnforderungsID())) {
					protokollInfoEintrag = befund.getAnforderungsID();
				}
				if (!CommonHelpers.istNullOderLeer(befund.getAuftragsnummerLabor())) {
					String separator = "";
					if (!protokollInfoEintrag.isEmpty()) {
						separator = "/";
					}
					protokollInfoEintrag += separator + befund.getAuftragsnummerLabor();
				}
				protokollInfoListe.add(protokollInfoEintrag);
			}

			validierung.setEintraege(eintraege);

			String protokollInfo = null;
			// This is never empty at this point, because the list was checked for emptiness
			// earlier and each report adds exactly one entry.
			if (!protokollInfoListe.isEmpty()) {
				protokollInfo = "validiert: " + String.join(", ", protokollInfoListe);
			}

			nachrichtenschnittstelle.sendeValidierung(config, validierung, protokollInfo, this.getWindow());
		}
	}

	/**
	 * Zeigt den Nachforderungsdialog zu dem Bericht mit der übergebenen GUID.
	 *
	 * @param befundGuid Identifikator des Berichts, auf den sich die Nachforderung bezieht.
	 * @param nachforderungInfo Informationen zur Nachforderung
	 */
	public void zeigeNachforderungDialog(final String befundGuid, final ClientschnittstelleNachforderungInfo nachforderungInfo) {
		List<Befund> berichte;
		try {
			// Only the first report found is used. An empty result means the GUID matched nothing.
			berichte = ladeBefundeOhneInhalt(Arrays.asList(befundGuid));
		} catch (SQLException e) {
			if (Features.isDebug()) {
				LOG.error(e, e);
			} else {
				LOG.error(e);
			}
			Dialog.zeigeMeldung(2, resources.getString("dialog.fehler.befundliste.laden"), null, this.getWindow());
			return;
		}

		if (berichte.isEmpty()) {
			Dialog.zeigeMeldung(2, I18nKey.NACHFORDERUNG_FEHLER_ZUGEHOERIGER_BERICHT_NICHT_GEFUNDEN.getMeldung(), null, this.getWindow());
			return;
		}

		NachforderungenController.zeigeNachforderungDialog(berichte.get(0), nachforderungInfo);
	}

	/**
	 * Zeigt die 10a-Nachforderung für den aktuell ausgewählten Berichte.
	 *
	 * @param befund Ausgewählter Bericht, für den die 10a-Nachforderung gezeigt werden soll.
	 * @return Neu erstellte Stage
	 */
	public static Stage starteNachforderung10a(final Befund befund) {
		return StageBuilder.fuerBefund(IlabClientScreen.NACHFORDERUNG_10A, befund).mitFormularVomDateisystemVerwenden(true).zeigeStage();
	}

	/**
	 * Zeigt den Bestellschein für den aktuell ausgewählten Berichte.
	 *
	 * @param befund Ausgewählter Bericht, für den der Bestellschein gezeigt werden soll.
	 * @return Neu erstellte Stage
	 */
	public static Stage starteBestellschein(final Befund befund) {
		return StageBuilder.fuerBefund(IlabClientScreen.BESTELLSCHEIN, befund).mitFormularVomDateisystemVerwenden(true).zeigeStage();
	}

	/**
	 * Zeigt den im Tree View fokussierten Befund an.
	 */
	private void zeigeFokussiertenBefund() {
		TreeItem<Befund> tiBefundFokussiert = this.tvBefundanzeige.getFocusModel().getFocusedItem();

		// Ausführung nur notwendig, wenn eine Zeile fokussiert ist
		if (tiBefundFokussiert != null && tiBefundFokussiert.getValue() != null) {
			waehleBefund(tiBefundFokussiert.getValue(), null);
		}
	}

	/**
	 * Ruft die Methode für die Auswahl des Befundes auf
	 *
	 * @param befund     Befund, der angezeigt werden soll
	 * @param htmlParam HTML-Code des Befundes, falls zuvor extern bereits berechnet.
	 */
	private void waehleBefund(final Befund befund, final String htmlParam) {

		// Formate, die von der Befundanzeige verarbeitet werden können
		List<String> lsFormateErlaubt = Arrays.asList("LDT".toLowerCase(Locale.ENGLISH), "PDF".toLowerCase(Locale.ENGLISH));

		if (befund != null && befund.getFormat() != null && lsFormateErlaubt.contains(befund.getFormat().toLowerCase(Locale.ENGLISH))) {
			String html = htmlParam;

			// A min and max height of -1 means USE_COMPUTED_SIZE, so the preview label appears for
			// temporary reports. A height of 0 collapses it for all other reports.
			if (befund.getTemporaer() != null && befund.getTemporaer()) {
				this.lblVorschau.setMinHeight(-1);
				this.lblVorschau.setMaxHeight(-1);
			} else {
				this.lblVorschau.setMinHeight(0);
				this.lblVorschau.setMaxHeight(0);
			}

			// Any earlier PDF viewer is closed before the content is replaced, whichever format
			// follows.
			if (pdfAnzeigeController != null) {
				pdfAnzeigeController.close();
			}

			// LDT-Befund
			if ("LDT".equalsIgnoreCase(befund.getFormat())) {
				boolean alsPdfGezeigt = false;
				// HTML that was computed externally is used as passed. It is only rendered here
				// when none was given.
				if (null == html) {
					try {
						String variante = ermittleVarianteIdOderNull(this.cbXSL.getSelectionModel().getSelectedItem());
						html = Helpers.wandleBefundInHtml(befund, sprache, variante, Datastore.getInstance().getClient().getEinstellungen().getDruckenMonochrom(),
								layoutverwaltung.ermittleLayoutverwaltungDaten());
					} catch (BefunddarstellungAusnahme e) {

						// Fallback auf eingebettete PDF-Datei prüfen
						byte[] pdfBytes = PdfDarstellung.ermittleEingebettetePdf(befund.getLdt()).orElse(null);
						// If rendering fails and no PDF is embedded, an empty page is shown. A
						// missing layout is an expected case and is not logged.
						if (null == pdfBytes) {
							html = "";
							if (!e.isKeinLayoutVorhanden()) {
								if (Features.isDebug()) {
									LOG.error(e, e);
								} else {
									LOG.error(e);
								}
							}
						} else {
							if (Features.isDebug()) {
								LOG.debug("Fallback auf eingebettete PDF: " + e.toString());
							}

							// An embedded PDF takes the place of the failed HTML rendering, so the
							// HTML view must be skipped afterwards.
							zeigeBefundPdf(pdfBytes);
							alsPdfGezeigt = true;

						}
					}
				}

				if (!alsPdfGezeigt) {
					zeigeBefundHtml(html, Datastore.getInstance().getLabordefinitionOderDefault(befund.getLaborID()));
				}
			} //  PDF-Befund
			else if ("PDF".equalsIgnoreCase(befund.getFormat())) {
				File pdfDatei = new File(Helpers.erstelleDateipfadAusBinBefund(befund));
				if (!pdfDatei.canRead()) {
					Dialog.zeigeMeldung(2, resources.getString("dialog.fehler.pdfbefund.nicht.im.archiv"), LOG, this.getWindow());
					zeigeLogoBefundanzeige();
					// The return skips the print and PDF button state updates below, leaving them
					// as they were for the previous report.
					return;
				}

				try {
					zeigeBefundPdf(Helpers.ladePdfAusBackup(pdfDatei));
				} catch (Exception e) {
					Throwable exceptionLoggen = null;
					if (Features.isDebug()) {
						exceptionLoggen = e;
					}

					Dialog.zeigeMeldung(2, MessageFormat.format(resources.getString("dialog.fehler.pdfbefund.oeffnen"), e.getMessage()), exceptionLoggen, LOG, this.getWindow());
					zeigeLogoBefundanzeige();
					return;
				}
			}

			// These are updated only after a display succeeded, or after the HTML or PDF fallback.
			this.mbBefunddruck.setDisable(!befund.pruefeObDruckbar());
			this.mbLaborPdf.setDisable(!pruefeObAbrufLaborPdfMoeglich(befund));
		} else {
			zeigeLogoBefundanzeige();
		}
	}

	/**
	 * Zeigt den HTML-Befund
	 *
	 * @param html HTML-Inhalt, der angezeigt werden soll
	 * @param lab Labor, zu dem der Befund gehört
	 */
	private void zeigeBefundHtml(final String html, final Labordefinition lab) {
		// The stack pane is emptied first so the logo goes away before the report frame is put
		// back. The WebView is set as the center again because an earlier PDF display replaced it.
		this.spBefundanzeigeLogo.getChildren().clear();
		this.bpBefundContainer.setCenter(this.wvBefund);
		this.spBefundanzeigeLogo.getChildren().add(this.bpBefundanzeige);
		this.bpBefundContainer.setTop(null);
		// Copying from the view is allowed or blocked per lab. This requires webViewChangeListener
		// to be set before any report is shown.
		this.webViewChangeListener.setKopierenAktiv(lab.isHtmlKopierenAktiv());
		this.wvBefund.getEngine().loadContent(html);
	}

	/**
	 * Zeigt die PDF eines Befundes.
	 *
	 * @param pdfBytes Bytes der PDF-Datei, die angezeigt werden soll
	 */
	private void zeigeBefundPdf(final byte[] pdfBytes) {
		this.spBefundanzeigeLogo.getChildren().clear(); // Logo entfernen
		this.spBefundanzeigeLogo.getChildren().add(this.bpBefundanzeige); // Rand einfügen
		try {
			// Befund-PDF-Daten in Controller der PDF-Anzeige laden
			FXMLLoader myLoader = new FXMLLoader(getClass().getResource(IlabClientScreen.PDFANZEIGE.getFxmlDateiname()), resources);
			// The container is cleared before the new PDF view is loaded, so the old WebView or
			// PDF view is removed first.
			this.bpBefundContainer.getChildren().clear(); // Befund-Anzeige entfernen
			this.bpBefundContainer.setCenter((Node) myLoader.load());
			this.pdfAnzeigeController = (PDFAnzeigeController) myLoader.getController();
			PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BYTES_DIREKT);
			pdfErstellung.setBytesDirekt(pdfBytes);
			this.pdfAnzeigeController.setPDFErstellung(pdfErstellung);
			this.pdfAnzeigeController.setModus(PDFAnzeigeController.Modus.PDF_ANZEIGE_EINGEBETTET);
			// This cast assumes the window of this screen is always a Stage.
			this.pdfAnzeigeController.setStage((Stage) this.getWindow());
			this.pdfAnzeigeController.onScreenSet();
		} catch (Exception e) {
			Throwable exceptionLoggen = null;
			if (Features.isDebug()) {
				exceptionLoggen = e;
			}
			Dialog.zeigeMeldung(2, MessageFormat.format(resources.getString("dialog.fehler.pdfbefund.oeffnen"), e.getMessage()), exceptionLoggen, LOG, this.getWindow());
			// On failure the logo replaces the partly built report frame.
			zeigeLogoBefundanzeige(); // Logo (wieder) anzeigen
		}
	}

	/**
	 * Baut die Laborleiste mit dem entsprechenden Menü-Einträgen.
	 */
	private void fuelleMenuButtonLabor() {
		Labordefinition lab = null;
		Config config = this.cbAuswahl.getSelectionModel().getSelectedItem();
		if (config != null) {
			lab = Datastore.getInstance().ermittleLabordefinition(config);
		}

		List<ClientEinstellungenWebsite> websites = new ArrayList<>();
		if (null != lab) {
			websites.addAll(lab.getWebsites());
		}

		// With no configuration or no lab selected, the list is empty, which clears the lab button
		// and hides it.
		fuelleMenuButton(this.mbLabor1, websites);
	}

	/**
	 * Baut die Praxisleiste mit dem entsprechenden Menü-Einträgen.
	 */
	private void fuelleMenuButtonPraxis() {
		ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
		if ((null != client) && (null != client.getWebsites())) {
			fuelleMenuButton(this.mbPraxis, client.getWebsites());
		}
	}

	/**
	 * Baut eine Webseitenleiste mit dem entsprechenden Menü-Einträgen.
	 *
	 * @param mb       MenuButton, der gefüllt werden soll.
	 * @param websites Liste der Webseiteneinträge, die den MenuButton füllen sollen
	 */
	private void fuelleMenuButton(final MenuButton mb, final List<ClientEinstellungenWebsite> websites) {
		mb.getItems().clear();
		mb.setGraphic(null);

		if (null != websites) {
			for (ClientEinstellungenWebsite websiteEinstellungen : websites) {
				String url = websiteEinstellungen.getUrl();
				String bezeichnung = websiteEinstellungen.getBezeichnung();

				// Wenn noch keine Grafik gesetzt ist, könnte es dafür noch einen passenden
				// Hyperlink geben
				if (mb.getGraphic() == null) {
					Hyperlink hyperlink = erstelleHyperlinkFuerWebsite(url, bezeichnung);
					if (hyperlink != null) {
						mb.setGraphic(hyperlink);
					}
					// Once the graphic slot has been tried, the entry is skipped even if no
					// hyperlink was created. An entry without a URL is simply dropped.
					continue;
				}

				MenuItem menuItem = erstelleMenuItemFuerWebsite(url, bezeichnung);
				if (menuItem != null) {
					mb.getItems().add(menuItem);
				}
			}
		}

		aktualisiereMenuButtonPfeil(mb);
		// zeige Control nur, wenn eine Grafik gesetzt ist
		zeigeControl(mb, mb.getGraphic() != null);
	}

	/**
	 * Passt die Darstellung des MenuButton an, je nachdem, ob tatsächlich ein Menü
	 * angezeigt werden soll.
	 *
	 * @param mb Zu aktualisierender MenuButton
	 */
	private static void aktualisiereMenuButtonPfeil(final MenuButton mb) {
		// With no menu entries the dropdown arrow is hidden through a style class. The contains
		// check stops the class from being added twice.
		if (mb.getItems().isEmpty()) {
			if (!mb.getStyleClass().contains("ohne-pfeil")) {
				mb.getStyleClass().add("ohne-pfeil");
			}
		} else {
			mb.getStyleClass().remove("ohne-pfeil");
		}
	}

	/**
	 * Erstellt ein MenuItem für einen Link zu einer Webseite.
	 *
	 * @param websiteUrl               URL der Webseite
	 * @param websiteBeschreibungParam Beschreibung der Webseite, die im MenuItem
	 *                                 angezeigt werden soll; wenn leer, wird die URL als Alias verwendet
	 *
	 * @return Erstelltes MenuItem
	 */
	private MenuItem erstelleMenuItemFuerWebsite(final String websiteUrl, final String websiteBeschreibungParam) {
		String websiteBeschreibung = websiteBeschreibungParam;
		MenuItem menuItem = null;
		if (!CommonHelpers.istNullOderWhitespace(websiteUrl)) { // nur, wenn überhaupt eine URL angegeben ist
			// A blank description falls back to the URL, so a menu entry never shows empty text.
			if (CommonHelpers.istNullOderWhitespace(websiteBeschreibung)) {
				websiteBeschreibung = websiteUrl;
			}
			Hyperlink hyperlink = erstelleHyperlinkFuerWebsite(websiteUrl, websiteBeschreibung);
			menuItem = new MenuItem("", hyperlink);
		}
		return menuItem;
	}

	/**
	 * Erstellt einen Hyperlink für einen Link zu einer Webseite.
	 *
	 * @param websiteUrl          URL der Webseite
	 * @param websiteBeschreibung Beschreibung der Webseite, die als Text des
	 *                            Hyperlinks angezeigt werden soll
	 *
	 * @return Erstellter Hyperlink
	 */
	private Hyperlink erstelleHyperlinkFuerWebsite(final String websiteUrl, final String websiteBeschreibung) {
		if (!CommonHelpers.istNullOderWhitespace(websiteUrl)) { // nur, wenn überhaupt eine URL angegeben ist
			ImageView imageView = new ImageView();
			// A fit width of 0 together with a fit height of 16 scales the icon to 16 pixels high
			// while keeping its aspect ratio.
			imageView.setFitWidth(0);
			imageView.setFitHeight(16);
			// The URL is passed here only as the first text. It is replaced by the description on
			// the next line, so the link shows the description.
			Hyperlink hyperlink = new Hyperlink(websiteUrl, imageView);
			// Unlike menu items, the button graphic gets no URL fallback here, so a blank
			// description shows an empty link text.
			hyperlink.setText(websiteBeschreibung);
			hyperlink.setOnAction(event -> oeffneWebsiteAusLink(websiteUrl, event));
			return hyperlink;
		}
		return null;
	}

	@FXML
	void menueSpracheDeutschGeklickt(final ActionEvent event) {
		this.screensController.wechsleLocale(Locale.GERMAN);
	}

	@FXML
	void menueSpracheEnglischGeklickt(final ActionEvent event) {
		this.screensController.wechsleLocale(Locale.ENGLISH);
	}
}
