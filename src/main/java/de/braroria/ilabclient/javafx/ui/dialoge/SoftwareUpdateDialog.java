/*
 * Builds and shows a modal dialog for a client update: it picks the platform update from the
 * server response, chooses which buttons to offer from this instance's master/slave role and
 * whether the download is already present, and renders the update's HTML description in a WebView.
 * Before rendering, %id% placeholders in the HTML are replaced with resource texts chosen by
 * language. Once the page has loaded, a JavaScript statement injects client state into the page,
 * an optional page hook is called, and link clicks are handed to the operating system. The
 * constructor blocks in showAndWait, so callers read the chosen Auswahl from getResult afterwards.
 * Without an update or description, only a message box appears and this dialog is never shown.
 */
package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.common.datenstrukturen.Betriebssystem;
import de.braroria.ilabclient.common.tools.BetriebssystemHelper;
import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.Updater;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.Main;
import de.braroria.ilabclient.javafx.ui.StartController;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientupdateschnittstelle.ClientupdateAntwortJson;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import de.braroria.ilabclient.common.konstanten.UpdateKonstanten;

/**
 * Ein Dialog in dem der Anwender ein neues Update herunterladen oder gleich
 * installieren kann.
 */
public class SoftwareUpdateDialog extends javafx.scene.control.Dialog<SoftwareUpdateDialog.Auswahl> {
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Names of the global JavaScript variables defined in the loaded description page, so that the
	 * page's own script can adapt its text to the client's state.
	 */
	private static final String VARIABLE_MASTER_SLAVE_AKTIV = "masterSlaveAktiv";
	private static final String VARIABLE_MASTER = "master";
	private static final String VARIABLE_SLAVE = "slave";
	private static final String VARIABLE_DIENST_GESTARTET = "dienstGestartet";
	private static final String VARIABLE_CLIENT_NAME = "clientName";
	private static final String VARIABLE_CLIENT_VERSION = "clientVersion";
	private static final String VARIABLE_CLIENT_ANZEIGEVERSION = "clientAnzeigeversion";
	private static final String VARIABLE_MASTER_ADRESSE = "masterAdresse";
	private static final String VARIABLE_DOWNLOAD_VORHANDEN = "downloadVorhanden";

	/**
	 * True only when the update file is already downloaded and this instance may install, meaning
	 * it is not a slave. It decides between the download button and the install/folder buttons,
	 * and it is passed to the page as downloadVorhanden.
	 */
	private final boolean installierenAktiv;

	private final ClientupdateAntwortJson.PlattformUpdate update;

	/**
	 * Die Auswahlmöglichkeiten.
	 */
	public enum Auswahl {
		HERUNTERLADEN, INSTALLIEREN, ORDNER_OEFFNEN, SCHLIESSEN;
	}

	/**
	 * Custom buttons with fixed German labels. The folder and slaves buttons consume their action
	 * events, so they keep the dialog open; only download and install close it with a result.
	 */
	private final ButtonType btUpdateHerunterladen = new ButtonType("Update herunterladen");
	private final ButtonType btUpdateInstallieren = new ButtonType("Update installieren");
	private final ButtonType btUpdateordnerOeffnen = new ButtonType("Updateordner öffnen");
	private final ButtonType btSlavesBeenden = new ButtonType("Slaves beenden");

