package de.braroria.ilabclient.javafx.datenuebertragung.httpclient;

public abstract class HttpClientFortschrittListener {

  /**
   * Each call starts a new daemon thread, so calls may run in any order and overlap.
   * verarbeiteFortschritt must be thread-safe and must not assume the values rise monotonically.
   */
  public void meldeFortschritt(long bytesUebertragen, long bytesGesamt) {
    // Fortschritt in separatem Thread melden, damit Prozess dadurch
    // nicht verzögert wird

    Runnable r = () -> verarbeiteFortschritt(bytesUebertragen, bytesGesamt);
    Thread t = new Thread(r, "UpdateDownloadProgress");
    t.setDaemon(true);
    t.start();
  }

  public abstract void verarbeiteFortschritt(long bytesUebertragen, long bytesGesamt);
}
