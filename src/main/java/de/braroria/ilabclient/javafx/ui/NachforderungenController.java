package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Befund;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.Labordefinition;
import de.braroria.ilabclient.javafx.datenstrukturen.Nachforderung;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.Datenbankausnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.StageBuilderAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.User;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.DatumZeitHelper;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabcommon.tools.CommonHelpers;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderung;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungInfo;
import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungInfoText;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Controller für das Nachforderungs-Fenster. Es wird fensterbezogen modal über "StageBuilder" angezeigt und zeigt
 * entweder die Liste der bisherigen Nachforderungen oder die Erfassung einer neuen Nachforderung.
 */
public class NachforderungenController implements ControlledScreen, ControlledScreenMitBefund
{
    private static final Logger LOG = LogManager.getLogger();

    private static NachforderungenController instanz = null;

    /** Die Stage dieses Fensters. */
    private static Stage stage;
    /** In welchem Modus dieses Fenster ist. */
    private static Modus modus = Modus.LISTE;
    /** Der Befund, für den dieser Dialog gezeigt wird. */
    private Befund befund;
    /**
     * Alle Nachforderungen, die bisher für den aktuellen Befund existieren. Bei einem Ladefehler ist die Liste leer.
     */
    private ObservableList<Nachforderung> nachforderungen;
    /** Die aktuellen Eingaben, um zu erkennen, ob vor einer Aktion Eingaben gemacht wurden. */
    private String eingabenVorlage = "";
    /** Gibt an, ob aktuell Eingaben des Anwenders im Formular vorhanden sind (und den Absenden-Button aktivieren). */
    private final BooleanProperty eingabenVorhanden = new SimpleBooleanProperty(false);
    /**
     * Flag, das auf true steht, solange das ganze Fenster deaktiviert ist (z.B. während des Absendens). Solange wird
     * das Schließen bzw. Zurückgehen verhindert.
     */
    private boolean schliessenIgnorieren = false;
    /** Flag, ob bereits der Listener für das Disabled-Flag des ganzen Fensters hinzugefügt wurde. */
    private boolean disabledListenerHinzugefuegt = false;

    // =====================================================================================================================
    // FXML
    // =====================================================================================================================

    @FXML
    private TextField tfLabor;

    @FXML
    private TextField tfPatient;

    @FXML
    private TextField tfAnforderungsId;

    @FXML
    private TextField tfLaborauftragsnummer;

    @FXML
    private Label lblNeueNachforderung;

    @FXML
    private ListView<Nachforderung> lvNachforderungen;

    @FXML
    private TextField tfBetreff;

    @FXML
    private TextArea taInhalt;

    @FXML
    private Label lblHinweis;

    @FXML
    private Button btnAbsenden;

    @FXML
    private Button btnZurueck;

    @FXML
    private Button btnNeu;

    @FXML
    private ResourceBundle resources;

    @SuppressWarnings("unused")
    @FXML
    void initialize() {
        // Instanz setzen (für die statischen Aufrufe)
        instanz = this;

        // Hinweismeldung nur anzeigen, wenn ein Text vorhanden ist
        lblHinweis.textProperty().addListener((observable, oldValue, newValue) -> {
            if ( CommonHelpers.istNullOderLeer(newValue) ) {
                StartController.zeigeControlManaged(lblHinweis, false);
            } else {
                StartController.zeigeControlManaged(lblHinweis, true);
            }
        });

        // Ausgewählte Nachforderung anzeigen
        lvNachforderungen.getSelectionModel().selectedItemProperty()
                .addListener((observable, oldValue, newValue) -> zeigeNachforderung(newValue));

        // Filter für die Eingabefelder registrieren, Tabs-Fang beibringen
        TextInputControl[] felder = { tfBetreff, taInhalt };
        for ( TextInputControl control : Arrays.asList(felder) ) {
            registriereFilter(control);
        }

        // Absenden-Button nur aktiv, wenn Eingaben vorhanden
        btnAbsenden.disableProperty().bind( Bindings.not(eingabenVorhanden) );
    }

    private void registriereFilter(TextInputControl control) {
        // Eingaben filtern
        control.setTextFormatter( erstelleTextFormatter() );
        // "Eingaben vorhanden" feststellen
        control.textProperty().addListener((observable, oldValue, newValue) -> eingabenVorhanden
                .set(pruefeObEingabenGemacht()));
        // Tabs-Fang beibringen
        if ( control instanceof TextArea ta ) {
            registriereTabEventFilter(ta);
        }
    }

