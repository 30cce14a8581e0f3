package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ConfigEinstellungenAnmeldungZertifikat;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.ZertifikatTools;
import de.braroria.ilabclient.javafx.tools.ZertifikatTools.ZertifikatAusnahme;
import de.braroria.ilabclient.javafx.ui.Main;
import de.braroria.ilabclient.javafx.ui.StartController;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Optional;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.CustomPasswordField;
import org.controlsfx.control.textfield.CustomTextField;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

/**
 * Dieser Controller steuert den Dialog, der das Import, Entfernen, Testen und
 * Exportieren von Zertifikaten ermöglicht. Dabei bleibt die Änderung die
 * gesamte Zeit nur lokal innerhalb der Controllerinstanz, bis mit OK das
 * Ergebnis gespeichert wird.
 */
public class ZertifikatDialogController {
    /**
     * Der Logger für diese Klasse
     */
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Die angezeigte Stage
     */
    private static Stage stage;

    /**
     * Das aktuell konfigurierte Zertifikat
     */
    private ConfigEinstellungenAnmeldungZertifikat zertifikat = new ConfigEinstellungenAnmeldungZertifikat();

    /**
     * Das konfigurierte Zertifikat, zu dem dieser Dialog gestartet wurde
     */
    private ConfigEinstellungenAnmeldungZertifikat zertifikatOriginal = new ConfigEinstellungenAnmeldungZertifikat();

    /**
     * Der Dateiname des Zertifikats
     */
    private final StringProperty dateiname = new SimpleStringProperty();

    /**
     * Die Zertifikatsdaten als Base64
     */
    private final StringProperty daten = new SimpleStringProperty();

    /**
     * Das Kennwort des Zertifikats
     */
    private final StringProperty kennwort = new SimpleStringProperty();

    /**
     * Gibt die Dateitypen an, die in der Dateiauswahl angezeigt werden sollen
     */
    private final List<ExtensionFilter> extensionFilter = Arrays.asList(
            new ExtensionFilter(I18nKey.DATEIAUSWAHL_CLIENTZERTIFIKATE.getMeldung(), "*.pfx",
                    "*.p12"), //$NON-NLS-1$ //$NON-NLS-2$
            new ExtensionFilter(I18nKey.DIALOG_DATEIAUSWAHL_ALLE_DATEIEN.getMeldung(), "*.*")); //$NON-NLS-1$

    /**
     * Die Farbe des Augen-Icons, wenn kein Hover
     */
    private static final Color FARBE_AUGE_DEFAULT = Color.LIGHTGRAY;

    /**
     * Die Farbe des Augen-Icons, wenn Hover
     */
    private static final Color FARBE_AUGE_HOVER = Color.BLACK;

    @FXML
    private Button btnExportieren;

    @FXML
    private Button btnEntfernen;

    @FXML
    private TextField tfDateiname;

    @FXML
    private CustomPasswordField pfKennwort;

    @FXML
    private CustomTextField tfKennwortSichtbar;

    @FXML
    private BorderPane bpNichtHinterlegt;

    @FXML
    private GridPane gpZertifikat;

    /**
     * Initialisiert diesen Dialog mit dem aktuell konfigurierten Zertifikat.
     *
     * @param zertifikat
     *            Das konfigurierte Zertifikat, zu dem dieser Dialog gestartet
     *            wurde
     */
    public void initialisiereZertifikat(final ConfigEinstellungenAnmeldungZertifikat zertifikat) {
        // The caller's object is kept only as the target for OK; all edits go to a fresh copy, so
        // Cancel or closing the window leaves the original untouched.
        this.zertifikatOriginal = zertifikat;
        this.zertifikat = new ConfigEinstellungenAnmeldungZertifikat();
        this.zertifikat.setDateiname(zertifikat.getDateiname());
        this.zertifikat.setKennwort(zertifikat.getKennwort());
        this.zertifikat.setZertifikatBase64(zertifikat.getZertifikatBase64());
        this.zertifikat.setUpdateversion(zertifikat.getUpdateversion());
    }

