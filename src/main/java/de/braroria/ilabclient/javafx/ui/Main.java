/*
 * Starts and runs the client's JavaFX user interface. start installs a process-wide handler for
 * uncaught exceptions and checks directory access, the trial expiry and the Java version. It then
 * builds the main window, whose screen controller shows a progress screen while a DatastoreTask
 * initializes the Datastore on a background thread. When that task succeeds, its handler on the
 * JavaFX thread checks the database connections, runs the user login loop and the proxy or
 * firewall prompts, applies the stored window size and switches to the main screen; a failed check
 * or login ends the client. Static helpers show desktop notifications, add window icons and send
 * administration messages, and other code reaches the running window through getInstance once
 * start has set it.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.DatastoreTask;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.customization.CustomizationHelper;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.StageBuilderAusnahme;
import de.braroria.ilabclient.javafx.datenstrukturen.auswahlliste.FensterStartmodus;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.nachrichten.AdministrationsNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.Nachrichtenzentrale;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.MacJavafxTools;
import de.braroria.ilabclient.javafx.ui.dialoge.BenutzeranmeldungDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.Dialog;
import de.braroria.ilabclient.javafx.ui.dialoge.FehlermeldungDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.ProxyAnmeldungDialog;
import de.braroria.ilabclient.javafx.ui.dialoge.SupportAnmeldungDialogController;
import de.braroria.ilabclient.javafx.ui.images.Images;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.util.Duration;

import netscape.javascript.JSException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.Notifications;

/**
 * The single JavaFX Application of the client; start stores the running object in instance, and
 * the static helpers reach the window and screens through getInstance. The notification state
 * below is static and shared by all calls to zeigeBenachrichtigung, which creates and shows stages
 * and so has to run on the JavaFX application thread.
 */
