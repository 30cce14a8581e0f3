package de.braroria.ilabclient.javafx.ui.dialoge;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.control.Alert;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Zeigt eine Fehlermeldung über eine eigene Applikation an und beendet diese danach.
 */
public class DialogApplication
    extends Application{

  @Override
  public void start(final Stage primaryStage)
      throws
      Exception{

    // Die Parameter werden über launch() übergeben: Meldung und Countdown in Sekunden.
    final String meldung = getParameters().getRaw().get(0);
    // Expects exactly the two raw parameters built by zeigeFehlermeldungUndBeende; a count of 0 or
    // less means no countdown.
    final int countdown = Integer.parseInt(getParameters().getRaw().get(1));

    final Alert alert = new Alert(Alert.AlertType.ERROR);
    alert.initStyle(StageStyle.UTILITY);
    alert.setContentText(meldung);
    // The alert's default title is kept so each countdown step can prefix it, as in "[3] Titel".
    final String titel = alert.getTitle();

    if(countdown > 0){
      // Countdown im Titel herunterzählen und danach Dialog und Applikation beenden
      Task<Void> task = new Task<Void>(){

        @Override
        protected Void call()
            throws
            Exception{
          for(int i = countdown; i > 0; i--){
            final String text = String.format("[%d] %s", i, titel);
            updateMessage(text);
            Thread.sleep(1000);
          }
          return null;
        }
      };
      task.messageProperty().addListener((observable, oldValue, newValue) -> alert.setTitle(newValue));
      task.setOnSucceeded((e) -> {
        alert.close();
        // Ends the application when the countdown runs out, without a click.
        Platform.exit();
      });
      final Thread t = new Thread(task, "DialogApplicationCountdown");
      t.start();
    }

    alert.showAndWait();
    // Ends the application when the user closes the alert before the countdown runs out.
    Platform.exit();
  }

  /**
   * Startet die Application mit der Fehlermeldung.
   *
   * @param fehlermeldung Anzuzeigende Fehlermeldung
   * @param countdownSekunden Sekunden bis zum automatischen Schließen, 0 = kein Countdown
   */
  public static void zeigeFehlermeldungUndBeende(final String fehlermeldung, final int countdownSekunden){
    // launch blocks until the application exits and may be called only once per JVM.
    launch(fehlermeldung, Integer.toString(countdownSekunden));
  }
}
