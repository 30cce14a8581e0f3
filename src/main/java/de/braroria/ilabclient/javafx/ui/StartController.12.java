package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.tools.BetriebssystemHelper;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.ILabInfo;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.Suchparameter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.FehlermeldungDialog;
import de.braroria.ilabcommon.befunddarstellung.BefunddarstellungFactory;
import de.braroria.ilabcommon.befunddarstellung.layoutverwaltung.LayoutverwaltungDaten;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.MenuButton;
import javafx.scene.control.SortEvent;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.CellDataFeatures;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StartController implements ControlledScreen {

	private static final Logger LOG = LogManager.getLogger();

	private static String sprache = null;

	private ClientEinstellungen client;

	private final IlabClientLayoutverwaltung layoutverwaltung = IlabClientLayoutverwaltung.getInstance();

	@FXML
	private TreeTableView<Befund> tvBefundanzeige;

	@FXML
	private TreeTableColumn<Befund, String> tcAbrufzeitpunkt;

	@FXML
	private ResourceBundle resources;

	@FXML
	private ChoiceBox<LayoutVariante> cbXSL;

	/**
	 * Fasst Status-Attribute zusammen
	 */
	private final class EintragStatus {
		private Integer status;
		private boolean nachforderungenVorhanden;

		private boolean hatValidierung;
		private boolean istValidiert;
		private boolean istUnvalidiert;
	}

	/**
	 * Zellwert der Befundart, übersetzt über die Ressourcen, sofern ein Eintrag dafür vorhanden ist.
	 */
	private ObservableValue befundartZellwert(CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		String befundart = befund.getValue().getValue().getBefundart();
		if (!CommonHelpers.istNullOderLeer(befundart)) {
			try {
				// The resource key uses the lower-cased report type, with German rules, after the
				// prefix "name.befundart.".
				befundart = resources.getString("name.befundart." + befundart.toLowerCase(Locale.GERMAN));
			} catch (Exception e) { // kein Übersetzungseintrag: Befundart unverändert anzeigen
				if (Features.isDevelop() && Features.isDebug()) {
					LOG.debug(e, e);
				}
			}
		}
		property.setValue(befundart);
		return property;

	}

	/**
	 * Zellwert der Berichtart, übersetzt über den zugehörigen Befundtyp, sonst der Text-Wert selbst.
	 */
	private ObservableValue berichtartZellwert(CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		String berichtartString = befund.getValue().getValue().getBerichtart();
		Suchparameter.Befundtyp berichtart = Suchparameter.holeBefundtypUeberNameKurz(berichtartString);
		if (berichtart != null) {
			// getName() of the report type is used as the resource key. A missing entry throws
			// here, because unlike befundartZellwert there is no catch.
			property.setValue(resources.getString(berichtart.getName()));
		} else {
			property.setValue(berichtartString);
		}
		return property;

	}

	private static ObservableValue auftragsnummerLaborZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getAuftragsnummerLabor());
		return property;
	}

	private static ObservableValue anforderungsIdZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getAnforderungsID());
		return property;
	}

	private static ObservableValue benutzerfeldZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getBenutzerfeld());
		return property;
	}

	private static ObservableValue papZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getPap());
		return property;
	}

	private static ObservableValue grenzwertindikatorZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getGrenzwertindikator());
		return property;
	}

	private void befundDoppelklick(MouseEvent ev) {
		if (ev.isPrimaryButtonDown() && ev.getClickCount() == 2) {
			befundfensterOeffnen();
		}
	}

	private static ObservableValue eingangszeitpunktZellwert(DateTimeFormatter eingangszeitpunktFormatter,
			CellDataFeatures<Befund, String> befund) {
		// Preview rows, where getTemporaer() is true, and rows without a receipt time return null,
		// which leaves the cell empty.
		if ((befund.getValue().getValue().getEingangszeitpunkt() != null)
				&& (befund.getValue().getValue().getTemporaer() == null || !befund.getValue().getValue().getTemporaer())) {
			SimpleStringProperty property = new SimpleStringProperty();
			property.setValue(eingangszeitpunktFormatter.format(DatumZeitHelper
					.konvertiereDateZuLocalDateTime(befund.getValue().getValue().getEingangszeitpunkt())));
			return property;
		}

		return null;
	}

	private static ObservableValue berichtsdatumZellwert(DateTimeFormatter datumFormatter,
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		Date datum = befund.getValue().getValue().getBerichtsdatum();
		// Both null and DATE_LEER count as "no date" and leave the cell empty.
		if (datum != null && !datum.equals(DatumZeitHelper.DATE_LEER)) {
			property.setValue(datumFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDate(datum)));
			return property;
		}

		return null;
	}

	private static ObservableValue eingangsdatumLaborZellwert(DateTimeFormatter datumFormatter,
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		Date datum = befund.getValue().getValue().getEingangsdatumlabor();
		if (datum != null && !datum.equals(DatumZeitHelper.DATE_LEER)) {
			property.setValue(datumFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDate(datum)));
			return property;
		}

		return null;
	}

	private static ObservableValue abnahmedatumZellwert(DateTimeFormatter datumFormatter,
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		Date datum = befund.getValue().getValue().getAbnahmedatum();
		if (datum != null && !datum.equals(DatumZeitHelper.DATE_LEER)) {
			property.setValue(datumFormatter.format(DatumZeitHelper.konvertiereDateZuLocalDate(datum)));
			return property;
		}

		return null;
	}

	private static ObservableValue geburtsdatumZellwert(DateTimeFormatter datumFormatter,
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		if (befund.getValue().getValue().getGeburtsdatum() != null) {
			property.setValue(datumFormatter
					.format(DatumZeitHelper.konvertiereDateZuLocalDate(befund.getValue().getValue().getGeburtsdatum())));
			return property;
		}

		return null;
	}

	private static ObservableValue nachnameZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getNachname());
		return property;
	}

	private static ObservableValue vornameZellwert(
			CellDataFeatures<Befund, String> befund) {
		SimpleStringProperty property = new SimpleStringProperty();
		property.setValue(befund.getValue().getValue().getVorname());
		return property;
	}

	private ObservableValue statusZellwert(CellDataFeatures<Befund, Befund> befundFeatures) {
		Befund befund = befundFeatures.getValue().getValue();
		EintragStatus status = new EintragStatus();
		status.status = befund.getStatus();
		status.nachforderungenVorhanden = befund.isNachforderungenVorhanden();
		ILabInfo ilabInfo = befund.getILabInfo();
		if (null != ilabInfo) {
			status.hatValidierung = ilabInfo.isValidierungAktiv();
			status.istValidiert = ilabInfo.isValidiert();
			status.istUnvalidiert = ilabInfo.isUnvalidiert();
		}
		return new SimpleObjectProperty<StartController.EintragStatus>(status);
	}

	/**
	 * Erstelle eine Tabellen-Zeile im Befundabruf
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private TreeTableRow erstelleZeile(TreeTableView tableView) {
		TreeTableRow<Befund> row = new TreeTableRow();

		row.setOnDragDetected(ev -> befundeZiehen(ev));

		// Style-Definitionen nur bei Änderungen des Items (nicht bei jeder Aktion / Rendering) setzen
		row.itemProperty().addListener(new ChangeListener<Befund>() {

			@Override
			public void changed(ObservableValue<? extends Befund> observable, Befund oldValue, Befund newValue) {
				// A null item (empty or recycled row) does not reset the styles here. The else
				// branch in updateRowStyle is therefore only reached if the item becomes null
				// between these two calls.
				if (newValue != null) {
					updateRowStyle();
				}
			}

			private void updateRowStyle() {
				// Reset
				removeCustomStyle("temporaer");
				removeCustomStyle("temporaerLoeschen");
				removeCustomStyle("exportiert");
				removeCustomStyle("neu");
				removeCustomStyle("abruftrennung-oben");
				removeCustomStyle("abruftrennung-unten");
				removeCustomStyle("abruftrennung-beide");
				removeCustomStyle("abrufheader");
				removeCustomStyle("ungelesen");

				Befund befund = row.getItem();
				if (befund != null) {
					// Preview rows, where getTemporaer() is true, only get a validation context
					// menu, and only if validation is active and the report is unvalidated.
					// Otherwise they get no menu at all.
					if (befund.getTemporaer() != null && (befund.getTemporaer())) {
						Tooltip t = new Tooltip(resources.getString("befundanzeige.label.vorschau"));
						row.setTooltip(t);
						ILabInfo ilabInfo = befund.getILabInfo();
						if (null != ilabInfo && ilabInfo.isValidierungAktiv() && ilabInfo.isUnvalidiert()) {
							row.setContextMenu(erstelleKontextmenueValidieren(row));
						} else {
							row.setContextMenu(null);
						}
					} else {
						row.setContextMenu(erstelleKontextmenue(row));
					}
					TreeItem ti = row.getTreeItem();

					if (befund.getTemporaer() != null && (befund.getTemporaer())) {
						setCustomStyle("temporaer");
					}
					if (befund.istStatusBitGesetzt(8)) {
						setCustomStyle("exportiert");
					}
					if (befund.isLoeschen()) {
						setCustomStyle("temporaerLoeschen");
					}

					// Rows are highlighted as unread only when the setting is on and neither
					// status bit 32 nor bit 8 is set. Preview rows are never highlighted.
					if (client.getUngeleseneBefundeHervorheben()
							&& !befund.istStatusBitGesetzt(32)
							&& !befund.istStatusBitGesetzt(8) && (befund.getTemporaer() == null || !befund.getTemporaer())) {
						setCustomStyle("ungelesen");
					}

					// Trennung Anzeige Abrufe: nur ohne Sortierung oder bei Sortierung nach Abrufzeitpunkt
					if (tvBefundanzeige.getSortOrder().isEmpty()
							|| (tvBefundanzeige.getSortOrder().size() == 1 && tcAbrufzeitpunkt.equals(tvBefundanzeige.getSortOrder().get(0)))) {
						boolean unten = false;
						// Letzter Eintrag eines Abrufs?
						if (ti.nextSibling() == null // letzter Eintrag
								|| ((Befund) ti.nextSibling().getValue()).getAbrufGUID() == null // kein Abruf beim nächsten Eintrag
								|| ((Befund) ti.getValue()).getAbrufGUID() == null // kein Abruf beim aktuellen Eintrag
								|| !((Befund) ti.getValue()).getAbrufGUID().equals(((Befund) ti.nextSibling().getValue()).getAbrufGUID()) // andere Abruf-Guids
						) {
							setCustomStyle("abruftrennung-unten");
							unten = true;
						}

						// Erster Eintrag eines Abrufs?
						if (ti.previousSibling() == null // erster Eintrag
								|| ((Befund) ti.previousSibling().getValue()).getAbrufGUID() == null // kein Abruf beim vorherigen Eintrag
								|| ((Befund) ti.getValue()).getAbrufGUID() == null // kein Abruf beim aktuellen Eintrag
								|| !((Befund) ti.getValue()).getAbrufGUID().equals(((Befund) ti.previousSibling().getValue()).getAbrufGUID()) // andere Abruf-Guids
						) {
							if (unten) {
								// Abruf mit nur einem Eintrag: Markierung oben und unten
								setCustomStyle("abruftrennung-beide");
							} else {
								setCustomStyle("abruftrennung-oben");
							}
						}
					}

					// Neu-Markierung
					if (!befund.istStatusBitGesetzt(8)
							&& (befund.getTemporaer() == null || !(befund.getTemporaer()))
							&& (befund.getStatus() == null
									|| befund.getStatus().intValue() != 0)) {
						setCustomStyle("neu");
					}
				} else {
					row.setTooltip(null);
				}
			}

			private void setCustomStyle(String sStyle) {
				// The add does not check for duplicates, so it relies on updateRowStyle having
				// removed the class first.
				row.getStyleClass().add(sStyle);
			}

			private void removeCustomStyle(String sStyle) {
				// remove() on the style class list drops only one occurrence, so duplicate entries
				// would leave the style partly in place.
				if (row.getStyleClass().contains(sStyle)) {
					try {
						row.getStyleClass().remove(sStyle);
					} catch (Exception e) {
						// Fehler beim Entfernen ignorieren
						if (Features.isDevelop() && Features.isDebug()) {
							LOG.debug(e, e);
						}
					}
				}
			}

		});

		return row;
	}

	/**
	 * Exportiert die selektierten Befunde als PDF-Dateien in ein Drag-and-Drop-Dragboard.
	 */
	private void befundeZiehen(MouseEvent ev) {
		// Wenn ausgewählte Befunde nicht exportierbar sind, soll
		// auch nicht herausexportiert werden
		for (Befund befund : ermittleSelektierteBefunde()) {
			if (!befund.pruefeObExportierbar()) {
				return;
			}
		}

		Dragboard dragboard = tvBefundanzeige.startDragAndDrop(TransferMode.COPY);
		List<File> dateien = new ArrayList<>();
		ClipboardContent dateienKopierenClipboard = new ClipboardContent();

		Integer schriftgroesseExport = null;
		if (Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExportAktiv()) {
			schriftgroesseExport = Datastore.getInstance().getClient().getEinstellungen().getSchriftgroesseFuerExport();
		}
		LayoutverwaltungDaten layoutverwaltungDaten = layoutverwaltung.ermittleLayoutverwaltungDaten();
		for (Befund befund : ermittleSelektierteBefunde()) {
			// The layout variant is read again for each report. An "ident:" variant is passed on
			// as null, which means the default layout.
			String variante = StartController.ermittleVarianteIdOderNull(cbXSL.getSelectionModel().getSelectedItem());
			if (null != variante && variante.startsWith("ident:")) {
				variante = null; // ident: wird verarbeitet wie Default
			}
			File f = Helpers.exportiereBefund(befund, sprache, variante,
					Datastore.getInstance().getClient().getEinstellungen().getExportMonochrom(), schriftgroesseExport, true, null, BefunddarstellungFactory.Ausgabeformat.PDF, layoutverwaltungDaten);

			// Reports whose export returns null are left out silently, so the dragboard can hold
			// fewer files than were selected, or none.
			if (f != null) {
				dateien.add(f);
			}
		}

		dateienKopierenClipboard.putFiles(dateien);
		dragboard.setContent(dateienKopierenClipboard);
		ev.consume();
	}

	private void zeileDragDropped(DragEvent ev) {
		// A null transfer mode means nothing was accepted. In that case the status bits stay
		// unchanged.
		if (ev.getTransferMode() != null) {
			for (Befund befund : ermittleSelektierteBefunde()) {
				// Bit 1 is replaced by bit 8, which is the same bit that marks rows as
				// "exportiert". Reports that already have bit 8 set are skipped, so repeated drops
				// change nothing.
				if (!(befund.istStatusBitGesetzt(8))) {
					befund.entferneStatusBit(1);
					befund.setzeStatusBit(8);
					Datastore.getInstance().speichereBefundstatus(befund.getGuid(), befund.getStatus());
					// The list is refreshed after each changed report, inside the loop.
					aktualisiereBefundliste();
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void sortierungAngewendet(ObservableList resultList, SortEvent ev) {
		// Tabellen-Sortierung wieder aufheben
		if (tvBefundanzeige.getSortOrder().isEmpty()) {
			// ursprüngliche Reihenfolge aus 'resultList' wieder einsetzen
			tvBefundanzeige.getRoot().getChildren().clear();
			for (Befund befund : (ObservableList<Befund>) resultList) {
				tvBefundanzeige.getRoot().getChildren().add(new TreeItem<>(befund));
			}
		}
	}

	/**
	 * Leitet das Ereignis an {@link #btnLaborauftragDruckenGeklickt(ActionEvent)} weiter.
	 */
	private void laborauftragDruckenAktion(ActionEvent event) {
		btnLaborauftragDruckenGeklickt(event);
	}

	/**
	 * Leitet das Ereignis an {@link #btnLaborauftragGeklickt(ActionEvent)} weiter.
	 */
	private void laborauftragAktion(ActionEvent event) {
		btnLaborauftragGeklickt(event);
	}

	private void websiteOeffnen(String websiteUrl, ActionEvent event) {
		Node n = (Node) event.getSource();
		// Assumes the source sits two levels below a MenuButton when it is a menu entry. The
		// parent must not be null, otherwise an exception is thrown.
		if (n.getParent().getParent() instanceof MenuButton) {
			// Klicks innerhalb eines MenuButtons nicht weiterreichen
			event.consume();
		}

		// When the setting is null or false, the website opens in the system browser: through
		// "open" on macOS, otherwise through java.awt.Desktop, with a dialog on failure. Only a
		// true setting starts a separate client process.
		if (CommonHelpers.istNullOderFalse(Datastore.getInstance().getClient().getEinstellungen().getWebsitesMitClientOeffnen())) {
			if (Betriebssystem.MAC == BetriebssystemHelper.ermittleBetriebssystem()) {
				starteAnwendung("open", websiteUrl);
			} else {
				try {
					Desktop.getDesktop().browse(URI.create(websiteUrl));
				} catch (IOException | IllegalArgumentException | UnsupportedOperationException e) {
					FehlermeldungDialog.zeigeDialog(
							resources.getString("dialog.fehler"),
							null,
							Arrays.asList(new Fehler(
									new I18nMeldung(
											I18nKey.DIALOG_FEHLER_WEBSEITE_OEFFNEN),
									e)),
							null,
							true,
							getWindow());
				}
			}
			return;
		}

		// Webseiten mit Client öffnen

		String javaHome = System.getProperty("java.home");
		String javaBin = javaHome +
				File.separator + "bin" +
				File.separator + "java";
		String classpath = System.getProperty("java.class.path");
		String className = IlabClient.class.getCanonicalName();

		List<String> proxyOptionen = new ArrayList<>();

		try {
			ProxySelector proxySelector = Datastore.getInstance().getProxySelector();
			if (proxySelector != null) {
				// Only the first proxy the selector returns for the URL is used, and its address
				// is cast to InetSocketAddress. A DIRECT proxy has a null address, so no proxy
				// options are added in that case.
				List<Proxy> proxies = proxySelector.select(new URI(websiteUrl));
				if (!proxies.isEmpty()) {
					Proxy proxy = proxies.get(0);
					InetSocketAddress addr = (InetSocketAddress) proxy.address();
					if (addr != null) {
						proxyOptionen.add("-Dhttp.proxyHost=" + addr.getHostString());
						proxyOptionen.add("-Dhttp.proxyPort=" + addr.getPort());
						proxyOptionen.add("-Dhttps.proxyHost=" + addr.getHostString());
						proxyOptionen.add("-Dhttps.proxyPort=" + addr.getPort());
						String proxyUser = Datastore.getInstance().ermittleProxyUser();
						String proxyPassword = Datastore.getInstance().ermittleProxyPassword();
						// Credentials are passed only if both user and password are non-empty.
						// They go into the process arguments wrapped in quotes.
						if (!CommonHelpers.istNullOderLeer(proxyUser) && !CommonHelpers.istNullOderLeer(proxyPassword)) {
							proxyOptionen.add("-Dhttp.proxyUser=\"" + proxyUser + "\"");
							proxyOptionen.add("-Dhttp.proxyPassword=\"" + proxyPassword + "\"");
							proxyOptionen.add("-Dhttps.proxyUser=\"" + proxyUser + "\"");
							proxyOptionen.add("-Dhttps.proxyPassword=\"" + proxyPassword + "\"");
						}
					}
				}
			}
		} catch (URISyntaxException e) {
			LOG.error(e);
		}

		List<String> aufruf = new ArrayList<>();
		aufruf.add(javaBin);
		if (Betriebssystem.MAC == BetriebssystemHelper.ermittleBetriebssystem()) {
			final String dockIconParameter = "-Xdock:icon=";
			// On macOS the dock icon is chosen by the master/slave role, using a path relative to
			// the working directory.
			if (Datastore.isMasterSlaveAktiv() && Datastore.isMaster()) {
				aufruf.add(dockIconParameter + "../../Resources/master.icns");
			} else {
				aufruf.add(dockIconParameter + "../../Resources/client.icns");
			}
		}
		aufruf.addAll(proxyOptionen);
		// Starts the same main class with the current classpath and the "-webview" switch. The URL
		// is wrapped in literal quotes, and ProcessBuilder passes them on unchanged as part of the
		// argument.
		aufruf.addAll(Arrays.asList("-cp", classpath, className, "-webview", "\"" + websiteUrl + "\""));
		ProcessBuilder pb = new ProcessBuilder(aufruf);

		try {
			// The child process is not waited on, and its output is not read.
			pb.start();
		} catch (IOException e) {
			LOG.error(e);
		}
	}

}
