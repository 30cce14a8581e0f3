package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.UITools;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ScheduledExecutorService;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

public class StartController implements ControlledScreen {

	private static final Logger LOG = LogManager.getLogger();

	private ClientEinstellungen client;

	// Bekannte Breite des Logos
	private double logoBreite;

	// Bekannte Hoehe des Logos
	private double logoHoehe;

	// Zeige Spalte fuer Status?
	private boolean statusMarkierungVorhanden = false;
	private boolean statusNachforderungVorhanden = false;
	private boolean statusValidierungVorhanden = false;

	private ScheduledExecutorService executorService;

	// Eingeschraenkte Ansicht aktiv?
	private boolean eingeschraenkteAnsichtAktiv = false;

	// Filter fuer normale Ansicht
	private Befundfilter befundfilterNormaleAnsicht = new Befundfilter();

	// Filter fuer eingeschraenkte Ansicht
	private Befundfilter befundfilterEingeschraenkteAnsicht = new Befundfilter();

	private final Map<TextField, List<String>> textFieldAutoCompletionMap = new HashMap<>();

	private String guidFokussiert = null;

	private final Map<String, Abrufprotokoll> abrufProtokolleMap = new HashMap<>();

	@FXML
	private TreeTableView<Befund> tvBefundanzeige;

	@FXML
	private TreeTableColumn<Befund, EintragStatus> tcStatus;

	@FXML
	private ResourceBundle resources;

	@FXML
	private TextField tfVorname;

	@FXML
	private TextField tfNachname;

	@FXML
	private TextField tfGeburtsdatum;

	@FXML
	private ChoiceBox<BefundeZeitfilter> cbBefundeSeit;

	@FXML
	private DatePicker dpBefundeSeit;

	@FXML
	private DatePicker dpBefundeBis;

	@FXML
	private CheckBox chkAuffaellig;

	@FXML
	private CheckBox chkNeuesteVersion;

	@FXML
	private CheckBox chkNurEntfernteBefunde;

	@FXML
	private TextField tfBenutzerfeld;

	@FXML
	private ChoiceBox<Suchparameter.Befundtyp> cbBefundtyp;

	@FXML
	private ChoiceBox<Suchparameter.Befundart> cbBefundart;

	@FXML
	private TextField tfConfigName;

	@FXML
	private ChoiceBox<Integer> cbMarkierung;

	@FXML
	private TextField tfAuftrag;

	@FXML
	private TextField tfAnforderungsID;

	@FXML
	private TextField tfEinsender;

	@FXML
	private TextField tfLanr;

	@FXML
	private ChoiceBox<String> cbInhalt;

	@FXML
	private TextField tfInhalt;

	@FXML
	private StackPane spLogoBefundliste;

	@FXML
	private BorderPane bpBefundliste;

	@FXML
	private Pane paneLogo;

	@FXML
	private ImageView ivLogo;

	@FXML
	private ImageView ivLogoSmall;

	@FXML
	private StackPane spBefundanzeigeLogo;

	@FXML
	private HBox hbLogoBefundanzeige;

	@FXML
	private ImageView ivLogoBefundanzeige;

	private void zeigeLogoBefundanzeige() {

		spBefundanzeigeLogo.getChildren().clear();
		spBefundanzeigeLogo.getChildren().add(hbLogoBefundanzeige);

		final byte[] logoBytes = ermittleLaborlogo(false);

		if (logoBytes == null) {
			ivLogoBefundanzeige.setVisible(false);

		} else {

			final Image logoImage = new Image(new ByteArrayInputStream(logoBytes));

			logoBreite = logoImage.getWidth();
			logoHoehe = logoImage.getHeight();

			ivLogoBefundanzeige.setImage(logoImage);

			logoBefundanzeigeGroesseAnpassen();

			ivLogoBefundanzeige.setVisible(true);
		}
	}