public class Main
    extends Application
{
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Placeholder value in the proxy or firewall user or password setting that makes the value be
     * asked for in a dialog; it is compared trimmed and case-insensitively.
     */
    private static final String PROXY_FIREWALL_DIALOG = "{DIALOG}";

    /**
     * Set only in start, after the LDT viewer branch; it stays null before that and in LDT viewer
     * mode.
     */
    private static Main instance = null;

    /**
     * Action handler that the notification itself put on its close button, keyed by the
     * notification's number, so the replacement handler can still call it.
     */
    private static Map<Integer, EventHandler<ActionEvent>> closeEventsMap = new HashMap<>();

    /**
     * Counter that gives each notification its key in closeEventsMap; it is incremented before
     * use, so the first notification gets 1.
     */
    private static int benachrichtigungId = 0;

    /**
     * Latest helper stage per notification group; a new notification in the same group closes the
     * one stored here first.
     */
    private static Map<String, Stage> gruppeBenachrichtigungMap = new HashMap<>();

    private Stage primaryStage;

    /**
     * Holds the loaded screens and switches between the progress screen and the main screen.
     */
    private ScreensController screensController;

    /**
     * Shows a desktop notification with the client logo, the message and a button that brings the
     * main window forward. Each notification gets an invisible helper stage as its owner, and its
     * close button is rewired so that the helper stage is closed as well. A message starting with
     * FORMATIERT: is split into styled Text nodes; any other message is shown as one plain Text.
     */
    public static void zeigeBenachrichtigung(String gruppe, String titel, String meldung)
    {
        // alte Benachrichtigung mit gleicher Gruppe schließen

        if (gruppeBenachrichtigungMap.containsKey(gruppe))
        {
            // A stored stage may already be closed by its own notification; only one that is still
            // showing is closed here.
            Stage benachrichtigungVorher = gruppeBenachrichtigungMap.get(gruppe);
            if (benachrichtigungVorher != null && benachrichtigungVorher.isShowing())
            {
                benachrichtigungVorher.close();
            }
        }

        // Objekte für geschlossen-Event erzeugen und hochzählen
        benachrichtigungId++;
        // Copied into an effectively final local so the lambdas below capture this notification's
        // number and not a later value of the shared counter.
        int benachrichtigungIdLokal = benachrichtigungId;

        // Helper stage that serves as the notification's owner window; it is stored for its group
        // right away so a later call in the same group can close it.
        final Stage notificationStage = new Stage(StageStyle.UTILITY);
        gruppeBenachrichtigungMap.put(gruppe, notificationStage);

        Scene scene = new Scene(new Group());
        scene.setFill(Color.TRANSPARENT);
        // Opacity 0 and a size of 10 by 32 keep the helper stage invisible, although it is shown
        // so that it can act as an owner.
        notificationStage.setOpacity(0);
        notificationStage.setScene(scene);
        notificationStage.setWidth(10);
        notificationStage.setHeight(32);

        Rectangle2D visualBounds = Screen.getPrimary().getVisualBounds();

        notificationStage.toBack();
        notificationStage.show();

        // The shown stage is moved so its bottom-right corner meets the bottom-right corner of the
        // primary screen's visible area; for a visible area ending at 1920 by 1040 it lands at x
        // 1910, y 1008.
        notificationStage.setX(visualBounds.getMaxX() - scene.getWindow().widthProperty().intValue());
        notificationStage.setY(visualBounds.getMaxY() - scene.getWindow().heightProperty().intValue());

        HBox hBox = new HBox();

        // The logo comes from the classpath; an IOException, which here can only come from closing
        // the stream, is logged and the notification is still shown.
        try (InputStream is =
            Thread.currentThread().getContextClassLoader()
                .getResourceAsStream(Images.PACKAGE_PFAD + "/itechsysicons/client48.png"))
        {
            Image imgLogo = new Image(is);
            ImageView ivLogo = new ImageView(imgLogo);
            hBox.getChildren().add(ivLogo);
        }
        catch (IOException e)
        {
            LOG.error(e);
        }

        // eigener close-Handler: ruft den Original-Handler auf und schließt das Fenster nach einer Sekunde

        EventHandler<ActionEvent> ehCloseNeu = event -> {
            EventHandler<ActionEvent> ehCloseOriginal = closeEventsMap.get(benachrichtigungIdLokal);
            // The stored handler exists only after the parent listener below has found the close
            // button; calling it first lets the notification react as it normally would before the
            // helper stage is closed.
            if (ehCloseOriginal != null)
            {
                ehCloseOriginal.handle(event);
                // The one-second pause runs on its own thread and the close is posted back with
                // runLater, so the JavaFX thread is not blocked while waiting.
                Thread t = new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e)
                        {
                            LOG.error(e);
                        }
                        Platform.runLater(() -> {
                            notificationStage.close();
                        });
                    }
                }, "Main:Benachrichtigung");
                t.start();
            }
            else
            {
                // Without a stored handler only the helper stage is closed, at once.
                notificationStage.close();
            }
        };

        // Fires when the notification puts hBox into its own layout; the parent of newValue, two
        // levels above hBox, is searched for direct Button children to find the notification's
        // close button.
        hBox.parentProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
            Parent p = ((Parent) newValue).getParent();
            List<Button> buttons = new ArrayList<>();
            for (Node node : p.getChildrenUnmodifiable())
            {
                if (node instanceof Button)
                {
                    Button b = (Button) node;
                    buttons.add(b);
                }
            }
            // Exactly one button is taken to be the close button: its handler is stored and
            // replaced.
            if (buttons.size() == 1)
            {
                // Button 1: Close
                closeEventsMap.put(benachrichtigungIdLokal, buttons.get(0).getOnAction());
                buttons.get(0).setOnAction(ehCloseNeu);
            }
            else if (buttons.size() > 1)
            {
                // With several buttons the first one with a style class containing close gets the
                // new handler; the flag and the inner break stop both loops at that button, and if
                // none matches no button is rewired.
                boolean closeButtonGefunden = false;
                for (Button b : buttons)
                {
                    for (String s : b.getStyleClass())
                    {
                        // Original-Handler merken
                        closeEventsMap.put(benachrichtigungIdLokal, buttons.get(0).getOnAction());

                        if (s.contains("close"))
                        {
                            b.setOnAction(ehCloseNeu);
                            closeButtonGefunden = true;
                            break;
                        }
                    }
                    if (closeButtonGefunden)
                    {
                        break;
                    }
                }
            }
        });

        TextFlow tfMeldung = new TextFlow();
        // FORMATIERT: is 11 characters long, so substring(11) is the text after the prefix. Any
        // three characters of the form <x> start a block styled by x, with only b giving bold and
        // other letters giving plain text, and any four of the form </x> start a plain block; the
        // tag characters themselves are dropped.
        if (meldung != null && meldung.startsWith("FORMATIERT:"))
        {
            String text = meldung.substring(11);
            List<Text> textListe = new ArrayList<>();
            Text textAktuell = new Text();
            Text textNeu = new Text();

            StringBuilder textAktuellBuilder = new StringBuilder();
            // Example: a<b>fett</b>c gives three Text nodes. At i=1 the opening tag flushes plain
            // a and makes the bold Text current, at i=8 the closing tag flushes bold fett and
            // makes a plain Text current, and the last character flushes plain c.
            for (int i = 0; i < text.length(); i++)
            {
                boolean neuerBlock = false;
                // The bounds test keeps the lookahead inside the string, so a < too close to the
                // end stays plain text; any < followed by one character and > is taken as a tag,
                // for example 1<2>3 loses <2>.
                if (i + 2 < text.length() && text.charAt(i) == '<' && text.charAt(i + 2) == '>')
                {
                    // neuer Text mit beginnt neuer Formatierung
                    textNeu = new Text();
                    neuerBlock = true;

                    // Annahme: die Formatierung ist nur ein Zeichen lang
                    char format = text.charAt(i + 1);
                    switch (format)
                    {
                        case 'b':
                            // bold
                            textNeu.setStyle("-fx-font-weight: bold;");
                            break;
                        default:
                            break;
                    }

                    // Skips the rest of the tag so the loop's own increment lands on the first
                    // character after >.
                    i += 2;
                }
                else if (i + 3 < text.length() && text.charAt(i) == '<' && text.charAt(i + 1) == '/'
                    && text.charAt(i + 3) == '>')
                {
                    // neuer Text mit endet alte Formatierung
                    textNeu = new Text();
                    neuerBlock = true;
                    i += 3;
                }
                else
                {
                    textAktuellBuilder.append(text.charAt(i));
                }

                // A block is flushed at every tag and at the last character; an empty builder, as
                // between two adjacent tags, adds no Text, but the new style still becomes
                // current.
                if (neuerBlock || i == text.length() - 1)
                {
                    if (textAktuellBuilder.length() > 0)
                    {
                        textAktuell.setText(textAktuellBuilder.toString());
                        textListe.add(textAktuell);
                    }
                    textAktuellBuilder = new StringBuilder();
                    textAktuell = textNeu;
                }
            }
            // An empty text after the prefix leaves the flow without children.
            tfMeldung.getChildren().addAll(textListe);
        }
        else
        {
            tfMeldung.getChildren().add(new Text(meldung));
        }

        VBox vBox = new VBox();

        vBox.getChildren().add(tfMeldung);

        // Brings the main window forward through the running instance, then closes the
        // notification exactly as its close button would.
        Button btnIlabClientZeigen = new Button();
        btnIlabClientZeigen
            .setText(I18nKey.BENACHRICHTIGUNG_BUTTON_ILABCLIENTZEIGEN.getMeldung(IlabClient.getClientName()));
        btnIlabClientZeigen.setOnAction(event -> {
            Main.getInstance().show();
            ehCloseNeu.handle(event);
        });
        vBox.getChildren().add(btnIlabClientZeigen);
        hBox.getChildren().add(vBox);

        vBox.setSpacing(7);
        hBox.setSpacing(14);

        hBox.setPadding(new Insets(7));
        hBox.setAlignment(Pos.CENTER);

        try
        {
            // The text stays null because the message is part of the graphic; the notification
            // stays until it is closed, and clicking it runs the same close handling.
            Notifications.create().owner(notificationStage).title(titel).text(null).graphic(hBox)
                .hideAfter(Duration.INDEFINITE).onAction(event -> {
                    ehCloseNeu.handle(event);
                }).show();
        }
        catch (IndexOutOfBoundsException e)
        {
            // IndexOutOfBoundsException beim Anzeigen der Benachrichtigung wird ignoriert
        }
    }

    /**
     * start loads only MAIN_SCREEN and FORTSCHRITT; each getter casts whatever is registered under
     * its key to the matching controller type.
     */
    public StartController getStartController()
    {
        return (StartController) screensController.getScreen(IlabClientScreen.MAIN_SCREEN);
    }

    public TrefferlisteController getTrefferlisteController()
    {
        return (TrefferlisteController) screensController.getScreen(IlabClientScreen.TREFFERLISTE);
    }

    public DatenupdatesController getDatenupdatesController()
    {
        return (DatenupdatesController) screensController.getScreen(IlabClientScreen.DATENUPDATES);
    }

    public FortschrittsanzeigeController getFortschrittsanzeigeController()
    {
        return (FortschrittsanzeigeController) screensController.getScreen(IlabClientScreen.FORTSCHRITT);
    }

    /**
     * Posts the filter refresh to the JavaFX thread, so it can be called from any thread.
     */
    public void aktualisiereBefundliste()
    {
        Platform.runLater(() ->
        {
            getStartController().filterSetzen();
        });
    }

    /**
     * ueberprueft, ob auf das uebergebene Verzeichnis gelesen werden kann
     * bei Lesezugriff wird nichts gemacht
     * bei keinem Zugriff wird ein Fehler ausgegeben und das Programm beendet
     * 
     * @param verzeichnis
     */
    private void ueberpruefeLesezugriff(String verzeichnis)
    {
        ueberpruefeZugriff(verzeichnis, false);
    }

    /**
     * ueberprueft, ob auf das uebergebene Verzeichnis geschrieben werden kann
     * bei Schreibzugriff wird nichts gemacht
     * bei keinem Zugriff wird ein Fehler ausgegeben und das Programm beendet
     * 
     * @param verzeichnis
     */
    private void ueberpruefeSchreibzugriff(String verzeichnis)
    {
        ueberpruefeZugriff(verzeichnis, true);
    }

    /**
     * ueberprueft, ob auf das uebergebene Verzeichnis gelesen bzw. geschrieben werden kann
     * bei Schreibzugriff werden Lesezugriffe nicht separat geprueft
     * bei vorhandenem Zugriff wird nichts gemacht
     * bei keinem Zugriff wird ein Fehler ausgegeben und das Programm beendet
     * 
     * @param verzeichnis
     * @param schreiben
     */
    private void ueberpruefeZugriff(String verzeichnis, boolean schreiben)
    {
        // Stays null while access is fine; a non-null key selects the error text and ends the
        // program below.
        I18nKey fehlerKey = null;
        File verzeichnisFile = new File(verzeichnis);
        // The labelled block lets the write branch jump straight to the error handling when the
        // test file cannot be created; the finally block still runs on that jump.
        iffehlerpruefung: if (schreiben)
        {
            // The random UUID keeps the test file name unique. The write check fails only if
            // createNewFile throws, for example an IOException when the directory is absent or not
            // writable.
            File dateiTest =
                new File(verzeichnis + File.separator + "testzugriff-" + UUID.randomUUID().toString() + ".txt");
            try
            {
                dateiTest.createNewFile();
            }
            catch (Exception e)
            {
                LOG.error(e);
                fehlerKey = I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER_VERZEICHNIS_SCHREIBZUGRIFF;
                break iffehlerpruefung;
            }
            finally
            {
                boolean geloescht = false;
                try
                {
                    // The test file is deleted right away; if delete returns false or throws,
                    // deleteOnExit removes it when the JVM exits.
                    geloescht = dateiTest.delete();
                }
                catch (Exception e)
                {
                    LOG.error(e);
                }
                finally
                {
                    if (!geloescht)
                    {
                        try
                        {
                            dateiTest.deleteOnExit();
                        }
                        catch (Exception e)
                        {
                            LOG.error(e);
                        }
                    }
                }
            }
        }
        else
        {
            boolean nichtLesbar = false;
            // A directory counts as readable only if it exists and listFiles returns an array;
            // listFiles returns null for a path that is not a directory or on an I/O error.
            if (!verzeichnisFile.exists())
            {
                nichtLesbar = true;
            }
            else
            {
                try
                {
                    if (verzeichnisFile.listFiles() == null)
                    {
                        nichtLesbar = true;
                    }
                }
                catch (Exception e)
                {
                    nichtLesbar = true;
                    LOG.error(e);
                }
            }
            if (nichtLesbar)
            {
                fehlerKey = I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER_VERZEICHNIS_LESEZUGRIFF;
            }
        }
        if (null != fehlerKey)
        {
            // The message names the absolute path; after the dialog the client is ended with
            // status 0.
            String meldung = fehlerKey.getMeldung(verzeichnisFile.getAbsolutePath());
            Dialog.zeigeMeldung(Dialog.FEHLER,
                I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER.getMeldung(IlabClient.getClientName()), meldung, LOG, null,
                0, true, primaryStage);
            IlabClient.beendeIlabClient(0);
        }
    }

    @Override
    public void start(Stage primaryStage)
    {
        try
        {
            // Installed first, before any check, so exceptions that are not caught elsewhere, on
            // the JavaFX thread or any thread without its own handler, end up here.
            Thread.setDefaultUncaughtExceptionHandler((Thread thread, Throwable throwable) -> {
                boolean ignorieren = false;
                // An IndexOutOfBoundsException is ignored only when no stack frame has a class
                // name containing ilabclient; one thrown from the client's own classes is
                // reported.
                if (throwable instanceof IndexOutOfBoundsException)
                {
                    boolean bIlabclientGefunden = false;
                    for (StackTraceElement ste : throwable.getStackTrace())
                    {
                        if (ste.getClassName().contains("ilabclient"))
                        {
                            bIlabclientGefunden = true;
                            break;
                        }
                    }
                    if (!bIlabclientGefunden)
                    {
                        // IndexOutOfBoundsException ohne Bezug zum ilabclient wird ignoriert
                        ignorieren = true;
                    }
                }
                if (throwable instanceof JSException)
                {
                    // JSException (WebView) wird ignoriert
                    ignorieren = true;
                }
                // When the cause is an InvocationTargetException that has a cause, the reported
                // throwable becomes that inner cause, two levels down; the decision to ignore was
                // already made on the outer throwable.
                if (throwable.getCause() instanceof InvocationTargetException
                    && null != throwable.getCause().getCause())
                {
                    throwable = throwable.getCause().getCause();
                }
                // Ignored exceptions are logged only in develop mode, in full with debug and as
                // one line otherwise, and never reach a dialog.
                if (ignorieren)
                {
                    // Ignorieren
                    if (Features.isDevelop())
                    {
                        if (Features.isDebug())
                        {
                            // full stack trace
                            LOG.error("uncaught exception:", throwable);
                        }
                        else
                        {
                            // one-line exception log
                            LOG.error("uncaught exception: " + formatiereAusnahme(throwable));
                        }
                    }
                    return;
                }

                // exception details fuer Fehler-Dialog und Log
                StringBuilder detailBuilder = new StringBuilder();
                if (null != throwable)
                {
                    detailBuilder.append(throwable.getClass().getSimpleName());
                    if (!CommonHelpers.istNullOderLeer(throwable.getMessage()))
                    {
                        detailBuilder.append(": ").append(throwable.getMessage());
                    }

                    StackTraceElement[] stackTrace = throwable.getStackTrace();
                    if (null != stackTrace && stackTrace.length > 0)
                    {
                        detailBuilder.append('\n').append(formatiereStackTraceElement(stackTrace[0]));
                    }
                }
                String details = detailBuilder.toString();
                // A StageBuilderAusnahme is not logged here; it is shown with its own I18nMeldung
                // instead of the generic text.
                if (!(throwable instanceof StageBuilderAusnahme))
                {
                    if (Features.isDebug())
                    {
                        // full stack trace
                        LOG.error("uncaught exception:", throwable);
                    }
                    else
                    {
                        // just the message
                        LOG.error("uncaught exception: " + details);
                    }
                }
                I18nMeldung i18nMeldung;
                if (CommonHelpers.istNullOderLeer(details))
                {
                    i18nMeldung = new I18nMeldung(I18nKey.DIALOG_FEHLER_ANWENDUNG_UNERWARTETE_AUSNAHME);
                }
                else
                {
                    i18nMeldung =
                        new I18nMeldung(I18nKey.DIALOG_FEHLER_ANWENDUNG_UNERWARTETE_AUSNAHME_MIT_DETAILS, details);
                }
                Fehler fehler;
                if (throwable instanceof StageBuilderAusnahme)
                {
                    i18nMeldung = ((StageBuilderAusnahme) throwable).getI18nMeldung();
                    fehler = new Fehler(i18nMeldung);
                }
                else
                {
                    // Every other exception becomes error 2001 with the generic text, with details
                    // if there are any, and the throwable attached.
                    fehler = new Fehler(Integer.valueOf(2001), i18nMeldung, throwable, false);
                }
                List<Fehler> fehlerWarnungen = new ArrayList<>();
                fehlerWarnungen.add(fehler);

                // Meldung "unerwartete exception" ausgeben, danach evtl. Client beenden
                boolean beenden = false;
                // If the Datastore is not yet valid outside LDT viewer mode, the client ends with
                // status -1 once the dialog returns.
                if (!Datastore.istValide() && Features.getModus() != Features.Modus.LDTVIEWER)
                {
                    // Datastore noch nicht initialisiert: Programm nach der Meldung beenden
                    beenden = true;
                }

                // Fehler aus der PDF-Anzeige ueber deren Fenster anzeigen
                Window owner = primaryStage;
                // If a stack frame belongs to PDFAnzeigeController, the dialog is owned by that
                // controller's newest stage while it is showing; otherwise the main stage owns it.
                for (StackTraceElement ste : throwable.getStackTrace())
                {

                    if (PDFAnzeigeController.class.getName().equals(ste.getClassName()))
                    {
                        Stage st = PDFAnzeigeController.getNeuesteStage();
                        if (st.isShowing())
                        {
                            owner = st;
                        }
                        break;
                    }
                }
                boolean stacktraceAuchOhneDebug = true;
                FehlermeldungDialog.zeigeDialog(I18nKey.DIALOG_FEHLER.getMeldung(), null, fehlerWarnungen, null,
                    true, stacktraceAuchOhneDebug, owner);

                if (beenden)
                {
                    IlabClient.beendeIlabClient(-1);
                }
            });

            primaryStage.toFront();

            // The checks in this block run only outside LDT viewer mode and come before any screen
            // is built; each failing access check ends the client.
            if (Features.getModus() != Features.Modus.LDTVIEWER)
            {
                // A master in master-slave mode started from a directory that contains prunsrv.exe
                // only gets a warning; start goes on.
                if (Datastore.isMasterSlaveAktiv() && Datastore.isMaster() && new File("prunsrv.exe").exists())
                {
                    String meldung =
                        I18nKey.ANWENDUNG_STARTEN_DIALOG_WARNUNG_DIENST.getMeldung(IlabClient.getClientName());
                    Dialog.zeigeMeldung(Dialog.WARNUNG, null, meldung, LOG, null, 0, true, primaryStage);
                }

                // The working directory and the temp directory must be writable; the temp
                // directory is created first so the write test has a place to write.
                ueberpruefeSchreibzugriff(Datastore.ermittleArbeitsverzeichnis(".").toString());

                // Tempverzeichnis set- und schreibbar?
                File tempverzeichnis = Datastore.ermittleTempverzeichnis().toFile();
                tempverzeichnis.mkdirs();
                ueberpruefeSchreibzugriff(tempverzeichnis.toString());

                // Datenbanken setz- und lesbar?
                if (!Datastore.isMasterSlaveAktiv() || !Datastore.isSlave())
                {
                    // Database directories are checked only when not running as a slave in
                    // master-slave mode.
                    Path dbVerzeichnis = Datastore.ermittleDatenbankverzeichnis();
                    String verzeichnisILabDB = dbVerzeichnis.resolve("iLabDB").toString();
                    String verzeichnisILabClient = dbVerzeichnis.resolve("iLabClient").toString();
                    // When missing databases may be created, the parent of a not yet existing
                    // database directory must be writable, and an existing one must be writable
                    // itself; for /data/db/iLabDB not yet present, the check runs on /data/db.
                    if (Datastore.isDatenbankenErstellenWennNichtVorhanden())
                    {
                        dbVerzeichnis.toFile().mkdirs();
                        if (!new File(verzeichnisILabDB).exists())
                        {
                            // Wenn Datenbank noch nicht vorhanden, muss Schreibzugriff auf uebergeordnetes Verzeichnis geprueft werden
                            ueberpruefeSchreibzugriff(
                                verzeichnisILabDB.substring(0, verzeichnisILabDB.lastIndexOf(File.separator)));
                        }
                        else
                        {
                            // Wenn Datenbank schon vorhanden, muss Schreibzugriff auf verzeichnis geprueft werden
                            ueberpruefeSchreibzugriff(verzeichnisILabDB);
                        }

                        if (!new File(verzeichnisILabClient).exists())
                        {
                            // Wenn Datenbank noch nicht vorhanden, muss Schreibzugriff auf uebergeordnetes Verzeichnis geprueft werden
                            ueberpruefeSchreibzugriff(
                                verzeichnisILabClient.substring(0, verzeichnisILabClient.lastIndexOf(File.separator)));
                        }
                        else
                        {
                            // Wenn Datenbank schon vorhanden, muss Schreibzugriff auf verzeichnis geprueft werden
                            ueberpruefeSchreibzugriff(verzeichnisILabClient);
                        }
                    }
                    else
                    {
                        // Without creation both database directories must already exist and be
                        // writable, since the write test throws in a directory that is not there.
                        ueberpruefeSchreibzugriff(verzeichnisILabDB);
                        ueberpruefeSchreibzugriff(verzeichnisILabClient);
                    }
                    // The iTech database only needs read access and is not checked when the client
                    // is configured without it.
                    if (!Datastore.isOhneItechDb())
                    {
                        ueberpruefeLesezugriff(dbVerzeichnis.resolve("iTech").toString());
                    }
                }
            }

            // FEHLER shows a fixed message and ends the client; WARNUNG shows the final date, from
            // ermittleAblaufdatumFehler and formatted as dd.MM.yyyy, and start continues.
            // pruefeAblaufdatum is called a second time for the WARNUNG comparison.
            if (IlabClient.pruefeAblaufdatum() == IlabClient.Ablaufdatum.FEHLER)
            {
                String meldung =
                    "Der Testzeitraum ist abgelaufen, das Programm wird beendet. Bitte kontaktieren Sie den Support.";
                Dialog.zeigeMeldung(Dialog.FEHLER, "Testzeitraum endgültig abgelaufen", meldung, LOG, null, 0,
                    true, primaryStage);
                IlabClient.beendeIlabClient(0);
                return;
            }
            else if (IlabClient.pruefeAblaufdatum() == IlabClient.Ablaufdatum.WARNUNG)
            {
                DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd.MM.yyyy");
                String meldung =
                    String
                        .format(
                            "Der Testzeitraum ist abgelaufen, das Programm kann ab dem %s endgültig nicht mehr gestartet werden. Bitte kontaktieren Sie den Support.",
                            dtf.format(
                                IlabClient.ermittleAblaufdatumFehler(IlabClient.ermittleAblaufdatumWarnung())));
                Dialog.zeigeMeldung(Dialog.WARNUNG, "Testzeitraum abgelaufen", meldung, LOG, null, 0, true,
                    primaryStage);
            }

            // Kompatibilitaetswarnung fuer Java 8 nach Update 101 unter Windows XP

            String javaVersion = System.getProperty("java.version");
            // Warns on Windows XP for Java 8 updates above 101. The digits after 1.8.0_ are read
            // up to the first non-digit: 1.8.0_151-b12 gives 151 and a warning, 1.8.0_101 gives
            // 101 and none. Nothing is checked when the feature flag turns the warning off or
            // java.version is unset.
            if (!Features.isKeineKompatibilitaetswarnung() && null != javaVersion)
            {
                String warnungText = null;
                if ("Windows XP".equalsIgnoreCase(System.getProperty("os.name"))
                    && javaVersion.startsWith("1.8.0_"))
                {
                    String versionPrefix = javaVersion.substring(6);
                    String ziffern = "";
                    for (int i = 0; i < versionPrefix.length(); i++)
                    {
                        char ziffer = versionPrefix.charAt(i);
                        if (ziffer < '0' || ziffer > '9')
                        {
                            break;
                        }
                        ziffern += ziffer;
                    }
                    if (!ziffern.isEmpty())
                    {
                        int unterversion = Integer.parseInt(ziffern);
                        if (unterversion > 101)
                        {
                            warnungText = I18nKey.DIALOG_KOMPATIBILITAETSWARNUNG_JAVA8U101XP.getMeldung();
                        }
                    }
                }
                if (warnungText != null)
                {
                    Dialog.zeigeMeldung(Dialog.WARNUNG,
                        I18nKey.DIALOG_KOMPATIBILITAETSWARNUNG_TITEL.getMeldung(), warnungText, LOG,
                        null, 0, true, primaryStage);
                }
            }

            // In LDT viewer mode start ends here, so instance, primaryStage and screensController
            // stay unset and no close handling is installed.
            if (Features.getModus() == Features.Modus.LDTVIEWER)
            {
                StartController.starteLdtViewer(null);
                return;
            }

            // getInstance returns this object only from here on; the main screen and the progress
            // screen are loaded before the scene is built around them.
            instance = this;
            this.primaryStage = primaryStage;
            screensController = new ScreensController();
            screensController.loadScreen(IlabClientScreen.MAIN_SCREEN);
            screensController.loadScreen(IlabClientScreen.FORTSCHRITT);

            Group root = new Group();
            root.getChildren().addAll(screensController);

            Scene scene = new Scene(root);
            // Binding the container's preferred size to the scene makes the screens follow window
            // resizes.
            screensController.prefWidthProperty().bind(scene.widthProperty());
            screensController.prefHeightProperty().bind(scene.heightProperty());

            // Stylesheets are added as application.css, then tablet.css on tablets, then the
            // customization CSS, so a later sheet wins over an earlier one for equally specific
            // rules.
            scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
            if (Features.isTablet())
            {
                scene.getStylesheets().add(getClass().getResource("tablet.css").toExternalForm());
            }

            scene.getStylesheets().add(CustomizationHelper.getCustomization().getCustomizationCSS());

            MacJavafxTools.setzeMenueeintraege();

            primaryStage.setTitle(IlabClient.getInstance().erstelleTitel());
            primaryStage.setMinWidth(600.0);
            primaryStage.setMinHeight(400.0);
            // The initial width is 61.8 % of the primary screen's visible width; a stored start
            // size may replace it after initialization.
            primaryStage.setWidth(Screen.getPrimary().getVisualBounds().getWidth() * 0.618);
            primaryStage.setHeight(Screen.getPrimary().getVisualBounds().getWidth() * 0.382);

            // Fenster maximieren auf Tablets
            if (Features.isTablet())
            {
                primaryStage.setMaximized(true);
            }

            // Icons are added and the stage is shown before the task starts, so the progress
            // screen is visible during initialization.
            primaryStage.setScene(scene);
            fuegeIconsHinzu(primaryStage);
            primaryStage.show();
            primaryStage.centerOnScreen();

            screensController.setStage(primaryStage);

            // Runs on the Main:Initialisierung thread; the task is handed to Datastore before the
            // first getInstance call, so Datastore holds it while it is being created.
            DatastoreTask t = new DatastoreTask()
            {
                @Override
                protected Void call() throws Exception
                {
                    Datastore.setTask(this);
                    Datastore.getInstance();
                    return null;
                }
            };

            // Runs on the JavaFX thread after initialization succeeded. The steps are ordered:
            // database checks, master-slave version check, login, proxy and firewall prompts,
            // window size and state, then the main screen.
            t.setOnSucceeded(new EventHandler<WorkerStateEvent>()
            {
                @Override
                public void handle(WorkerStateEvent event)
                {
                    if (Features.isDebug())
                    {
                        // The elapsed time since start is logged in seconds, for example 2345 ms
                        // as 2.345.
                        long zeitVergangen = System.currentTimeMillis() - IlabClient.getZeitpunktGestartet();
                        LOG.info(String.format("%s initialisiert nach %.3f Sekunden", IlabClient.getClientName(),
                            zeitVergangen / 1000.0));
                    }
                    // Datenbanken vorhanden? Wenn nicht, dann Programm beenden

                    if (Features.getModus() != Features.Modus.LDTVIEWER
                        && (!Datastore.isMasterSlaveAktiv() || !Datastore.isSlave()))
                    {
                        // Each connection must be open, or the client ends naming that database;
                        // iTech is checked only when the client runs with it.
                        ueberpruefeDatenbankverbindung(Datastore.getILabDBConnection(), "iLabDB");
                        ueberpruefeDatenbankverbindung(Datastore.getILabClientConnection(), "iLabClient");
                        if (!Datastore.isOhneItechDb())
                        {
                            ueberpruefeDatenbankverbindung(Datastore.getITechConnection(), "iTech");
                        }
                    }

                    try
                    {
                        // A RuntimeException from the master-slave version check shows its message
                        // and ends the client with status 0.
                        Datastore.getInstance().ueberpruefeVersionMasterSlave();
                    }
                    catch (RuntimeException e)
                    {
                        Dialog.zeigeMeldung(Dialog.FEHLER,
                            I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER.getMeldung(IlabClient.getClientName()),
                            e.getMessage(), LOG, null, 0, true, primaryStage);
                        IlabClient.beendeIlabClient(0);
                    }

                    // Task messages are I18nKey keys, not translated text.
                    t.updateMessage(I18nKey.DATASTORE_STATUS_WARTE_AUF_BENUTZERANMELDUNG.getKey());
                    // An optional benutzer start argument selects the path: without it, default is
                    // tried with the password * and the dialog appears only if that fails; with
                    // it, benutzeranmeldung asks for that user's password unless * already works.
                    String benutzername = (String) Datastore.holeArgument("benutzer");
                    boolean anmeldungWiederholen = true;
                    // The loop repeats only after support mode, where the user management dialog
                    // is shown and login starts over; a cancelled or failed login ends the client.
                    while (anmeldungWiederholen)
                    {
                        anmeldungWiederholen = false;

                        if (CommonHelpers.istNullOderLeer(benutzername))
                        {
                            // falls kein Standardbenutzer angegeben ist:
                            // falls Standardbenutzer nicht existiert, Dialog fuer Benutzer und Passwort
                            // anzeigen
                            if (!IlabClient.getInstance().pruefeBenutzeranmeldung("default", "*"))
                            {
                                BenutzeranmeldungErgebnis ergebnis = benutzeranmeldung("default", true, false);
                                if (BenutzeranmeldungErgebnis.SUPPORTMODUS == ergebnis)
                                {
                                    BenutzerverwaltungController.zeigeDialogUndWarte(primaryStage);
                                    anmeldungWiederholen = true;
                                    continue;
                                }
                                else if (BenutzeranmeldungErgebnis.ERFOLGREICH != ergebnis)
                                {
                                    beendeWegenBenutzeranmeldung(ergebnis);
                                }
                            }
                        }
                        else
                        {
                            // ansonsten: zur Standardbenutzeranmeldung nur Passwort erfragen
                            BenutzeranmeldungErgebnis ergebnis = benutzeranmeldung(benutzername, true, false);
                            if (BenutzeranmeldungErgebnis.ERFOLGREICH != ergebnis)
                            {
                                beendeWegenBenutzeranmeldung(ergebnis);
                            }
                        }
                    }

                    // Proxy and firewall credentials are asked for only with a user interface, and
                    // only on a master or outside master-slave mode.
                    if (Features.hatOberflaeche() && (Datastore.isMaster() || !Datastore.isMasterSlaveAktiv()))
                    {
                        frageProxyFirewallAnmeldungAb();
                    }

                    t.updateMessage(I18nKey.DATASTORE_STATUS_FERTIG.getKey());

                    // Fenster auf bevorzugte Groesse bringen
                    int startWidth = Datastore.getInstance().getClient().getEinstellungen().getStartWidth();
                    int startHeight = Datastore.getInstance().getClient().getEinstellungen().getStartHeight();
                    if (startWidth > 0 && startHeight > 0)
                    {
                        primaryStage.setWidth(startWidth);
                        primaryStage.setHeight(startHeight);
                        primaryStage.centerOnScreen();
                    }
                    // MAXIMIERT maximizes and MINIMIERT iconifies the window; any other value
                    // leaves it as it is.
                    int fensterStartmodus =
                        Datastore.getInstance().getClient().getEinstellungen().getFensterStartmodus();
                    if (fensterStartmodus == FensterStartmodus.MAXIMIERT)
                    {
                        primaryStage.setMaximized(true);
                    }
                    else if (fensterStartmodus == FensterStartmodus.MINIMIERT)
                    {
                        primaryStage.setIconified(true);
                    }

                    // The message receiver and the main screen are set up only for a valid
                    // Datastore; otherwise an error is shown and the client ends with -1.
                    if (Datastore.istValide())
                    {
                        MacJavafxTools.setzeMenueeintraege();

                        new GuiNachrichtenEmpfaenger();
                        screensController.setScreen(IlabClientScreen.MAIN_SCREEN);
                    }
                    else
                    {
                        // Meldung ausgeben, dass ein Fehler aufgetreten ist
                        Dialog.zeigeMeldung(Dialog.FEHLER,
                            I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER.getMeldung(IlabClient.getClientName()), LOG,
                            true, primaryStage);
                        IlabClient.beendeIlabClient(-1);
                    }
                }

                /**
                 * Proxy-/Firewall-Benutzername und -Passwort aus der Konfiguration laden und in Dialog ermitteln
                 */
                private void frageProxyFirewallAnmeldungAb()
                {
                    // Returns without any prompt when there are no settings.
                    ClientEinstellungen einstellungen = Datastore.getInstance().getClient().getEinstellungen();
                    if (einstellungen == null)
                    {
                        return;
                    }
                    // Proxy-Anmeldung
                    // falls kein Flag "Proxy Vorgabe" gesetzt ist, dann muss ich nichts machen
                    if (null != einstellungen.getProxyVorgabe() && einstellungen.getProxyVorgabe())
                    {
                        // The flag is a Boolean, so null counts as off. A dialog appears only if
                        // user or password holds the placeholder; user proxyuser with password
                        // {dialog} opens it with proxyuser filled in and an empty password field.
                        String proxyUser = einstellungen.getProxyUser();
                        String proxyPassword = einstellungen.getProxyPassword();
                        // falls mindestens user oder password fuer Proxy-Anmeldung von einem Dialog abgefragt wird,
                        // Dialog anzeigen
                        if (pruefeObProxyFirewallErfragtWerdenSoll(proxyUser, proxyPassword))
                        {
                            String benutzerVorgabe = ermittleProxyFirewallVorgabewert(proxyUser);
                            String passwortVorgabe = ermittleProxyFirewallVorgabewert(proxyPassword);

                            t.updateMessage(I18nKey.DATASTORE_STATUS_WARTE_AUF_ANMELDUNG_PROXY.getKey());
                            ProxyAnmeldungDialog proxyAnmeldungDialog = zeigeProxyAnmeldungDialog(
                                I18nKey.PROXYANMELDUNG_TITEL.getMeldung(), benutzerVorgabe, passwortVorgabe);

                            // On cancel the configured values stay; otherwise the trimmed entries
                            // are handed to the Datastore.
                            if (!proxyAnmeldungDialog.wurdeAbgebrochen())
                            {
                                String proxyUserAnmeldedialog = proxyAnmeldungDialog.getBenutzername().trim();
                                String proxyPasswordAnmeldedialog = proxyAnmeldungDialog.getPasswort().trim();
                                Datastore.getInstance().setzeProxyanmeldung(proxyUserAnmeldedialog,
                                    proxyPasswordAnmeldedialog);
                            }
                        }
                    }

                    // Firewall-Anmeldung; im Prinzip dasselbe wie Proxy, aber eigener Dialog
                    if (null != einstellungen.getFirewallVorgabe()
                        && einstellungen.getFirewallVorgabe())
                    {
                        // Same flow as the proxy block, with the firewall settings, title and
                        // status key, stored through setzeFirewallanmeldung.
                        String firewallUser = einstellungen.getFirewallUser();
                        String firewallPassword = einstellungen.getFirewallPassword();
                        if (pruefeObProxyFirewallErfragtWerdenSoll(firewallUser, firewallPassword))
                        {
                            String benutzerVorgabe = ermittleProxyFirewallVorgabewert(firewallUser);
                            String passwortVorgabe = ermittleProxyFirewallVorgabewert(firewallPassword);

                            t.updateMessage(
                                I18nKey.DATASTORE_STATUS_WARTE_AUF_ANMELDUNG_PROXY_FIREWALL.getKey());
                            ProxyAnmeldungDialog proxyfirewallAnmeldungDialog = zeigeProxyAnmeldungDialog(
                                I18nKey.PROXYANMELDUNG_FIREWALL_TITEL.getMeldung(), benutzerVorgabe,
                                passwortVorgabe);

                            if (!proxyfirewallAnmeldungDialog.wurdeAbgebrochen())
                            {
                                String firewallUserAnmeldedialog =
                                    proxyfirewallAnmeldungDialog.getBenutzername().trim();
                                String firewallPasswordAnmeldedialog =
                                    proxyfirewallAnmeldungDialog.getPasswort().trim();
                                Datastore.getInstance().setzeFirewallanmeldung(
                                    firewallUserAnmeldedialog, firewallPasswordAnmeldedialog);
                            }
                        }
                    }
                }

                // Shows a message for ABGEBROCHEN and FEHLGESCHLAGEN, none for other results, and
                // ends the client with status -1 in every case.
                private void beendeWegenBenutzeranmeldung(BenutzeranmeldungErgebnis ergebnis)
                {
                    String meldung = null;
                    switch (ergebnis)
                    {
                        case ABGEBROCHEN:
                            meldung = I18nKey.BENUTZERANMELDUNG_FEHLER_ABGEBROCHEN.getMeldung();
                            break;
                        case FEHLGESCHLAGEN:
                            meldung = I18nKey.BENUTZERANMELDUNG_FEHLER.getMeldung();
                            break;
                        default:
                            break;
                    }
                    if (meldung != null)
                    {
                        Dialog.zeigeMeldung(Dialog.FEHLER, meldung, LOG, true, primaryStage);
                    }
                    IlabClient.beendeIlabClient(-1);
                }
            });
            // Runs on the JavaFX thread when initialization throws. An ExceptionInInitializerError
            // is replaced by its cause; its message, or toString when the message is empty, goes
            // into the dialog, and the client ends with -1.
            t.setOnFailed(event -> {
                String meldung = null;
                if (null != event && null != event.getSource() && null != event.getSource().getException())
                {
                    Throwable exception = event.getSource().getException();
                    if (exception instanceof ExceptionInInitializerError && null != exception.getCause())
                    {
                        exception = exception.getCause();
                    }
                    if (!CommonHelpers.istNullOderLeer(exception.getMessage()))
                    {
                        meldung = exception.getMessage();
                    }
                    else
                    {
                        meldung = exception.toString();
                    }
                    if (Features.isDevelop() && Features.isDebug())
                    {
                        LOG.error("Fehler beim Starten", exception);
                    }
                }
                if (CommonHelpers.istNullOderLeer(meldung))
                {
                    Dialog.zeigeMeldung(Dialog.FEHLER,
                        I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER.getMeldung(IlabClient.getClientName()), LOG,
                        true, primaryStage);
                }
                else
                {
                    Dialog.zeigeMeldung(Dialog.FEHLER,
                        I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER.getMeldung(IlabClient.getClientName()), meldung,
                        LOG, true, primaryStage);
                }
                IlabClient.beendeIlabClient(-1);
            });

            // The progress screen is set to a single line without toolbar and receives the task,
            // and it is shown before the task's thread starts.
            FortschrittsanzeigeController faController =
                (FortschrittsanzeigeController) screensController
                    .getScreen(IlabClientScreen.FORTSCHRITT);
            faController.setTyp(FortschrittsanzeigeController.Typ.EINZEILIG);
            faController.entferneToolbar();
            faController.setTitel(I18nKey.DATASTORE_STATUS_STARTE.getMeldung(IlabClient.getClientName()));

            faController.setTask(t);
            screensController.setScreen(IlabClientScreen.FORTSCHRITT);

            primaryStage.setOnCloseRequest(event -> {

                // In minimized-interface mode closing only hides the window;
                // setImplicitExit(false) keeps JavaFX running with no window shown, and consuming
                // the event cancels the close.
                if (Features.getModus() == Features.Modus.MINIMIERTE_OBERFLAECHE)
                {
                    // Fenster nur ausblenden, Anwendung laeuft weiter
                    primaryStage.hide();

                    Platform.setImplicitExit(false);

                    event.consume();
                    if (Features.isDevelop())
                    {
                        LOG.info("minimiert");
                    }
                }
                else
                {

                    // Otherwise the close is cancelled by consuming the event when a master's user
                    // answers no, when a data transfer is running, or when a planned automatic
                    // retrieval is not confirmed. The transfer is checked again after that
                    // confirmation, since it may have started while the dialog was open.
                    if (Datastore.isMasterSlaveAktiv()
                        && Datastore.isMaster()
                        && !Dialog.frageSync(
                            Dialog.JA_NEIN_DEFAULT_NEIN,
                            I18nKey.ANWENDUNG_BEENDEN_DIALOG_MASTER.getMeldung(IlabClient
                                .getClientName()), LOG, primaryStage))
                    {
                        event.consume();
                    }
                    else
                    {
                        if (IlabClient.getInstance().istDatenuebertragungAktiv())
                        {
                            event.consume();
                            Dialog.zeigeMeldung(Dialog.WARNUNG,
                                I18nKey.ANWENDUNG_BEENDEN_DIALOG_DATENUEBERTRAGUNG.getMeldung(), LOG,
                                primaryStage);
                        }
                        else if (IlabClient.getInstance().istAutomatischerAbrufGeplant())
                        {
                            if (!Dialog.frageSync(
                                Dialog.JA_NEIN_DEFAULT_NEIN,
                                I18nKey.ANWENDUNG_BEENDEN_DIALOG_AUTOMATISCHER_ABRUF.getMeldung(IlabClient
                                    .getClientName()), LOG, primaryStage))
                            {
                                event.consume();
                            }
                            else
                            {
                                // ggf. nochmals pruefen, ob nun Uebertragung laeuft
                                if (IlabClient.getInstance().istDatenuebertragungAktiv())
                                {
                                    event.consume();
                                    Dialog.zeigeMeldung(Dialog.WARNUNG,
                                        I18nKey.ANWENDUNG_BEENDEN_DIALOG_DATENUEBERTRAGUNG.getMeldung(), LOG,
                                        primaryStage);
                                }
                                else
                                {
                                    // The start screen is shut down before Platform.exit, which
                                    // makes JavaFX call stop and so beendeIlabClient(0).
                                    beendeStartbildschirm();
                                    Platform.exit();
                                }
                            }
                        }
                        else
                        {
                            beendeStartbildschirm();
                            Platform.exit();
                        }
                    }
                }
            });

            // Started last, after all handlers and the progress screen are in place, so even a
            // quick success or failure finds them set.
            Thread initialisierungThread = new Thread(t, "Main:Initialisierung");
            initialisierungThread.start();
        }
        catch (Exception e)
        {
            // Logged and rethrown so JavaFX also reports the failed start.
            LOG.error("Exception in Application start method", e);
            throw e;
        }
    }

    /**
     * Stops the start screen's threads and saves its view settings; called only right before the
     * program exits, so a cancelled close leaves them running.
     */
    private void beendeStartbildschirm()
    {
        // If the main screen was never loaded there is nothing to stop or save.
        ControlledScreen cs = screensController.getScreen(IlabClientScreen.MAIN_SCREEN);
        if (cs != null)
        {
            StartController sc = (StartController) cs;
            sc.stoppeThreads();
            sc.stoppeAnsichtEinstellungenSpeichernService();
            sc.ansichtEinstellungenSpeichern();
        }
    }

    /**
     * Formats one frame as -> method(file:line), for example -> run(Main.java:42); an absent
     * method or file name gives an empty part, and an unknown line gives a negative number.
     */
    private String formatiereStackTraceElement(StackTraceElement stackTraceElement)
    {
        if (null == stackTraceElement)
        {
            return "";
        }
        String methode = CommonHelpers.defaultwertWennNullOderLeer(stackTraceElement.getMethodName(), "");
        String dateiname = CommonHelpers.defaultwertWennNullOderLeer(stackTraceElement.getFileName(), "");
        return String.format("-> %s(%s:%d)", methode, dateiname, stackTraceElement.getLineNumber());
    }

    /**
     * Simple class name plus the message when there is one, for example IllegalStateException:
     * closed; a null throwable yields the text null.
     */
    private String formatiereAusnahme(Throwable e)
    {
        if (null == e)
        {
            return "null";
        }
        String ausnahmeMitMeldung = e.getClass().getSimpleName();
        if (!CommonHelpers.istNullOderLeer(e.getMessage()))
        {
            ausnahmeMitMeldung += ": " + e.getMessage();
        }
        return ausnahmeMitMeldung;
    }

    /**
     * Nur wenn Benutzername oder Password auf "{DIALOG}" stehen, soll die Anmeldung per Dialog erfragt
     * werden
     * 
     * @param user
     * @param password
     * @return Wenn Anmeldung per Dialog erfragt werden soll, dann true
     */
    private boolean pruefeObProxyFirewallErfragtWerdenSoll(String user, String password)
    {
        // && binds tighter than ||, so user and password are tested separately; a null value never
        // matches and surrounding spaces are ignored.
        return null != user && PROXY_FIREWALL_DIALOG.equalsIgnoreCase(user.trim()) || null != password
            && PROXY_FIREWALL_DIALOG.equalsIgnoreCase(password.trim());
    }

    /**
     * Wenn beim Starten Benutzername bzw. Password nicht angegeben sind, dann sollen "" vorgeschlagen
     * werden
     * 
     * @param wertAusKonfiguration
     * @return Vorgabewert fuer den Dialog
     */
    private String ermittleProxyFirewallVorgabewert(String wertAusKonfiguration)
    {
        // Examples: " user " gives user, while {dialog} and null both give the empty string.
        String vorgabewert = "";

        if (null != wertAusKonfiguration && !PROXY_FIREWALL_DIALOG.equalsIgnoreCase(wertAusKonfiguration.trim()))
        {
            vorgabewert = wertAusKonfiguration.trim();
        }

        return vorgabewert;
    }

    /**
     * Anzeige des Proxy-Anmeldung-Dialogs
     * 
     * @param titel
     * @param benutzerVorgabe
     * @param passwortVorgabe
     * @return der angezeigte Dialog
     */
    private ProxyAnmeldungDialog zeigeProxyAnmeldungDialog(String titel, String benutzerVorgabe,
        String passwortVorgabe)
    {
        // Callers read wurdeAbgebrochen and the entered values right after construction, so they
        // rely on the dialog having been closed by the time the constructor returns.
        return new ProxyAnmeldungDialog(titel, benutzerVorgabe, passwortVorgabe, primaryStage);
    }

    /**
     * A null connection, a closed one, or an SQLException from isClosed counts as not connected
     * and ends the client with status 0 after a dialog naming the database.
     */
    private void ueberpruefeDatenbankverbindung(Connection connection, String dbName)
    {
        boolean verbindungAktiv = true;
        try
        {
            if (null == connection || connection.isClosed())
            {
                verbindungAktiv = false;
            }
        }
        catch (SQLException e)
        {
            // Ausnahme bedeutet nicht aktive Datenbankverbindung
            verbindungAktiv = false;
        }
        if (!verbindungAktiv)
        {
            String meldung = I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER_DATENBANK_ZUGRIFF_NAME.getMeldung(dbName);
            Dialog.zeigeMeldung(Dialog.FEHLER,
                I18nKey.ANWENDUNG_STARTEN_DIALOG_FEHLER.getMeldung(IlabClient.getClientName()), meldung, LOG,
                null, 0, true, primaryStage);
            IlabClient.beendeIlabClient(0);
        }
    }

    /**
     * Runs when JavaFX shuts down, for example after Platform.exit, and then ends the client with
     * status 0.
     */
    @Override
    public void stop()
        throws Exception
    {
        super.stop();
        IlabClient.beendeIlabClient(0);
    }

    /**
     * Adds the window icons for the variant returned by IlabClient.ermittleVariante.
     */
    public static void fuegeIconsHinzu(Stage stage)
    {
        String variante = IlabClient.ermittleVariante();

        fuegeIconsHinzu(stage, variante);
    }

    private static void fuegeIconsHinzu(Stage stage, String variante)
    {
        // For each size the customization pattern's %VARIANTEGROESSE% is replaced by variant plus
        // size, so variant x with size 48 gives x48; a size without a matching resource is
        // skipped.
        List<Integer> groessen = Arrays.asList(16, 24, 32, 48, 128, 256, 512);
        for (Integer groesse : groessen)
        {
            String iconPattern = CustomizationHelper.getCustomization().getIconPattern();
            iconPattern = iconPattern.replace("%VARIANTEGROESSE%", variante + groesse.toString());
            try (InputStream is =
                Thread.currentThread().getContextClassLoader().getResourceAsStream(iconPattern))
            {
                if (null != is)
                {
                    stage.getIcons().add(new Image(is));
                }
            }
            catch (IOException e)
            {
                LOG.error(e);
            }
        }
    }

    /**
     * Null until start has passed the LDT viewer branch.
     */
    public static Main getInstance()
    {
        return instance;
    }

    /**
     * Can be called from any thread, since the work is posted to the JavaFX thread; it shows a
     * hidden window, brings it forward, restores it from minimized and requests focus.
     */
    public void show()
    {
        Platform.runLater(() -> {
            if (Features.isDevelop())
            {
                LOG.info("zeige Fenster");
            }

            primaryStage.show();
            primaryStage.toFront();

            if (primaryStage.isIconified())
            {
                primaryStage.setIconified(false);
            }

            primaryStage.requestFocus();
        });
    }

    /**
     * Unlike show, acts directly on the calling thread, and does nothing before start has set the
     * stage.
     */
    public void bringeInVordergrund()
    {
        if (primaryStage != null)
        {
            primaryStage.toFront();
        }
    }

    /**
     * Launches this Application with no arguments; Application.launch returns only after the
     * application has exited and may be called only once per JVM.
     */
    public static void start()
    {
        launch(new String[] {});
    }

    public ScreensController getScreensController()
    {
        return screensController;
    }

    /**
     * Rebuilds the window title from IlabClient; start must have set primaryStage first.
     */
    public void aktualisiereTitel()
    {
        primaryStage.setTitle(IlabClient.getInstance().erstelleTitel());
    }

    /**
     * Benutzeranmeldung im IlabClient-GUI anstoßen
     * 
     * @param benutzernameVorgabe
     * @param initial
     * @param fuerBestaetigung
     */
    public BenutzeranmeldungErgebnis benutzeranmeldung(String benutzernameVorgabe, boolean initial,
        boolean fuerBestaetigung)
    {
        // If the given name already logs in with the password *, no dialog is shown.
        if (IlabClient.getInstance().pruefeBenutzeranmeldung(benutzernameVorgabe, "*"))
        {
            return BenutzeranmeldungErgebnis.ERFOLGREICH;
        }
        BenutzeranmeldungErgebnis ergebnis = BenutzeranmeldungErgebnis.FEHLGESCHLAGEN;
        // Loops until login succeeds, the dialog is cancelled or support mode becomes active; each
        // failed attempt shows an error and opens the dialog again.
        while (ergebnis == BenutzeranmeldungErgebnis.FEHLGESCHLAGEN)
        {
            // wenn noetig, Dialog für Benutzer und Passwort aufpoppen

            BenutzeranmeldungDialog anmeldedialog =
                new BenutzeranmeldungDialog(benutzernameVorgabe, "", fuerBestaetigung, getInstance()
                    .getStartController().getWindow());
            if (anmeldedialog.wurdeAbgebrochen())
            {
                return BenutzeranmeldungErgebnis.ABGEBROCHEN;
            }
            String benutzername = anmeldedialog.getBenutzername();

            // ~support, in any case and with surrounding spaces trimmed, is special only on the
            // initial login: the support login dialog is shown unless support mode is already on,
            // and if support mode is on afterwards SUPPORTMODUS is returned; otherwise the login
            // dialog reappears.
            if (initial && "~support".equalsIgnoreCase(benutzername.trim()))
            {
                // in den Support-Modus wechseln und warten, bis Supportanmeldung
                // erfolgreich war
                if (!Features.isSupport())
                {
                    SupportAnmeldungDialogController.zeigeDialogUndWarte(getInstance().getStartController()
                        .getWindow());
                }
                if (Features.isSupport())
                {
                    return BenutzeranmeldungErgebnis.SUPPORTMODUS;
                }
                continue;
            }
            // A blank name becomes default and an empty password becomes *, so leaving both fields
            // empty tries default with *.
            if (CommonHelpers.istNullOderWhitespace(benutzername))
            {
                benutzername = "default";
            }
            String kennwort = anmeldedialog.getKennwort();
            if (kennwort.isEmpty())
            {
                kennwort = "*";
            }
            if (IlabClient.getInstance().pruefeBenutzeranmeldung(benutzername, kennwort))
            {
                return BenutzeranmeldungErgebnis.ERFOLGREICH;
            }

            // Logins for a confirmation get their own error text.
            I18nKey fehlermeldung =
                (fuerBestaetigung ? I18nKey.BENUTZERANMELDUNG_BESTAETIGUNG_FEHLER
                    : I18nKey.BENUTZERANMELDUNG_FEHLER);

            Dialog.zeigeMeldung(Dialog.FEHLER, fehlermeldung.getMeldung(), LOG, true, getInstance()
                .getStartController().getWindow());
        }
        return BenutzeranmeldungErgebnis.FEHLGESCHLAGEN;
    }

    /**
     * Each of these three wrappers sends one administration message type through
     * sendeAdministrationsNachricht.
     */
    public static void beendeSlaves()
    {
        sendeAdministrationsNachricht(AdministrationsNachricht.Typ.SLAVES_BEENDEN_DURCH_MASTER);
    }

    public static void beendeSlavesWegenDatenbankverbindungenZuruecksetzen()
    {
        sendeAdministrationsNachricht(
            AdministrationsNachricht.Typ.SLAVES_BEENDEN_WEGEN_DATENBANKVERBINDUNGEN_ZURUECKSETZEN);
    }

    public static void beendeAnwendungWegenDatenbankverbindungenZuruecksetzen()
    {
        sendeAdministrationsNachricht(AdministrationsNachricht.Typ.BEENDEN_WEGEN_DATENBANKVERBINDUNGEN_ZURUECKSETZEN);
    }

    /**
     * Sends an administration message with GUI as both sender and recipient; a NachrichtAusnahme
     * is only logged.
     */
    public static void sendeAdministrationsNachricht(AdministrationsNachricht.Typ administrationsNachrichtTyp)
    {
        AdministrationsNachricht administrationsNachricht = new AdministrationsNachricht(administrationsNachrichtTyp);
        administrationsNachricht.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
        administrationsNachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
        try
        {
            Nachrichtenzentrale.getInstance().sendeNachricht(administrationsNachricht);
        }
        catch (NachrichtAusnahme e)
        {
            LOG.error(e);
        }
    }

    /**
     * Addressed to the DATASTORE with no sender set, and sent through GuiNachrichtenEmpfaenger
     * rather than through the Nachrichtenzentrale directly.
     */
    public static void setzeMasterSlaveVerbindungenZurueck()
    {
        AdministrationsNachricht administrationsNachricht = new AdministrationsNachricht(
            AdministrationsNachricht.Typ.MASTERSLAVEVERBINDUNGEN_ZURUECKSETZEN);
        administrationsNachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATASTORE,
            null));
        GuiNachrichtenEmpfaenger.sendeNachricht(administrationsNachricht);
    }

    /**
     * Result of benutzeranmeldung; on SUPPORTMODUS start shows the user management dialog and runs
     * the login again, and ABGEBROCHEN means the dialog was cancelled.
     */
    public enum BenutzeranmeldungErgebnis
    {
        ERFOLGREICH,
        SUPPORTMODUS,
        FEHLGESCHLAGEN,
        ABGEBROCHEN
    }
}
