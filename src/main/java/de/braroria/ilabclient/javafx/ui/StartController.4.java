package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.customization.itech.CustomizationItech;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.BefundeZeitfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.LayoutVariante;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundliste;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenLokalBefundlisteBenutzerfeld;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterLaborauftragErstellen;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterLaborauftragExport;
import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.I18n;
import de.braroria.ilabclient.javafx.tools.PDFErstellung;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.LaborauftragDialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.util.Callback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.textfield.AutoCompletionBinding;
import org.controlsfx.control.textfield.TextFields;

public class StartController implements ControlledScreen {

    private static final Logger LOG = LogManager.getLogger();

    private static String sprache = null;

    private StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = null;

    private boolean naechsteSelektionIgnorieren = false;

    private final Map<TextField, List<String>> textFieldAutoCompletionMap = new HashMap<>();

    private final BooleanProperty supportProperty = new SimpleBooleanProperty(Features.isSupport());
    private final BooleanProperty abholenDeaktivierenProperty = new SimpleBooleanProperty(false);

    /**
     * Ermittelt, ob ein Benutzerfeld verfuegbar ist
     *
     * @return true, wenn ein Benutzerfeld verfuegbar ist; false sonst
     */
    public static boolean pruefeObBenutzerfeldVerfuegbar() {
        // True when the report list settings exist and define a custom field.
        return null != ermittleEinstellungenBenutzerfeld();
    }

    /**
     * Ermittelt die Einstellungen zum Benutzerfeld. Wenn null zurückgegeben wird, ist kein Benutzerfeld verfügbar.
     *
     * @return die Einstellungen zum Benutzerfeld oder null, wenn kein Benutzerfeld verfügbar ist.
     */
    public static EinstellungenLokalBefundlisteBenutzerfeld ermittleEinstellungenBenutzerfeld() {
        // Missing report list settings mean no custom field, so null is returned.
        EinstellungenLokalBefundliste einstellungen = Datastore.getEinstellungenLokal().getReportlist();
        if (null != einstellungen) {
            return einstellungen.getCustomfield();
        }
        return null;
    }

    @FXML
    private TreeTableView<Befund> tvBefundanzeige;

    @FXML
    private TreeTableColumn<Befund, String> tcGrenzwertindikator;

    @FXML
    private ResourceBundle resources;

    @FXML
    private TextField tfGeburtsdatum;

    @FXML
    private DatePicker dpBefundeSeit;

    @FXML
    private DatePicker dpBefundeBis;

    @FXML
    private Button btnAktualisieren;

    @FXML
    private Button btnAbholen;

    @FXML
    private ChoiceBox<Config> cbAuswahl;

    @FXML
    private ChoiceBox<LayoutVariante> cbXSL;

    private void fuegeSpalteHinterGrenzwertindikatorHinzu(final ObservableList<TreeTableColumn<Befund, ?>> spaltenNeu, final TreeTableColumn<Befund, ?> tc) {
        // The index counts columns before tcGrenzwertindikator; if it is not in the list, the loop
        // ends with the list size, and the new column is inserted right after that position.
        int indexGefunden = 0;
        for (TreeTableColumn<Befund, ?> ttcSucheGrenzwertindikator : spaltenNeu)
            if (ttcSucheGrenzwertindikator.equals(tcGrenzwertindikator))
                break;
            else
                indexGefunden++;

        // The cap uses the table's current column count, not spaltenNeu; if spaltenNeu is longer
        // and the indicator is missing, add(index + 1) can exceed its bounds and throw.
        if (indexGefunden > tvBefundanzeige.getColumns().size())
            indexGefunden = tvBefundanzeige.getColumns().size() - 1;

        spaltenNeu.add(indexGefunden + 1, tc);
    }

    /**
     * @return Binding, das true ist, wenn Master-Slave nicht aktiv ist oder dieser Client Master ist, oder wenn Support aktiv ist
     */
    private ObservableValue<? extends Boolean> erstelleBindingMasterOderSupport() {
        // The master/slave part is evaluated once when the binding is created; only the support
        // flag stays live.
        return Bindings.or(new SimpleBooleanProperty(!Datastore.isMasterSlaveAktiv() || Datastore.isMaster()),
                supportProperty);
    }