	private void zeigeLogo() {

		if (!BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(),
				BenutzerverwaltungController.Recht.BEFUNDE_ANZEIGEN)) {
			zeigeSuche(false);
			zeigeLogoGanzeSeite();
		} else {

			spLogoBefundliste.getChildren().clear();
			spLogoBefundliste.getChildren().add(bpBefundliste);

			final byte[] logoBytes = ermittleLaborlogo(true);

			if (logoBytes == null) {
				ivLogoSmall.setVisible(false);
			} else {

				final Image logoImage = new Image(new ByteArrayInputStream(logoBytes));

				ivLogoSmall.setImage(logoImage);

				ivLogoSmall.setVisible(true);
			}
		}
	}

	private byte[] ermittleLaborlogo(final boolean kleinesLogoVerwenden) {

		byte[] logo = null;

		// Passende Labordefinition ermitteln
		Labordefinition lab = Datastore.getInstance()
				.ermittleLabordefinition(Datastore.getInstance().getSelectedConfig());

		// Used only when no definition matches the selected config and exactly one lab is
		// configured for the restricted view. With several such labs, no logo is chosen.
		if (null == lab && CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().size() == 1) {
			// Sofern eingeschraenkte Ansicht nur fuer ein Labor vorhanden, dann ist dessen Logo zu verwenden
			lab = Datastore.getInstance().getLabordefinition(CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().get(0));
		}

		if (null != lab) {
			if (kleinesLogoVerwenden) {
				logo = lab.getLogoKlein();
			} else {
				logo = lab.getLogoGross();
			}
		}

		// Empty logo data counts as no logo, so callers only need to check for null.
		return CommonHelpers.nullWennLeer(logo);
	}

	// Passt Groesse und Position des Logos im ivLogo Control an
	private void logoGroesseAnpassen() {

		double maxWidth = paneLogo.getWidth() - 50;
		double maxHeight = paneLogo.getHeight() - 50;

		double newWidth = logoBreite;
		double newHeight = logoHoehe;

		// Aspect ratio of the image's own size. If the image reports a height of 0, this is
		// infinite or NaN and the scaled sizes below become unusable.
		final double ratio = logoBreite / logoHoehe;

		// Width is clamped first and height follows from the ratio. If the height still exceeds
		// its limit, the second clamp shrinks both again, so the result fits both bounds. Example:
		// a 400x100 logo in a 250x150 pane has limits 200x100, giving width 200 and height 50.
		if (newWidth > maxWidth) {
			newWidth = maxWidth;
			newHeight = newWidth / ratio;
		}
		if (newHeight > maxHeight) {
			newHeight = maxHeight;
			newWidth = newHeight * ratio;
		}

		// Centres the scaled logo in the pane. The offset is rounded to whole pixels.
		final double x = Math.round(paneLogo.getWidth() / 2 - newWidth / 2);
		final double y = Math.round(paneLogo.getHeight() / 2 - newHeight / 2);

		ivLogo.setFitWidth(newWidth);
		ivLogo.setFitHeight(newHeight);
		ivLogo.setX(x);
		ivLogo.setY(y);
	}

	// Passt Groesse und Position des Logos im ivLogoBefundanzeige Control an
	private void logoBefundanzeigeGroesseAnpassen() {

		// Leaves a 5 % margin plus 7 px. With a box width of 0 before layout, the limit is
		// negative, so the logo is hidden below instead of being drawn with a negative size.
		double maxWidth = (hbLogoBefundanzeige.getWidth() * 0.95d) - 7;
		double maxHeight = (hbLogoBefundanzeige.getHeight() * 0.95d) - 7;

		double newWidth = logoBreite;
		double newHeight = logoHoehe;

		final double ratio = logoBreite / logoHoehe;

		if (newWidth > maxWidth) {
			newWidth = maxWidth;
			newHeight = newWidth / ratio;
		}
		if (newHeight > maxHeight) {
			newHeight = maxHeight;
			newWidth = newHeight * ratio;
		}

		final double x = Math.round(hbLogoBefundanzeige.getWidth() / 2 - newWidth / 2);
		final double y = Math.round(hbLogoBefundanzeige.getHeight() / 2 - newHeight / 2);

		ivLogoBefundanzeige.setFitWidth(newWidth);
		ivLogoBefundanzeige.setFitHeight(newHeight);
		// Hides the logo whenever the available area is too small to give it a positive size.
		if (newWidth <= 0 || newHeight <= 0) {
			ivLogoBefundanzeige.setVisible(false);
		} else {
			ivLogoBefundanzeige.setVisible(true);
		}
		ivLogoBefundanzeige.setX(x);
		ivLogoBefundanzeige.setY(y);
	}

	public ObservableList<Befund> ladeBefundliste(final Befundfilter befundfilter, final boolean unvalidiertVorne) {

		// Nur ein Thread darf die Befunde laden
		synchronized (StartController.class) {

			try {
				// The list is limited to 2000 entries by this call.
				final List<Befund> befunde = Datastore.getInstance().ladeBefundliste(befundfilter, 2000);

				if (unvalidiertVorne) {

					final List<Befund> unvalidierteBefunde = new ArrayList<>();
					final List<Befund> uebrigeBefunde = new ArrayList<>();

					for (final Befund befund : befunde) {
						// Only temporary reports with active validation that are still unvalidated
						// move to the front. The relative order inside both groups stays as
						// loaded.
						if (Boolean.TRUE.equals(befund.getTemporaer()) && null != befund.getILabInfo()
								&& befund.getILabInfo().isValidierungAktiv()
								&& befund.getILabInfo().isUnvalidiert()) {
							unvalidierteBefunde.add(befund);
						} else {
							uebrigeBefunde.add(befund);
						}
					}

					befunde.clear();
					befunde.addAll(unvalidierteBefunde);
					befunde.addAll(uebrigeBefunde);
				}

				return FXCollections.observableArrayList(befunde);

			} catch (final SQLException e) {
				if (Features.isDebug()) {
					LOG.error(e, e);
				} else {
					LOG.error(e);
				}
				Dialog.zeigeMeldung(2, resources.getString("dialog.fehler.befundliste.laden"), null, getWindow());
				return FXCollections.observableArrayList();
			}
		}
	}

	/*
	 * Laedt die Befundliste im Hintergrund neu.
	 */
	public void befundlisteLaden() {

		// Selection and focus are saved as GUIDs, because the tree items are replaced by the
		// reload.
		final List<String> befundeAusgewaehltVorher = new ArrayList<>();

		// Ausgewaehlte Befunde vor dem Neuladen merken
		befundeAusgewaehltVorher.clear();
		for (final Befund befundAusgewaehlt : ermittleSelektierteBefunde()) {
			befundeAusgewaehltVorher.add(befundAusgewaehlt.getGuid());
		}

		// Fokussierten Befund vorher merken
		final TreeItem<Befund> tiBefundFokussiert = tvBefundanzeige.getFocusModel().getFocusedItem();
		if (tiBefundFokussiert != null && tiBefundFokussiert.getValue() != null) {
			guidFokussiert = tiBefundFokussiert.getValue().getGuid();
		}

		// Retrieval protocols belong to the previous result set and are dropped before the reload.
		abrufProtokolleMap.clear();

		// Stops any scheduled work from an earlier load so it cannot act on the list that is being
		// replaced.
		if (executorService != null) {
			executorService.shutdownNow();
		}

		// The filter is built on the FX thread from the current inputs before the background task
		// starts, because the task must not read controls.
		final Befundfilter befundFilter = erstelleBefundfilterAusEingaben();

		final Task<ObservableList<Befund>> t = new Task<ObservableList<Befund>>() {
			@Override
			protected ObservableList<Befund> call() throws Exception {
				return ladeBefundliste(befundFilter, true);

			}
		};

		t.setOnSucceeded(event -> _lambda$befundlisteLaden$70(befundFilter, befundeAusgewaehltVorher, event));

		t.setOnRunning(event -> _lambda$befundlisteLaden$73(t, event));

		// Runs on its own thread, so a reload that starts while one is still running waits on the
		// class lock in ladeBefundliste.
		new Thread(t, "BefundlisteLaden").start();
	}

	// Passt die Breite der Statusspalte an die vorhandenen Status-Icons an
	private void aktualisiereBreiteStatusspalte() {

		TreeItem<Befund> tiRoot = tvBefundanzeige.getRoot();

		// Icon widths in pixels. Each icon present adds its width, plus 4 px between icons and a
		// 12 px buffer. Example: all three icons give 12.25 + 14 + 14 + 8 + 12 = 60.25.
		double breiteKreis = 12.25d;
		double breiteSprechblase = 14d;
		double breiteValidierungsstatus = 14d;
		double aussenabstand = 6d;

		boolean statusMarkierungVorhanden = false;
		boolean statusNachforderungVorhanden = false;
		boolean statusValidierungVorhanden = false;

		double breiteMaximal = 0;

		// Alle Zeilen durchsuchen -> ob es markierte/nachgeforderte/validierbare Befunde gibt?
		for (TreeItem<Befund> ti : tiRoot.getChildren()) {

			final Befund befund = ti.getValue();

			if (null != UITools.ermittleBefundfarbeVonStatus(befund.getStatus())) {
				statusMarkierungVorhanden = true;
			}
			if (befund.isNachforderungenVorhanden()) {
				statusNachforderungVorhanden = true;
			}

			final ILabInfo ilabInfo = befund.getILabInfo();

			if (null != ilabInfo
					&& ilabInfo.isValidierungAktiv()
					&& (ilabInfo.isValidiert() || ilabInfo.isUnvalidiert())) {

				statusValidierungVorhanden = true;
			}

		}

		int anzahlIcons = 0;

		if (statusMarkierungVorhanden) {
			anzahlIcons++;
			breiteMaximal += breiteKreis;
		}
		if (statusNachforderungVorhanden) {
			anzahlIcons++;
			breiteMaximal += breiteSprechblase;
		}
		if (statusValidierungVorhanden) {
			anzahlIcons++;
			breiteMaximal += breiteValidierungsstatus;
		}

		// Abstand zwischen den Icons
		if (anzahlIcons > 1) {
			breiteMaximal += (anzahlIcons - 1) * 4d;
		}

		breiteMaximal += 12d; // BufferBreite

		// Even with no icons, the column keeps room for one circle icon plus the buffer (24.25
		// px).
		double breiteMinimal = (12.25d + 12);
		if (breiteMaximal < breiteMinimal) {
			breiteMaximal = breiteMinimal;
		}

		// Hinterlegen
		this.statusMarkierungVorhanden = statusMarkierungVorhanden;
		this.statusNachforderungVorhanden = statusNachforderungVorhanden;
		this.statusValidierungVorhanden = statusValidierungVorhanden;

		tcStatus.setMinWidth(breiteMaximal);
		tcStatus.setPrefWidth(breiteMaximal);
		tcStatus.setResizable(false);
	}

	private Glyph erstelleGlyphIcon(final FontAwesome.Glyph glyph, final Color color) {

		final Glyph glyphControl;

		glyphControl = new Glyph("FontAwesome", glyph);
		glyphControl.setFontSize(14);
		glyphControl.setColor(color);
		glyphControl.setCursor(Cursor.DEFAULT);
		glyphControl.setPadding(new Insets(0, 0, 0, 0));

		return glyphControl;
	}

	private void fuelleAutoCompletionFeld(final TextField textField, final String wert) {
		// The text field must be registered in the map beforehand, or this throws. Null, empty or
		// duplicate values are ignored.
		if (wert != null && !wert.isEmpty() && !textFieldAutoCompletionMap.get(textField).contains(wert)) {
			textFieldAutoCompletionMap.get(textField).add(wert);
		}
	}

	private Befundfilter erstelleBefundfilterAusEingaben() {

		// Filter aus Eingabefeldern
		Befundfilter befundfilter;

		// Each view keeps its own filter object, which is reused and overwritten on every call
		// rather than created anew.
		if (eingeschraenkteAnsichtAktiv) {
			befundfilter = befundfilterEingeschraenkteAnsicht;
		} else {
			befundfilter = befundfilterNormaleAnsicht;
		}

		befundfilter.setNachname(tfNachname.getText().trim());
		befundfilter.setVorname(tfVorname.getText().trim());

		// Trennzeichen einfuegen
		final String geburtsdatumEingabe = fuegeTrennzeichenEin(tfGeburtsdatum.getText().trim());

		Date geburtsdatum = null;

		if (!geburtsdatumEingabe.isEmpty()) {

			// Eingabe konvertieren
			final DateTimeFormatter dtfGeburtsdatum = DateTimeFormatter.ofPattern(resources.getString("format.datum"));

			try {
				// An unparsable birth date is ignored. The search then runs without a birth date
				// instead of failing.
				final LocalDate ld = LocalDate.from(dtfGeburtsdatum.parse(geburtsdatumEingabe));
				// The date is interpreted as midnight in the system time zone.
				geburtsdatum = Date.from(ld.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
			} catch (final DateTimeParseException e) {
				if (Features.isDevelop()) {
					LOG.info(e, e);
				}
				geburtsdatum = null;
			}
		}

		befundfilter.setGeburtsdatum(geburtsdatum);

		// Auffallige
		befundfilter.setNurAuffaelligeBefunde(chkAuffaellig.isSelected());

		befundfilter.setNurAktuelleVersion(chkNeuesteVersion.isSelected());

		befundfilter.setEndbefundeUndNachforderungenImmerAnzeigen(client.getAnsichtVoreinstellungEndbefundeUndNachforderungenImmerZeigen());

		// ChoiceBox Seit
		befundfilter.setZeitfilter(cbBefundeSeit.getSelectionModel().getSelectedItem());

		if (befundfilter.getZeitfilter().getTyp() == BefundeZeitfilter.Typ.SEIT_DATUM
				|| befundfilter.getZeitfilter().getTyp() == BefundeZeitfilter.Typ.DATUM_VON_BIS
				|| befundfilter.getZeitfilter().getTyp() == BefundeZeitfilter.Typ.DATUM_FEST) {
			befundfilter.getZeitfilter().setDatumVon(DatumZeitHelper.konvertiereLocalDateZuDate(dpBefundeSeit.getValue()));
		}

		if (befundfilter.getZeitfilter().getTyp() == BefundeZeitfilter.Typ.DATUM_VON_BIS
				&& null != dpBefundeBis.getValue()) {
			// One day is added to the end date so that reports from the whole selected end day are
			// included.
			befundfilter.getZeitfilter().setDatumBis(DatumZeitHelper.konvertiereLocalDateZuDate(dpBefundeBis.getValue().plusDays(1)));
		} else {
			befundfilter.getZeitfilter().setDatumBis(null);
		}

		befundfilter.setAuftrag(tfAuftrag.getText().trim());
		befundfilter.setAnforderungsID(tfAnforderungsID.getText().trim());
		befundfilter.setEinsender(tfEinsender.getText().trim());
		befundfilter.setLanr(tfLanr.getText().trim());
		befundfilter.setInhaltArt(cbInhalt.getSelectionModel().getSelectedItem());
		befundfilter.setInhaltWert(tfInhalt.getText().trim());

		befundfilter.setBefundtyp(cbBefundtyp.getSelectionModel().getSelectedItem());
		befundfilter.setBefundart(cbBefundart.getSelectionModel().getSelectedItem());

		Integer markierung = cbMarkierung.getSelectionModel().getSelectedItem();

		// With no marking selected, the value from the previous search stays in the reused filter.
		if (null != markierung) {
			befundfilter.setMarkierung(markierung);
		}

		// Mehrere Configs, durch Komma getrennt
		List<String> confignamen = new ArrayList<>();
		// Splits a comma-separated list; blank entries are dropped, so input like "a,,b" gives [a,
		// b].
		for (String configname : tfConfigName.getText().split(",")) {
			configname = configname.trim();
			if (!configname.isEmpty()) {
				confignamen.add(configname);
			}
		}
		befundfilter.setConfigNamen(confignamen);

		// Freifeld
		befundfilter.setBenutzerfeld(tfBenutzerfeld.getText().trim());

		// Nur entfernte Befunde (nur im Support-Modus)
		if (Features.isSupport()) {
			befundfilter.setNurEntfernteBefunde(chkNurEntfernteBefunde.isSelected());
		}
		// LDT-Inhalte immer nachladen
		befundfilter.setLdtInhaltModus(Befund.LdtInhaltModus.IMMER_NACHLADEN);

		return befundfilter;
	}

	public void aktualisiereBefundliste() {

		// Spalte aus- und wieder einblenden, damit die Tabelle neu gezeichnet wird
		tvBefundanzeige.getColumns().get(0).setVisible(false);
		tvBefundanzeige.getColumns().get(0).setVisible(true);
	}
}
