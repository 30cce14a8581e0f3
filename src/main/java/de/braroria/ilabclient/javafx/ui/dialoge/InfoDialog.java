package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.common.tools.Manifestdaten;
import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.Infodaten;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A dialog showing information about the client, its installation and environment
 */
public class InfoDialog extends Dialog<Void> {

    /**
     * Logger
     */
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Constructor to show the dialog
     *
     * @param owner parent Window (may be null)
     */
    public InfoDialog(final Window owner) {
        super();
        // Style and modality are set before showAndWait at the end of the constructor, because
        // JavaFX rejects changing them once the dialog has been shown.
        initStyle(StageStyle.UTILITY);
        initModality(Modality.WINDOW_MODAL);
        // The owner is only set for a window that is currently showing. With no owner, a
        // WINDOW_MODAL dialog is treated as non-modal, so nothing is blocked.
        if (null != owner) {
            if (owner.isShowing()) {
                initOwner(owner);
            }
        }
        // CLOSE is the only button. Its cancel-type button data also lets the window's own close
        // control dismiss the dialog.
        getDialogPane().getButtonTypes().addAll(ButtonType.CLOSE);
        setTitle(I18nKey.MENUE_HILFE_INFO.getMeldung(IlabClient.getClientName()));
        setHeaderText(I18nKey.INFODIALOG_KOPFZEILE.getMeldung());
        String iconPfad = CustomizationHelper.getCustomization().getIconPattern();
        // String.replace substitutes every occurrence of the size token in the customization's
        // icon pattern with "client48".
        iconPfad = iconPfad.replace("%VARIANTEGROESSE%", "client48");
        // The resolved path must exist for the context class loader, since getResource returns
        // null for an unknown resource.
        ImageView ivLogo = new ImageView(
                Thread.currentThread().getContextClassLoader().getResource(iconPfad).toExternalForm());
        setGraphic(ivLogo);
        // Content is built here, before showing, so the dialog opens fully populated.
        getDialogPane().setContent(erstelleInhalt());
        // showAndWait blocks until the dialog closes, so creating an InfoDialog both shows it and
        // returns only after the user has closed it.
        showAndWait();
    }

