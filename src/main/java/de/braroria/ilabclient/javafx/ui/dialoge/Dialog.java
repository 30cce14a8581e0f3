package de.braroria.ilabclient.javafx.ui.dialoge;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.nachrichten.DateiverarbeitungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabclient.javafx.ui.Main;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.concurrent.Task;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ChoiceDialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextInputDialog;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Modality;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

/**
 * Diese Klasse stellt statische Hilfsmethoden bereit, um MessageDialogs anzuzeigen.
 */
public final class Dialog{

  /**
   * Nur statische Klasse: Kein Konstruktor nötig.
   */
  private Dialog(){
  }

  /**
   * Konstante für: Dialog zeigt nur Meldung an.
   */
  public static final int MELDUNG = 1;

  /**
   * Konstante für: Dialog zeigt nur Fehlermeldung an.
   */
  public static final int FEHLER = 2;

  /**
   * Konstante für: Dialog zeigt Bestätigungsmeldung an und wartet auf die Antwort.
   */
  public static final int BESTAETIGUNG = 3;

  /**
   * Konstante für: Dialog zeigt JA oder NEIN an und wartet auf die Antwort.
   */
  public static final int JA_NEIN = 4;

  /**
   * Konstante für: Dialog zeigt JA oder NEIN an, NEIN ist als Standard-Button vorausgewählt.
   */
  public static final int JA_NEIN_DEFAULT_NEIN = 5;

  /**
   * Konstante für: Dialog zeigt OK oder ABBRECHEN an und wartet auf die Antwort.
   */
  public static final int OK_ABBRECHEN = 6;

  /**
   * Konstante für: Dialog zeigt nur Warnung an.
   */
  public static final int WARNUNG = 7;

  /**
   * Konstante für: Dialog zeigt eine Meldung mit Zertifikat (in Festbreitenschrift) an.
   */
  public static final int MELDUNG_ZERTIFIKAT = 8;

  /**
   * Zum Darstellen verschiedener Alerts.
   *
   * @param typ               Art des Alerts
   * @param titel             Titel des Alerts
   * @param header            Kopfzeile
   * @param meldung           Eigentliche Nachricht
   * @param details           Ausführliche Nachricht
   * @param log               Logger, kann null sein
   * @param ex                Exception, kann null sein
   * @param fehlercode        Fehlercode: 0 = kein Fehlercode
   * @param synchron          true: auf das Schließen des Dialogs warten
   * @param owner             Window ,darf null sein
   *
   * @return Ok oder Abbrechen
   */
  public static boolean zeigeMeldung(int typ, String titel, String header, String meldung, String details, Logger log,
                                     Throwable ex, int fehlercode, boolean synchron, final Window owner){

    // Both end up set on every path: the switch sets titelNeu in each branch and the if/else below
    // sets meldungNeu.
    String titelNeu;
    String meldungNeu;
    //Level für das Logging
    Level level = Level.INFO;
    //Ergebnis des Dialogs; ohne Oberfläche bzw. bei asynchroner Anzeige true
    final BooleanProperty okProperty = new SimpleBooleanProperty(true);

    //Titel und Log-Level abhängig vom Typ bestimmen
    switch(typ){
      // Unknown types and the JA_NEIN, OK_ABBRECHEN and MELDUNG_ZERTIFIKAT types fall to default
      // and keep the caller's title, which may be null.
      case MELDUNG:
        titelNeu = (titel == null) ? I18nKey.DIALOG_MELDUNG.getMeldung() : titel;
        level = Level.INFO;
        break;
      case FEHLER:
        titelNeu = (titel == null) ? I18nKey.DIALOG_FEHLER.getMeldung() : titel;
        level = Level.ERROR;
        break;
      case BESTAETIGUNG:
        titelNeu = (titel == null) ? I18nKey.DIALOG_BESTAETIGUNG.getMeldung() : titel;
        level = Level.INFO;
        break;
      case WARNUNG:
        titelNeu = (titel == null) ? I18nKey.DIALOG_WARNUNG.getMeldung() : titel;
        level = Level.WARN;
        break;
      default:
        level = Level.INFO;
        titelNeu = titel;
        break;
    }

    //Fehlercode ergänzen
    if(fehlercode != 0){
      // The error code line goes above the message text; a code of 0 means no code line is added.
      meldungNeu = I18nKey.DIALOG_FEHLERCODE.getMeldung(fehlercode) + "\n" + meldung;
    } else{
      meldungNeu = meldung;
    }

    // Without a GUI nothing is shown and the method only logs, returning the initial true.
    if(Features.hatOberflaeche()){
      // Nur mit Oberfläche wird der Dialog angezeigt, sonst nur geloggt.
      if(typ == BESTAETIGUNG
         || typ == JA_NEIN
         || typ == JA_NEIN_DEFAULT_NEIN
         || typ == OK_ABBRECHEN
         || synchron){
        // Dialog sichtbar anzeigen und auf Nutzereingabe warten
        okProperty.set(zeigeDialogImFxThread(typ, titelNeu, header, meldungNeu, details, ex, owner));
      } else{
        // Dialog nur anzeigen
        Platform.runLater(() -> okProperty.set(zeigeDialogImFxThread(typ, titelNeu, header, meldungNeu, details, ex, owner)));
      }
    }
    // Any exception raises the log level to ERROR, whatever the dialog type is.
    if(ex != null){
      level = Level.ERROR;
    }
    if(log != null){
      // The original message is logged, not meldungNeu, so the error code line never reaches the
      // log.
      log.log(level, Helpers.entferneFormatierung(meldung), ex);
    }

    return okProperty.get();
  }