    private TextFormatter<String> erstelleTextFormatter() {
        return new TextFormatter<>(change -> {
            // Only content changes are cleaned; pure caret or selection changes pass as they are.
            if ( change.isContentChange() ) {
                change.setText( bereinigeEingabe( change.getText() ) );
            }
            return change;
        });
    }

    private void registriereTabEventFilter(TextArea textArea) {
        // Interaktion Tab/Ctrl+Tab "umdrehen"
        textArea.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            // Tab ohne Ctrl/Shift abfangen
            if ( KeyCode.TAB == event.getCode() && !event.isControlDown() && !event.isShiftDown() ) {
                // Tab nicht durchreichen, d.h. schreibt es NICHT in das Feld
                event.consume();

                // Neuen Event mit CTRL starten, so dass der Fokus wechselt
                if ( event.getSource() instanceof Node node ) {
                    // The copy is identical except for the control flag set to true, so this
                    // filter does not catch it again.
                    KeyEvent ctrlTabEvent = new KeyEvent(event.getSource(), event.getTarget(), event.getEventType(),
                            event.getCharacter(), event.getText(), event.getCode(), event.isShiftDown(), true,
                            event.isAltDown(), event.isMetaDown());
                    node.fireEvent(ctrlTabEvent);
                }
            }
        });
    }

    // =====================================================================================================================
    // Methoden für die Screenumschaltung
    // =====================================================================================================================

    @Override
    public void onScreenSet() {
        // Eingabefelder leeren
        leereNachforderungsfelder();
        StartController.zeigeControlManaged(lblHinweis, !CommonHelpers.istNullOderLeer( lblHinweis.getText() ));
        // Liste anzeigen?
        if ( Modus.LISTE == modus ) {
            StartController.zeigeControlManaged(lblNeueNachforderung, false);
            StartController.zeigeControlManaged(lvNachforderungen, true);
            StartController.zeigeControlManaged(btnNeu, true);
            StartController.zeigeControlManaged(btnZurueck, false);
            StartController.zeigeControlManaged(btnAbsenden, false);
        }
        // Erfassung anzeigen?
        if ( Modus.ERFASSUNG == modus ) {
            StartController.zeigeControlManaged(lblNeueNachforderung, true);
            StartController.zeigeControlManaged(lvNachforderungen, false);
            StartController.zeigeControlManaged(btnNeu, false);
            // Going back is only offered when a list loaded earlier in this window holds entries;
            // a window opened straight into input mode keeps nachforderungen null and hides the
            // button.
            StartController.zeigeControlManaged(btnZurueck, null != nachforderungen && !nachforderungen.isEmpty());
            StartController.zeigeControlManaged(btnAbsenden, true);
        }
        // Kopfdaten IMMER befüllen
        stage.setTitle(I18nKey.NACHFORDERUNG_NACHFORDERUNGEN_TITEL.getMeldung());
        tfLabor.setText( ermittleLaborname() );
        tfPatient.setText( formatierePatient() );
        tfAnforderungsId.setText( befund.getAnforderungsID() );
        tfLaborauftragsnummer.setText( befund.getAuftragsnummerLabor() );

        // Event-Handler für das Schließen des Fensters setzen
        stage.setOnCloseRequest(event -> schliessenGeklickt(event));

        // Neu-Button nur aktiv, wenn das Senden erlaubt und möglich ist
        btnNeu.setDisable( !pruefeObNachforderungSendenErlaubtUndMoeglich(befund) );

        // Ggf. die Liste der bisherigen Nachforderungen befüllen
        if ( Modus.LISTE == modus ) {
            // Nachforderungen laden, bei Fehler leere Liste verwenden
            List<Nachforderung> nachforderungen;
            // A load failure is reported to the user and turns into an empty list, so the window
            // still opens.
            try {
                nachforderungen = Datastore.getInstance().ladeNachforderungen( befund.getGuid() );
            } catch (Datenbankausnahme e) {
                // The stack trace is logged only in debug mode.
                if ( Features.isDebug() ) {
                    LOG.error(e, e);
                } else {
                    LOG.error(e);
                }
                Dialog.zeigeMeldung(Dialog.FEHLER,
                        I18nKey.NACHFORDERUNG_FEHLER_BEIM_LADEN_DER_NACHFORDERUNGEN.getMeldung(), e, null, stage);
                nachforderungen = new ArrayList<>();
            }
            this.nachforderungen = FXCollections.observableArrayList(nachforderungen);

            // Zellen zeigen den Zeitstempel der Nachforderung
            lvNachforderungen.setCellFactory(list -> new NachforderungListViewCell());
            // Nach Zeitstempel sortieren, immer die neuesten zuerst
            SortedList<Nachforderung> nachforderungenSortiert = new SortedList<>(this.nachforderungen,
                    (n1, n2) -> n2.getZeitstempel().compareTo(n1.getZeitstempel()));
            // Liste anzeigen, erste Nachforderung auswählen
            lvNachforderungen.setItems(nachforderungenSortiert);
            // Selecting the first entry fills the subject and content fields through the selection
            // listener.
            if ( !nachforderungenSortiert.isEmpty() ) {
                lvNachforderungen.getSelectionModel().selectFirst();
            }
            // Fokus auf die Liste setzen
            Platform.runLater( () -> lvNachforderungen.requestFocus() );
        }

        // Fenstergröße anpassen
        Platform.runLater( this::passeFenstergroesseAn );
    }

    private String ermittleLaborname() {
        Labordefinition lab = Datastore.getInstance().getLabordefinition( befund.getLaborID() );
        if ( null == lab ) {
            // Without the lab configuration the window cannot be built; the exception is thrown
            // while the screen is being set.
            throw new StageBuilderAusnahme( new I18nMeldung(I18nKey.NACHFORDERUNG_FEHLER_LABORKONFIGURATION_NICHT_GEFUNDEN, befund.getLaborID()) );
        }
        String laborname;
        // The long name is preferred; the short name is used when the long one is null or empty.
        if ( !CommonHelpers.istNullOderLeer( lab.getNameLang() ) ) {
            laborname = lab.getNameLang();
        } else {
            laborname = lab.getNameKurz();
        }
        return laborname;
    }

    private void zeigeNachforderung(Nachforderung nachforderung) {
        String betreff = "";
        String inhalt = "";
        if ( null != nachforderung && null != nachforderung.getInhalt()
                && null != nachforderung.getInhalt().getNachforderung() ) {
            betreff = nachforderung.getInhalt().getNachforderung().getBetreff();
            inhalt = nachforderung.getInhalt().getNachforderung().getInhalt();
        }
        // Felder nur lesbar, aber nicht deaktiviert
        tfBetreff.setEditable(false);
        taInhalt.setEditable(false);
        tfBetreff.setDisable( false );
        taInhalt.setDisable( false );
        // Felder befüllen
        tfBetreff.setText( betreff );
        taInhalt.setText( inhalt );
    }

    /**
     * Example: "Muster, Max (01.02.1990)"; separators appear only between parts that are present,
     * so a birth date alone gives "(01.02.1990)".
     */
    private String formatierePatient() {
        StringBuilder patientBuilder = new StringBuilder();
        if ( !CommonHelpers.istNullOderLeer( befund.getNachname() ) ) {
            patientBuilder.append( befund.getNachname() );
        }
        if ( !CommonHelpers.istNullOderLeer( befund.getVorname() ) ) {
            if ( patientBuilder.length() > 0 ) {
                patientBuilder.append(", ");
            }
            patientBuilder.append( befund.getVorname() );
        }
        if ( null != befund.getGeburtsdatum() ) {
            if ( patientBuilder.length() > 0 ) {
                patientBuilder.append(' ');
            }
            patientBuilder.append('(').append( formatiereGeburtsdatum( befund.getGeburtsdatum() ) ).append(')');
        }
        return patientBuilder.toString();
    }

    private String formatiereGeburtsdatum(Date geburtsdatum) {
        if ( null == geburtsdatum ) {
            return "";
        }
        return DateTimeFormatter.ofPattern( resources.getString("format.datum") )
                .format( DatumZeitHelper.konvertiereDateZuLocalDate( geburtsdatum ) );
    }

    private String formatiereZeitstempel(Instant zeitstempel) {
        if ( null == zeitstempel ) {
            return "";
        }
        return DateTimeFormatter.ofPattern( resources.getString("format.datum.zeit") )
                .format( DatumZeitHelper.konvertiereInstantZuLocalDateTime( zeitstempel ) );
    }

    // =====================================================================================================================
    // Event-Handler UI-Komponenten
    // =====================================================================================================================

    @FXML
    void neuGeklickt(ActionEvent event) {
        starteNachforderung(befund, stage);
    }

    public static void starteNeueNachforderung(Befund befund, Window owner) {
        // Stage zuerst löschen, damit für die Erfassung eine neue Stage erzeugt wird
        stage = null;
        starteNachforderung(befund, owner);
    }

    private static void starteNachforderung(Befund befund, Window owner) {
        // Nachforderungsinfo über die Nachrichtenschnittstelle anfordern
        Main.getInstance().getStartController().getNachrichtenschnittstelle()
                .fordereNachforderungInfoAn(befund, owner);
    }

    // =====================================================================================================================
    // Restliche Methoden für die Screenumschaltung
    // =====================================================================================================================

    @Override
    public void setBefund(Befund befund) {
        // Befund merken
        this.befund = befund;
    }

    @Override
    public void setScreensController(ScreensController screenParent) {
        // Nicht verwendet
    }

    @Override
    public void setStage(Stage stage) {
        NachforderungenController.stage = stage;
    }

    @Override
    public void onScreenLeft() {
        // Hier nichts zu tun
    }

    /**
     * Zeigt die Nachforderungs-Dialogbox zur Erfassung einer neuen Nachforderung. Die Stage wird erzeugt, falls sie
     * noch nicht vorhanden ist.
     *
     * @param befund
     *            Der Befund, auf den sich die neue Nachforderung bezieht
     * @param nachforderungInfo
     *            Die Vorgaben für Titel, Betreff, Inhalt und Hinweis
     */
    public static void zeigeNachforderungDialog(Befund befund, ClientschnittstelleNachforderungInfo nachforderungInfo) {
        // Stage erzeugen, falls noch nicht vorhanden
        if ( null == stage ) {
            zeigeStage(Modus.ERFASSUNG, befund, Main.getInstance().getStartController().getWindow());
        }
        // Eigene Instanz aufrufen
        instanz.erfasseNeueNachforderung(befund, nachforderungInfo);
    }

    /**
     * Schaltet die Oberfläche in den Erfassungsmodus und befüllt sie mit den Vorgaben der Nachforderungsinfo.
     *
     * @param befund
     *            Der Befund, auf den sich die neue Nachforderung bezieht
     * @param nachforderungInfo
     *            Die Vorgaben für Titel, Betreff, Inhalt und Hinweis
     */
    private void erfasseNeueNachforderung(Befund befund, ClientschnittstelleNachforderungInfo nachforderungInfo) {
        // Melden, dass eine Nachforderung erfasst werden soll
        modus = Modus.ERFASSUNG;

        // Befund für spätere Verwendung merken
        this.befund = befund;
        // onScreenSet empties the fields and hint, so the defaults below must be set after it, not
        // before.
        onScreenSet();

        // Überschrift bauen, Platzhalter ersetzen
        String titel = ersetzePattern( nachforderungInfo.getTitel() );
        stage.setTitle(I18nKey.NACHFORDERUNG_TITEL.getMeldung() + titel);

        setzeInhalt(tfBetreff, nachforderungInfo.getBetreff());
        setzeInhalt(taInhalt, nachforderungInfo.getInhalt());
        // Hinweis ggf. anzeigen
        lblHinweis.setText( ersetzePattern( nachforderungInfo.getHinweis() ) );

        // Aktuelle Eingaben als Vorlage merken, "Eingaben vorhanden" zurücksetzen
        eingabenVorlage = ermittleEingaben();
        eingabenVorhanden.set(false);

        // Listener auf Deaktiviert hinzufügen
        if ( !disabledListenerHinzugefuegt ) {
            stage.getScene().getRoot().disabledProperty().addListener((observable, oldValue, newValue) -> {
                verarbeiteDeaktiviert(newValue);
            });
            disabledListenerHinzugefuegt = true;
        }

        // Cursor setzen
        Platform.runLater(() -> {
            passeFenstergroesseAn();
            // Focus in den Erfassungsbereich setzen, Cursor ans Ende der Textfläche
            taInhalt.end();
            taInhalt.requestFocus();
        });
    }

    /**
     * Passt die Fenstergröße an, z.B. nach der Erzeugung oder dem Einblenden anderer UI-Komponenten.
     */
    private void passeFenstergroesseAn() {
        // Mindestgröße zurücksetzen, damit das Fenster auch verkleinert werden kann
        stage.setMinHeight(0.0);
        stage.setMinWidth(0.0);
        stage.sizeToScene();
        // Minimale Fenstergröße auf die neue Größe setzen
        stage.setMinHeight(stage.getHeight());
        stage.setMinWidth(stage.getWidth());
    }

    private void setzeInhalt(TextInputControl control, ClientschnittstelleNachforderungInfoText infoText) {
        if ( null == infoText ) {
            control.setText("");
            control.setEditable(true);
            control.setDisable(false);
        } else {
            control.setText(ersetzePattern(infoText.getText()));
            // Editable and disabled are always set together from the same flag; when infoText is
            // null the field is editable and enabled.
            control.setEditable(infoText.isEditierbar());
            control.setDisable(!infoText.isEditierbar());
        }
    }

    /**
     * Must run after befund is set; placeholders are replaced one after another, so a value that
     * itself contains a later placeholder text would also be replaced.
     */
    private String ersetzePattern(String patternString) {
        if ( null == patternString ) {
            return null;
        }

        String ausgabe = patternString;
        // Feste Platzhalter durch Befunddaten ersetzen
        ausgabe = ersetzeString(ausgabe, "nachname", befund.getNachname());
        ausgabe = ersetzeString(ausgabe, "vorname", befund.getVorname());
        ausgabe = ersetzeDatum(ausgabe, "geburtsdatum", befund.getGeburtsdatum());
        ausgabe = ersetzeDatum(ausgabe, "eingangszeitpunkt", befund.getEingangszeitpunkt());
        ausgabe = ersetzeString(ausgabe, "grenzwertindikator", befund.getGrenzwertindikator());
        ausgabe = ersetzeString(ausgabe, "anforderungsid", befund.getAnforderungsID());
        ausgabe = ersetzeString(ausgabe, "auftragsnummerlabor", befund.getAuftragsnummerLabor());
        ausgabe = ersetzeString(ausgabe, "berichtsart", befund.getBerichtart());
        ausgabe = ersetzeString(ausgabe, "einsenderkuerzel", befund.getEinsender());
        ausgabe = ersetzeString(ausgabe, "lanr", befund.getLanr());
        ausgabe = ersetzeDatum(ausgabe, "abnahmedatum", befund.getAbnahmedatum());
        ausgabe = ersetzeDatum(ausgabe, "eingangsdatumlabor", befund.getEingangsdatumlabor());
        ausgabe = ersetzeDatum(ausgabe, "berichtsdatum", befund.getBerichtsdatum());
        ausgabe = ersetzeString(ausgabe, "pap", befund.getPap());
        return ausgabe;
    }

    private String ersetzeString(String ausgabe, String pattern, String wert) {
        // Plain literal replacement: only the exact form "{nachname}" matches, and a null or empty
        // value removes the placeholder completely.
        return ausgabe.replace("{" + pattern + "}", CommonHelpers.defaultwertWennNullOderLeer(wert, ""));
    }

    private String ersetzeDatum(String ausgabe, String pattern, Date wert) {
        String datumString = "";
        if ( null != wert ) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY);
            datumString = sdf.format(wert);
        }
        // Unlike ersetzeString, this regex also matches text after the name up to the first
        // closing brace, so "{geburtsdatum:xyz}" is replaced whole, always with the fixed format
        // dd.MM.yyyy.
        return ausgabe.replaceAll("\\{" + pattern + ".*?\\}", datumString);
    }

    // =====================================================================================================================
    // Event-Handler für das Fenster
    // =====================================================================================================================

    @FXML
    void zurueckGeklickt(ActionEvent event) {
        // Bei ungesendeten Eingaben nachfragen, dann zurück zur Liste
        frageNachUndSchliesse(true);
    }

    /**
     * Wird aufgerufen, wenn das Fenster über "X" geschlossen werden soll. Im Modus Erfassung wird bei ungesendeten
     * Eingaben nachgefragt; im Modus Liste wird das Fenster ohne Nachfrage geschlossen.
     *
     * @param e
     *            Das Ereignis zum Schließen. Es wird konsumiert, wenn das Schließen abgelehnt wird.
     */
    private void schliessenGeklickt(WindowEvent e) {
        // In list mode no check is needed, so the close request is not consumed and the window
        // closes.
        if ( Modus.ERFASSUNG == modus ) {
            if ( !frageNachUndSchliesse(false) ) {
                e.consume();
            }
        }
    }

    private boolean frageNachUndSchliesse(boolean zurueck) {
        // While the window is disabled during sending, both closing and going back are refused
        // without asking.
        if ( schliessenIgnorieren ) {
            return false;
        }

        boolean schliessen = true;
        if ( pruefeObEingabenGemacht() ) {
            schliessen = Dialog.frageSync(Dialog.JA_NEIN_DEFAULT_NEIN,
                    I18nKey.NACHFORDERUNG_MELDUNG_NICHT_GESENDETE_EINGABEN.getMeldung(), null, stage);
        }
        if ( schliessen ) {
            if ( zurueck ) {
                leereNachforderungsfelder();
                modus = Modus.LISTE;
                onScreenSet();
            } else {
                stage.close();
                // Clearing the static reference lets the next call build a new window.
                stage = null;
            }
        }
        return schliessen;
    }

    private void leereNachforderungsfelder() {
        tfBetreff.setText("");
        taInhalt.setText("");
        lblHinweis.setText("");
    }

    private boolean pruefeObEingabenGemacht() {
        // Compares trimmed text, so adding or removing only surrounding spaces counts as no input.
        return !eingabenVorlage.equals( ermittleEingaben() );
    }

    private String ermittleEingaben() {
        StringBuilder eingaben = new StringBuilder();
        // "trim", damit führende oder folgende Leerzeichen nicht als Eingabe zählen
        eingaben.append( tfBetreff.getText().trim() );
        // The separator keeps moving text between the two fields from matching the baseline, e.g.
        // "ab"+"c" versus "a"+"bc".
        eingaben.append( '\n' );
        eingaben.append( taInhalt.getText().trim() );
        return eingaben.toString();
    }

    @FXML
    void absendenGeklickt(ActionEvent event) {
        // Meldungs-Data-Transfer-Object für das Senden bauen
        ClientschnittstelleNachforderung nachforderung = new ClientschnittstelleNachforderung();
        // Eingaben getrimmt und bereinigt übernehmen
        nachforderung.setBetreff(bereinigeEingabe(tfBetreff.getText().trim()));
        nachforderung.setInhalt(bereinigeEingabe(taInhalt.getText().trim()));

        // Senden anstossen
        StartControllerNachrichtenschnittstelle nachrichtenschnittstelle = Main.getInstance().getStartController()
                .getNachrichtenschnittstelle();
        nachrichtenschnittstelle.sendeNachforderung(befund, nachforderung, stage);
        // Eingaben deaktivieren (über aktiviereNachforderungEingaben wieder aktivierbar)
        stage.getScene().getRoot().setDisable(true);
    }

    /**
     * Used both while typing and before sending, so text pasted in ways that skip the formatter is
     * still cleaned; null becomes an empty string.
     */
    private String bereinigeEingabe(String eingabe) {
        if ( null == eingabe ) {
            return "";
        }

        String ausgabe = eingabe;
        // Alle Tabs durch Leerzeichen ersetzen
        ausgabe = ausgabe.replace("\t", " ");
        // Für XML ungültige Zeichen entfernen
        ausgabe = CommonHelpers.ersetzeUngueltigeZeichenFuerXml(ausgabe, "");
        return ausgabe;
    }

    // =====================================================================================================================
    // Methoden für Dialoge ohne vorhandene Klasseninstanz
    // =====================================================================================================================

    /**
     * Zeigt das Fenster mit der Liste der gespeicherten Nachforderungen zum Befund.
     *
     * @param befund
     *            Der Befund, für den die Nachforderungen angezeigt werden sollen
     * @param owner
     *            Das Fenster, zu dem der Dialog modal ist
     */
    public static void zeigeNachforderungen(Befund befund, Window owner) {
        zeigeStage(Modus.LISTE, befund, owner);
    }

    private static void zeigeStage(Modus modus, Befund befund, Window owner) {
        // Merken, in welchem Modus wir sind
        NachforderungenController.modus = modus;
        stage = StageBuilder.fuerBefund(IlabClientScreen.NACHFORDERUNGEN, befund).mitModality(Modality.WINDOW_MODAL)
                .mitOwner(owner).zeigeStage();
    }

    /**
     * Schließt das Nachforderungen-Fenster ohne Nachfrage, falls es geöffnet ist.
     */
    public static void schliesseNachforderungenDialog() {
        if ( null != stage ) {
            stage.close();
            stage = null;
        }
    }

    /**
     * Aktiviert die Eingaben des Fensters wieder, nachdem sie beim Absenden deaktiviert wurden.
     */
    public static void aktiviereNachforderungEingaben() {
        if ( null != stage ) {
            stage.getScene().getRoot().setDisable(false);
        }
    }

    /**
     * Verarbeitet das Disabled-Flag der kompletten Stage (wird z.B. beim Senden gesetzt).
     *
     * @param eingabenDeaktiviert
     *            Wenn true, wurde das Fenster deaktiviert, dann wird das Schließen verhindert
     */
    private void verarbeiteDeaktiviert(Boolean eingabenDeaktiviert) {
        schliessenIgnorieren = Boolean.TRUE.equals(eingabenDeaktiviert);
    }

    // =====================================================================================================================
    // Methoden für externe Tools
    // =====================================================================================================================

    /**
     * Gibt das Nachforderungen-Fenster zurück, falls es geöffnet ist, sonst ein leeres Optional.
     *
     * @return Fenster, auf das weitere Dialoge modal ausgerichtet werden können
     */
    public static Optional<Window> getOwner() {
        return Optional.ofNullable( stage );
    }

    public static boolean pruefeObNachforderungsdialogErlaubtUndMoeglich(Befund befund) {
        // && binds tighter than ||: the dialog is allowed when viewing is permitted and requests
        // exist, or whenever sending is allowed and possible.
        return pruefeObNachforderungAnsehenErlaubt() && befund.isNachforderungenVorhanden()
                || pruefeObNachforderungSendenErlaubtUndMoeglich(befund);
    }

    public static boolean pruefeObNachforderungAnsehenErlaubt() {
        User user = Datastore.getInstance().getUser();
        return pruefeObNachforderungAnsehenErlaubt(user);
    }

    public static boolean pruefeObNachforderungSendenErlaubtUndMoeglich(Befund befund) {
        User user = Datastore.getInstance().getUser();
        return pruefeObNachforderungSendenErlaubt(user) && pruefeObNachforderungMoeglich(befund);
    }

    private static boolean pruefeObNachforderungAnsehenErlaubt(User user) {
        return BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.BEFUNDE_ANZEIGEN);
    }

    private static boolean pruefeObNachforderungSendenErlaubt(User user) {
        // Sending requires the right to fetch reports, not a separate right.
        return BenutzerverwaltungController.istErlaubt(user, BenutzerverwaltungController.Recht.BEFUNDE_ABHOLEN);
    }

    /**
     * Without a report, a config name, a stored config, a report ID, or for temporary reports,
     * sending is impossible.
     */
    private static boolean pruefeObNachforderungMoeglich(Befund befund) {
        if ( null != befund && null != befund.getConfigname() ) {
            Config config = Datastore.getInstance().getUserConfigByName( befund.getConfigname() );
            if ( null == config ) {
                // Keine Konfiguration zum Befund gefunden
                return false;
            }
            return null != befund.getILabInfo()
                    // Befund braucht eine Berichtid
                    && !CommonHelpers.istNullOderLeer( befund.getILabInfo().getBerichtId() )
                    // Für temporäre Befunde keine Nachforderungen
                    && !Boolean.TRUE.equals(befund.getTemporaer())
                    // Unterstützt die Konfiguration des Befunds Nachforderungen?
                    && config.unterstuetztNachforderungen();
        } else {
            return false;
        }
    }

    // =====================================================================================================================
    // Innere Klassen
    // =====================================================================================================================

    private enum Modus {
        LISTE, ERFASSUNG
    }

    private final class NachforderungListViewCell extends ListCell<Nachforderung> {
        @Override
        public void updateItem(Nachforderung nachforderung, boolean empty) {
            // Stays null for empty cells, so reused cells do not keep text from an earlier item.
            String text = null;
            super.updateItem(nachforderung, empty);
            // Nur Text setzen, wenn es nicht leer ist
            if ( !empty && null != nachforderung && null != nachforderung.getZeitstempel() ) {
                text = formatiereZeitstempel( nachforderung.getZeitstempel() );
            }
            setText(text);
        }
    }
}