    /**
     * Übernimmt alle vorgenommenen Änderungen und schließt den Dialog.
     *
     * @param event
     *            Das {@link ActionEvent}, das diese Methode ausgelöst hat.
     */
    @FXML
    void btnOkGeklickt(final ActionEvent event) {
        // Testen des Zertifikats
        final String neuesKennwort = zertifikat.getKennwort();
        // An empty or null password skips the test, so a certificate can be stored without a
        // password; a non-empty one must open the certificate or OK does nothing and the dialog
        // stays open.
        if (!CommonHelpers.istNullOderLeer(neuesKennwort)) {
            if (!testeZertifikat(neuesKennwort, false)) {
                return;
            }
        }

        // Übernehmen der Änderungen
        zertifikatOriginal.setDateiname(zertifikat.getDateiname());
        // The original is written field by field rather than replaced, so the caller's reference
        // sees the changes after showAndWait returns.
        zertifikatOriginal.setKennwort(neuesKennwort);
        zertifikatOriginal.setZertifikatBase64(zertifikat.getZertifikatBase64());
        zertifikatOriginal.setUpdateversion(zertifikat.getUpdateversion());
        stage.close();
    }

    /**
     * Schließt diesen Dialog ohne Änderungen vorzunehmen.
     *
     * @param event
     *            Das {@link ActionEvent}, das diese Methode ausgelöst hat.
     */
    @FXML
    void btnAbbrechenGeklickt(final ActionEvent event) {
        stage.close();
    }

    /**
     * Entfernt das zertifikat.
     *
     * @param event
     *            Das {@link ActionEvent}, das diese Methode ausgelöst hat.
     */
    @FXML
    void btnEntfernenGeklickt(final ActionEvent event) {
        // Clearing the properties empties the working copy through the listeners from
        // initialize(), so pruefeObHinterlegt then reports nothing stored and the empty panel is
        // shown.
        dateiname.setValue(null);
        kennwort.setValue(null);
        daten.setValue(null);
        // The update version belongs to the removed certificate, so it is dropped together with
        // it.
        zertifikat.setUpdateversion(null);
        aktualisiereAnzeige();
    }

    /**
     * Importiert ein Zertifikat aus einem Dateidialog
     *
     * @param event
     *            Das {@link ActionEvent}, das diese Methode ausgelöst hat.
     */
    @FXML
    void btnImportierenGeklickt(final ActionEvent event) {
        final FileChooser fc = new FileChooser();
        setzeDefaultVerzeichnis(fc);
        fc.getExtensionFilters().addAll(extensionFilter);
        final File datei = fc.showOpenDialog(stage);
        if (null != datei) {
            try {
                dateiname.setValue(datei.getName());
                daten.setValue(Base64.getEncoder().encodeToString(Files.readAllBytes(datei.toPath())));
                // A newly imported file has no update version, so any earlier one is discarded and
                // will not appear in the support details.
                zertifikat.setUpdateversion(null);
            } catch (final IOException e) {
                Dialog.zeigeMeldung(Dialog.FEHLER, //
                        I18nKey.DIALOG_FEHLER_DATEI_LESEN.getMeldung(datei.getName()), e, null, stage);
            }
        }
        // Runs even when the chooser was cancelled or reading failed; the display then simply
        // shows the unchanged state.
        aktualisiereAnzeige();
    }

    /**
     * Exportiert das Zertifikat.
     *
     * @param event
     *            Das {@link ActionEvent}, das diese Methode ausgelöst hat.
     */
    @FXML
    void btnExportierenGeklickt(final ActionEvent event) {
        final FileChooser fc = new FileChooser();
        setzeDefaultVerzeichnis(fc);
        fc.getExtensionFilters().addAll(extensionFilter);

        final String dateiname = this.dateiname.getValue();
        final String datenBase64 = daten.getValue();
        if (!CommonHelpers.istNullOderLeer(dateiname)) {
            fc.setInitialFileName(dateiname);
        }
        final File datei = fc.showSaveDialog(stage);
        if (null != datei) {
            try {
                // Export is only enabled while a certificate is stored, so the data here is
                // expected to be non-null Base64.
                Files.write(datei.toPath(), Base64.getDecoder().decode(datenBase64));
            } catch (final IOException e) {
                Dialog.zeigeMeldung(Dialog.FEHLER, //
                        I18nKey.DIALOG_FEHLER_DATEI_SCHREIBEN.getMeldung(datei.getName()), e, null, stage);
            }
        }
    }