  /**
   * Startet {@link #zeigeDialogImAktuellenThread(int, String, String, String, String, Throwable, Window)} im FX-Thread.
   *
   * @param typ       Type des Dialogs
   * @param titel     Titel des Dialogs
   * @param header    Kopfzeile
   * @param meldung   Text des Dialogs
   * @param details   Ausführliche Nachricht
   * @param ex        Exception oder null
   * @param owner     Window ,darf null sein
   *
   * @return true, wenn OK gedrückt wurde
   */
  private static boolean zeigeDialogImFxThread(int typ, String titel, String header, String meldung, String details, Throwable ex,
                                               final Window owner){

    // Off the FX thread, the caller blocks until the FX thread has shown and closed the dialog.
    if(!Platform.isFxApplicationThread()){
      final AtomicBoolean ergebnis = new AtomicBoolean();

      // The lock is taken before runLater so the FX runnable cannot notify before this thread has
      // reached wait(); wait() releases the lock and lets the runnable in.
      synchronized(ergebnis){
        Platform.runLater(() -> {
          synchronized(ergebnis){
            try{
              ergebnis.set(zeigeDialogImAktuellenThread(typ, titel, header, meldung, details, ex, owner));
            } finally{
              // Warten aufhören
              ergebnis.notifyAll();
            }
          }
        });
        // Warten bis der FX-Thread den Dialog beendet hat
        // -> synchron
        try{
          // An interrupt ends the wait early and is swallowed; ergebnis then still holds its
          // initial false.
          ergebnis.wait();
        } catch(InterruptedException e){
        }
      }

      return ergebnis.get();
    } else{
      // On the FX thread showAndWait runs a nested event loop, so a direct call already blocks
      // until the dialog closes.
      return zeigeDialogImAktuellenThread(typ, titel, header, meldung, details, ex, owner);
    }
  }