    /**
     * Erstellt ein ImageView fuer das Icon der angegebenen Variante in Groesse 24
     *
     * @param variante Variante des Icons, an die die Gr&ouml;&szlig;e 24 angeh&auml;ngt wird
     *
     * @return das zum Icon mit der angegebenen Variante korrespondierende ImageView; oder ein leeres ImageView, wenn bei Erstellung ein Fehler aufgetreten ist
     */
    private ImageView erstelleImageViewFuerIcon(final String variante) {
        // The pattern's %VARIANTEGROESSE% placeholder becomes the variant plus "24", e.g. "ok"
        // gives "ok24".
        final String iconPfad = CustomizationHelper.getCustomization().getIconPattern().replace("%VARIANTEGROESSE%", variante + "24");
        try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(iconPfad)) {
            return new ImageView(new Image(inputStream));
        } catch (final IOException ioException) {
            LOG.error(ioException);
        }

        // Returned only when closing the stream fails; a missing resource is not caught here.
        return new ImageView();
    }

    private void setzeDokumentationMenueeintrag(MenuItem mi, String dokumentId, String text) {
        String sprache = ermittleSpracheFuerDokument(dokumentId);

        if (null == sprache)
            mi.setVisible(false);
        else {
            mi.setVisible(true);

            String zusatz = "";

            // A language suffix such as " (English)" is appended only when the found document is
            // not in the UI language; languages outside de, en and nl get no suffix.
            if (!sprache.equals(resources.getLocale().getLanguage())) {
                switch (sprache) {
                    case "de":
                        zusatz = " (" + resources.getString("menue.sprache.deutsch") + ")";
                        break;
                    case "en":
                        zusatz = " (" + resources.getString("menue.sprache.englisch") + ")";
                        break;
                    case "nl":
                        zusatz = " (" + resources.getString("menue.sprache.niederlaendisch") + ")";
                        break;
                }
            }

            mi.setText(text + zusatz);
        }
    }

    private void oeffneDokument(String dokumentId) {
        Path dokument = ermittleDokumentFuerAktuelleSprache(dokumentId);

        if (null != dokument) {
            Helpers.oeffneDurchSystem(dokument.toFile());
        }
    }

    private Path ermittleDokumentFuerAktuelleSprache(String dokumentId) {
        String sprache = ermittleSpracheFuerDokument(dokumentId);

        return erstelleDokumentPfad(dokumentId, sprache);
    }

    private String ermittleSpracheFuerDokument(String dokumentId) {
        // Lookup order is the UI language first, then en, de, nl; the first language whose PDF
        // exists wins, and null means no document in any of them.
        for (String sprache : Arrays.asList(resources.getLocale().getLanguage(), "en", "de", "nl")) {
            Path pDokument = erstelleDokumentPfad(dokumentId, sprache);

            if (Files.exists(pDokument))
                return sprache;
        }

        return null;
    }

    /**
     * A null language yields a null path, which oeffneDokument treats as nothing to open.
     */
    private Path erstelleDokumentPfad(String dokumentId, String sprache) {
        if (null == sprache)
            return null;

        Path dokumentationPfad = Paths.get("Dokumentation");

        // Für customizierte Versionen erst mal im Customization Verzeichnis nachschauen

        if (Features.isDevCustomizationAktiv() && Features.isDevelop() && !CustomizationItech.class.equals(CustomizationHelper.getCustomization().getClass())) {
            String name = CustomizationHelper.getCustomization().getClass().getPackage().getName();
            // Only the last package segment is used as folder name, e.g. a package ending in
            // ".abc" gives resources/customization/abc/allgemein/Dokumentation.
            name = name.substring(name.lastIndexOf('.') + 1);
            final Path dokumentationCustomizationPfad = Paths.get("resources/customization/" + name + "/allgemein/Dokumentation");

            if (Files.isDirectory(dokumentationCustomizationPfad)) {

                try (DirectoryStream<Path> stream = Files.newDirectoryStream(dokumentationCustomizationPfad, dokumentId + "_*.pdf")) {
                    Iterator<Path> streamIter = stream.iterator();

                    if (streamIter.hasNext())
                        dokumentationPfad = dokumentationCustomizationPfad;

                } catch (IOException ioException) {
                    LOG.error(ioException, ioException);
                }
            }
        }

        return dokumentationPfad.resolve(dokumentId + "_" + sprache + ".pdf");
    }

    private void starteBefunddruck(final boolean sofortdruck, final boolean druckvorschau) {
        final List<Befund> befunde = ermittleSelektierteBefunde();
        if (!pruefeObDruckenMoeglichMitDialog(befunde))
            return;

        final PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BEFUND);
        pdfErstellung.setBefunde(befunde);

        final String variante = ermittleVarianteIdOderNull(cbXSL.getSelectionModel().getSelectedItem());
        // Variant IDs starting with "ident:" are not passed on, so the PDF is built with the
        // default layout.
        if (!CommonHelpers.istNullOderLeer(variante) && !variante.startsWith("ident:"))
            pdfErstellung.setVariante(variante);

        try {
            PDFAnzeigeController.druckePDF(pdfErstellung, sofortdruck, druckvorschau, getWindow());
        } catch (final PDFErstellung.PDFErstellungException ex) {
            Dialog.zeigeMeldung(2, I18n.getMeldung(ex.getMessage()), LOG, getWindow());
        }
    }

    public void starteBefunddruckLaborPdf(final Map<String, byte[]> befundGuidPdfBytesMap) {
        List<String> befundGuids = new ArrayList<>();
        // Null GUID keys are skipped so the database filter gets no null entry.
        befundGuidPdfBytesMap.keySet().forEach(befundGuid -> {
            if (null != befundGuid) {
                befundGuids.add(befundGuid);
            }
        });

        // Reports are loaded without LDT content and without the config filter, since only the
        // entries matching the given PDFs are needed, not their contents.
        List<Befund> berichte = null;
        try {
            berichte = ladeBefundeOhneInhalt(befundGuids);
        } catch (final SQLException e) {
            if (Features.isDebug())
                LOG.error(e, e);
            else
                LOG.error(e);

            Dialog.zeigeMeldung(2, resources.getString("dialog.fehler.befundliste.laden"), null, getWindow());
            return;
        }

        final Map<String, Befund> befundGuidBefund = new HashMap<>();
        // If two loaded reports share a GUID, the later one replaces the earlier.
        berichte.forEach(b -> {
            final Befund befund = befundGuidBefund.put(b.getGuid(), b);
        });

        // LinkedHashMap keeps the iteration order of the passed map; GUIDs with no loaded report
        // are dropped silently.
        final Map<Befund, byte[]> befundPdfBytesMap = new LinkedHashMap<>();
        befundGuidPdfBytesMap.forEach((befundGuid, pdfBytes) -> {
            final Befund befund = befundGuidBefund.get(befundGuid);
            if (null != befund) {
                befundPdfBytesMap.put(befund, pdfBytes);
            }
        });

        // Laboratory PDFs are always shown as a print preview, never printed at once.
        final boolean sofortdruck = false;
        final boolean druckvorschau = true;
        final PDFErstellung pdfErstellung = new PDFErstellung(PDFErstellung.Modus.BYTES_DIREKT);
        pdfErstellung.setVorgabeVerzeichnis(Datastore.getInstance().getClient().getEinstellungen().getAutomatischerExportLaborPdfPfad());
        try {
            PDFAnzeigeController.druckePDF(pdfErstellung, sofortdruck, druckvorschau, befundPdfBytesMap, getWindow());
        } catch (final PDFErstellung.PDFErstellungException ex) {
            Dialog.zeigeMeldung(2, I18n.getMeldung(ex.getMessage()), LOG, getWindow());
        }
    }

    private List<Befund> ladeBefundeOhneInhalt(final List<String> befundGuids) throws SQLException {
        final Befundfilter befundfilter = new Befundfilter();
        befundfilter.setBefundGuids(befundGuids);
        befundfilter.setOhneConfigFilter(true);
        befundfilter.setLdtInhaltModus(Befund.LdtInhaltModus.NIE_AUSLESEN);

        // -1 is passed as the limit argument of ladeBefundliste.
        return Datastore.getInstance().ladeBefundliste(befundfilter, -1);
    }

    /**
     * @param befund Befund, für welchen der Vorgabe-Dateiname erstellt werden soll
     *
     * @return der Vorgabe-Dateiname aus den Einstellungen resultierend
     */
    public static String erstelleVorgabeDateiname(final Befund befund) {
        final String exportPatternDatumsformat = Datastore.getInstance().getClient().getEinstellungen().getExportLaborPdfDatumsformat();
        final String exportPatternDateiname = Datastore.getInstance().getClient().getEinstellungen().getExportLaborPdfDateiname();
        return Helpers.erstelleDateinameAusBefundMitPattern(befund, exportPatternDatumsformat, exportPatternDateiname);
    }

    @FXML
    void btnAbholenGeklickt(final ActionEvent event) {
        nachrichtenschnittstelle.holeAb();
    }

    private void btnLaborauftragGeklickt(final ActionEvent event) {
        nachrichtenschnittstelle.sendeDateiverarbeitungStartenNachricht(DateisystemBeobachterManager.DateisystemBeobachterTyp.LABORAUFTRAG);
    }

    private void btnLaborauftragDruckenGeklickt(final ActionEvent event) {
        final DateisystemBeobachterLaborauftragErstellen instanz = DateisystemBeobachterLaborauftragErstellen.getNeuesteInstanzFuerAutomatischenDruck();
        new LaborauftragDialog(instanz, getWindow()).zeigeDialog();
    }

    private void btnLaborauftragExportGeklickt(final ActionEvent event) {
        final DateisystemBeobachterLaborauftragExport instanz = DateisystemBeobachterLaborauftragExport.getNeuesteInstanzFuerFehlerspeicher();
        new LaborauftragDialog(instanz, getWindow()).zeigeDialog();
    }

    public void abrufVollstaendigBeendet(final List<DatenuebertragungErgebnis> dueErgebnisse) {
        if (Datastore.getInstance().getClient().getEinstellungen().getArbeitslisteAutomatischDrucken())
            ArbeitslisteController.druckeArbeitslisteAutomatisch(dueErgebnisse, this);
    }

    /**
     * Wenn die Layout-Variante gesetzt und ID nicht leer ist, wird die ID zurückgegeben, ansonsten null.
     *
     * @param layoutVariante die gewählte Layout-Variante
     *
     * @return die ID oder null
     */
    public static String ermittleVarianteIdOderNull(final LayoutVariante layoutVariante) {
        if (null != layoutVariante && !CommonHelpers.istNullOderLeer(layoutVariante.getId())) {
            return layoutVariante.getId();
        }
        return null;
    }

    private boolean pruefeObErlaubt(final BenutzerverwaltungController.Recht recht) {
        if (!BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(), recht)) {
            Dialog.zeigeMeldung(2, resources.getString("dialog.fehler.benutzer.funktion.nicht.erlaubt"), LOG, getWindow());
            return false;
        }

        return true;
    }

    private List<Befund> ermittleSelektierteBefunde() {
        final List<Befund> befunde = new ArrayList<>();
        // An empty tree gives an empty list, so index 0 is never touched when there are no rows.
        if (tvBefundanzeige.getRoot().getChildren().size() < 1)
            return befunde;

        // Selektion der ersten Zeile kurz umschalten und wiederherstellen; die dabei ausgeloeste Selektion wird ignoriert
        final int focusedIndex = tvBefundanzeige.getFocusModel().getFocusedIndex();

        naechsteSelektionIgnorieren = true;
        if (tvBefundanzeige.getSelectionModel().isSelected(0)) {
            tvBefundanzeige.getSelectionModel().clearSelection(0);
            tvBefundanzeige.getSelectionModel().select(0);
        } else {
            tvBefundanzeige.getSelectionModel().select(0);
            tvBefundanzeige.getSelectionModel().clearSelection(0);
        }
        // Toggling row 0 moves the focus to it; restoring the saved index keeps keyboard focus
        // where the user left it.
        tvBefundanzeige.getFocusModel().focus(focusedIndex);
        // The flag is reset on a later FX pulse, not right away, so selection events queued by the
        // toggle above are still ignored; resetting it synchronously would let them reach the
        // listener.
        Platform.runLater(() -> naechsteSelektionIgnorieren = false);

        for (final TreeItem<Befund> tiBefund : tvBefundanzeige.getSelectionModel().getSelectedItems()) {
            if (null != tiBefund && null != tiBefund.getValue())
                befunde.add(tiBefund.getValue());
            else
                LOG.info("Fehler beim Ermitteln selektierter Befunde aufgetreten, ignoriert.");
        }

        return befunde;
    }

    private void setzeBefundeZeitfilterPrompt(final BefundeZeitfilter.Typ befundeZeitfilterTyp) {
        String promptTextSeit = null;
        String promptTextBis = null;

        if (null != befundeZeitfilterTyp) {
            switch (befundeZeitfilterTyp) {
                case SEIT_DATUM:
                case DATUM_FEST:
                    promptTextSeit = "befundanzeige.zeitraum.prompt.datum";
                    break;
                case DATUM_VON_BIS:
                    promptTextSeit = "befundanzeige.zeitraum.prompt.datum.von";
                    promptTextBis = "befundanzeige.zeitraum.prompt.datum.bis";
            }
        }

        if (null != promptTextSeit) {
            // Resource keys are resolved only when set; a null prompt clears the date picker's
            // prompt text.
            promptTextSeit = resources.getString(promptTextSeit);
        }
        if (null != promptTextBis) {
            promptTextBis = resources.getString(promptTextBis);
        }

        dpBefundeSeit.setPromptText(promptTextSeit);
        dpBefundeBis.setPromptText(promptTextBis);
    }

    private void aktualisiereAbholenButtonStatus() {
        // While fetching is blocked, both buttons stay disabled regardless of user rights.
        if (abholenDeaktivierenProperty.get()) {
            btnAbholen.setDisable(true);
            btnAktualisieren.setDisable(true);
        } else {
            final boolean darfAbholen = BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(), BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN);
            final boolean darfSuchen = BenutzerverwaltungController.istErlaubt(Datastore.getInstance().getUser(), BenutzerverwaltungController.Recht.BEFUNDE_SUCHEN);

            // Fetching also needs a selected configuration; without one both buttons are disabled.
            btnAbholen.setDisable(Features.isNurSuchen() || !darfAbholen || cbAuswahl.getSelectionModel().getSelectedItem() == null);

            final boolean abholenSichtbar = pruefeObAbholenButtonSichtbarSeinSoll();
            // On tablets Aktualisieren follows the fetch rights and visibility; elsewhere it only
            // needs search rights.
            btnAktualisieren.setDisable((Features.isTablet() && (Features.isNurSuchen() || !darfAbholen || !abholenSichtbar)) || (!Features.isTablet() && !darfSuchen) || cbAuswahl.getSelectionModel().getSelectedItem() == null);

            if (Features.isTablet())
                zeigeControlManaged(btnAktualisieren, abholenSichtbar);
        }
    }

    private boolean pruefeObAbholenButtonSichtbarSeinSoll() {
        ClientEinstellungen client = Datastore.getInstance().getClient().getEinstellungen();
        // Missing client settings fall back to a default ClientEinstellungen so the visibility
        // check still runs.
        if (null == client) {
            client = new ClientEinstellungen();
        }

        // A master client in master-slave mode always shows the button, whatever the setting.
        return client.getShowAbholenButton() || (Datastore.isMasterSlaveAktiv() && Datastore.isMaster());
    }

    private void erstelleAutoCompletionBinding(final TextField textField) {

        final Comparator<String> stringComparator = (o1, o2) -> o1.compareTo(o2);

        TextFields.bindAutoCompletion(textField, new Callback<AutoCompletionBinding.ISuggestionRequest, Collection<String>>() {
            @Override
            public Collection<String> call(final AutoCompletionBinding.ISuggestionRequest suggestionRequest) {
                final String suggestionRequestString = suggestionRequest.getUserText();
                // Empty input gives no suggestions, so the popup does not list every stored value.
                if (!CommonHelpers.istNullOderLeer(suggestionRequestString)) {
                    return holeListe(textField, suggestionRequestString);
                }
                return new ArrayList<>();
            }

            private Collection<String> holeListe(final TextField textField, final String eingabe) {
                String eingabeDatumMitTrennzeichen = null;
                // For the birth date field the input is reformatted with separators and also
                // matched with a leading "0", so day or month typed without a leading zero still
                // matches.
                if (tfGeburtsdatum.equals(textField))
                    eingabeDatumMitTrennzeichen = fuegeTrennzeichenEin(eingabe);

                final ObservableList<String> werte = FXCollections.observableArrayList();
                final List<String> auswahlListe = textFieldAutoCompletionMap.get(textField);
                if (auswahlListe != null) {

                    for (String wert : auswahlListe) {

                        if (eingabeDatumMitTrennzeichen != null) {
                            if (wert.startsWith(eingabeDatumMitTrennzeichen) || wert.startsWith("0" + eingabeDatumMitTrennzeichen)) {
                                werte.add(wert);
                            }
                        } else if (wert.toUpperCase(Locale.getDefault()).startsWith(eingabe.toUpperCase(Locale.getDefault()))) {
                            werte.add(wert);
                        }
                    }
                }
                // Suggestions are returned sorted in natural String order.
                return new SortedList<>(werte, stringComparator);
            }
        });
    }
}