    /**
     * Erstellt den Inhalt des InfoPopups
     *
     * @return Pane mit dem Info-Inhalt
     */
    public static Pane erstelleInhalt() {
        // Static mode avoids every Datastore query and drops the rows that depend on loaded info
        // data.
        boolean statisch = !Datastore.istValide();
        Infodaten infodaten;
        if (statisch) {
            infodaten = Infodaten.fuerDefault();
        } else {
            try {
                // An empty Optional, meaning no stored info, falls back to the same defaults as
                // static mode.
                infodaten = Datastore.getInstance().ladeInfodaten().orElse(Infodaten.fuerDefault());
            } catch (SQLException e) {
                // A full stack trace is logged only when the debug feature is on; otherwise only
                // the exception itself is logged.
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
                infodaten = Infodaten.fuerDefault();
            }
        }
        VBox vBox = new VBox();
        HBox hBoxCopyright = new HBox();
        VBox vBoxCopyright = new VBox();
        hBoxCopyright.getChildren().add(vBoxCopyright);

        /**
         * Extrahieren des Build-Jahres, um im Copyright anzugeben
         */
        String timestamp = Manifestdaten.getInstance().getTimestamp();
        String jahrBis = "";
        // The build year is taken as the first four characters of the manifest timestamp. A null
        // or shorter timestamp leaves the year empty.
        if ((null != timestamp) && (timestamp.length() >= 4)) {
            jahrBis = timestamp.substring(0, 4);
        }

        Label lblVersion = new Label(
                IlabClient.getClientName() + " " + IlabClient.getClientVersion() + IlabClient.CLIENT_VERSION_SUFFIX);

        String zeitraum = jahrBis;
        String anfangsjahr = CustomizationHelper.getCustomization().getAnfangsjahr();
        // For a start year A and build year B, the period becomes "A-B". If A equals B or is null,
        // only B is shown. If no timestamp was available, A alone yields "A-".
        if ((null != anfangsjahr) && (!anfangsjahr.equals(jahrBis))) {
            zeitraum = anfangsjahr + "-" + jahrBis;
        }
        String copyright = String.format("(c) %s %s", zeitraum, Manifestdaten.getInstance().getVendor());

        GridPane gpKontakt = new GridPane();
        gpKontakt.setHgap(7);
        gpKontakt.add(new Label("Version:"), 0, 0);
        gpKontakt.add(lblVersion, 1, 0);
        gpKontakt.add(new Label("Copyright:"), 0, 1);
        gpKontakt.add(new Label(copyright), 1, 1);

        // Contact rows 2 to 4 exist only when real info data is loaded.
        if (!statisch) {
            gpKontakt.add(new Label("Support:"), 0, 2);
            gpKontakt.add(new Label(infodaten.getSupportTelefon()), 1, 2);
            gpKontakt.add(new Label("E-Mail:"), 0, 3);
            final String email = infodaten.getEmail();
            Hyperlink hlEmail = new Hyperlink(email);
            // Clicking opens the system mail client through a mailto URI. An address that does not
            // form a valid URI, or a desktop failure, is only logged.
            hlEmail.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    try {
                        Desktop.getDesktop().mail(new URI("mailto:" + email));
                    } catch (URISyntaxException | IOException e) {
                        LOG.error(e);
                    }
                }
            });

            final String web = infodaten.getWeb();
            Hyperlink hlWeb = new Hyperlink(web);

            // Padding der Hyperlinks ausschalten
            hlEmail.setStyle("-fx-padding:0;");
            hlWeb.setStyle("-fx-padding:0;");

            // Opens the web address in the default browser. Invalid URIs and I/O failures are
            // logged, and the click then does nothing.
            hlWeb.setOnAction((e) -> {
                try {
                    Desktop.getDesktop().browse(new URI(web));
                } catch (URISyntaxException | IOException ex) {
                    LOG.error(ex);
                }
            });

            gpKontakt.add(hlEmail, 1, 3);
            gpKontakt.add(new Label("Web:"), 0, 4);
            gpKontakt.add(hlWeb, 1, 4);
        }

        vBoxCopyright.getChildren().add(gpKontakt);

        if (!statisch) {
            // This stays null when the resource is absent or the query fails, and in that case no
            // logo is added.
            byte[] itechLogoBytes = null;
            try {
                itechLogoBytes = Datastore.getInstance().ladeRessource(infodaten.getLogoRessourceId()).orElse(null);
            } catch (SQLException e) {
                if (Features.isDebug()) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
            }
            if (null != itechLogoBytes) {
                // Closing a byte-array stream does nothing, so the IOException catch only covers
                // the signature of close.
                try (InputStream is = new ByteArrayInputStream(itechLogoBytes)) {
                    Image image = new Image(is);
                    ImageView ivItechLogo = new ImageView(image);
                    HBox.setHgrow(ivItechLogo, Priority.NEVER);
                    HBox.setHgrow(vBoxCopyright, Priority.ALWAYS);
                    vBoxCopyright.setAlignment(Pos.BOTTOM_LEFT);
                    // Only the height is fixed from the info data. preserveRatio derives the width
                    // from the image's aspect ratio.
                    ivItechLogo.setFitHeight(infodaten.getLogoHoehe());
                    ivItechLogo.setPreserveRatio(true);
                    ivItechLogo.setSmooth(true);

                    // ivItechLogo in ein Pane mit bevorzugter Maximalgroesse einbetten
                    Pane pItechLogo = new Pane(ivItechLogo);
                    // Capping the max size at the preferred size keeps the wrapping Pane from
                    // stretching beyond the scaled image.
                    pItechLogo.setMaxWidth(Region.USE_PREF_SIZE);
                    pItechLogo.setMaxHeight(Region.USE_PREF_SIZE);

                    hBoxCopyright.getChildren().add(pItechLogo);
                } catch (IOException e) {
                    LOG.error(e);
                }
            }
        }
        vBox.getChildren().add(hBoxCopyright);

        // Empty labels act as vertical spacers between sections.
        vBox.getChildren().add(new Label(""));

        // Shown in a read-only, borderless field so the path can still be selected and copied.
        TextField tfVerzeichnis = new TextField(System.getProperty("user.dir"));
        tfVerzeichnis.setEditable(false);
        tfVerzeichnis.getStyleClass().add("rahmenlos");

        GridPane gpInstallation = new GridPane();
        // zeile is pre-incremented before each optional row, so skipped rows leave no gaps in the
        // grid.
        int zeile = 0;
        gpInstallation.setHgap(7);
        gpInstallation.add(new Label(I18nKey.INFODIALOG_INSTALLATIONSVERZEICHNIS.getMeldung() + ":"), 0, zeile);
        gpInstallation.add(tfVerzeichnis, 1, zeile);
        Path arbeitsverzeichnis = Datastore.ermittleArbeitsverzeichnis();
        // Path.equals compares path values rather than files, so the row appears whenever the
        // working directory is anything other than the plain relative ".".
        if (!Paths.get(".").equals(arbeitsverzeichnis)) {
            TextField tfArbeitsverzeichnis = new TextField(arbeitsverzeichnis.toString());
            tfArbeitsverzeichnis.setEditable(false);
            tfArbeitsverzeichnis.getStyleClass().add("rahmenlos");
            gpInstallation.add(new Label(I18nKey.INFODIALOG_ARBEITSVERZEICHNIS.getMeldung() + ":"), 0, ++zeile);
            gpInstallation.add(tfArbeitsverzeichnis, 1, zeile);
        }

        Path datenbankverzeichnis = Datastore.ermittleDatenbankverzeichnis();
        // The database row appears only if it differs from the default "db" under the working
        // directory. For example, a working directory of "." resolves to "./db" and normalizes to
        // "db".
        if (!arbeitsverzeichnis.resolve(Paths.get("db")).normalize().equals(datenbankverzeichnis)) {
            TextField tfDatenbankverzeichnis = new TextField(datenbankverzeichnis.toString());
            tfDatenbankverzeichnis.setEditable(false);
            tfDatenbankverzeichnis.getStyleClass().add("rahmenlos");
            gpInstallation.add(new Label(I18nKey.INFODIALOG_DATENBANKVERZEICHNIS.getMeldung() + ":"), 0, ++zeile);
            gpInstallation.add(tfDatenbankverzeichnis, 1, zeile);
        }

        // Start-Parameter anzeigen
        List<String> startparameter = IlabClient.ermittleStartparameter(true);
        Region region;
        // With no parameters, a plain label is shown. Otherwise the parameters are joined with
        // single spaces into one read-only field.
        if (startparameter.isEmpty()) {
            region = new Label(I18nKey.INFODIALOG_STARTPARAMETER_KEINE.getMeldung());
        } else {
            TextField tfParameter = new TextField(String.join(" ", startparameter));
            tfParameter.setEditable(false);
            tfParameter.getStyleClass().add("rahmenlos");
            region = tfParameter;
        }
        gpInstallation.add(new Label(I18nKey.INFODIALOG_STARTPARAMETER.getMeldung() + ":"), 0, ++zeile);
        gpInstallation.add(region, 1, zeile);

        VBox vBoxInstallation = new VBox();
        HBox hBoxInstallation = new HBox();
        HBox.setHgrow(vBoxInstallation, Priority.ALWAYS);

        // Only the directory field and the parameter region grow horizontally, so long values get
        // the spare width.
        GridPane.setHgrow(tfVerzeichnis, Priority.ALWAYS);
        GridPane.setHgrow(region, Priority.ALWAYS);
        vBoxInstallation.getChildren().add(gpInstallation);
        hBoxInstallation.getChildren().add(vBoxInstallation);

        // Master-/Slave-Modus anzeigen
        if (Datastore.isMasterSlaveAktiv()) {
            String modus;
            if (Datastore.isSlave()) {
                modus = I18nKey.INFODIALOG_MODUS_SLAVE.getMeldung(Datastore.getMasterUrl());
            } else {
                String adresse = Datastore.getMasterUrl();
                // A master without a configured address falls back to the local host address. If
                // the lookup fails, the error is logged only when both develop and debug are on.
                if (CommonHelpers.istNullOderWhitespace(adresse)) {
                    try {
                        adresse = Inet4Address.getLocalHost().getHostAddress();
                    } catch (Exception e) {
                        if (Features.isDevelop() && Features.isDebug()) {
                            LOG.debug(e, e);
                        }
                    }
                }
                // If no address could be determined, the mode text is shown without one.
                if (CommonHelpers.istNullOderLeer(adresse)) {
                    modus = I18nKey.INFODIALOG_MODUS_MASTER.getMeldung();
                } else {
                    modus = I18nKey.INFODIALOG_MODUS_MASTER_ADRESSE.getMeldung(adresse);
                }
            }
            gpInstallation.add(new Label(I18nKey.INFODIALOG_MODUS.getMeldung() + ":"), 0, ++zeile);
            gpInstallation.add(new Label(modus), 1, zeile);
        }

        vBox.getChildren().add(hBoxInstallation);

        vBox.getChildren().add(new Label(""));

        GridPane gpJava = new GridPane();
        gpJava.setHgap(7);

        // The counter is reset because gpJava is a separate grid whose rows start again at 0.
        zeile = 0;

        gpJava.add(new Label("Java-Version:"), 0, zeile);
        // The values are read from standard JVM system properties.
        gpJava.add(new Label(System.getProperty("java.version")), 1, zeile);

        gpJava.add(new Label("Java-Home:"), 0, ++zeile);
        gpJava.add(new Label(System.getProperty("java.home")), 1, zeile);

        gpJava.add(new Label("Java-Name:"), 0, ++zeile);
        gpJava.add(new Label(System.getProperty("java.runtime.name")), 1, zeile);

        gpJava.add(new Label("Java-Vendor:"), 0, ++zeile);
        gpJava.add(new Label(System.getProperty("java.vm.vendor")), 1, zeile);

        gpJava.add(new Label("OS-Name:"), 0, ++zeile);
        gpJava.add(new Label(System.getProperty("os.name")), 1, zeile);

        gpJava.add(new Label("OS-Version:"), 0, ++zeile);
        gpJava.add(new Label(System.getProperty("os.version")), 1, zeile);

        gpJava.add(new Label("OS-Arch:"), 0, ++zeile);
        gpJava.add(new Label(System.getProperty("os.arch")), 1, zeile);

        vBox.getChildren().add(gpJava);

        vBox.getChildren().add(new Label(""));

        vBox.getChildren().add(new Label(I18nKey.INFODIALOG_VERWENDETE_KOMPONENTEN.getMeldung() + ":"));

        StringBuilder lizenzBuilder = new StringBuilder();

        // The bundled third-party list always comes first. In non-static mode, the layout
        // management appends its own license info to the same builder.
        ladeLizenztexte(lizenzBuilder, "/license/THIRD-PARTY.txt");
        if (!statisch) {
            IlabClientLayoutverwaltung.getInstance().ermittleLizenzinfo(lizenzBuilder);
        }
        TextArea taLizenz = new TextArea(lizenzBuilder.toString());
        taLizenz.setEditable(false);
        // The top margin separates the text area from the heading label above it.
        VBox.setMargin(taLizenz, new Insets(7, 0, 0, 0));
        vBox.getChildren().add(taLizenz);

        return vBox;
    }

    /**
     * Holt die Lizenzdatei
     *
     * @param lizenzBuilder StringBuilder
     * @param dateiname String
     */
    private static void ladeLizenztexte(StringBuilder lizenzBuilder, String dateiname) {
        // The name is resolved from the classpath root because it starts with "/". The text is
        // decoded as UTF-8.
        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(InfoDialog.class.getResourceAsStream(dateiname), StandardCharsets.UTF_8));) {
            String zeile;
            while ((zeile = br.readLine()) != null) {
                // Each line is re-terminated with '\n', so platform line endings in the file are
                // normalized. A read error keeps the lines already appended and is only logged.
                lizenzBuilder.append(zeile).append('\n');
            }

        } catch (IOException e) {
            LOG.error(e);
        }
    }
}