  /**
   * Methode zeigt {@link Alert}-Meldung an. Diese Methode sollte ausschließlich im FX-Thread aufgerufen werden.
   * <p>
   * Siehe dazu auch: Platform.isFxApplicationThread()
   *
   * @param typ       Type des Dialogs
   * @param titel     Titel des Dialogs
   * @param header    Kopfzeile
   * @param meldung   Text des Dialogs
   * @param details   Ausführliche Nachricht
   * @param ex        Exception oder null
   * @param owner     Window ,darf null sein
   *
   * @return true, wenn OK gedrückt wurde
   */
  private static boolean zeigeDialogImAktuellenThread(int typ, String titel, String header, String meldung, String details, Throwable ex,
                                                      final Window owner){

    // This maps the internal type constants onto the JavaFX alert kind; CONFIRMATION brings OK and
    // Cancel buttons by default.
    final Alert.AlertType type;
    switch(typ){
      case MELDUNG:
      case MELDUNG_ZERTIFIKAT:
        type = Alert.AlertType.INFORMATION;
        break;
      case FEHLER:
        type = Alert.AlertType.ERROR;
        break;
      case WARNUNG:
        type = Alert.AlertType.WARNING;
        break;
      case BESTAETIGUNG:
      case JA_NEIN:
      case JA_NEIN_DEFAULT_NEIN:
      case OK_ABBRECHEN:
        type = Alert.AlertType.CONFIRMATION;
        break;
      default:
        type = Alert.AlertType.NONE;
        break;
    }

    final Alert alert = new Alert(type);
    // initStyle and initModality must be called before the alert is first shown.
    alert.initStyle(StageStyle.UTILITY);
    alert.initModality(Modality.WINDOW_MODAL);
    // An owner that is not showing is ignored and the alert stays without owner.
    if(owner != null && owner.isShowing()){
      alert.initOwner(owner);
    }
    alert.setTitle(titel);
    alert.setHeaderText(header);
    alert.getDialogPane().setContent(formatiereText(meldung));

    // Auto-close applies only to plain MELDUNG dialogs and only when the countdown setting is
    // active.
    if(typ == MELDUNG && Datastore.getInstance().getClient().getEinstellungen().getCountdownAktiv()){
      Integer countdownSekunden = Datastore.getInstance().getClient().getEinstellungen().getCountdown();
      if(countdownSekunden != null && countdownSekunden > 0){                                   // nur wenn vorhanden und > 0

        // Countdown im Titel herunterzählen und den Dialog danach schließen
        Task<Void> task = new Task<Void>(){

          @Override
          protected Void call()
              throws
              Exception{
            // One step per second, shown in the title as "[5] Titel", "[4] Titel" and so on; for 5
            // seconds the alert closes after about 5 s.
            for(int i = countdownSekunden; i > 0; i--){
              String sText = String.format("[%d] %s", i, titel);
              updateMessage(sText);
              Thread.sleep(1000);
            }
            return null;
          }
        };
        // updateMessage delivers on the FX thread, so setting the title from the listener is done
        // on the right thread.
        task.messageProperty().addListener((observable, oldValue, newValue) -> alert.setTitle(newValue));
        // Runs on success only; if the user closes the dialog first, the thread keeps counting and
        // then calls close on an alert that is already closed.
        task.setOnSucceeded((e) -> alert.close());
        Thread t = new Thread(task, "DialogCountdown");
        t.start();
      }
    }

    // A given exception takes precedence: its stack trace replaces the details text in the
    // expandable area.
    if(ex != null || details != null){
      String labelText = "";

      String textAreaText;
      if(ex != null){
        labelText = I18nKey.DIALOG_AUSNAHME.getMeldung();
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        textAreaText = sw.toString();
      } else{
        textAreaText = details;
      }
      final TextArea textArea = new TextArea(textAreaText);
      // Certificates use a monospace font without wrapping so their columns stay aligned; other
      // text wraps.
      if(MELDUNG_ZERTIFIKAT == typ){
        textArea.setFont(Font.font("Courier New"));
      } else{
        textArea.setWrapText(true);
      }
      textArea.setEditable(false);
      textArea.setMaxWidth(Double.MAX_VALUE);
      textArea.setMaxHeight(Double.MAX_VALUE);
      GridPane.setVgrow(textArea, Priority.ALWAYS);
      GridPane.setHgrow(textArea, Priority.ALWAYS);

      final GridPane gridPane = new GridPane();
      gridPane.setMaxWidth(Double.MAX_VALUE);
      // Starts at -1 so the first ++zeile puts the first row at 0; without an exception the text
      // area takes row 0.
      int zeile = -1;
      if(ex != null){
        gridPane.add(new Label(labelText), 0, ++zeile);
      }
      gridPane.add(textArea, 0, ++zeile);

      alert.getDialogPane().setExpandableContent(gridPane);

      // Details aufklappen, außer bei Zertifikaten
      if(details != null && MELDUNG_ZERTIFIKAT != typ){
        alert.getDialogPane().setExpanded(true);
      }
    }

    if(typ == JA_NEIN || typ == JA_NEIN_DEFAULT_NEIN){
      // Replaces the default OK/Cancel buttons with YES/NO.
      alert.getButtonTypes().setAll(ButtonType.YES, ButtonType.NO);
      if(typ == JA_NEIN_DEFAULT_NEIN){
        // Buttons exist only after setAll, so the lookup must come after it; only NO ends up as
        // the default button.
        for(ButtonType t : alert.getButtonTypes()){
          ((Button) alert.getDialogPane().lookupButton(t)).setDefaultButton(ButtonType.NO.equals(t));
        }
      }
    }

    final Main main = Main.getInstance();
    if(main != null){
      main.bringeInVordergrund();
    }

    final Optional<ButtonType> result = alert.showAndWait();

    final boolean ok;
    // An empty result (window closed without a button) counts as true; only a button other than OK
    // or YES gives false.
    if(result.isPresent() && !result.get().equals(ButtonType.OK) && !result.get().equals(ButtonType.YES)){
      ok = false;
    } else{
      ok = true;
    }
    return ok;
  }

