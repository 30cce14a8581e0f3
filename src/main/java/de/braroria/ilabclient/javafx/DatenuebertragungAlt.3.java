package de.braroria.ilabclient.javafx;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.nachrichten.StatusNachricht;
import de.braroria.ilabclient.javafx.tools.Features;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class DatenuebertragungAlt implements Runnable {

  private static final Logger LOG = LogManager.getLogger();


  private String sURLParams = "";
  private String sURLServer = "";
  private boolean bAnzeigen = false;
  private DUEFunktion dueFunktion;
  private boolean bAutomatisch = false;
  private DatenuebertragungErgebnis dueErgebnis = new DatenuebertragungErgebnis();

  private int iAnzahlBefundeAktuell = 0;
  private int iAnzahlDateienAktuell = 0;


  /**
   * `verschlüsselt` die übergebene URL und baut daraus eine neue URL für den Aufruf.
   *
   * @param sURL
   *          Die (normale) URL, die verschlüsselt werden soll.
   *
   * @return Die verschlüsselte URL.
   */
  private String urlVerschluesseln(final String sURL) {
    String sAufruf;
    String sParam;
    String sParamHex;
    String[] stringsParam;
    String sWert;
    int i;
    int iParam;
    int iP;

    if (sURL != null && !sURL.isEmpty()) {
      iParam = sURL.indexOf('?');

      // zl_client + aversion + debug anhängen
      sParam = sURL.substring(iParam + 1) + "&" //
          + "ZL_CLIENT=ILABCLIENT&" //
          + "ZL_AVERSION=" + "3.9.3".replace(".", "");

      // Server-Debug-Parameter anhängen
      if (IlabClient.getInstance().getServerDebug() != null) {
        sParam += "&ZL_DEBUG=" + IlabClient.getInstance().getServerDebug().toString();
      }

      if (Features.isDevelop()) {
        LOG.info("Parameter: " + sParam);
      }

      // Splitting on '&' means a value that itself contains '&' is cut into separate pieces;
      // pieces without '=' are then dropped by the check below.
      stringsParam = sParam.split("&");

      // Parameterwerte Hex-Enkodieren
      sParamHex = stringsParam[0];
      // Der erste Parameter wird nicht einzeln kodiert
      for (i = 1; i < stringsParam.length; i++) {
        // ZL_DATA pieces keep their raw form inside sParamHex; they are only covered by the outer
        // hex encoding of the whole string.
        if (stringsParam[i].startsWith("ZL_DATA")) {
          // Daten-Parameter nicht enkodieren
          sParamHex += "&" + stringsParam[i];
        } else {
          iP = stringsParam[i].indexOf('=');
          if (iP > -1 && iP < stringsParam[i].length()) {
            sParamHex += "&" + stringsParam[i].substring(0, iP + 1);

            // Hex-Codierung des Wertes
            sWert = stringsParam[i].substring(iP + 1);
            // ISO-8859-1 maps each char to one byte, so characters outside Latin-1 become '?'
            // before hex encoding.
            sParamHex += toHex(sWert.getBytes(StandardCharsets.ISO_8859_1));
          }
        }
      }

      // When the URL has no '?', iParam is -1: the parameter part becomes the whole URL and
      // substring(0, -1) throws StringIndexOutOfBoundsException.
      sURLServer = sURL.substring(0, iParam);
      // The whole parameter string, already partly hex-encoded, is encoded again, so the server
      // sees only ZL_CMD; for example "A=1" becomes the hex of "A=31".
      sURLParams = "ZL_CMD=" + toHex(sParamHex.getBytes(StandardCharsets.ISO_8859_1));

      // Aufruf-URL zusammensetzen
      sAufruf = sURLServer + "?" + sURLParams;

      if (Features.isDevelop() && Features.isDebug()) {
        LOG.info("Aufruf: " + sAufruf);
      }

      return sAufruf;
    } else {
      return "";
    }
  }

  private boolean holeBefundeAbMitBenachrichtigung(Config config) {
    // A pre-fetch run is skipped, with no status messages sent, when the lab has preview fetching
    // switched off.
    if (dueFunktion == DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN && !Datastore.getInstance().getLabsSettings(config.getEinstellungen().getAnmeldung().getLabor()).isVorschauabrufAktiv()) {
      return false;
    }
    StatusNachricht statusNachricht = new StatusNachricht();
    statusNachricht.setUebertragungLaeuft(true);
    statusNachricht.setAutomatischerAbruf(bAutomatisch);
    statusNachricht.setNaechsterAutomatischerAbruf(AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
    statusNachricht.setNeueBefundeVorhanden(false);
    sendeNachrichtAnAlle(statusNachricht);
    // The timestamp is taken before the transfer, so the log records the start time.
    final long lAbrufTimestamp = System.currentTimeMillis();
    final boolean bOK = befundeAbholen(config);
    sendeStatusnachricht(I18nKey.DATENUEBERTRAGUNG_STATUS_BEENDET);
    // Only the user "~demo" has its fetch log marked for deletion.
    final boolean bLoeschen = "~demo".equals(Datastore.getInstance().getUser().getBenutzer());
    protokolliereAbruf(config, new Date(lAbrufTimestamp), bAutomatisch, false, bLoeschen);
    statusNachricht = new StatusNachricht();
    statusNachricht.setUebertragungLaeuft(false);
    statusNachricht.setAutomatischerAbruf(bAutomatisch);
    statusNachricht.setNaechsterAutomatischerAbruf(AutomatischerAbruf.ermittleZeitpunktVomNaechstenAutomatischenAbruf(true));
    // New results are reported only if the fetch did not fail, they are not being displayed right
    // away, and at least one result or file arrived.
    statusNachricht
        .setNeueBefundeVorhanden(dueErgebnis.ermittleAbrufstatus() != DatenuebertragungErgebnis.Abrufstatus.FEHLER //
            && !bAnzeigen //
            && (iAnzahlDateienAktuell > 0 || iAnzahlBefundeAktuell > 0));
    sendeNachrichtAnAlle(statusNachricht);
    return bOK;
  }

}