    /**
     * Setzt das Default-Verzeichnis für den Dateidialog auf das
     * Arbeitsverzeichnis der Anwendung.
     *
     * @param fc
     *            Der {@link FileChooser}, der angezeigt werden soll
     */
    private void setzeDefaultVerzeichnis(final FileChooser fc) {
        final String verzeichnisString = System.getProperty("user.dir"); //$NON-NLS-1$
        // The start directory is set only if user.dir names an existing directory; otherwise
        // FileChooser keeps its platform default.
        if (!CommonHelpers.istNullOderWhitespace(verzeichnisString)) {
            final File verzeichnis = new File(verzeichnisString);
            if (verzeichnis.isDirectory()) {
                fc.setInitialDirectory(verzeichnis);
            }
        }
    }

    /**
     * Testet, ob das Zertifikat geöffnet werden kann.
     *
     * @param event
     *            Das {@link ActionEvent}, das diese Methode ausgelöst hat.
     */
    @FXML
    void btnTestenGeklickt(final ActionEvent event) {
        String kennwort = this.kennwort.getValue();
        if (CommonHelpers.istNullOderLeer(kennwort)) {
            final KennwortEingabeDialog dKennwortEingabe = new KennwortEingabeDialog(
                    I18nKey.ZERTIFIKATDIALOG_KENNWORTEINGABE_TITEL.getMeldung(),
                    I18nKey.ZERTIFIKATDIALOG_KENNWORTEINGABE_AUFFORDERUNG.getMeldung(), stage);
            final Optional<String> result = dKennwortEingabe.showAndWait();
            if (!result.isPresent()) {
                return;
            }
            // The password entered here is used only for this test and is not written into the
            // password fields or the working copy.
            kennwort = result.get();
        }
        testeZertifikat(kennwort, true);
    }