  /**
   * Formattiert den Meldungstext, sofern er mit "FORMATIERT:" beginnt; mögliche Formatierungen sind: <b>, </b>. Im
   * konkreten Fall wird lediglich die Hervorhebung als Fettschrift unterstützt (also: <b> und </b>).
   */
  public static Node formatiereText(String meldung){

    // With a null message the result is an empty TextFlow.
    TextFlow tf = new TextFlow();
    if(meldung != null && meldung.startsWith("FORMATIERT:")){
      // 11 is the length of "FORMATIERT:".
      final String text = meldung.substring(11);                            //Prefix "FORMATIERT:" entfernen
      final List<Text> textListe;

      textListe = new ArrayList<>();
      Text textAktuell = new Text();
      Text textNeu = new Text();
      StringBuilder textAktuellBuilder = new StringBuilder();
      for(int i = 0; i < text.length(); i++){

        boolean neuerBlock = false;

        // An opening tag is any "<x>"; only 'b' sets bold, other letters start a new block with
        // normal style.
        if(i + 2 < text.length() && text.charAt(i) == '<' && text.charAt(i + 2) == '>'){
          textNeu = new Text();
          neuerBlock = true;
          final char format = text.charAt(i + 1);
          switch(format){

            case 'b':
              textNeu.setStyle("-fx-font-weight: bold;");
              break;
            default:
              break;
          }
          // Skips the rest of the tag; with the loop's i++ the next read is the character after
          // '>'.
          i = i + 2;
        } else if(i + 3 < text.length() && text.charAt(i) == '<' && text.charAt(i + 1) == '/' && text.charAt(i + 3) == '>'){
          textNeu = new Text();
          neuerBlock = true;
          i = i + 3;
        } else{
          textAktuellBuilder.append(text.charAt(i));
        }

        // Text im aktuellen Block abspeichern und Anfang
        // des nächsten Blocks initialisieren
        if(neuerBlock || i == text.length() - 1){

          // Empty blocks, such as two tags in a row, are skipped instead of adding empty Text
          // nodes.
          if(textAktuellBuilder.length() > 0){
            textAktuell.setText(textAktuellBuilder.toString());
            textListe.add(textAktuell);
          }
          textAktuellBuilder = new StringBuilder();
          // The style for the next block was taken from the tag just read.
          textAktuell = textNeu;
        }
      }
      tf.getChildren().addAll(textListe);
    } else if(meldung != null){
      tf.getChildren().add(new Text(meldung));
    }

    return tf;
  }

  /**
   * Das gleiche wie {@link #zeigeMeldung(int, String, String, String, String, Logger, Throwable, int, boolean, javafx.stage.Window)},
   * nur ohne Header und Details.
   *
   * @param typ       Alert-Typ
   * @param titel     Titel des Alerts
   * @param meldung   Text
   * @param log       Logger, kann null sein
   * @param ex        Exception, kann null sein
   * @param fehlercode Fehlercode: 0 = kein Fehlercode
   * @param synchron  true: auf das Schließen des Dialogs warten
   * @param owner     Window ,darf null sein
   *
   * @return Ok oder Abbrechen
   */
  public static boolean zeigeMeldung(int typ, String titel, String meldung, Logger log, Throwable ex, int fehlercode, boolean synchron,
                                     final Window owner){
    return zeigeMeldung(typ, titel, null, meldung, null, log, ex, fehlercode, synchron, owner);
  }

  /**
   * Das gleiche wie {@link #zeigeMeldung(int, String, String, Logger, Throwable, int, boolean, javafx.stage.Window)}, nur das zusätzlich der
   * Header-Text gesetzt wird
   *
   * @param typ       Alert-Typ
   * @param titel     Titel des Alerts
   * @param header    Header
   * @param meldung   Text
   * @param log       Logger, kann null sein
   * @param ex        Exception, kann null sein
   * @param fehlercode Fehlercode: 0 = kein Fehlercode
   * @param synchron  true: auf das Schließen des Dialogs warten
   * @param owner     Window ,darf null sein
   *
   * @return Ok oder Abbrechen
   */
  public static boolean zeigeMeldung(int typ, String titel, String header, String meldung, Logger log, Throwable ex, int fehlercode,
                                     boolean synchron, final Window owner){
    return zeigeMeldung(typ, titel, header, meldung, null, log, ex, fehlercode, synchron, owner);
  }

