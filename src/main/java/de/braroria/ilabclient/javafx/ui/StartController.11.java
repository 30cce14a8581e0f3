package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.Befundfilter;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.tools.UITools;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.ui.dialoge.ValidierungsstatusDialog;
import java.text.MessageFormat;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.concurrent.WorkerStateEvent;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SortEvent;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.util.Callback;
import org.controlsfx.glyphfont.FontAwesome;
import org.controlsfx.glyphfont.Glyph;

public class StartController implements ControlledScreen {
    private final Map<String, Befund> guidBefundMap = new HashMap<>();
    private boolean naechsteSelektionIgnorieren = false;
    private boolean statusMarkierungVorhanden = false;
    private boolean statusNachforderungVorhanden = false;
    private boolean statusValidierungVorhanden = false;
    private final Map<TextField, List<String>> textFieldAutoCompletionMap = new HashMap<>();
    private String guidFokussiert = null;
    private static final Color FARBE_GLYPH_DEFAULT = Color.GRAY;
    private static final Color FARBE_GLYPH_HOVER = Color.BLACK;
    
    @FXML
    private TreeTableView<Befund> tvBefundanzeige;

    @FXML
    private TreeTableColumn<Befund, EintragStatus> tcStatus;

    @FXML
    private TreeTableColumn<Befund, String> tcNachname;

    @FXML
    private TreeTableColumn<Befund, String> tcVorname;

    @FXML
    private TreeTableColumn<Befund, String> tcGeburtsdatum;

    @FXML
    private TreeTableColumn<Befund, String> tcAbrufzeitpunkt;

    @FXML
    private TreeTableColumn<Befund, String> tcAbnahmedatum;

    @FXML
    private TreeTableColumn<Befund, String> tcEingangsdatumLabor;

    @FXML
    private TreeTableColumn<Befund, String> tcBerichtsdatum;

    @FXML
    private TreeTableColumn<Befund, String> tcGrenzwertindikator;

    @FXML
    private TreeTableColumn<Befund, String> tcPap;

    @FXML
    private TreeTableColumn<Befund, String> tcBenutzerfeld;

    @FXML
    private TreeTableColumn<Befund, String> tcAnforderungsID;

    @FXML
    private TreeTableColumn<Befund, String> tcAuftragsnummerLabor;

    @FXML
    private TreeTableColumn<Befund, String> tcEinsender;

    @FXML
    private TreeTableColumn<Befund, String> tcLanr;

    @FXML
    private TreeTableColumn<Befund, String> tcBerichtart;

    @FXML
    private TreeTableColumn<Befund, String> tcBefundart;

    @FXML
    private TreeTableColumn<Befund, String> tcConfigName;

    @FXML
    private TreeTableColumn<Befund, String> tcBenutzer;

    @FXML
    private ResourceBundle resources;

    @FXML
    private TextField tfVorname;

    @FXML
    private TextField tfNachname;

    @FXML
    private TextField tfGeburtsdatum;

    @FXML
    private TextField tfEinsender;

    @FXML
    private TextField tfLanr;

    @FXML
    private Label lblSeitenzahl;

    @FXML
    private StackPane spSuche;

    @FXML
    private BorderPane bpSucheAktiv;
    
    private final class EintragStatus {
        private Integer status;
        private boolean nachforderungenVorhanden;
        private boolean hatValidierung;
        private boolean istValidiert;
        private boolean istUnvalidiert;
    }

