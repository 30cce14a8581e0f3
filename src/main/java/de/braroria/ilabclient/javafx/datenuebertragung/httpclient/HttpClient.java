package de.braroria.ilabclient.javafx.datenuebertragung.httpclient;

import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;

import java.io.OutputStream;
import java.util.Map;

public interface HttpClient {

  /**
   * Initialisiere Client.
   *
   * @param client          Client-Einstellungen
   * @param labId           ID des Labs
   * @param serverUrl       Server-URL
   * @param clientzertifikat
   * @throws HttpClientAusnahme
   */
  void initialisiere(ClientEinstellungen client, String labId, String serverUrl,
      Clientzertifikat clientzertifikat) throws HttpClientAusnahme;

  /**
   * Statuswarnung ignorieren
   *
   * @param statusWarnungIgnorieren Gibt an, ob hier aufgetretene Statuswarnungen ignoriert werden
   *                                sollen (default false)
   */
  void setStatusWarnungIgnorieren(boolean statusWarnungIgnorieren);

  /**
   * Rufe POST auf. Wenn {@code os} angegeben ist, wird die Rückgabe direkt in diese Datei ohne
   * Auswertung geschrieben.
   */
  void rufePostAuf(String url,
      Map<String, String> headerSenden, String contentType, String dataToSend,
      OutputStream os) throws HttpClientAusnahme;

  /**
   * Rufe gewünschte URL auf.
   */
  void rufeAuf(TeltetixHttpClient.Aufrufdaten aufrufdaten) throws HttpClientAusnahme;

  /**
   * Rufe gewünschte URL auf. Wenn {@code os} angegeben ist, wird die Rückgabe direkt in diese Datei
   * ohne Auswertung geschrieben.
   *
   * @see TeltetixHttpClient.Aufrufdaten
   */
  void rufeAuf(TeltetixHttpClient.Aufrufdaten aufrufdaten, OutputStream os) throws HttpClientAusnahme;

  /**
   * Rufe GET auf ohne weitere Daten zu senden.
   */
  void rufeGetAuf(String url, Map<String, String> header, OutputStream os) throws HttpClientAusnahme;

  /**
   * Rufe GET auf ohne weitere Daten zu senden.
   */
  void rufeGetAuf(String url, OutputStream os) throws HttpClientAusnahme;

  /**
   * Listener calls may arrive on a separate thread.
   */
  void setFortschrittListener(HttpClientFortschrittListener fortschrittListener);

  /**
   * Meaning of 0 depends on the implementation; ApacheHttpClient always returns 0.
   */
  int getStatusCode();

  String getAuthenticateRealm();

  /**
   * Gibt die Fehlerdaten von der ursprünglichen Serverantwort zurück (wie z.B. den Serverstacktrace).
   *
   * @return die Daten oder null
   */
  byte[] getFehlerdaten();

  String getRueckgabeContentType();

  Map<String, String> getHeaderEmpfangen();

  /**
   * Breche Übertragung ab.
   *
   * @throws HttpClientAusnahme
   */
  void brecheUebertragungAb() throws HttpClientAusnahme;
}