  /**
   * Das gleiche wie {@link #zeigeMeldung(int, String, String, Logger, Throwable, int, boolean, javafx.stage.Window)},Nur eben ohne Title
   *
   * @param typ       Alert-Typ
   * @param meldung   Text
   * @param logger    Logger, kann null sein
   * @param owner     Window ,darf null sein
   *
   * @return Ok oder Abbrechen
   */
  public static boolean zeigeMeldung(int typ, String meldung, Logger logger, final Window owner){
    return zeigeMeldung(typ, null, meldung, logger, null, 0, false, owner);

  }

  /**
   * Das gleiche wie {@link #zeigeMeldung(int, String, String, Logger, Throwable, int, boolean, javafx.stage.Window)},Nur eben ohne Title
   *
   * @param typ       Alert-Typ
   * @param meldung   Text
   * @param ex        Exception, kann null sein
   * @param logger    Logger, kann null sein
   * @param owner     Window ,darf null sein
   *
   * @return Ok oder Abbrechen
   */
  public static boolean zeigeMeldung(int typ, String meldung, Throwable ex, Logger logger, final Window owner){
    return zeigeMeldung(typ, null, meldung, logger, ex, 0, false, owner);

  }

  /**
   * Das gleiche wie {@link #zeigeMeldung(int, String, String, Logger, Throwable, int, boolean, javafx.stage.Window)},Nur eben ohne Title
   *
   * @param typ      Alert-Typ
   * @param meldung  Text
   * @param ex       Exception, kann null sein
   * @param log      Logger, kann null sein
   * @param synchron true: auf das Schließen des Dialogs warten
   * @param owner    Window ,darf null sein
   *
   * @return Ok oder Abbrechen
   */
  public static boolean zeigeMeldung(int typ, String meldung, Throwable ex, Logger log, boolean synchron, final Window owner){
    return zeigeMeldung(typ, null, meldung, log, ex, 0, synchron, owner);

  }

  /**
   * Das gleiche wie {@link #zeigeMeldung(int, String, String, Logger, Throwable, int, boolean, javafx.stage.Window)},Nur eben ohne Title
   *
   * @param typ       Alert-Typ
   * @param meldung   Text
   * @param logger    Logger, kann null sein
   * @param synchron  true: auf das Schließen des Dialogs warten
   * @param owner     Window ,darf null sein
   *
   * @return Ok oder Abbrechen
   */
  public static boolean zeigeMeldung(int typ, String meldung, Logger logger, boolean synchron, final Window owner){
    return zeigeMeldung(typ, null, meldung, logger, null, 0, synchron, owner);
  }

  /**
   * Das gleiche wie {@link #zeigeMeldung(int, String, String, String, Logger, Throwable, int, boolean, javafx.stage.Window)},Nur eben ohne Title
   *
   * @param typ       Alert-Typ
   * @param header    Header
   * @param meldung   Text
   * @param logger    Logger, kann null sein
   * @param synchron  true: auf das Schließen des Dialogs warten
   * @param owner     Window ,darf null sein
   *
   * @return Ok oder Abbrechen
   */
  public static boolean zeigeMeldung(final int typ, final String header, final String meldung, final Logger logger,
                                     final boolean synchron, final Window owner){
    return zeigeMeldung(typ, null, header, meldung, logger, null, 0, synchron, owner);

  }

  /**
   * Das gleiche wie {@link #zeigeMeldung(int, String, String, Logger, Throwable, int, boolean, javafx.stage.Window)}, asynchron
   * und ohne Exception.
   *
   * @param typ       Alert-Typ
   * @param titel     Titel des Alerts
   * @param meldung   Text
   * @param log       Logger, kann null sein
   * @param owner     Window ,darf null sein
   *
   * @return Ok oder Abbrechen
   */
  public static boolean zeigeMeldung(int typ, String titel, String meldung, Logger log, final Window owner){
    return zeigeMeldung(typ, titel, meldung, log, null, 0, false, owner);
  }

  /**
   * Das gleiche wie {@link #zeigeMeldung(int, String, String, String, String, Logger, Throwable, int, boolean, javafx.stage.Window)},
   * asynchron und ohne Header und Exception.
   *
   * @param typ       Alert-Typ
   * @param titel     Titel des Alerts
   * @param meldung   Text
   * @param details   Ausführliche Nachricht
   * @param log       Logger, kann null sein
   * @param owner     Window ,darf null sein
   *
   * @return Ok oder Abbrechen
   */
  public static boolean zeigeMeldung(int typ, String titel, String meldung, String details, Logger log,
                                     final Window owner){
    return zeigeMeldung(typ, titel, null, meldung, details, log, null, 0, false, owner);
  }

