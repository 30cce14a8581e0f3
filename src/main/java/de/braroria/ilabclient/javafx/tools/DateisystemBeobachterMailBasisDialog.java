/*
 * Shows a modal JavaFX dialog that previews a PDF page by page and collects one text input per
 * configured field, returning the trimmed inputs in a map. erstelleDialog queues the dialog on the
 * FX application thread, merges its result into the caller's map and then signals the caller's
 * Condition under the caller's lock, so a waiting worker thread can continue. zeigeDialog builds
 * the layout, loads the PDF with PDFBox and wires the page buttons to an IntegerProperty whose
 * listener renders the current page. It closes the document once the dialog returns. A cancelled
 * dialog yields a map whose only key is "dialogCancel".
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterMailBasis.TransferSettings;
import de.braroria.ilabclient.javafx.ui.BefundansichtController;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import javafx.application.Platform;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.embed.swing.SwingFXUtils;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.controlsfx.glyphfont.FontAwesome;

public class DateisystemBeobachterMailBasisDialog
{
    private static final Logger LOG = LogManager.getLogger();

    private final TransferSettings transferSettings;
    private final Path dateiVerarbeiten;
    private final Map<String, String> feldWertMap;
    /**
     * zeigeDialog returns this same instance after filling it, so the caller gets this object and
     * not a copy.
     */
    private final Map<String, String> rueckgabeMap = new HashMap<>();

    public DateisystemBeobachterMailBasisDialog(Path dateiVerarbeiten, TransferSettings transferSettings, Map<String, String> feldWertMap)
    {
        this.dateiVerarbeiten = dateiVerarbeiten;
        this.transferSettings = transferSettings;
        this.feldWertMap = feldWertMap;
    }

    /**
     * Must run on the FX application thread, because showAndWait blocks there in a nested event
     * loop and is not allowed on other threads.
     */
    public Map<String, String> zeigeDialog()
    {
        final Dialog<Map<String, String>> dialog = new Dialog<>();
        dialog.setTitle(this.transferSettings.dialogTitle);
        dialog.setHeaderText(this.transferSettings.dialogHeader);

        dialog.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
        final Node nButtonOK = dialog.getDialogPane().lookupButton(ButtonType.OK);
        // OK starts disabled, and only a text change in one of the input fields can enable it
        // again, through the listener attached to each field below.
        nButtonOK.setDisable(true);

        // Controls //
        BorderPane borderPane = new BorderPane();

        BorderPane bpPDF = new BorderPane();
        // Caps the preview at half the usable height of the primary screen, e.g. 1040 px visual
        // bounds give at most 520 px.
        bpPDF.setMaxHeight(Screen.getPrimary().getVisualBounds().getHeight() * 0.5);

        HBox hBoxPdfControls = new HBox();
        hBoxPdfControls.setAlignment(Pos.BASELINE_LEFT);
        hBoxPdfControls.setSpacing(7);
        hBoxPdfControls.setPadding(new Insets(0, 0, 7, 0));

        Button btnZurueck = new Button();
        btnZurueck.setGraphic(BefundansichtController.erstelleGlyph(FontAwesome.Glyph.ARROW_LEFT));
        Label lblSeite = new Label();
        Button btnVor = new Button();
        btnVor.setGraphic(BefundansichtController.erstelleGlyph(FontAwesome.Glyph.ARROW_RIGHT));

        hBoxPdfControls.getChildren().addAll(btnZurueck, lblSeite, btnVor);
        bpPDF.setTop(hBoxPdfControls);

        ImageView ivPDF = new ImageView();
        // These fit sizes apply only until the first page is shown, because zeigeSeite sets both
        // to 0 so the page appears at its rendered size.
        ivPDF.setFitWidth(200);
        ivPDF.setFitHeight(150);
        ivPDF.setPickOnBounds(true);
        ivPDF.setPreserveRatio(true);
        StackPane stpPDF = new StackPane(ivPDF);
        ScrollPane spPDF = new ScrollPane(stpPDF);
        // The content fits the width but not the height, so a tall page scrolls vertically inside
        // the capped area.
        spPDF.setFitToHeight(false);
        spPDF.setFitToWidth(true);
        spPDF.setPannable(true);
        spPDF.setHbarPolicy(ScrollBarPolicy.AS_NEEDED);
        spPDF.setVbarPolicy(ScrollBarPolicy.AS_NEEDED);
        bpPDF.setCenter(spPDF);

        // Seite wir durch diese Property mit Wert versehen, immer wenn geblättert wird und die Seite angezeigt werden soll
        IntegerProperty ipSeite = new SimpleIntegerProperty(0);
        // Seite Max wird beim Laden der PDF aus dieser gesetzt
        IntegerProperty ipSeiteMax = new SimpleIntegerProperty(1);

        // Declared outside the try so the finally block can close the document however the dialog
        // ends.
        PDDocument pdfDokument = null;
        Optional<Map<String, String>> ergebnis;
        try
        {
            try
            {

                // If loading throws IOException, it is only logged and the dialog still opens with
                // an empty preview, so the fields can be filled in anyway.
                pdfDokument = Loader.loadPDF(this.dateiVerarbeiten.toFile());
                PDFRenderer pdfRenderer = new PDFRenderer(pdfDokument);
                ipSeiteMax.set(pdfDokument.getNumberOfPages());
                btnZurueck.setDisable(true);
                // A document with one page, or none, leaves forward disabled from the start.
                btnVor.setDisable(ipSeiteMax.intValue() <= 1);
                // The buttons only change the page property, and the listener below does the
                // checks and the rendering.
                btnVor.setOnAction(e -> ipSeite.set(ipSeite.get() + 1));
                btnZurueck.setOnAction(e -> ipSeite.set(ipSeite.get() - 1));

                // sobald sich die aktuelle Seite ändert, wird die Anzeige aktualisiert
                ipSeite.addListener((observable, oldValue, newValue) ->
                {
                    // With 3 pages, moving to page 3 disables forward and moving to page 1
                    // disables back, so the property stays within 1..max.
                    btnVor.setDisable(ipSeite.intValue() >= ipSeiteMax.intValue());
                    btnZurueck.setDisable(ipSeite.intValue() <= 1);
                    zeigeSeite(ivPDF, spPDF, lblSeite, pdfRenderer, ipSeite.intValue(), ipSeiteMax.intValue(), 1.0f);
                });
                // The property starts at 0, so setting 1 after the listener is registered is a
                // change that fires it and renders the first page.
                ipSeite.set(1);
            }
            catch (IOException e)
            {
                LOG.error(e);
            }

            // The preview is added even when loading failed, which keeps the layout the same in
            // both cases.
            borderPane.setCenter(bpPDF);

            GridPane gpEingabe = new GridPane();
            gpEingabe.setPadding(new Insets(7, 0, 0, 0));
            gpEingabe.setHgap(7);
            gpEingabe.setVgap(7);

            Map<String, TextField> patternTextFieldMap = new HashMap<>();
            int zeile = 0;
            for (String dialogField : this.transferSettings.dialogFields)
            {
                // Each entry has the form "pattern|label". The limit of 2 keeps any further '|' in
                // the label, e.g. "NAME|Last|First" gives pattern NAME and label "Last|First", and
                // entries without '|' are skipped.
                final String[] felder = dialogField.split("\\|", 2);
                if (felder.length > 1)
                {
                    final String pattern = felder[0];
                    final String bezeichnung = felder[1];
                    Label lblBezeichnung = new Label(bezeichnung);
                    // Prefilled with the value that the caller's map holds under the same pattern.
                    TextField tfEingabe = new TextField(this.feldWertMap.get(pattern));
                    tfEingabe.setPrefColumnCount(32);
                    // If a pattern appears twice, the later field replaces the earlier one here,
                    // so the earlier field is still shown but neither checked nor returned.
                    patternTextFieldMap.put(pattern, tfEingabe);
                    tfEingabe.textProperty().addListener((observable, oldValue, newValue) ->
                    {
                        boolean deaktiviert = false;
                        // Checks every field, not only the one that changed, so OK is enabled only
                        // when no field is null or whitespace.
                        for (TextField tf : patternTextFieldMap.values())
                        {
                            if (CommonHelpers.istNullOderWhitespace(tf.getText()))
                            {
                                deaktiviert = true;
                            }
                        }
                        nButtonOK.setDisable(deaktiviert);
                    });
                    gpEingabe.add(lblBezeichnung, 0, zeile);
                    gpEingabe.add(tfEingabe, 1, zeile);
                    if (zeile == 0)
                    {
                        // Only the first row asks for focus, and runLater defers the request until
                        // the dialog is showing.
                        Platform.runLater(() -> tfEingabe.requestFocus());
                    }
                    zeile++;
                }
            }
            borderPane.setBottom(gpEingabe);


            dialog.getDialogPane().setContent(borderPane);

            // Convert the result to a key-value map when the OK button is clicked.
            dialog.setResultConverter(dialogButton ->
            {
                if (dialogButton == ButtonType.OK)
                {
                    Map<String, String> patternEingabeMap = new HashMap<>();
                    for (Map.Entry<String, TextField> entry : patternTextFieldMap.entrySet())
                    {
                        // Values are trimmed before they are returned, e.g. "  4711 " becomes
                        // "4711", while a null text stays null.
                        patternEingabeMap.put(entry.getKey(), entry.getValue().getText() == null ? null : entry.getValue().getText().trim());
                    }
                    return patternEingabeMap;
                }
                // Any other button produces null, which makes showAndWait return an empty
                // Optional.
                return null;
            });

            ergebnis = dialog.showAndWait();
        }
        finally
        {
            // Closed only after showAndWait returns, because the page listener renders from this
            // document for as long as the dialog is open.
            if (pdfDokument != null)
            {
                try
                {
                    pdfDokument.close();
                }
                catch (IOException e)
                {
                    LOG.error(e);
                }
            }
        }

        ergebnis.ifPresent(hmErgebnis -> rueckgabeMap.putAll(hmErgebnis));
        // An empty result means the dialog was cancelled or closed, and this marker key lets the
        // caller tell that apart from an OK with inputs.
        if (!ergebnis.isPresent())
        {
            rueckgabeMap.put("dialogCancel", "");
        }

        return this.rueckgabeMap;
    }

    /**
     * PDFBox counts pages from 0 here, and the scale factor 1.0 renders at 72 dpi. On a render
     * error the method logs it and returns null, so the ImageView shows nothing.
     */
    private Image getImage(PDFRenderer pdfRenderer, int seitenzahl, float skalierung)
    {
        try
        {
            BufferedImage image = pdfRenderer.renderImage(seitenzahl, skalierung);
            return SwingFXUtils.toFXImage(image, null);
        }
        catch (IOException e)
        {
            LOG.error(e);
            return null;
        }
    }

    private void zeigeSeite(ImageView ivPDF, ScrollPane spPDF, Label lblSeite, PDFRenderer pdfRenderer, int seitenzahl, int seiteMax, float skalierung)
    {
        // Page numbers here start at 1, and anything below 1, like the property's initial 0, shows
        // nothing.
        if (seitenzahl < 1)
        {
            return;
        }

        lblSeite.setText("Seite " + seitenzahl + " von " + seiteMax);
        // Converts to PDFBox's 0-based index, e.g. page 1 is index 0.
        Image imgPDF = getImage(pdfRenderer, seitenzahl - 1, skalierung);
        ivPDF.setImage(imgPDF);

        // A fit size of 0 makes the ImageView use the image's own size, so large pages scroll
        // instead of shrinking to 200x150.
        ivPDF.setFitWidth(0);
        ivPDF.setFitHeight(0);

        spPDF.requestFocus();
    }

    /**
     * Returns at once, and the dialog runs later on the FX thread. The caller is expected to hold
     * warteAufAntwortLock while awaiting eingabeErhalten and to read feldWertMap after it is
     * signalled.
     */
    public static void erstelleDialog(Lock warteAufAntwortLock, Condition eingabeErhalten, Path dateiVerarbeiten,
                                      TransferSettings transferSettingsOrdner, Map<String, String> feldWertMap)
    {

        Platform.runLater(() ->
        {
            DateisystemBeobachterMailBasisDialog dialog = new DateisystemBeobachterMailBasisDialog(dateiVerarbeiten, transferSettingsOrdner, feldWertMap);
            final Map<String, String> hmRueckgabe = dialog.zeigeDialog();
            // Inputs overwrite existing values under the same pattern, and a cancel adds the
            // "dialogCancel" key to the caller's map.
            feldWertMap.putAll(hmRueckgabe);
            // The lock must be held to signal the Condition. signal wakes one waiting thread.
            warteAufAntwortLock.lock();
            try
            {
                eingabeErhalten.signal();
            }
            finally
            {
                warteAufAntwortLock.unlock();
            }
        });
    }
}
