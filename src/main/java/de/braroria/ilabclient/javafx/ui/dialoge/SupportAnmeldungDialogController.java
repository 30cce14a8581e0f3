package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.helpers.VerschluesselungHelper;
import de.braroria.ilabclient.javafx.ui.Main;
import de.braroria.ilabclient.javafx.ui.StartController;
import de.braroria.ilabcommon.tools.SupportmodusIlabClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Controller für den Supportmodus für den Dialog, in welchem der Support-Code angezeigt und bestätigt werden muss.
 */
public class SupportAnmeldungDialogController {

    /**
     * Logger dieser Klasse.
     */
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Stage des Dialogs.
     */
    private static Stage stage;

    /**
     * Button, um den Aktivierungscode zu erzeugen.
     */
    @FXML
    private Button btnCodeErstellen;

    /**
     * Button &quot;OK&quot; bzw. &quot;Beenden&quot;, je nach Status des Supportmodus.
     */
    @FXML
    private Button btnOK;

    /**
     * Zur Aufnahme der Unterkomponenten {@link #vbSupportmodusAktiv} und/oder {@link #vbSupportmodusAktivieren}.
     */
    @FXML
    private StackPane spSupportmodus;

    /**
     * Container für die Unterkomponente, welche dargestellt wird, wenn der Supportmodus aktiviert ist.
     */
    @FXML
    private VBox vbSupportmodusAktiv;

    /**
     * Container für die Unterkomponente, welche dargestellt wird, wenn der Supportmodus nicht aktiviert ist.
     */
    @FXML
    private VBox vbSupportmodusAktivieren;

    /**
     * Gridpane für die Inhalte.
     */
    @FXML
    private GridPane gpSupportmodusAktivieren;

    /**
     * TextField für den angezeigten Supportcode.
     */
    @FXML
    private TextField tfSupportcode;

    /**
     * TextField für den Aktivierungscode, der eingegeben werden muss.
     */
    @FXML
    private TextField tfAktivierungscode;

    /**
     * Aktion für <i>&quot;Abbrechen&quot;</i>.
     *
     * @param event Aktion, welche den Button betätigt hat.
     */
    @FXML
    void btnAbbrechenGeklickt(final ActionEvent event) {
        stage.close();
    }