    /**
     * Testet, ob mit dem gegebenen Kennwort auf das hinterlegte Zertifikat
     * zugegriffen werden kann.
     *
     * @param kennwort
     *            Das Kennwort, mit dem auf das Zertifikat zugegriffen werden
     *            soll
     * @param meldungZeigenWennOk
     *            true, wenn eine Ergebnismeldung angezeigt werden soll, falls
     *            der Test erfolgreich war
     * @return true, wenn das Zertifikat geöffnet werden konnte; false, wenn ein
     *         Fehler auftrat
     */
    public boolean testeZertifikat(final String kennwort, final boolean meldungZeigenWennOk) {
        I18nKey meldung = I18nKey.ZERTIFIKATDIALOG_MELDUNG_ERFOLGREICH_GEOEFFNET;
        ZertifikatAusnahme ausnahme = null;
        String details = null;
        try {
            final X509Certificate cert = ZertifikatTools
                    .ladeZertifikat(Base64.getDecoder().decode(daten.getValue()), kennwort);
            // Validity dates, subject, issuer and the full certificate text are built only for
            // support or development builds; for everyone else details stays null.
            if (Features.isSupport() || Features.isDevelop()) {
                final StringBuilder detailsBuilder = new StringBuilder();

                // Den kompletten Zertifikatsinhalt nur für den Support und das
                // Entwicklerteam anzeigen
                final ZonedDateTime gueltigAb = cert.getNotBefore().toInstant().atZone(ZoneId.systemDefault());
                final ZonedDateTime gueltigBis = cert.getNotAfter().toInstant().atZone(ZoneId.systemDefault());
                detailsBuilder.append(I18nKey.ZERTIFIKATDIALOG_DETAILS_GUELTIG_AB.getMeldung(gueltigAb)).append('\n')
                        .append(I18nKey.ZERTIFIKATDIALOG_DETAILS_GUELTIG_BIS.getMeldung(gueltigBis)).append('\n')
                        .append(I18nKey.ZERTIFIKATDIALOG_DETAILS_BETREFF.getMeldung(cert.getSubjectX500Principal()))
                        .append('\n').append(I18nKey.ZERTIFIKATDIALOG_DETAILS_HERAUSGEBER
                                .getMeldung(cert.getIssuerX500Principal()))
                        .append('\n');
                if (null != zertifikat.getUpdateversion()) {
                    detailsBuilder.append('\n').append(I18nKey.ZERTIFIKATDIALOG_DETAILS_UPDATEVERSION
                            .getMeldung(zertifikat.getUpdateversion())).append('\n');
                }
                detailsBuilder.append('\n').append(I18nKey.ZERTIFIKATDIALOG_DETAILS_DETAILS.getMeldung()).append('\n')
                        .append(cert.toString());
                details = detailsBuilder.toString();
            }
        } catch (final ZertifikatAusnahme e) {
            ausnahme = e;
            // A wrong password gets its own message, separate from other failures to open the
            // certificate.
            if (e.isPasswortFalsch()) {
                meldung = I18nKey.ZERTIFIKATDIALOG_MELDUNG_FALSCHES_KENNWORT;
            } else {
                meldung = I18nKey.ZERTIFIKATDIALOG_MELDUNG_FEHLER_BEIM_OEFFNEN;
            }
        }
        // Success is decided only by whether a ZertifikatAusnahme was caught; the success message
        // is shown only when asked for, while errors are always shown.
        if (null == ausnahme) {
            if (meldungZeigenWennOk) {
                Dialog.zeigeMeldung(Dialog.MELDUNG_ZERTIFIKAT, null, meldung.getMeldung(), details, null, stage);
            }
            return true;
        } else {
            Dialog.zeigeMeldung(Dialog.FEHLER, meldung.getMeldung(), ausnahme, null, stage);
            return false;
        }
    }

    /**
     * Erstellt eine neue {@link ZertifikatDialogController}-Instanz und lässt
     * diesen Dialog anzeigen. Die Methode wartet, bis der Benutzer diesen Dialog
     * schließt.
     *
     * @param owner
     *            Der Elternknoten, von dem aus dieser Dialog gestartet wurde, um
     *            ihn mit dem Hauptfenster zu verheiraten.
     * @param zertifikat
     *            Das Zertifikat, zu dem dieser Dialog gestartet wurde
     * @param configname
     *            Der Name der Config, für die dieser Dialog geöffnet wurde
     */
    public static void zeigeDialogUndWarte(final Window owner,
            final ConfigEinstellungenAnmeldungZertifikat zertifikat, final String configname) {
        final ZertifikatDialogController controller = new ZertifikatDialogController();
        controller.initialisiereDialog(owner, zertifikat, configname);
    }

