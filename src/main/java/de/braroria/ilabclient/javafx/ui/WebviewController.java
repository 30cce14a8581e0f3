package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.tools.FaviconCache;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.print.PrintColor;
import javafx.print.PrinterJob;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.web.PopupFeatures;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.util.Callback;

import netscape.javascript.JSObject;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <code>WebviewController</code> ist der Controller zum WebView.<br>
 * Die Klasse implementiert die Methode
 * <code>CreatePopupHandler</code>, die ein Klick auf einen Link mit dem
 * Attribut
 * <code>target="blank"</code> verarbeitet.
 *
 */

public class WebviewController implements ControlledScreen {
    /** Der Logger. */
    private static final Logger LOG = LogManager.getLogger();

    /** Regex f. IPv4 Adressen. */
    private static final Pattern PATTERN_IPV4 = Pattern.compile("^((25[0-5]|(2[0-4]|1\\d|[1-9]|)\\d)(\\.(?!$)|$)){4}$");//$NON-NLS-1$

    /** Erlaubte Webseiten. */
    private static final List<String> WEBSEITEN_ERLAUBT = new ArrayList<>();

    /** Website als URL-String. */
    private String websiteUrl = null;

    /** Die Webview-Stage. */
    private Stage stage = null;

    /** Brücke für window.print; die WebEngine hält sie nur schwach, daher dieses Feld. */
    private final WebviewBridge webviewBridge = new WebviewBridge();

    /** Button "Zurück" im WebView. */
    @FXML
    private Button btnZurueck;

    /** Button "Vor" im WebView. */
    @FXML
    private Button btnVor;

    /** Button "Neu laden" im WebView. */
    @FXML
    private Button btnNeuLaden;

    /** Button "Stopp" im WebView. */
    @FXML
    private Button btnStopp;

    /** Icon im WebView. */
    @FXML
    private ImageView ivFavIcon;

    /** Label mit dem Titel der Website. */
    @FXML
    private Label lblTitel;

    /** Button "Drucken" im WebView. */
    @FXML
    private Button btnDrucken;

