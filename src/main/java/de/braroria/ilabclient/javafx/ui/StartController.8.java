package de.braroria.ilabclient.javafx.ui;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.UITools;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.InfoDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.ValidierungDialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.paint.Color;
import javafx.stage.Modality;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StartController implements ControlledScreen {

	private static final Logger LOG = LogManager.getLogger();

	private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;

	/**
	 * Kennzeichnet ob die eingeschränkte Ansicht aktiv ist.
	 */
	private boolean eingeschraenkteAnsichtAktiv = false;

	/**
	 * Kennzeichnet ob die aktuelle Version ein Supportfenster besitzt.
	 */
	private final BooleanProperty supportProperty = new SimpleBooleanProperty(Features.isSupport());

	/** Map mit den Abruf-Protokollen, damit diese nicht mehrfach aus der Datenbank geholt werden müssen. */
	private final Map<String, Abrufprotokoll> abrufProtokolleMap = new HashMap<>();

	@FXML
	private TreeTableView<Befund> tvBefundanzeige;
	@FXML
	private ResourceBundle resources;
	@FXML
	private ChoiceBox<LayoutVariante> cbXSL;

	/**
	 * Erzeugt ein Kontextmenü für eine Befundzeile.
	 * 
	 * @param currentRow Zeile, für welche das Kontextmenü erstellt werden soll.
	 * @return Kontextmenü. Ist {@code null} falls die übergebene Zeile nicht verwendet wird.
	 */
	private ContextMenu erstelleKontextmenue(final TreeTableRow<Befund> currentRow) {
		if (currentRow == null || currentRow.getItem() == null) {
			return null;
		}

		final Befund befund = currentRow.getItem();

		final ContextMenu cm = new ContextMenu();

		// gelesen
		CheckMenuItem miGelesen = new CheckMenuItem(resources.getString("befundstatus.gelesen.menueeintrag"));
		// Status bit 32 marks the Befund as read. The check item shows its current state.
		miGelesen.setSelected(befund.istStatusBitGesetzt(32));
		miGelesen.setOnAction(event -> _lambda$erstelleKontextmenue$74(befund, event));
		cm.getItems().add(miGelesen);

		// markieren
		Menu mKategorie = new Menu(resources.getString("markieren.menueeintrag"));
		ToggleGroup tgKategorie = new ToggleGroup();

		final int kategorieBefund = befund.ermittleKategorie();
		// Index 0 is the "none" entry. Indices 1 to 8 are the categories, so the menu always holds
		// nine radio items. The item that matches the Befund's current category starts out
		// selected; if the category is outside 0..8, none is selected.
		for (int i = 0; i <= 8; i++) {
			String label;
			if ((i >= 1) && (i <= 8)) {
				// Kategoriezahl i -> Bezeichnung des Laborbefundes mit der Kategorienummer
				label = Befund.ermittleBezeichnungVonKategorie(i);
			} else {
				label = resources.getString("markieren.keine");
			}

			final RadioMenuItem miKategorie = new RadioMenuItem();
			final Color color = UITools.ermittleBefundfarbeVonKategorie(i);
			if (color != null) {
				// Tabellenfarbe, JavaFX-Farbe in Stilanweisung umwandeln
				String colorString = String.format("#%02X%02X%02X", (int) (color.getRed() * 255d), (int) (color.getGreen() * 255d), (int) (color.getBlue() * 255d));
				miKategorie.setStyle(String.format("-fx-text-fill: %s;", colorString));
			}

			miKategorie.setText(label);
			miKategorie.setUserData(i);
			miKategorie.setToggleGroup(tgKategorie);
			miKategorie.setSelected(i == kategorieBefund);
			miKategorie.setOnAction(event -> _lambda$erstelleKontextmenue$75(miKategorie, kategorieBefund, event));

			mKategorie.getItems().add(miKategorie);
		}

		cm.getItems().add(mKategorie);

		// Entfernen / Wiederherstellen
		MenuItem miEntfernenWiederherstellen = new MenuItem();
		// nur in der Support-Version sichtbar
		miEntfernenWiederherstellen.visibleProperty().bind(supportProperty);
		// Status bit 64 marks a Befund as removed, so the same item either restores it or removes
		// it. The label and the action are fixed when the menu is built.
		boolean wiederherstellen = befund.istStatusBitGesetzt(64);
		miEntfernenWiederherstellen.setText(wiederherstellen ? resources.getString("befunde.wiederherstellen.menueeintrag") : resources.getString("befunde.entfernen.menueeintrag"));
		miEntfernenWiederherstellen.setOnAction(event -> _lambda$erstelleKontextmenue$76(wiederherstellen, event));
		cm.getItems().add(miEntfernenWiederherstellen);

		if (!Features.isTablet()) {
			// abholen
			MenuItem miErneutAbholen = new MenuItem(resources.getString("erneut.abholen.menueeintrag"));
			miErneutAbholen.setOnAction(event -> _lambda$erstelleKontextmenue$77(event));
			final boolean erneutAbholenErlaubt = BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(), BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN);
			final boolean erneutAbholenMoeglich = pruefeObErneutAbholenMoeglich(befund);
			cm.getItems().add(miErneutAbholen);
			// The item is added even when the user lacks the right or the Befund cannot be fetched
			// again; in that case it is disabled rather than hidden.
			miErneutAbholen.setDisable(!erneutAbholenErlaubt || !erneutAbholenMoeglich);
		}

		// Befunddruck
		MenuItem miBefunddruck = new MenuItem(resources.getString("befundanzeige.button.befunddruck"));
		miBefunddruck.setOnAction(event -> _lambda$erstelleKontextmenue$78(event));
		miBefunddruck.setDisable(!befund.pruefeObDruckbar());
		cm.getItems().add(miBefunddruck);

		// Laborbericht abrufen (PDF)
		if (pruefeObAbrufLaborPdfVerfuegbar()) {
			MenuItem miLaborPdf = new MenuItem(I18nKey.LABORPDF_ABRUFEN_MENUEEINTRAG.getMeldung());
			miLaborPdf.setOnAction(event -> _lambda$erstelleKontextmenue$79(event));
			cm.getItems().add(miLaborPdf);
			// The disable state is bound to a constant property built when the menu is created. It
			// reflects the Befund as it was at that moment and is not re-evaluated while the menu
			// stays open.
			if (!miLaborPdf.disableProperty().isBound()) {
				miLaborPdf.disableProperty().bind(new SimpleBooleanProperty(!pruefeObAbrufLaborPdfMoeglich(befund)));
			}
		}

		// Ansicht
		Menu mAnsicht = new Menu(resources.getString("ansicht.menueeintrag"));
		ToggleGroup tgAnsicht = new ToggleGroup();

		for (LayoutVariante layoutVariante : cbXSL.getItems()) {
			final String varianteId = StartController.ermittleVarianteIdOderNull(layoutVariante);
			// Layout variants whose ID starts with "ident:" are left out of the context menu and
			// only reach the user through the ChoiceBox.
			if (varianteId != null && varianteId.startsWith("ident:")) {
				continue;
			}

			RadioMenuItem miAnsicht = new RadioMenuItem(layoutVariante.getBezeichnung());
			miAnsicht.setUserData(layoutVariante);
			miAnsicht.setToggleGroup(tgAnsicht);
			miAnsicht.setSelected(layoutVariante.equals(cbXSL.getSelectionModel().getSelectedItem()));

			if ("Kumulativansicht".equals(varianteId)) {
				// Die Kumulativansicht wird nur aktiviert falls Nachname, Vorname und Geburtsdatum gesetzt sind, und wenn sie für die Labor-ID aktiv ist
				boolean kumulativansichtFuerLabIdAktiv = false;
				Config config = Datastore.getInstance().getUserConfigByName(befund.getConfigname());
				if (null != config) {
					kumulativansichtFuerLabIdAktiv = Datastore.getInstance().getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor()).isKumulativansichtAktiv();
				}

				// The cumulative view needs last name, first name and birth date, plus an active
				// setting for the lab of the Befund's configuration. If that configuration no
				// longer exists, the view stays disabled.
				miAnsicht.setDisable(CommonHelpers.istNullOderWhitespace(befund.getNachname()) || CommonHelpers.istNullOderWhitespace(befund.getVorname()) || DatumZeitHelper.istNullOderLeer(befund.getGeburtsdatum()) || !kumulativansichtFuerLabIdAktiv);
			}

			miAnsicht.setOnAction(event -> _lambda$erstelleKontextmenue$80(layoutVariante, event));
			mAnsicht.getItems().add(miAnsicht);
		}

		// The view submenu is shown only when there are at least two choices. A single entry would
		// offer nothing to switch to.
		if (mAnsicht.getItems().size() > 1) {
			cm.getItems().add(mAnsicht);
			// Before the submenu opens, the radio selection is synced again with the current
			// ChoiceBox choice, since the ChoiceBox may have changed after the context menu was
			// built. Items whose user data is not a LayoutVariante end up unselected.
			mAnsicht.setOnShowing(e -> {
				final LayoutVariante varianteAusgewaehlt = cbXSL.getSelectionModel().getSelectedItem();
				for (final MenuItem mi : mAnsicht.getItems()) {
					if (mi instanceof RadioMenuItem) {
						final RadioMenuItem rmi = (RadioMenuItem) mi;
						rmi.setSelected((null != varianteAusgewaehlt) && varianteAusgewaehlt.equals(mi.getUserData()));
					}
				}
			});
		}

		// Anforderung anzeigen
		MenuItem miAnforderung = new MenuItem(resources.getString("anforderung.menueeintrag"));
		miAnforderung.setOnAction(event -> _lambda$erstelleKontextmenue$82(befund, event));
		boolean anforderungVorhanden = Datastore.getInstance().pruefeObAnforderungVorhanden(befund);
		cm.getItems().add(miAnforderung);
		miAnforderung.setDisable(!anforderungVorhanden);

		// Nachforderungsformular
		if (Features.isNachforderungenAktiv()) {
			final MenuItem miNachforderung = new MenuItem(resources.getString("nachforderung.menueeintrag"));
			miNachforderung.setOnAction(event -> _lambda$erstelleKontextmenue$83(befund, event));
			cm.getItems().add(miNachforderung);
			miNachforderung.setDisable(!NachforderungenController.pruefeObNachforderungsdialogErlaubtUndMoeglich(befund));
		}

		// Nachforderung10A
		if (Features.isDemo()) {
			final MenuItem miNachforderung = new MenuItem(resources.getString("nachforderung10a.menueeintrag"));
			miNachforderung.setOnAction(event -> _lambda$erstelleKontextmenue$84(befund, event));

			cm.getItems().add(miNachforderung);
		}

		// Bestellscheinformular Demo
		if (Features.isDemo()) {
			MenuItem miBestellschein = new MenuItem(resources.getString("bestellschein.menueeintrag"));
			miBestellschein.setOnAction(event -> _lambda$erstelleKontextmenue$85(befund, event));
			cm.getItems().add(miBestellschein);
		}

		// LDT in Viewer anzeigen
		MenuItem miLdtViewer = new MenuItem(resources.getString("ldtviewer.menueeintrag"));
		miLdtViewer.setOnAction(event -> _lambda$erstelleKontextmenue$86(befund, event));
		// In develop builds the LDT viewer is always visible; otherwise only support builds show
		// it.
		if (!Features.isDevelop()) {
			miLdtViewer.visibleProperty().bind(supportProperty);
		}
		cm.getItems().add(miLdtViewer);

		// Tooltips
		final List<String> tooltipZeilen = new ArrayList<>();
		final String kategorieBezeichnung = Befund.ermittleBezeichnungVonKategorie(befund.ermittleKategorie());
		if (kategorieBezeichnung != null) {
			tooltipZeilen.add(MessageFormat.format(resources.getString("markieren.tooltip"), kategorieBezeichnung));
		}
		// The fetch protocol is looked up through a cache, so building menus for many rows does
		// not query the database each time.
		if (befund.getAbrufGUID() != null) {
			Abrufprotokoll abrufProtokoll = holeAbrufprotokoll(befund.getAbrufGUID());
			if (abrufProtokoll != null) {
				// Konfigurationsname aus Protokoll-Eintrag holen, für neue Protokolle den schicken
				// Namen verwenden
				String configname = abrufProtokoll.getConfigname();
				Config config = Datastore.getInstance().getUserConfigByName(configname);
				if (config != null) {
					// When the configuration still exists, its display name is used instead of the
					// raw name stored in the protocol.
					configname = config.ermittleName();
				}
				final String abruf = MessageFormat.format(resources.getString("ansicht.abruf.tooltip"), DateTimeFormatter.ofPattern(resources.getString("format.datum.zeit")).format(DatumZeitHelper.konvertiereDateZuLocalDateTime(abrufProtokoll.getZeitpunkt())),
						configname);
				tooltipZeilen.add(abruf);

				// Menüpunkt Nur Befunde aus diesem Abruf
				// nicht für TabletApp und wenn nur die eingeschränkte Ansicht aktiv ist
				if (!eingeschraenkteAnsichtAktiv && !Features.isTablet()) {
					cm.getItems().add(new SeparatorMenuItem());
					final String menueNurBefundeAusAbruf = resources.getString("ansicht.abruf.menueeintrag");
					final MenuItem mi = new MenuItem(menueNurBefundeAusAbruf);
					mi.setOnAction(event -> _lambda$erstelleKontextmenue$87(currentRow, event));
					cm.getItems().add(mi);
				}
			}
		}
		final String tooltip = String.join("\n", tooltipZeilen);
		// The tooltip is set only when there is at least one line. Otherwise any tooltip the row
		// already has is kept.
		if (!tooltip.isEmpty()) {
			currentRow.setTooltip(new Tooltip(tooltip));
		}
		return cm;
	}

	/**
	 * Erzeugt ein Kontextmenü für eine Befundzeile wenn das Befundvalidierungs-Modul verwendet wird.
	 *
	 * @param currentRow Zeile, für welche das Kontextmenü erstellt werden soll.
	 * @return Kontextmenü. Ist {@code null} falls die übergebene Zeile nicht verwendet wird.
	 */
	private ContextMenu erstelleKontextmenueValidieren(final TreeTableRow<Befund> currentRow) {
		if (currentRow == null || currentRow.getItem() == null) {
			return null;
		}

		final ContextMenu cm = new ContextMenu();

		MenuItem miValidieren = new MenuItem(I18nKey.VALIDIEREN_MENUEEINTRAG.getMeldung());
		miValidieren.setOnAction(event -> _lambda$erstelleKontextmenueValidieren$88(event));
		final User user = Datastore.getInstance().getUser();
		miValidieren.setDisable(!ValidierungDialog.pruefeObValidierungSendenErlaubt(user));
		cm.getItems().add(miValidieren);

		return cm;
	}

	/**
	 * Überprüft ob der Befund erneut abgeholt werden darf. Es muss die Berichts-ID vorhanden sein, außerdem darf der Befund nicht temporär sein.
	 * 
	 * @param befund Befund für welchen geprüft werden soll ob ein erneutes Abholen erlaubt ist.
	 * @return {@code true} falls der Befund erneut abgeholt werden darf.
	 */
	public static boolean pruefeObErneutAbholenMoeglich(final Befund befund) {
		// Every check is null-safe, so a null Befund or missing iLab info gives false instead of
		// an exception.
		return (null != befund) && (null != befund.getILabInfo()) && (!CommonHelpers.istNullOderLeer(befund.getILabInfo().getBerichtId())) && (!befund.getTemporaer());
	}

	/**
	 * Überprüft ob für den übergebenen Befund ein Abruf des Laborbefundes (PDF) möglich ist.
	 * <ul>
	 * <li>Wenn laborPdf in der Labordefinition aktiv ist
	 * <li>Der übergebene Befund muss eine Berichts-ID besitzen
	 * <li>Der Befund darf nicht temporär sein
	 * <li>Die Konfiguration darf nicht gelöscht worden sein.
	 * </ul>
	 * 
	 * @param befund Der zu untersuchende Befund.
	 * @return {@code true} falls das Labor-PDF für den Befund abgerufen werden kann.
	 */
	public static boolean pruefeObAbrufLaborPdfMoeglich(final Befund befund) {
		// Without a configuration name or an existing configuration, no lab can be determined, so
		// the PDF fetch is reported as impossible.
		if ((null == befund) || (null == befund.getConfigname())) {
			return false;
		}

		Config config = Datastore.getInstance().getUserConfigByName(befund.getConfigname());
		if (null == config) {
			return false;
		}
		final String labId = config.getEinstellungen().getAnmeldung().getLabor();

		return (null != befund.getILabInfo())
			&& (!CommonHelpers.istNullOderLeer(befund.getILabInfo().getBerichtId()))
			&& (!befund.getTemporaer()) && (null != labId)
			&& Datastore.getInstance().getLabordefinitionOderDefault(labId).isLaborPdfAktiv();
	}

	/**
	 * Überprüft ob für mindestens eine der verwendeten Labor-IDs das Labor-PDF aktiv ist. Gibt es keine Konfigurationen
	 * und genau eine eingeschränkte Labor-ID in der Customization, wird diese verwendet.
	 * 
	 * @return {@code true} falls der Abruf des Labor-PDFs verfügbar ist.
	 */
	public static boolean pruefeObAbrufLaborPdfVerfuegbar() {
		final List<String> labIds = new ArrayList<>();
		for (Config config : Datastore.getInstance().getAllConfigs()) {
			final String labId = config.getEinstellungen().getAnmeldung().getLabor();
			// Lab IDs are collected without duplicates, so each lab definition is checked only
			// once.
			if (!labIds.contains(labId)) {
				labIds.add(labId);
			}
		}

		// The restricted lab ID from the customization is used only when there are no
		// configurations and exactly one such ID is defined. With two or more, nothing is added
		// and the result is false.
		if (labIds.isEmpty() && (1 == CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().size())) {
			labIds.add(CustomizationHelper.getCustomization().getLabIDsEingeschraenkt().get(0));
		}

		for (String labId : labIds) {
			final Labordefinition lab = Datastore.getInstance().getLabordefinitionOderDefault(labId);
			if (lab.isLaborPdfAktiv()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Entfernt eine Liste von Befunden aus der Ansicht bzw. stellt diese wieder her.
	 * 
	 * @param selektierteBefunde Liste von Befunden die entfernt bzw. wiederhergestellt werden sollen.
	 * @param wiederherstellen Kennzeichnet ob die ausgewählten Befunde wiederhergestellt werden sollen.
	 */
	private void entferneBefunde(final List<Befund> selektierteBefunde, final boolean wiederherstellen) {
		StringBuilder befundeBuilder = new StringBuilder();
		for (Befund befund : selektierteBefunde) {
			if (befundeBuilder.length() > 0) {
				befundeBuilder.append('\n');
			}

			befundeBuilder.append(Helpers.erstelleAnzeigenameFuerBefund(befund));
		}

		final String titel = wiederherstellen ? resources.getString("befunde.wiederherstellen.dialog.titel") : resources.getString("befunde.entfernen.dialog.titel");
		final String text = wiederherstellen ? resources.getString("befunde.wiederherstellen.dialog.text") : resources.getString("befunde.entfernen.dialog.text");
		boolean ok = Dialog.zeigeMeldung(5, titel, text, befundeBuilder.toString(), null, getWindow());
		if (!ok) {
			return;
		}

		for (Befund befund : selektierteBefunde) {
			if (wiederherstellen) {
				// Restoring clears bit 64 and removing sets it. Both are idempotent, so Befunde
				// already in the target state are unaffected.
				befund.entferneStatusBit(64);
			} else {
				befund.setzeStatusBit(64);
			}
		}

		// The changed status is written for the whole selection in a single call once all bits are
		// set.
		speichereBefundstatusInDB(selektierteBefunde, true);
	}

	/**
	 * Bezieht das Abrufprotokoll für die angegebene Abruf ID. Existiert das gewünschte Protokoll nicht, wird versucht es aus der Datenbank zu holen.
	 * 
	 * @param abrufGuid ID des gewünschten Abrufs.
	 * @return Angeforderter Eintrag. Ist {@code null} falls kein Eintrag für die angegebene ID vorhanden ist.
	 */
	private Abrufprotokoll holeAbrufprotokoll(final String abrufGuid) {
		// Abrufprotokoll Map befüllen
		Abrufprotokoll abrufProtokoll = abrufProtokolleMap.get(abrufGuid);
		if (abrufProtokoll == null) {
			try {
				abrufProtokoll = Datastore.getInstance().holeAbruf(abrufGuid);
			} catch (final SQLException e) {
				LOG.error(e);
			}
			// The result is cached even when it is null, because a failed or empty lookup is
			// stored as well. Later calls for the same ID then return null without going to the
			// database again.
			abrufProtokolleMap.put(abrufGuid, abrufProtokoll);
		}
		return abrufProtokoll;
	}

	/**
	 * Öffnet das Befundfenster für die ausgewählte Zeile.
	 */
	private void befundfensterOeffnen() {
		// The focused cell is used, not the selection. If no row has focus, nothing opens.
		final TreeItem<Befund> tiBefund = tvBefundanzeige.getFocusModel().getFocusedCell().getTreeItem();
		if (null == tiBefund) {
			return;
		}

		StageBuilder.fuerBefund(IlabClientScreen.BEFUNDANSICHT, tiBefund).zeigeStage();
	}

	/**
	 * Öffnet das Abrufprotokoll Fenster.
	 */
	private void abrufprotokollfensterOeffnen() {
		StageBuilder.fuerScreen(IlabClientScreen.ABRUFPROTOKOLL).mitTitel(resources.getString("abrufprotokoll.titel")).zeigeStage();// Fenster erzeugen und anzeigen
	}

	@FXML
	/**
	 * Beim Klick auf "Arbeitsliste" Button wird das Fenster der Arbeitsliste geöffnet.
	 * 
	 * @param event
	 */
	void btnArbeitslisteGeklickt(ActionEvent event) {
		StageBuilder.fuerScreen(IlabClientScreen.ARBEITSLISTE).mitTitel(resources.getString("befundliste.pdf.auswahl.titel.arbeitsliste")).mitModality(Modality.WINDOW_MODAL).mitOwner(getWindow()).zeigeStage();
	}

	// Menü

	@FXML
	void menueInfoGeklickt(ActionEvent event) {
		new InfoDialog(getWindow());
	}

	@FXML
	/**
	 * Beim Klick auf "Aktualisieren" werden in der Tablet-Version die Befunde abgeholt, sonst wird auf neue Befunde geprüft.
	 * 
	 * @param event
	 */
	void btnAktualisierenGeklickt(final ActionEvent event) {
		// The tablet version has no separate check for new Befunde, so refreshing there fetches
		// them directly.
		if (Features.isTablet()) {
			btnAbholenGeklickt(event);
		} else {
			// This assumes the message interface has been set before the first click, since the
			// field starts out as null.
			nachrichtenschnittstelle.pruefeAufNeueBefunde();
		}
	}

	@FXML
	/**
	 * Beim Klick auf "Filter anzeigen" Button wird die Suche eingeblendet.
	 * 
	 * @param event
	 */
	void btnFilterZeigenGeklickt(ActionEvent event) {
		zeigeSuche(true);
	}

	@FXML
	/**
	 * Beim Klick auf Button Suche ausblenden wird die Suche ausgeblendet.
	 * 
	 * @param event
	 */
	void btnFilterAusblendenGeklickt(ActionEvent event) {
		zeigeSuche(false);
	}

	@Override
	public void onScreenLeft() {
		// View settings are saved every time the screen is left.
		ansichtEinstellungenSpeichern();
	}

	@FXML
	/**
	 * Beim Klick auf "Anleitung" wird das Dokument "anleitung" geöffnet.
	 */
	void menueAnleitungGeklickt(ActionEvent event) {
		oeffneDokument("anleitung");
	}

	@FXML
	/**
	 * Beim Klick auf "Handbuch" wird das Dokument "handbuch" geöffnet.
	 * 
	 * @param event
	 */
	void menueHandbuchGeklickt(ActionEvent event) {
		oeffneDokument("handbuch");
	}

	@FXML
	/**
	 * Beim Klick auf "Verschwiegenheit" wird das Dokument "verschwiegenheit" geöffnet.
	 * 
	 * @param event
	 */
	void menueVerschwiegenheitGeklickt(ActionEvent event) {
		oeffneDokument("verschwiegenheit");
	}

	@FXML
	/**
	 * Beim Klick auf "Fernwartung" wird das Dokument "fernwartung" geöffnet.
	 * 
	 * @param event
	 */
	void menueFernwartungGeklickt(ActionEvent event) {
		oeffneDokument("fernwartung");
	}

	@FXML
	/**
	 * Beim Klick auf "Sicherheitsstatement" wird das Dokument "sicherheitsstatement" geöffnet.
	 * 
	 * @param event
	 */
	void menueSicherheitsstatementGeklickt(ActionEvent event) {
		oeffneDokument("sicherheitsstatement");
	}

	@FXML
	/**
	 * Beim Klick auf "Datenschutz" wird das Dokument "datenschutz" geöffnet.
	 * 
	 * @param event
	 */
	void menueDatenschutzGeklickt(ActionEvent event) {
		oeffneDokument("datenschutz");
	}
}