	/**
	 * Zeigt einen Dialog mit der aktuellen Update-Versions-Informationen an.
	 *
	 * @param clientupdateAntwort
	 *            Die Antwort auf die Nachfrage nach der aktuellen Updateversion.
	 * @param owner
	 *            Optional. Ein Fenster unter dem der Dialog angezeigt werden soll.
	 *            Wird kein Fenster angegeben oder das Fenster ist nicht sichtbar,
	 *            wird der Dialog alleinstehend angezeigt.
	 */
	public SoftwareUpdateDialog(ClientupdateAntwortJson clientupdateAntwort, Window owner) {
		super();

		// update and installierenAktiv must be set before fuegeButtonsHinzu runs further down,
		// because it reads both.
		update = Updater.ermittleUpdateFuerPlattform(clientupdateAntwort);
		installierenAktiv = Updater.pruefeObDownloadBereitliegt(update) && pruefeObDownloadUndInstallationVerfuegbar();

		initStyle(StageStyle.UTILITY);
		initModality(Modality.WINDOW_MODAL);
		if (null != owner && owner.isShowing()) {
			initOwner(owner);
		}
		setResizable(true);
		// CLOSE is always present, so the dialog can be dismissed even when a slave gets no other
		// buttons.
		getDialogPane().getButtonTypes().addAll(ButtonType.CLOSE);

		setTitle(IlabClient.getClientName() + " Update");
		if (pruefeObDownloadUndInstallationVerfuegbar()) {
			fuegeButtonsHinzu();
		}

		// Every other button, including CLOSE and closing the window, maps to SCHLIESSEN.
		setResultConverter(buttonType -> {
			if (btUpdateHerunterladen.equals(buttonType)) {
				return Auswahl.HERUNTERLADEN;
			} else if (btUpdateInstallieren.equals(buttonType)) {
				return Auswahl.INSTALLIEREN;
			}
			return Auswahl.SCHLIESSEN;
		});

		String textBeschreibung = null;
		if (null != update) {
			textBeschreibung = update.getTextBeschreibung();
			textBeschreibung = ersetzeRessourcenPlatzhalter(textBeschreibung, clientupdateAntwort.getRessourcen(),
					I18n.getLocale());
		}

		// In this branch only a message is shown and this dialog is never displayed, so getResult
		// stays null.
		if (null == update || null == textBeschreibung) {
			Dialog.zeigeMeldung(Dialog.MELDUNG, "Es steht zur Zeit kein Update zur Verfügung.", null, owner);
		} else {
			WebView wv = new WebView();
			wv.setContextMenuEnabled(false);
			// The listener is registered before loadContent, so it catches the first load; only
			// the SUCCEEDED state injects variables and link handlers.
			wv.getEngine().getLoadWorker().stateProperty().addListener((observable, oldState, newState) -> {
				if (newState == Worker.State.SUCCEEDED) {
					// Verhindere Aufruf von Links innerhalb der WebView.
					EventListener linkClickListener = e -> {
						// Hrefs starting with '#' return before preventDefault, so in-page anchors
						// keep their normal scrolling. Other links open through the system, and
						// navigation inside the WebView is prevented even when the URI cannot be
						// parsed and is only logged.
						String href = ((Element) e.getTarget()).getAttribute("href");
						if (CommonHelpers.beginntMit('#', href)) {
							// Das # hat viel mit Ankerlinks im Verweistext zu tun, mit denen wir nichts anfangen
							// können
							return;
						}
						try {
							Helpers.oeffneDurchSystem(new URI(href));
						} catch (URISyntaxException e1) {
							LOG.error(e1);
						}
						e.preventDefault();
					};
					// Produces one statement such as var masterSlaveAktiv = false, master = false,
					// slave = false, masterAdresse = "", …; Booleans stay unquoted so they become
					// JavaScript booleans. masterAdresse is non-empty only for an active slave.
					StringBuilder variablen = new StringBuilder("var ")
							.append(String.format("%s = %s", VARIABLE_MASTER_SLAVE_AKTIV, Datastore.isMasterSlaveAktiv()))
							.append(String.format(", %s = %s", VARIABLE_MASTER,
									Datastore.isMasterSlaveAktiv() && Datastore.isMaster()))
							.append(String.format(", %s = %s", VARIABLE_SLAVE,
									Datastore.isMasterSlaveAktiv() && Datastore.isSlave()))
							.append(String.format(", %s = \"%s\"", VARIABLE_MASTER_ADRESSE,
									(Datastore.isMasterSlaveAktiv() && Datastore.isSlave()) ? Datastore.getMasterUrl()
											: ""))
							.append(String.format(", %s = %s", VARIABLE_DIENST_GESTARTET,
									Features.laeuftLokalAlsDienst() || StartController.isLaeuftAlsDienst()))
							.append(String.format(", %s = \"%s\"", VARIABLE_CLIENT_NAME, IlabClient.getClientName()))
							.append(String.format(", %s = \"%s\"", VARIABLE_CLIENT_VERSION,
									Manifestdaten.getInstance().getTimestamp()))
							.append(String.format(", %s = \"%s\"", VARIABLE_CLIENT_ANZEIGEVERSION,
									IlabClient.getClientVersion()))
							.append(String.format(", %s = %s", VARIABLE_DOWNLOAD_VORHANDEN, installierenAktiv))
							.append(';');
					// The variables are defined first, and only then is the page hook called, so
					// it sees them. The typeof guard avoids a ReferenceError in pages that do not
					// define variablenGesetzt.
					wv.getEngine().executeScript(variablen.toString());
					wv.getEngine().executeScript("if (typeof variablenGesetzt === \"function\") {variablenGesetzt();};");
					Document doc = wv.getEngine().getDocument();
					// Only anchors that exist in the document at load time receive the click
					// listener.
					NodeList nl = doc.getElementsByTagName("a");
					for (int i = 0; i < nl.getLength(); i++) {
						((EventTarget) nl.item(i)).addEventListener("click", linkClickListener, false);
					}
				}
			});
			if (null != textBeschreibung) {
				wv.getEngine().loadContent(textBeschreibung, "text/html");
				// The full HTML is logged only when both the develop and the debug feature are on.
				if (Features.isDevelop() && Features.isDebug()) {
					LOG.debug(textBeschreibung);
				}
			}
			getDialogPane().setContent(wv);

			// Blocks until the user closes the dialog, so the constructor returns only after a
			// choice has been made.
			showAndWait();
		}
	}