  /**
   * Protokolliert eine übergebene Meldung ins übergebene Logger-Objekt.
   *
   * @param log     einzutragendes Objekt
   * @param text    einzutragender Text
   * @param objects optionale Parameter für die Platzhalter im Text
   */
  public static void protokolliere(Logger log, String text, Object... objects){
    // log must not be null; text uses the logger's placeholder syntax filled from objects.
    log.info(text, objects);
  }

  /**
   * Zeigt das Ergebnis einer Datenübertragung an.
   *
   * @param datenuebertragungErgebnis Ergebnis der Datenübertragung, welches analysiert bzw. dem Nutzer dargestellt
   * werden soll
   * @param zeigeWarnungen Sollen Warnungen angezeigt werden?
   * @param owner Das Parent-Window
   * @param logger Logger
   * @param synchron true: auf das Schließen des Dialogs warten
   * @param fuerDatenupdates true: bei Erfolg keine Meldung anzeigen
   */
  public static void vonDatenuebertragungErgebnis(DatenuebertragungErgebnis datenuebertragungErgebnis, boolean zeigeWarnungen,
                                                  final Window owner, Logger logger, boolean synchron, boolean fuerDatenupdates){
    vonDatenuebertragungErgebnis(datenuebertragungErgebnis, null, zeigeWarnungen, owner, logger, synchron, fuerDatenupdates);
  }

  /**
   * Zeigt das Ergebnis einer Datenübertragung an.
   *
   * @param datenuebertragungErgebnis Ergebnis der Datenübertragung, welches analysiert bzw. dem Nutzer dargestellt
   * werden soll
   * @param datenuebertragungFunktion Funktion der Datenübertragung, kann null sein
   * @param zeigeWarnungen Sollen Warnungen angezeigt werden?
   * @param owner Das Parent-Window
   * @param logger Logger
   * @param synchron true: auf das Schließen des Dialogs warten
   * @param fuerDatenupdates true: bei Erfolg keine Meldung anzeigen
   */
  public static void vonDatenuebertragungErgebnis(DatenuebertragungErgebnis datenuebertragungErgebnis, DUEFunktion datenuebertragungFunktion,
                                                  boolean zeigeWarnungen, final Window owner, Logger logger, boolean synchron, boolean fuerDatenupdates){
    String meldung = datenuebertragungErgebnis.getStatusmeldung().erstelleString(true);
    boolean enthaeltFehler = false;
    boolean enthaeltWarnung = false;

    // Copy of the list so warnings can be removed without changing the transfer result.
    List<Fehler> fehlerWarnungenAnzeigen = new ArrayList<>(datenuebertragungErgebnis.getFehlerliste());
    for(Iterator<Fehler> fehlerIterator = fehlerWarnungenAnzeigen.iterator(); fehlerIterator.hasNext();){
      Fehler fehler = fehlerIterator.next();
      if(fehler.pruefeObWarnung()){
        // Hidden warnings are removed before the dialog sees the list and do not count as
        // warnings.
        if(!zeigeWarnungen || !pruefeObWarnungAngezeigtWerdenSoll(fehler)){
          // Warnung wird nicht angezeigt
          fehlerIterator.remove();
          continue;
        }
        enthaeltWarnung = true;
      } else{
        enthaeltFehler = true;
      }
    }

    // Fehler oder Warnungen aufgetreten
    if(enthaeltFehler || enthaeltWarnung){
      I18nKey titel = I18nKey.DATENUEBERTRAGUNG_BEENDET_DIALOG_WARNUNG_TITEL;
      I18nKey header = I18nKey.DATENUEBERTRAGUNG_BEENDET_DIALOG_WARNUNG_TEXT;
      // Errors take precedence: with errors and warnings together, the error title and header are
      // used.
      if(enthaeltFehler){
        titel = I18nKey.DATENUEBERTRAGUNG_BEENDET_DIALOG_FEHLER_TITEL;
        header = I18nKey.DATENUEBERTRAGUNG_BEENDET_DIALOG_FEHLER_TEXT;
      }
      FehlermeldungDialog.zeigeDialog(titel.getMeldung(), header.getMeldung(), fehlerWarnungenAnzeigen, datenuebertragungFunktion, meldung, zeigeWarnungen, owner);
    } else if(!fuerDatenupdates){
      zeigeMeldungDatenuebertragungErfolgreich(meldung, owner, logger, synchron);
    }
  }