    /**
     * ActionEvent, wenn der Button <i>Aktivierungscode erstellen</i> gedrückt wurde.
     *
     * @param event Aktion, welche den Button betätigt hat.
     */
    @FXML
    void btnCodeErstellenGeklickt(final ActionEvent event) {
        // The activation code is computed locally from whatever support code is typed here; this
        // path is reachable only when the button is visible, which zeigeInhalt ties to
        // Features.isDevelop().
        final TextInputDialog tidSupportcode = new TextInputDialog();
        tidSupportcode.initStyle(StageStyle.UTILITY);
        tidSupportcode.initModality(Modality.WINDOW_MODAL);
        if (stage != null && stage.isShowing()) {
            tidSupportcode.initOwner(stage);
        }
        // Dialog für den Support-Code
        tidSupportcode.setTitle(I18nKey.SUPPORTMODUS_AKTIVIERUNGSCODE_ERSTELLEN_TITEL.getMeldung());
        tidSupportcode.setHeaderText(null);
        tidSupportcode.setContentText(I18nKey.SUPPORTMODUS_SUPPORTCODE.getMeldung());

        // Erstmal den Support-Code abfragen
        tidSupportcode.showAndWait().ifPresent(supportcode -> {
            final javafx.scene.control.Dialog<Void> dialog = new javafx.scene.control.Dialog<>();
            dialog.initModality(Modality.WINDOW_MODAL);
            // This dialog always gets the stage as owner, unlike the input dialog above, which
            // does so only while the stage is showing.
            dialog.initOwner(stage);
            dialog.setTitle(I18nKey.SUPPORTMODUS_AKTIVIERUNGSCODE_ERSTELLEN_TITEL.getMeldung());

            final HBox hbAktivierungscode = new HBox();
            hbAktivierungscode.setSpacing(14);
            hbAktivierungscode.getChildren().add(new Label(I18nKey.SUPPORTMODUS_AKTIVIERUNGSCODE.getMeldung()));
            final TextField tfAktivierungscode = new TextField(SupportmodusIlabClient.erstelleAktivierungscode(supportcode));
            tfAktivierungscode.getStyleClass().clear();
            tfAktivierungscode.getStyleClass().add("rahmenlos");
            tfAktivierungscode.setEditable(false);
            tfAktivierungscode.setFont(new Font("System Bold", 14));
            hbAktivierungscode.getChildren().add(tfAktivierungscode);

            dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK);
            dialog.getDialogPane().setContent(hbAktivierungscode);

            dialog.showAndWait();
        });

    }

    /**
     * Aktion, wenn der OK-Button gedrückt wurde.
     * <ul>
     * <li>Ist der Supportmodus bereits aktiv, wird dieser deaktiviert, ansonsten bei gültigem Aktivierungscode
     * aktiviert</li>
     * <li>Stage wird danach geschlossen</li>
     * </ul>
     */
    @FXML
    void btnOkGeklickt(final ActionEvent event) {
        // When support mode is already active the OK button reads "Beenden", so this press ends
        // support mode instead of checking a code.
        if (Features.isSupport()) {
            Features.deaktiviereSupportmodus();
            Dialog.zeigeMeldung(Dialog.MELDUNG, I18nKey.SUPPORTMODUS_MELDUNG_BEENDET.getMeldung(),
                    null, stage.getOwner());
            stage.close();
        } else {
            final String ocra = tfAktivierungscode.getText();
            // The entered code is compared with the code derived from the displayed support code;
            // a match enables support mode, otherwise the dialog stays open and only an error
            // message is shown.
            if (ocra.equals(SupportmodusIlabClient.erstelleAktivierungscode(tfSupportcode.getText()))) {
                Features.aktiviereSupportmodus();
                Dialog.zeigeMeldung(Dialog.MELDUNG, I18nKey.SUPPORTMODUS_MELDUNG_AKTIVIERT.getMeldung(),
                        null, stage.getOwner());
                stage.close();
            } else {
                Dialog.zeigeMeldung(Dialog.FEHLER,
                        I18nKey.SUPPORTMODUS_MELDUNG_CODE_UNGUELTIG.getMeldung(), null, stage);
            }
        }
    }

    /**
     * Aus Datum, Benutzername und Hostname einen Support-Code generieren.
     */

    private void erzeugeSupportcode() {

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.GERMANY);
        final String datum = sdf.format(new Date());
        String benutzer = System.getProperty("user.name");
        // A missing user name becomes an empty string so the hash input is still built.
        if (benutzer == null) {
            benutzer = "";
        }
        String hostname;
        try {
            hostname = InetAddress.getLocalHost().getHostName();
        } catch (final UnknownHostException e) {
            hostname = "";
        }

        // The hash input is date, user name and host name concatenated without separators, so the
        // support code changes daily and per user and machine.
        final String hash = VerschluesselungHelper.erstelleHash((datum + benutzer + hostname)
                .getBytes(), "SHA-512");
        // Only the first six characters are shown; if the hash is null or shorter than six, the
        // field keeps its FXML default and no support code is set.
        if (hash != null && hash.length() > 5) {
            tfSupportcode.setText(hash.substring(0, 6));
        }
    }

    /**
     * Je nach Status des Supportmode wird eine Unterkomponente bzgl. des aktuellen Supportmode-Status angezeigt.
     */
    private void zeigeInhalt() {
        if (Features.isDevelop()) {
            btnCodeErstellen.setVisible(true);
            btnCodeErstellen.setMinWidth(Region.USE_COMPUTED_SIZE);
            btnCodeErstellen.setMaxWidth(Region.USE_COMPUTED_SIZE);
        } else {
            // Hiding alone would keep the button's layout space; forcing min and max width to zero
            // collapses it.
            btnCodeErstellen.setVisible(false);
            btnCodeErstellen.setMinWidth(0);
            btnCodeErstellen.setMaxWidth(0);
        }

        // The stack pane is cleared first so exactly one of the two subcomponents is shown,
        // whichever the FXML contained.
        spSupportmodus.getChildren().clear();
        if (Features.isSupport()) {
            spSupportmodus.getChildren().add(vbSupportmodusAktiv);
            btnOK.setText(I18nKey.SUPPORTMODUS_BUTTON_BEENDEN.getMeldung());
        } else {
            spSupportmodus.getChildren().add(vbSupportmodusAktivieren);
            btnOK.setText(I18nKey.BUTTON_OK.getMeldung());
            // Focus is requested later because the field cannot take focus before the scene is
            // shown.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    tfAktivierungscode.requestFocus();
                }
            });
        }
    }

    /**
     * Zeigt den Dialog an.
     *
     * @param owner Optionales {@link javafx.stage.Window}, mit welchem {@link javafx.stage.Stage} dieser Dialog
     *              verbunden werden soll. {@code null} bedeutet, dass kein Elternfenster hinterlegt wird.
     */
    public static void zeigeDialog(final Window owner) {
        zeigeDialog(owner, false);
    }

    /**
     * Zeigt den Dialog an und wartet, bis dieser geschlossen wird.
     *
     * @param owner Optionales {@link javafx.stage.Window}, mit welchem {@link javafx.stage.Stage} dieser Dialog
     *              verbunden werden soll. {@code null} bedeutet, dass kein Elternfenster hinterlegt wird.
     */
    public static void zeigeDialogUndWarte(final Window owner) {
        zeigeDialog(owner, true);
    }

    /**
     * Zeigt den Dialog an.
     *
     * @param owner     Optionales {@link javafx.stage.Window}, mit welchem {@link javafx.stage.Stage} dieser Dialog
     *                  verbunden werden soll. {@code null} bedeutet, dass kein Elternfenster hinterlegt wird.
     * @param warten    {@code true}: es wird gewartet, bis der Dialog geschlossen wird.
     */
    private static void zeigeDialog(final Window owner, final boolean warten) {
        final SupportAnmeldungDialogController controller = new SupportAnmeldungDialogController();
        controller.initialisiereDialog(owner, warten);
    }

    /**
     * Initialisiert den Dialog
     *
     * @param owner     Optionales {@link javafx.stage.Window}, mit welchem {@link javafx.stage.Stage} dieser Dialog
     *                  verbunden werden soll. {@code null} bedeutet, dass kein Elternfenster hinterlegt wird.
     * @param warten    {@code true}: es wird gewartet, bis der Dialog geschlossen wird.
     */
    private void initialisiereDialog(final Window owner, final boolean warten) {
        // The stage is static, so opening a second dialog replaces the reference used by every
        // controller's button handlers; the last opened dialog is the one they close.
        stage = new Stage();

        try {
            final FXMLLoader myLoader = new FXMLLoader(
                    SupportAnmeldungDialogController.class.getResource("SupportAnmeldungDialog.fxml"),
                    I18n.getBundle());
            // Loading the FXML calls initialize() on the controller the loader creates, so the
            // support code and the visible subcomponent are set before the stage is shown.
            final Scene scene = new Scene((Parent) myLoader.load());
            scene.getStylesheets().add(StartController.class.getResource("application.css").toExternalForm());
            stage.setTitle(I18nKey.MENUE_HILFE_SUPPORTMODUS.getMeldung());
            stage.setMinWidth(400);
            stage.setMinHeight(240);

            stage.setScene(scene);
            stage.initModality(Modality.WINDOW_MODAL);
            if (owner != null) {
                stage.initOwner(owner);
            }
            Main.fuegeIconsHinzu(stage);
            // With showAndWait the stage must be centred before showing since the call blocks
            // until closing; show() returns at once, so centring can follow.
            if(warten) {
                stage.centerOnScreen();
                stage.showAndWait();
            } else {
                stage.show();
                stage.centerOnScreen();
            }
        } catch (final IOException e) {
            // Only in debug mode is the stack trace logged as well.
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }
    }

    /**
     * Initialisierungen nach dem Laden der FXML-Datei.
     */
    @FXML
    void initialize() {
        erzeugeSupportcode();
        zeigeInhalt();
    }
}
