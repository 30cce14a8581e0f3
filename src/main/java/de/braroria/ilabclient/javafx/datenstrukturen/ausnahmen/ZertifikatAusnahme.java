package de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen;

import java.io.IOException;
import java.util.Locale;

public class ZertifikatAusnahme extends Exception {

  // Eindeutige Objektidentifizierung bei Serialisierung wird vom Compiler erwartet:
  private static final long serialVersionUID = 1L;

  private boolean passwortFalsch;

  public ZertifikatAusnahme(Throwable cause) {
    super(cause);
    // The flag is set only for an IOException whose message, lower-cased, holds both "password"
    // and "incorrect"; any other cause leaves it false.
    if (cause instanceof IOException && null != cause.getMessage()) {
      // Locale.ROOT keeps the lower-casing independent of the default locale.
      String message = cause.getMessage().toLowerCase(Locale.ROOT);
      if (message.contains("password") && message.contains("incorrect")) {
        passwortFalsch = true;
      }
    }
  }

  /**
   * With a plain message there is no cause to inspect, so isPasswortFalsch always returns false.
   */
  public ZertifikatAusnahme(String message) {
    super(message);
  }

  /**
   * Gibt true zurück, wenn die Ursache auf ein falsches Passwort hinweist.
   *
   * @return Wahrheitswert
   */
  public boolean isPasswortFalsch() {
    return passwortFalsch;
  }
}