  /**
   * Zusätzlich zu den in {@link Fehler#pruefeObWarnung()} definierten Warnungen sind die hier geprüften Warnungen "Meta"-Warnungen,
   * die nicht angezeigt werden sollen.
   *
   * @param fehler zu prüfende Warnung
   * @return true: Warnung soll angezeigt werden; false: Warnung soll nicht angezeigt werden.
   */
  private static boolean pruefeObWarnungAngezeigtWerdenSoll(Fehler fehler){
    // Warnings with no code are always shown.
    if(null == fehler.getFehlercode()){
      return true;
    } else{
      switch(fehler.getFehlercode()){
        // Meta-Warnung, die nicht angezeigt werden soll
        case 100:
          return false;
        // Regulaere Warnung
        default:
          return true;
      }
    }
  }

  /**
   * Zeigt eine Meldung: Datenübertragung erfolgreich
   *
   * @param meldung Text der Meldung
   * @param owner Window
   * @param logger Logger
   * @param synchron true: auf das Schließen des Dialogs warten
   */
  private static void zeigeMeldungDatenuebertragungErfolgreich(String meldung, final Window owner, Logger logger,
                                                               boolean synchron){
    // Es gibt noch eine Meldung zu zeigen
    if(!CommonHelpers.istNullOderLeer(meldung)){
      // The logger may be null here because zeigeMeldung checks it, but the else branch below
      // needs a non-null logger.
      zeigeMeldung(Dialog.MELDUNG, I18nKey.DATENUEBERTRAGUNG_BEENDET_DIALOG_ERFOLGREICH_TITEL.getMeldung(), meldung, logger,
                   null, 0, synchron,
                   owner);
      // Es gibt keine zusätzliche Meldung zu zeigen
    } else{
      logger.info(I18nKey.DATENUEBERTRAGUNG_BEENDET_DIALOG_ERFOLGREICH_TITEL.getMeldung());
    }
  }

  /**
   * Zeigt Meldungen aus der DateiverarbeitungDurchgefuehrtNachricht
   *
   * @param nachricht Die anzuzeigende Nachricht
   * @param owner Das Parent-Window
   * @param logger Der Logger, wo die Meldung eingetragen wird
   */
  public static void vonDateiverarbeitungDurchgefuehrtNachricht(DateiverarbeitungDurchgefuehrtNachricht nachricht, final Window owner,
                                                                Logger logger){
    String meldung;
    // A missing status message counts as empty, so only the error texts are shown.
    if(null != nachricht.getStatusmeldung()){
      meldung = nachricht.getStatusmeldung().erstelleString(true);
    } else{
      meldung = "";
    }
    String titel = I18nKey.DATEIVERARBEITUNG_BEENDET_DIALOG_ERFOLGREICH_TITEL.getMeldung();
    int typ = Dialog.MELDUNG;
    if(!nachricht.getFehler().isEmpty()){
      typ = Dialog.FEHLER;
      titel = I18nKey.DATEIVERARBEITUNG_BEENDET_DIALOG_FEHLER_TITEL.getMeldung();
      StringBuilder meldungBuilder = new StringBuilder();
      meldungBuilder.append(meldung);
      for(Fehler fehler : nachricht.getFehler()){
        // Separates entries with a newline but puts none at the very start; errors with no message
        // still add a newline.
        if(meldungBuilder.length() > 0){
          meldungBuilder.append('\n');
        }
        if(fehler.getMeldung() != null){
          meldungBuilder.append(fehler.getMeldung().erstelleString());
        }
      }
      meldung = meldungBuilder.toString();
    }
    // Es gibt etwas zu zeigen
    if(!meldung.isEmpty()){
      zeigeMeldung(typ, titel, meldung, logger, null, 0, false, owner);
      // Es gibt keine Meldung zum Zeigen
    } else{
      logger.info(titel);

    }
  }

  /**
   * Zeigt den Dialog synchron an und liefert einen Boolean zurück, der angibt, ob die Frage mit JA beantwortet wurde.
   *
   * @param typ       Typ des Dialogs
   * @param message   Fragetext
   * @param log       Logger
   * @param owner     Window
   *
   * @return true, wenn mit JA geantwortet wurde; ohne Oberfläche false
   */
  public static boolean frageSync(final int typ, final String message, final Logger log,
                                  final Window owner){
    if(Features.hatOberflaeche()){
      // Nur mit Oberfläche kann gefragt werden
      return zeigeDialogImFxThread(typ, null, null, message, null, null, owner);
    } else{
      return false;
    }
  }