	/**
	 * True when master/slave mode is off or this instance is the master; a slave can therefore
	 * neither download nor install.
	 */
	public static boolean pruefeObDownloadUndInstallationVerfuegbar() {
		return !Datastore.isMasterSlaveAktiv() || Datastore.isMaster();
	}

	private void fuegeButtonsHinzu() {
		if (installierenAktiv) {
			final Betriebssystem betriebssystem = BetriebssystemHelper.ermittleBetriebssystem();
			// Installing is offered only on Windows with a file name ending in .exe in any case,
			// e.g. "Setup.EXE".
			final boolean updateAusfuehrbar = betriebssystem == Betriebssystem.WINDOWS && null != update.getDateiname()
					&& update.getDateiname().toLowerCase(Locale.ENGLISH).endsWith(".exe");
			if (updateAusfuehrbar) {
				getDialogPane().getButtonTypes().add(btUpdateInstallieren);
			}
			getDialogPane().getButtonTypes().addAll(btUpdateordnerOeffnen);
			if (Datastore.isMasterSlaveAktiv()) {
				getDialogPane().getButtonTypes().addAll(btSlavesBeenden);
				Button btSlavesBeendenButton = (Button) getDialogPane().lookupButton(btSlavesBeenden);
				// The filter stops the slaves and shows a notice. It then consumes the event so
				// the dialog stays open for installing.
				btSlavesBeendenButton.addEventFilter(ActionEvent.ACTION, event -> {
					Main.beendeSlaves();
					Dialog.zeigeMeldungSlavesBeenden(getDialogPane().getScene().getWindow());
					event.consume();
				});
			}
			// The default button is install when the file is executable; otherwise it is open
			// folder.
			if (updateAusfuehrbar) {
				((Button) getDialogPane().lookupButton(btUpdateInstallieren)).setDefaultButton(true);
			} else {
				((Button) getDialogPane().lookupButton(btUpdateordnerOeffnen)).setDefaultButton(true);
			}

			final Button btUpdateordnerOeffnenButton = (Button) getDialogPane().lookupButton(btUpdateordnerOeffnen);
			btUpdateordnerOeffnenButton.addEventFilter(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					Path ordner = Datastore.ermittleArbeitsverzeichnis(UpdateKonstanten.UPDATE_PFAD);
					String dateiname = update.getDateiname();

					try {
						switch (betriebssystem) {
						case WINDOWS:
							// If the normalized file path leaves the update folder (e.g. a file
							// name of "../x.exe"), explorer's file selection is skipped and the
							// folder is opened through the Desktop API instead. Otherwise explorer
							// opens the folder with the file highlighted.
							Path datei = ordner.resolve(dateiname).normalize();
							if (!datei.startsWith(ordner.normalize())) {
								oeffneAlternativ(ordner);
								break;
							}
							Runtime.getRuntime().exec(new String[] { "explorer.exe", "/select,", datei.toString() });
							break;
						case MAC:
							Runtime.getRuntime().exec(new String[] { "open", ordner.toString() });
							break;
						case LINUX:
							Runtime.getRuntime().exec(new String[] { "xdg-open", ordner.toString() });
							break;
						default:
							oeffneAlternativ(ordner);
							break;
						}
					} catch (IOException e) {
						oeffneAlternativ(ordner);
					}
					// Consumed so that opening the folder does not close the dialog.
					event.consume();
				}

				// Tries the AWT Desktop API and shows an error message naming the folder when it
				// is unsupported or fails.
				private void oeffneAlternativ(Path ordner) {
					if (Desktop.isDesktopSupported() && null != Desktop.getDesktop()) {
						try {
							Desktop.getDesktop().open(ordner.toFile());
						} catch (IOException e) {
							zeigeFehlermeldung(ordner);
						}
					} else {
						zeigeFehlermeldung(ordner);
					}
				}

				private void zeigeFehlermeldung(Path ordner) {
					Dialog.zeigeMeldung(Dialog.FEHLER, "Der Ordner konnte nicht geöffnet werden: " + ordner.toString(),
							null, getDialogPane().getScene().getWindow());
				}
			});
		} else {
			getDialogPane().getButtonTypes().addAll(btUpdateHerunterladen);
			((Button) getDialogPane().lookupButton(btUpdateHerunterladen)).setDefaultButton(true);

		}
	}

	/**
	 * Ersetzt in einem Text alle Textbausteine %xy% in denen xy dem Text "id"
	 * nachfolgen. Ein gefundener Treffer wird durch den Inhalt des Attributs
	 * "inhalt" der Ressource mit gleicher ID ersetzt.
	 *
	 * @param text
	 *            Der Text der die Platzhalter enthält.
	 * @param ressourcen
	 *            Die Liste der verfügbaren Ressoucen.
	 * @param locale
	 *            Das Gebietsschema.
	 * @return Den ersetzten Text.
	 */
	protected static String ersetzeRessourcenPlatzhalter(String text, List<ClientupdateAntwortJson.Ressource> ressourcen,
			Locale locale) {
		// A null text gives null, and null resources return the text unchanged; a null locale
		// falls back to the JVM default.
		if (null == text) {
			return null;
		} else if (null == ressourcen) {
			return text;
		} else if (null == locale) {
			locale = Locale.getDefault();
		}

		String textErsetzt = text;
		// inhalt is mutable because the nesting pass below rewrites it in place.
		class SpracheUndInhalt {
			final String sprache;
			String inhalt;

			SpracheUndInhalt(String sprache, String inhalt) {
				this.sprache = sprache;
				this.inhalt = inhalt;
			}
		}
		final Map<String, SpracheUndInhalt> ressourcenMap = new HashMap<String, SpracheUndInhalt>();
		final Locale fallbacksprache1 = Locale.ENGLISH;
		final Locale fallbacksprache2 = Locale.GERMAN;

		// For each non-empty id, the kept entry improves by language: empty language, then German,
		// then English, then the client language; other languages are never taken. Example with
		// client locale fr and entries de, en, fr in that order: de is taken as a fallback, en
		// replaces de, and fr replaces en. In the order fr, en, the en entry matches no branch, so
		// fr stays.
		for (final ClientupdateAntwortJson.Ressource r : ressourcen) {
			if (!CommonHelpers.istNullOderLeer(r.getId())) {
				final SpracheUndInhalt eintragVorhanden = ressourcenMap.get(r.getId());
				final boolean entsprichtClientsprache = locale.getLanguage().equalsIgnoreCase(r.getSprache());
				// Spracheintrag finden: Spracheintrag, leere Sprache, Client-Sprache, Fallbacksprache
				boolean uebernehmen = false;

				if (null == eintragVorhanden) {
					uebernehmen = CommonHelpers.istNullOderLeer(r.getSprache()) || entsprichtClientsprache
							|| fallbacksprache1.getLanguage().equalsIgnoreCase(r.getSprache())
							|| fallbacksprache2.getLanguage().equalsIgnoreCase(r.getSprache());
				} else { // eintragVorhanden ungleich null
					if (CommonHelpers.istNullOderLeer(eintragVorhanden.sprache)) {
						uebernehmen = entsprichtClientsprache
								|| fallbacksprache1.getLanguage().equalsIgnoreCase(r.getSprache())
								|| fallbacksprache2.getLanguage().equalsIgnoreCase(r.getSprache());
					} else if (fallbacksprache2.getLanguage().equalsIgnoreCase(eintragVorhanden.sprache)
							&& !locale.getLanguage().equalsIgnoreCase(eintragVorhanden.sprache)) {
						uebernehmen = entsprichtClientsprache
								|| fallbacksprache1.getLanguage().equalsIgnoreCase(r.getSprache());
					} else if (fallbacksprache1.getLanguage().equalsIgnoreCase(eintragVorhanden.sprache)) {
						uebernehmen = entsprichtClientsprache;
					}
				}

				if (uebernehmen) {
					SpracheUndInhalt spracheUndInhalt = new SpracheUndInhalt(CommonHelpers.leerWennNull(r.getSprache()),
							CommonHelpers.leerWennNull(r.getInhalt()));
					ressourcenMap.put(r.getId(), spracheUndInhalt);
				}
			}
		}

		// Each entry's content gets one pass over all keys, so a resource may contain %other%
		// placeholders. Whether a placeholder nested deeper is also resolved depends on whether
		// the referenced entry was already rewritten, i.e. on HashMap iteration order.
		for (Iterator<Map.Entry<String, SpracheUndInhalt>> it = ressourcenMap.entrySet().iterator(); it.hasNext();) {
			final Map.Entry<String, SpracheUndInhalt> entry = it.next();
			// Durch die Liste aller Rohdaten iterieren und dabei ersetzen.
			for (String key : ressourcenMap.keySet()) {
				// Textbaustein, Muster %xy%
				final String suchmuster = "%" + key + "%";
				String inhalt = entry.getValue().inhalt;
				if (inhalt.contains(suchmuster)) {
					// Only the value object changes, not the map's keys, so iterating the same map
					// here does not fail.
					entry.getValue().inhalt = inhalt.replace(suchmuster, ressourcenMap.get(key).inhalt);
				}
			}
		}

		// Replaces placeholders in the description, e.g. "Version %v%" with resource v = "2.0"
		// becomes "Version 2.0". Placeholders without a matching resource stay as they are.
		for (String key : ressourcenMap.keySet()) {
			// Textbaustein, Muster %xy%
			textErsetzt = textErsetzt.replace("%" + key + "%", ressourcenMap.get(key).inhalt);
		}

		return textErsetzt;
	}
}