    /**
     * Initialisiert und öffnet diesen Dialog.
     *
     * @param owner
     *            Der Elternknoten, von dem aus dieser Dialog gestartet wurde, um
     *            ihn mit dem Hauptfenster zu verheiraten.
     * @param zertifikat
     *            Das Zertifikat, zu dem dieser Dialog gestartet wurde
     * @param configname
     *            Der Name der Config, für die dieser Dialog geöffnet wurde
     */
    private void initialisiereDialog(final Window owner, final ConfigEinstellungenAnmeldungZertifikat zertifikat,
            final String configname) {
        // The stage is static, so the most recently opened dialog owns it; every handler,
        // including those of the FXML-created controller, closes and parents its messages against
        // this one field.
        stage = new Stage();

        try {
            final FXMLLoader myLoader = new FXMLLoader(
                    ZertifikatDialogController.class.getResource("ZertifikatDialog.fxml"), I18n.getBundle()); //$NON-NLS-1$
            final Scene scene = new Scene((Parent) myLoader.load());
            scene.getStylesheets().add(StartController.class.getResource("application.css").toExternalForm()); //$NON-NLS-1$
            stage.setTitle(I18nKey.ZERTIFIKATDIALOG_TITEL_CLIENTZERTIFIKAT_CONFIGNAME.getMeldung(configname));
            stage.setScene(scene);
            stage.setResizable(false);
            stage.initStyle(StageStyle.UTILITY);
            // Window-modal blocks only the owner window, and only when an owner is set below.
            stage.initModality(Modality.WINDOW_MODAL);
            if (owner != null) {
                stage.initOwner(owner);
            }
            Main.fuegeIconsHinzu(stage);

            // The FXML loader creates its own controller instance, separate from the one built in
            // zeigeDialogUndWarte; only this instance is wired to the controls, so the certificate
            // must be handed to it rather than to this.
            final ZertifikatDialogController controller = myLoader.getController();
            // This runs after initialize(), so the listeners already exist; aktualisiereAnzeige
            // then pushes the copied values into the properties, and the listeners write them back
            // into the working copy.
            controller.initialisiereZertifikat(zertifikat);
            controller.aktualisiereAnzeige();

            stage.centerOnScreen();
            // Blocks until the dialog closes, which is why zeigeDialogUndWarte waits for the user.
            stage.showAndWait();
        } catch (final IOException e) {
            // Debug builds log the full stack trace; otherwise only the exception itself is
            // logged, and no dialog is shown.
            if (Features.isDebug()) {
                LOG.error(e, e);
            } else {
                LOG.error(e);
            }
        }
    }

    /**
     * Initialisiert die Controller-Klasse. Diese Methode wird automatisch
     * aufgerufen, nachdem das fxml-Markup geladen wurde.
     */
    @FXML
    void initialize() {
        // Das Kennwort steht in 2 Feldern zur Verfügung. In welchem der Nutzer
        // tippt hängt davon ab, ob er es sehen will. Über Listener sollen die
        // Felder synchron gehalten werden.
        pfKennwort.textProperty().addListener((ChangeListener<String>) (observable, oldvalue, newvalue) -> {
            // Both fields feed the same property, and each copies its text into the other. The
            // loop ends because setText with an equal value fires no further change event.
            this.kennwort.setValue(newvalue);
            this.tfKennwortSichtbar.setText(newvalue);
        });
        tfKennwortSichtbar.textProperty().addListener((ChangeListener<String>) (observable, oldvalue, newvalue) -> {
            this.kennwort.setValue(newvalue);
            this.pfKennwort.setText(newvalue);
        });
        dateiname.addListener((ChangeListener<String>) (observable, oldvalue, newvalue) -> {
            zertifikat.setDateiname(newvalue);
        });
        // The file name field is bound one way, so it only displays the name and can change only
        // through import or removal.
        tfDateiname.textProperty().bind(dateiname);
        daten.addListener((ChangeListener<String>) (observable, oldvalue, newvalue) -> {
            zertifikat.setZertifikatBase64(newvalue);
        });
        kennwort.addListener((ChangeListener<String>) (observable, oldvalue, newvalue) -> {
            zertifikat.setKennwort(newvalue);
        });

        // Auge-Icons zum Ein- und Ausblenden des Kennworts
        final Glyph kennwortZeigen = erstelleGlyphIcon(FontAwesome.Glyph.EYE);
        pfKennwort.setRight(kennwortZeigen);
        final Glyph kennwortVerbergen = erstelleGlyphIcon(FontAwesome.Glyph.EYE_SLASH);
        tfKennwortSichtbar.setRight(kennwortVerbergen);
        // The hidden state is the default: only the masked field is visible at start.
        tfKennwortSichtbar.setVisible(false);

        setzeEventhandlerKennwortZeigenVerbergen(kennwortZeigen, true);
        setzeEventhandlerKennwortZeigenVerbergen(kennwortVerbergen, false);

        // Verschwindet der Fokus von tfKennwortSichtbar, das Kennwort
        // verbergen
        tfKennwortSichtbar.focusedProperty().addListener((ChangeListener<Boolean>) (observable, oldvalue, newvalue) -> {
            if (!newvalue) {
                // Losing focus hides the password again without moving focus, so focus can go
                // wherever the user clicked.
                verbergeKennwort(false);
            }
        });

        // Anzeige initialisieren
        aktualisiereAnzeige();
    }