    /** Der WebView. */
    @FXML
    private WebView wvWeb;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setStage(final Stage stage) {
        this.stage = stage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setScreensController(final ScreensController screenParent) {
    }

    /** {@inheritDoc}. */
    @Override
    public void onScreenSet() {
        if (websiteUrl != null) {
            wvWeb.getEngine().load(websiteUrl);
            // Right after load() the title may still be empty. The location is then shown until
            // the load listener sets the real title.
            setzeTitel();
        }
        // These are the start states. The load listener corrects them once the first load has
        // finished.
        btnStopp.setDisable(false);
        btnVor.setDisable(true);
        btnZurueck.setDisable(true);
    }

    /** {@inheritDoc}. */
    @Override
    public void onScreenLeft() {
    }

    /**
     * Liefert den WebView.
     *
     * @return WebView
     */
    public WebView getWebView() {
        return wvWeb;
    }

    /** Setzt eine Listener etc. */
    @FXML
    void initialize() {

        // Returning the new window's engine makes the popup's target load in that window. If the
        // FXML cannot be loaded, null is returned and JavaFX blocks the popup.
        wvWeb.getEngine().setCreatePopupHandler(new Callback<PopupFeatures, WebEngine>() {
            @Override
            public WebEngine call(final PopupFeatures param) {
                final Stage stage = new Stage();

                WebEngine wvEngine = null;
                try {
                    final FXMLLoader myLoader = new FXMLLoader(
                            this.getClass().getResource(IlabClientScreen.WEBVIEW.getFxmlDateiname()), I18n.getBundle());
                    final Scene scene = new Scene(myLoader.<Parent> load());

                    scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());//$NON-NLS-1$
                    stage.setScene(scene);

                    Main.fuegeIconsHinzu(stage);

                    final WebviewController wvController = myLoader.getController();
                    wvController.setStage(stage);
                    // websiteUrl is still null here, so this only sets the initial button states.
                    // The page is loaded by the engine returned below.
                    wvController.onScreenSet();
                    wvEngine = wvController.getWebView().getEngine();

                    stage.show();
                    stage.centerOnScreen();

                } catch (final IOException e) {
                    if (Features.isDebug()) {
                        LOG.error(e, e);
                    } else {
                        LOG.error(e);
                    }
                }
                return wvEngine;
            }
        });

        if (Features.isDevelop()) {
            wvWeb.getEngine().setConfirmHandler((param) -> {
                LOG.info(param + " return true");
                return true;
            });

            wvWeb.getEngine().setOnAlert((event) -> {
                LOG.info("alert: " + event.getData());
            });
            wvWeb.getEngine().setOnError((event) -> {
                LOG.info("error: " + event.getMessage());
            });
            wvWeb.getEngine().setOnResized((event) -> {
                LOG.info("resized: " + event.getData());
            });
            wvWeb.getEngine().setOnStatusChanged((event) -> {
                LOG.info("status changed: " + event.getData());
            });
            wvWeb.getEngine().setOnVisibilityChanged((event) -> {
                LOG.info("visibility changed: " + event.getData());
            });
            wvWeb.getEngine().setPromptHandler((param) -> {
                LOG.info("prompt handler: " + param.getMessage() + " (default:" + param.getDefaultValue() + ")");
                return param.getDefaultValue();
            });
        }

        // The running flag turns false when a load succeeds, fails or is cancelled, so the title,
        // icon and buttons are refreshed in all three cases.
        wvWeb.getEngine().getLoadWorker().runningProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                // Pages that call window.print() get the JavaFX print dialog instead. Each load
                // replaces the window, so this is set again after every load. The member is looked
                // up only when print is called, so it may be set after this script. Its name must
                // match "ilabwebview" here.
                wvWeb.getEngine().executeScript("window.print = function () {window.ilabwebview.print();};");
                final JSObject jsobj = (JSObject) wvWeb.getEngine().executeScript("window");
                jsobj.setMember("ilabwebview", webviewBridge);

                // setzeTitel also writes the stage title, so setStage must be called before the
                // first load finishes.
                final String titel = setzeTitel();
                lblTitel.setText(titel);
                lblTitel.setTooltip(new Tooltip(titel));

                ivFavIcon.setImage(FaviconCache.getInstance()
                        .fetchFaviconFromDocumentOrURL(wvWeb.getEngine().getDocument(), wvWeb.getEngine().getLocation()));
                ivFavIcon.setFitHeight(16);
                ivFavIcon.setPreserveRatio(true);

                final WebHistory webHistory = wvWeb.getEngine().getHistory();
                // Forward is disabled on the last entry. With 3 entries and index 2, 2 >= 2, so
                // forward is disabled. Back is disabled on the first entry.
                btnVor.setDisable(webHistory.getCurrentIndex() >= webHistory.getEntries().size() - 1);
                btnZurueck.setDisable(webHistory.getCurrentIndex() == 0);

                btnStopp.setDisable(true);
            } else {
                btnStopp.setDisable(false);
            }
        });

        // Every navigation, including links inside the page, is checked against the allow-list.
        // The replacement page is loaded through runLater, so it starts after the current location
        // change has finished notifying.
        wvWeb.getEngine().locationProperty().addListener((observable, oldValue, newValue) -> {

            if (!zugriffAufWebseiteErlaubt(newValue)) {
                Platform.runLater(() -> wvWeb.getEngine().loadContent("Der Zugriff auf diese Seite ist nicht erlaubt."));
            } else if (newValue.toLowerCase(java.util.Locale.ENGLISH).endsWith(".pdf")
                    || newValue.toLowerCase(java.util.Locale.ENGLISH).contains(".pdf?")
                    || newValue.toLowerCase(java.util.Locale.ENGLISH).contains(".pdf;")) {

                try {
                    final URL url = new URL(newValue);
                    final File tempPdf = Helpers.erstelleTemporaereDatei(".pdf"); //$NON-NLS-1$
                    try (OutputStream os = Files.newOutputStream(tempPdf.toPath())) {
                        try (InputStream is = url.openStream()) {
                            IOUtils.copy(is, os);
                        }
                    }
                    Helpers.oeffneDurchSystem(tempPdf);

                } catch (final IOException ex) {
                    if (Features.isDebug()) {
                        LOG.error(ex, ex);
                    } else {
                        LOG.error(ex);
                    }
                }
            }
        });

    }

    /**
     * Setter für die Website.
     *
     * @param sWebsiteUrl Die Website als URL-String
     */
    public void setWebsiteUrl(final String sWebsiteUrl) {
        websiteUrl = sWebsiteUrl;
        // The host of the start URL is added to the allow-list. Popups never call this, so they
        // are limited to the same shared list. It is emptied only by
        // leereListeMitErlaubtenWebseiten.
        erlaubeZugriffAufWebseite(sWebsiteUrl);
    }

    /**
     * Title im WebView setzen.
     */
    private String setzeTitel() {
        String titel = wvWeb.getEngine().getTitle();
        if (titel == null || titel.isEmpty()) {
            titel = wvWeb.getEngine().getLocation();
        }
        stage.setTitle(IlabClient.getClientName() + " - " + titel); //$NON-NLS-1$
        return titel;
    }

    /**
     * Für die JavaScript-Brücke zum Druck-Dialog.
     *
     */
    public class WebviewBridge {
        /**
         * Druckt den Inhalt in der Webview.
         */
        public void print() {
            // The event is not used by the print handler, so null is passed.
            btnDruckenGeklickt(null);
        }
    }

    /**
     * Der JavaFx-Druckdialog für den Inhalt im Webview erzeugen.
     *
     * @param event Das <code>ActionEvent</code>
     */
    @FXML
    void btnDruckenGeklickt(final ActionEvent event) {
        final PrinterJob pj = PrinterJob.createPrinterJob();
        if (pj == null) {
            return;
        }
        pj.getJobSettings().setPrintColor(PrintColor.COLOR);
        final boolean bOK = pj.showPrintDialog(wvWeb.getScene().getWindow());
        if (bOK) {
            wvWeb.getEngine().print(pj);
        }
        // The job is ended whether or not the dialog was confirmed.
        pj.endJob();
    }

    /**
     * Webseite vorwärts.
     *
     * @param event Das <code>ActionEvent</code>
     */
    @FXML
    void btnVorGeklickt(final ActionEvent event) {
        final WebHistory webHistory = wvWeb.getEngine().getHistory();
        // The guard keeps go() within the history range.
        if (webHistory.getCurrentIndex() < webHistory.getEntries().size() - 1) {
            webHistory.go(1);
        }

    }

    /**
     * Webseite rückwärts.
     *
     * @param event Das <code>ActionEvent</code>
     */
    @FXML
    void btnZurueckGeklickt(final ActionEvent event) {
        final WebHistory webHistory = wvWeb.getEngine().getHistory();
        // The guard keeps go() within the history range.
        if (webHistory.getCurrentIndex() > 0) {
            webHistory.go(-1);
        }
    }

    /**
     * Webseite neu laden.
     *
     * @param event Das <code>ActionEvent</code>
     */
    @FXML
    void btnNeuLadenGeklickt(final ActionEvent event) {
        wvWeb.getEngine().reload();
    }

    /**
     * Laden der Webseite stoppen.
     *
     * @param event Das <code>ActionEvent</code>
     */
    @FXML
    void btnStoppGeklickt(final ActionEvent event) {
        wvWeb.getEngine().getLoadWorker().cancel();
    }

    /**
     * Prüft, ob der Zugriff auf eine URL erlaubt ist.
     *
     * @param urlString Die URL als String
     * @return true, wenn der Zugriff erlaubt ist
     */
    public boolean zugriffAufWebseiteErlaubt(final String urlString) {
        // An empty allow-list means there is no restriction. A null or empty location is always
        // let through.
        if (WEBSEITEN_ERLAUBT.isEmpty() || CommonHelpers.istNullOderLeer(urlString)) {
            // keine Prüfung
            return true;
        }

        try {
            final URL url = new URL(urlString);
            if (WEBSEITEN_ERLAUBT.contains(ermittleIpOderDomainLowerCase(url))) {
                return true;
            } else {
                return false;
            }

        } catch (final MalformedURLException e) {
            // A URL that cannot be parsed is denied.
            LOG.error(e);
            return false;
        }

    }

    /**
     * Speichert die URL in der Liste mit erlaubten Webseiten.
     *
     * @param urlString Die URL als String
     */
    public void erlaubeZugriffAufWebseite(final String urlString) {
        try {
            final URL url = new URL(urlString);
            final String ipOderDomain = ermittleIpOderDomainLowerCase(url);
            // The same host is never stored twice.
            if (!WEBSEITEN_ERLAUBT.contains(ipOderDomain)) {
                WEBSEITEN_ERLAUBT.add(ipOderDomain);
            }
        } catch (final MalformedURLException e) {
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }
    }

    /**
     * Die IP-Adresse oder die Domain einer URL in Kleinbuchstaben ermitteln.
     *
     * @param url URL
     * @return String mit IP-Adresse oder Domain
     */
    public String ermittleIpOderDomainLowerCase(final URL url) {
        final String host = url.getHost().toLowerCase(java.util.Locale.ENGLISH);
        final boolean ipv4 = PATTERN_IPV4.matcher(host).matches();
        final boolean ipv6 = host.startsWith("[") && host.endsWith("]"); // [::1]

        String ipOderDomain;
        if (ipv4 || ipv6) {
            ipOderDomain = host;
        } else {
            final String[] teile = host.split("\\.");//$NON-NLS-1$
            if (teile.length >= 2) {
                ipOderDomain = teile[teile.length - 2] + "." + teile[teile.length - 1];//$NON-NLS-1$
            } else {
                ipOderDomain = host;
            }
        }
        return ipOderDomain;
    }

    /**
     * Die Liste mit den erlaubten Webseiten wird geleert.
     */
    public void leereListeMitErlaubtenWebseiten() {
        WEBSEITEN_ERLAUBT.clear();
    }

}