    private void _lambda$befundlisteLaden$70(Befundfilter befundFilter, List befundeAusgewaehltVorher, WorkerStateEvent event) {
        // Befundliste aktualisieren
        ObservableList<Befund> resultList = (ObservableList<Befund>) event.getSource().getValue();

        if (resultList == null) {
            return;
        }

        // A filter maximum above zero means one extra row was fetched as a probe; exactly max+1
        // results means more exist, so the probe row is dropped before display. With max 100 and
        // 101 results, index 100 is removed and 100 rows are shown in red.
        if ((befundFilter.getAnzahlErgebnisseMaximal() > 0)
                && (resultList.size() == befundFilter.getAnzahlErgebnisseMaximal() + 1)) {
            // Mehr Befunde vorhanden: Letzten Befund aus Liste entfernen
            // und Infohinweis anzeigen
            resultList.remove((int) befundFilter.getAnzahlErgebnisseMaximal());
            lblSeitenzahl.setText(
                    MessageFormat.format(resources.getString("befundanzeige.label.anzahl.mehr"), resultList.size()));
            lblSeitenzahl.setStyle("-fx-text-fill: red;");
            // Keine Sortierung zulassen
            for (TreeTableColumn<?, ?> tc : tvBefundanzeige.getColumns()) {
                tc.setSortable(false);
            }
        } else {
            // Alle Befunde anzeigen
            lblSeitenzahl.setStyle(null);
            lblSeitenzahl
                    .setText(MessageFormat.format(resources.getString("befundanzeige.label.anzahl"), resultList.size()));
            // Sortierung zulassen
            for (TreeTableColumn<?, ?> tc : tvBefundanzeige.getColumns()) {
                tc.setSortable(true);
            }
        }

        tvBefundanzeige.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // Zunächst soll die Anzeige geleert werden.
        tvBefundanzeige.getRoot().getChildren().clear();
        // GUID-Map leeren
        guidBefundMap.clear();

        // The sort handler captures this resultList, so it must be set again on every reload to
        // sort the current results.
        tvBefundanzeige.setOnSort(e -> _lambda$null$44(resultList, e));

        // Previous selection is cleared before rows are rebuilt, so only GUIDs in
        // befundeAusgewaehltVorher end up selected.
        tvBefundanzeige.getSelectionModel().clearSelection();
        Integer zeileTiBefundFokussiert = null;
        Integer zeileTiErsterBefundSelektiert = null;
        // Zeilen erzeugen
        for (Befund befund : resultList) {
            TreeItem<Befund> tiBefund = new TreeItem<>(befund);
            tvBefundanzeige.getRoot().getChildren().add(tiBefund);
            // Guid und Befund in Map eintragen
            guidBefundMap.put(befund.getGuid(), befund);
            // befundeAusgewaehltVorher is compared against GUIDs, so it must hold GUID strings,
            // not Befund objects.
            if (befundeAusgewaehltVorher.contains(befund.getGuid())) {
                if (zeileTiErsterBefundSelektiert == null) {
                    // Only the first matching row is kept for focusing when nothing was focused
                    // before.
                    zeileTiErsterBefundSelektiert = tvBefundanzeige.getRow(tiBefund);
                }
                // Selecting rows programmatically fires selection listeners; this flag tells them
                // to ignore the restored selection. It is reset later through Platform.runLater,
                // so it stays set for every event raised while this method runs.
                naechsteSelektionIgnorieren = true;
                tvBefundanzeige.getSelectionModel().select(tiBefund);
            }
            if (guidFokussiert != null && guidFokussiert.equals(befund.getGuid())) {
                zeileTiBefundFokussiert = tvBefundanzeige.getRow(tiBefund);
            }
        }

        // Called after all rows exist, because the column width depends on which status icons
        // occur across the whole list.
        aktualisiereBreiteStatusspalte();

        // Zeige selektierten bzw. fokussierten Befund
        if (zeileTiBefundFokussiert != null) {
            tvBefundanzeige.getFocusModel().focus(zeileTiBefundFokussiert);
            zeigeFokussiertenBefund();
        } else if (zeileTiErsterBefundSelektiert != null) {
            tvBefundanzeige.getFocusModel().focus(zeileTiErsterBefundSelektiert);
            zeigeFokussiertenBefund();
        } else {
            zeigeLogos();
        }

        // Deferred so selection events queued by the restore above still see the flag set;
        // resetting it directly would let them react as if the user had selected.
        Platform.runLater(() -> naechsteSelektionIgnorieren = false);

        tvBefundanzeige.setOnDragDone(e -> _lambda$null$46(e));

        // Setze RowFactory
        tvBefundanzeige.setRowFactory(param -> _lambda$null$48(param));

        tcStatus.setCellValueFactory(befundFeatures -> _lambda$null$49(befundFeatures));

        tcVorname.setCellValueFactory(befund -> _lambda$null$50(befund));

        tcNachname.setCellValueFactory(befund -> _lambda$null$51(befund));

        // Um das Glyph-Symbol anzuzeigen
        tcStatus.setCellFactory(new Callback<TreeTableColumn<Befund, EintragStatus>, TreeTableCell<Befund, EintragStatus>>() {
            @Override
            public TreeTableCell<Befund, EintragStatus> call(TreeTableColumn<Befund, EintragStatus> param) {
                return new TreeTableCell<Befund, EintragStatus>() {
                    @Override
                    protected void updateItem(final EintragStatus item, boolean empty) {
                        // Cells are reused by the table; clearing the graphic for a null item
                        // keeps a previous row's icons from showing on empty rows.
                        if (item == null) {
                            setGraphic(null);
                            return;
                        }

                        Color color = UITools.ermittleBefundfarbeVonStatus(item.status);
                        // The Befund is looked up by row index, so this relies on the cell index
                        // matching the current tree item.
                        final Befund befund = tvBefundanzeige.getTreeItem(getIndex()).getValue();

                        // No colour, no follow-up requests and no validation means nothing to
                        // show, so the cell stays empty rather than holding an empty box.
                        if (null == color 
                                && !item.nachforderungenVorhanden 
                                && !item.hatValidierung) {
                            setGraphic(null);
                        } else {
                            HBox hbStatus = new HBox();
                            hbStatus.setAlignment(Pos.CENTER_LEFT);
                            hbStatus.setSpacing(4d);
                            hbStatus.setPadding(new Insets(0, 0, 0, 3));
                            if (null != color) {
                                Glyph markierung = erstelleGlyphIcon(FontAwesome.Glyph.CIRCLE, color);
                                hbStatus.getChildren().add(markierung);
                            } else {
                                if (statusMarkierungVorhanden) {
                                    hbStatus.getChildren()
                                            .add(erstelleGlyphIcon(FontAwesome.Glyph.CIRCLE, Color.TRANSPARENT));
                                }
                            }

                            if (item.nachforderungenVorhanden) {
                                Glyph nachforderungen = erstelleGlyphIcon(FontAwesome.Glyph.COMMENTS, FARBE_GLYPH_DEFAULT);
                                Tooltip tooltip = new Tooltip(resources.getString("nachforderung.menueeintrag"));
                                nachforderungen.setTooltip(tooltip);

                                // Without permission the icon still shows with its tooltip but has
                                // no hover or click handlers.
                                if (NachforderungenController.pruefeObNachforderungsdialogErlaubtUndMoeglich(befund)) {
                                    setzeEventHandlerGlyphNachforderungen(nachforderungen, befund);
                                }

                                hbStatus.getChildren().add(nachforderungen);
                            } else if (statusNachforderungVorhanden) {
                                hbStatus.getChildren()
                                        .add(erstelleGlyphIcon(FontAwesome.Glyph.COMMENTS, Color.TRANSPARENT));
                            }

                            if (item.hatValidierung) {
                                User user = Datastore.getInstance().getUser();
                                boolean validierungAnsehenErlaubt = ValidierungsstatusDialog
                                        .pruefeObValidierungAnsehenErlaubt(user);

                                // Unvalidated is checked before validated, so if both flags are
                                // set the question icon wins.
                                if (item.istUnvalidiert) {
                                    Glyph unvalidiert = erstelleGlyphIcon(FontAwesome.Glyph.QUESTION_CIRCLE,
                                            FARBE_GLYPH_DEFAULT);
                                    Tooltip tooltip = new Tooltip(I18nKey.VALIDIERUNGSSTATUS_DIALOG_TITEL.getMeldung());
                                    unvalidiert.setTooltip(tooltip);
                                    if (validierungAnsehenErlaubt) {
                                        setzeEventHandlerGlyphValidierung(unvalidiert, befund);
                                    }
                                    hbStatus.getChildren().add(unvalidiert);
                                } else if (item.istValidiert) {
                                    Glyph validiert = erstelleGlyphIcon(FontAwesome.Glyph.CHECK_CIRCLE_ALT, FARBE_GLYPH_DEFAULT);
                                    Tooltip tooltip = new Tooltip(I18nKey.VALIDIERUNGSSTATUS_DIALOG_TITEL.getMeldung());
                                    validiert.setTooltip(tooltip);
                                    if (validierungAnsehenErlaubt) {
                                        setzeEventHandlerGlyphValidierung(validiert, befund);
                                    }
                                    hbStatus.getChildren().add(validiert);
                                } else if (statusValidierungVorhanden) {
                                    hbStatus.getChildren().add(
                                                    erstelleGlyphIcon(FontAwesome.Glyph.QUESTION_CIRCLE, Color.TRANSPARENT));
                                }
                            } else if (statusValidierungVorhanden) {
                                hbStatus.getChildren()
                                        .add(erstelleGlyphIcon(FontAwesome.Glyph.QUESTION_CIRCLE, Color.TRANSPARENT));
                            }

                            setGraphic(hbStatus);
                        }
                    }
                    
                    private void setzeEventHandlerGlyphNachforderungen(Glyph glyph, Befund befund) {
                        glyph.setOnMouseEntered(e -> {
                            glyph.setColor(FARBE_GLYPH_HOVER);
                        });

                        glyph.setOnMouseExited(e -> {
                            glyph.setColor(FARBE_GLYPH_DEFAULT);
                        });

                        // Only the primary button acts; the event is consumed so the click does
                        // not also reach the table row behind the icon.
                        glyph.setOnMouseClicked(e -> {
                            if (MouseButton.PRIMARY == e.getButton()) {
                                e.consume();
                                starteNachforderung(befund);
                            }
                        });
                    }
                    
                    private void setzeEventHandlerGlyphValidierung(Glyph glyph, Befund befund) {
                        glyph.setOnMouseEntered(e -> {
                            glyph.setColor(FARBE_GLYPH_HOVER);
                        });

                        glyph.setOnMouseExited(e -> {
                            glyph.setColor(FARBE_GLYPH_DEFAULT);
                        });

                        glyph.setOnMouseClicked(e -> {
                            if (MouseButton.PRIMARY == e.getButton()) {
                                e.consume();
                                zeigeValidierungsstatus(befund);
                            }
                        });
                    }                    
                };
            }
        });

        // Date patterns come from the resource bundle, so display and sorting follow the active
        // language's format.
        DateTimeFormatter datumFormatter = DateTimeFormatter.ofPattern(resources.getString("format.datum"));
        DateTimeFormatter eingangszeitpunktFormatter = DateTimeFormatter
                .ofPattern(resources.getString("format.datum") + " " + resources.getString("format.zeit"));
        // Cells hold formatted strings, so a date-aware comparator is needed; plain string order
        // would sort day-first dates wrongly, e.g. 02.01.2020 before 01.02.2021 by text.
        Comparator<String> datumComparator = DatumZeitHelper.erstelleDateStringComparator(datumFormatter, false);
        Comparator<String> eingangszeitpunktComparator = DatumZeitHelper
                .erstelleDateStringComparator(eingangszeitpunktFormatter, true);

        tcGeburtsdatum.setCellValueFactory(befund -> _lambda$null$52(datumFormatter, befund));

        tcGeburtsdatum.setComparator(datumComparator);

        tcAbnahmedatum.setCellValueFactory(befund -> _lambda$null$53(datumFormatter, befund));
        
        tcAbnahmedatum.setComparator(datumComparator);

        tcEingangsdatumLabor.setCellValueFactory(befund -> _lambda$null$54(datumFormatter, befund));

        tcEingangsdatumLabor.setComparator(datumComparator);

        tcBerichtsdatum.setCellValueFactory(befund -> _lambda$null$55(datumFormatter, befund));

        tcBerichtsdatum.setComparator(datumComparator);
        
        tcAbrufzeitpunkt.setCellValueFactory(befund -> _lambda$null$56(eingangszeitpunktFormatter, befund));

        tcAbrufzeitpunkt.setComparator(eingangszeitpunktComparator);

        tvBefundanzeige.setOnMousePressed(ev -> _lambda$null$57(ev));

        tcGrenzwertindikator.setCellValueFactory(befund -> _lambda$null$58(befund));

        tcPap.setCellValueFactory(befund -> _lambda$null$59(befund));

        tcBenutzerfeld.setCellValueFactory(befund -> _lambda$null$60(befund));

        tcAnforderungsID.setCellValueFactory(befund -> _lambda$null$61(befund));

        tcAuftragsnummerLabor.setCellValueFactory(befund -> _lambda$null$62(befund));

        tcBerichtart.setCellValueFactory(befund -> _lambda$null$63(befund));

        tcBefundart.setCellValueFactory(befund -> _lambda$null$64(befund));

        tcEinsender.setCellValueFactory(befund -> _lambda$null$65(befund));

        tcLanr.setCellValueFactory(befund -> _lambda$null$66(befund));

        tcConfigName.setCellValueFactory(befund -> _lambda$null$67(befund));

        tcBenutzer.setCellValueFactory(befund -> _lambda$null$68(befund));

        tvBefundanzeige.setDisable(false);
        lblSeitenzahl.setDisable(false);

        // Removing the busy overlay from the search pane re-exposes the search area once results
        // are loaded.
        spSuche.getChildren().remove(bpSucheAktiv);

        // Auto-Completion fuer Suchfelder
        Stream.of(tfGeburtsdatum, tfNachname, tfVorname, tfEinsender, tfLanr).forEach(tf -> {
            if (!textFieldAutoCompletionMap.containsKey(tf)) {
                textFieldAutoCompletionMap.put(tf, new ArrayList<>());
            }
        });

        // Auto-Completion
        for (Befund b : resultList) {

            // The birth date is skipped when null, since it must be formatted before it can be
            // offered; the other fields are passed as they are, possibly null.
            if (b.getGeburtsdatum() != null) {
                String geburtsdatumText = datumFormatter
                        .format(DatumZeitHelper.konvertiereDateZuLocalDate(b.getGeburtsdatum()));
                fuelleAutoCompletionFeld(tfGeburtsdatum, geburtsdatumText);
            }
            fuelleAutoCompletionFeld(tfNachname, b.getNachname());
            fuelleAutoCompletionFeld(tfVorname, b.getVorname());
            fuelleAutoCompletionFeld(tfEinsender, b.getEinsender());
            fuelleAutoCompletionFeld(tfLanr, b.getLanr());
        }

    }

    /**
     * Each cell value is wrapped in a fresh property holding a snapshot, so later changes to the
     * Befund do not update the cell until the table refreshes.
     */
    private static ObservableValue _lambda$null$68(TreeTableColumn.CellDataFeatures befund) {
        SimpleStringProperty property = new SimpleStringProperty();
        property.setValue(((Befund) befund.getValue().getValue()).getBenutzer());
        return property;
    }

    private static ObservableValue _lambda$null$67(TreeTableColumn.CellDataFeatures befund) {
        SimpleStringProperty property = new SimpleStringProperty();
        property.setValue(((Befund) befund.getValue().getValue()).getConfigname());
        return property;
    }

    private static ObservableValue _lambda$null$66(TreeTableColumn.CellDataFeatures befund) {
        SimpleStringProperty property = new SimpleStringProperty();
        property.setValue(((Befund) befund.getValue().getValue()).getLanr());
        return property;
    }

    private static ObservableValue _lambda$null$65(TreeTableColumn.CellDataFeatures befund) {
        SimpleStringProperty property = new SimpleStringProperty();
        property.setValue(((Befund) befund.getValue().getValue()).getEinsender());
        return property;
    }
}