    /**
     * Erzeugt das Glyph-Symbol eines Auges zum Anzeigen und Verbergen des
     * Kennworts.
     *
     * @param glyph
     *            Das FontAwesome-Symbol des Auges, das erzeugt werden soll
     * @return Das erzeugte {@link Glyph}
     */
    @SuppressWarnings("static-method")
    private Glyph erstelleGlyphIcon(final FontAwesome.Glyph glyph) {
        final Glyph glyphControl = new Glyph("FontAwesome", glyph); //$NON-NLS-1$
        // 16 pt with 4 px side padding keeps the icon inside the right edge of the text field.
        glyphControl.setFontSize(16);
        glyphControl.setColor(FARBE_AUGE_DEFAULT);
        glyphControl.setCursor(Cursor.DEFAULT);
        glyphControl.setPadding(new Insets(0, 4, 2, 4));
        return glyphControl;
    }

    /**
     * Setzt die Eventhandler für das Auge-Symbol innerhalb des Kennwort-Felds
     *
     * @param glyph
     *            Das zum Ein- oder Ausblenden dienende Augen-Symbol
     * @param kennwortZeigen
     *            true, wenn das Kennwort eingeblendet, false wenn es verborgen
     *            werden soll
     */
    private void setzeEventhandlerKennwortZeigenVerbergen(final Glyph glyph, final boolean kennwortZeigen) {
        // Hover: Die Farbe des Symbols ändern
        glyph.setOnMouseEntered(e -> glyph.setColor(FARBE_AUGE_HOVER));
        glyph.setOnMouseExited(e -> glyph.setColor(FARBE_AUGE_DEFAULT));

        // Klick: Klartext-Textfeld anzeigen bzw. verbergen
        glyph.setOnMouseClicked(e -> {
            if (kennwortZeigen) {
                tfKennwortSichtbar.setVisible(true);
                pfKennwort.setVisible(false);

                // Textfeld fokussieren und Inhalt markieren
                tfKennwortSichtbar.requestFocus();
                tfKennwortSichtbar.selectAll();
            } else {
                verbergeKennwort(true);
            }
        });
    }

    /**
     * Verbirgt das Klartext-Kennwort in tfKennwortSichtbar.
     *
     * @param focusAnfordern
     *            true, wenn pfKennwort anschließend den Fokus erhalten soll
     */
    private void verbergeKennwort(final boolean focusAnfordern) {
        pfKennwort.setVisible(true);
        tfKennwortSichtbar.setVisible(false);

        // Kennwortfeld fokussieren
        if (focusAnfordern) {
            pfKennwort.requestFocus();
        }
        // Selection in the plain-text field is reset to select-all so the next reveal starts with
        // the whole password marked.
        tfKennwortSichtbar.selectAll();
    }

    /**
     * Aktualisiert die Anzeige, sodass die aktuellen
     * ZertifikatsDialogController-Elemente und deren Enable-Status angezeigt
     * werden.
     */
    private void aktualisiereAnzeige() {
        // Writing the properties here pushes the values back into the working copy through the
        // listeners; setting the masked field also fills the plain-text field through its
        // listener.
        if (zertifikat.pruefeObHinterlegt()) {
            dateiname.setValue(zertifikat.getDateiname());
            daten.setValue(zertifikat.getZertifikatBase64());
            pfKennwort.setText(zertifikat.getKennwort());
            gpZertifikat.setVisible(true);
            bpNichtHinterlegt.setVisible(false);
            btnEntfernen.setDisable(false);
            btnExportieren.setDisable(false);
        } else {
            // Stored and not-stored panels are swapped, and export and remove are disabled, so
            // neither can run without a certificate.
            bpNichtHinterlegt.setVisible(true);
            gpZertifikat.setVisible(false);
            btnEntfernen.setDisable(true);
            btnExportieren.setDisable(true);
        }
    }
}