  /**
   * Dialog mit Abfrage-Auswahl. Wird synchron angezeigt.
   *
   * @param titel Titel des Dialogs
   * @param inhalt Inhaltstext
   * @param kopfzeile Kopfzeile
   * @param breiteMaximal maximale Breite, 0 = keine Begrenzung
   * @param standardAuswahl vorausgewählter Eintrag
   * @param auswahlmoeglichkeiten Auswahlmöglichkeiten
   * @param owner Window ,darf null sein
   *
   * @return gewählter Eintrag oder null, wenn abgebrochen wurde
   */
  public static <T> T zeigeAuswahlDialog(final String titel, final String inhalt, final String kopfzeile, final int breiteMaximal,
                                         final T standardAuswahl, final List<T> auswahlmoeglichkeiten, final Window owner){

    final ChoiceDialog<T> cd = new ChoiceDialog<>(standardAuswahl, auswahlmoeglichkeiten);
    // 0 leaves the dialog width unbounded.
    if(breiteMaximal != 0){
      cd.getDialogPane().setMaxWidth(breiteMaximal);
    }
    cd.initStyle(StageStyle.UTILITY);
    cd.initModality(Modality.WINDOW_MODAL);
    if(owner != null && owner.isShowing()){
      cd.initOwner(owner);
    }
    cd.setTitle(titel);
    cd.setContentText(inhalt);
    cd.setHeaderText(kopfzeile);
    final Optional<T> ergebnis = cd.showAndWait();
    // Cancel or closing the window gives null.
    return !ergebnis.isPresent() ? null : ergebnis.get();

  }

  /**
   * Dialog mit Texteingabe. Wird synchron angezeigt.
   *
   * @param titel Titel des Dialogs
   * @param inhalt Inhaltstext
   * @param kopfzeile Kopfzeile
   * @param breiteMaximal maximale Breite, 0 = keine Begrenzung
   * @param vorgabeText vorbelegter Text
   * @param owner Window ,darf null sein
   *
   * @return eingegebener Text oder null, wenn abgebrochen wurde
   */
  public static String zeigeTextfeldDialog(final String titel, final String inhalt, final String kopfzeile, final int breiteMaximal,
                                           final String vorgabeText, final Window owner){

    final TextInputDialog td = new TextInputDialog(vorgabeText);
    if(breiteMaximal != 0){
      td.getDialogPane().setMaxWidth(breiteMaximal);
    }
    td.initStyle(StageStyle.UTILITY);
    td.initModality(Modality.WINDOW_MODAL);
    if(owner != null && owner.isShowing()){
      td.initOwner(owner);
    }
    td.setTitle(titel);
    td.setContentText(inhalt);
    td.setHeaderText(kopfzeile);
    final Optional<String> ergebnis = td.showAndWait();
    return !ergebnis.isPresent() ? null : ergebnis.get();

  }

  /**
   * Zeigt eine Meldung zum Beenden aller Slaves an.
   *
   * @param window Parent-Window, darf null sein
   */
  public static void zeigeMeldungSlavesBeenden(final Window window){
    zeigeMeldung(MELDUNG, I18nKey.OPTIONEN_ERWEITERT_MASTER_SLAVE_BUTTON_ALLE_SLAVES_BEENDEN.getMeldung(),
                 I18nKey.OPTIONEN_ERWEITERT_MASTER_SLAVE_BESTAETIGUNG_ALLE_SLAVES_BEENDEN.getMeldung(), null, window);
  }


  /**
   * Zum Anzeigen einer Nachricht. Diese wird im GUI-Thread ausgeführt und wartet, bis die Nachricht weggedückt wurde.
   *
   * @param typ Alert-Typ
   * @param meldung Text
   * @param owner Window ,darf null sein
   *
   * @throws InterruptedException
   * @throws ExecutionException
   */
  public static void zeigeMeldungInGuiThreadUndWarte(final int typ, final String meldung, final Window owner) throws InterruptedException, ExecutionException{
    final Task<Void> task = new Task<Void>(){

      @Override
      protected Void call() throws Exception{
        // This runs on the FX thread, where zeigeMeldung shows the dialog directly and blocks in a
        // nested event loop.
        zeigeMeldung(typ, meldung, null, true, owner);
        return null;
      }
    };
    // A Task is a FutureTask, so task.get below waits for the dialog to close and rethrows any
    // failure as ExecutionException.
    Platform.runLater(task);
    // This must not be called on the FX thread: the task is only queued there, so get would block
    // forever.
    task.get();                                     //Warte bis der Task vollständig ausgeführt wurde
  }
}
