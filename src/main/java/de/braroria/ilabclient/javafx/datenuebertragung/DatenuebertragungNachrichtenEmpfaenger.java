/*
 * Accepts incoming messages, queues them and works them off one at a time on its own background
 * thread. stelleNachrichtZu appends to the shared queue and interrupts the worker's sleep. The
 * worker passes each message to verarbeiteNachricht. A start message is turned into a
 * Datenuebertragung by erstelleDatenuebertragung and handed to the client's current transfers,
 * either started in parallel or queued. Status requests are delegated, and a failure while
 * building a transfer is sent back to the requesting sender as a FehlerNachricht. The worker only
 * runs after starteNachrichtenBearbeiter; until then delivered messages just accumulate in the
 * queue, and stoppeNachrichtenBearbeiter ends it.
 */
package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.KennwortAenderung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.ausnahmen.DatenuebertragungAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.nachrichten.StatusAnfrageNachricht;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatenuebertragungNachrichtenEmpfaenger extends NachrichtenEmpfaenger {

  /**
   * Shared by the worker loop, processing and sendeNachricht, which is static and so cannot use an
   * instance logger.
   */
  private static final Logger LOG                            = LogManager.getLogger();

  /**
   * Functions in this list go to starteDatenuebertragungParallel; every other function is queued
   * with fuegeDatenuebertragungHinzu.
   */
  private static final List<DUEFunktion> DUEFUNKTIONEN_PARALLEL
                                                             = Arrays.asList(
                                                                                DUEFunktion.UPDATESUCHE_AUTOMATISCH,
                                                                                DUEFunktion.UPDATESUCHE_MANUELL,
                                                                                DUEFunktion.UPDATEDOWNLOAD,
                                                                                DUEFunktion.BEFUND_IMPORTIEREN,
                                                                                DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER);

  /**
   * For these functions erstelleDatenuebertragung never looks up a config and passes null to the
   * client.
   */
  private static final List<DUEFunktion> DUEFUNKTIONEN_CLIENTUPDATE
                                                             = Arrays.asList(
                                                                                DUEFunktion.UPDATESUCHE_AUTOMATISCH,
                                                                                DUEFunktion.UPDATESUCHE_MANUELL,
                                                                                DUEFunktion.UPDATEDOWNLOAD);

  /**
   * Stamped as sender onto every message that sendeNachricht sends, so receivers can answer this
   * component.
   */
  private static Kommunikationspartner      absender         = new Kommunikationspartner(
          Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null);

  /**
   * Written by delivering threads and read and trimmed by the worker thread at the same time; the
   * copy-on-write list lets both sides do this without extra locking.
   */
  private final List<Nachricht>             nachrichten      = new CopyOnWriteArrayList<>();

  /**
   * Created in the constructor but not started there; starteNachrichtenBearbeiter starts it.
   */
  private final Thread                      nachrichtenbearbeiterThread;

  /**
   * Checked only at the top of the outer worker loop, so a stop request first lets the inner loop
   * empty the queue before the thread exits.
   */
  private boolean                           beenden          = false;

  public DatenuebertragungNachrichtenEmpfaenger() {
    super(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));

    // Thread zum Verarbeiten der Nachrichten anlegen.
    Runnable nachrichtenbearbeiter = new Runnable() {

      @Override
      public void run() {

        // Each pass empties the queue and then sleeps until woken or until the timeout ends.
        while (!beenden) {

          // alle Nachrichten abarbeiten
          while (!nachrichten.isEmpty()) {
            // n merken um sie nach der Verarbeitung wieder entfernen zu konnen
            Nachricht n = nachrichten.get(0);
            // Any RuntimeException is caught and logged per message, so one bad message does not
            // end the worker thread and the next message is still processed.
            try {
              verarbeiteNachricht(n);
            }
            catch (RuntimeException e) {
              LOG.error("Fehler bei der Verarbeitung der Nachricht: " + n.getClass().getSimpleName(), e);
            }

            // Removed after processing whether it succeeded or failed, so a failing message is not
            // retried endlessly.
            nachrichten.remove(n);
          }

          // Schlaf einfügen, damit der Thread mindestens einmal pro 10 Sekunden vorbeischaut.
          // Wenn eine Nachricht zugestellt wird, wird der
          // Thread unterbrochen und beginnt sofort mit der
          // Nachrichtenabarbeitung
          try {
            // The 10 second timeout is a fallback; stelleNachrichtZu and
            // stoppeNachrichtenBearbeiter interrupt this sleep so the loop reacts at once.
            Thread.sleep(10000);
          }
          catch (InterruptedException e) {
            // Fehler wird ignoriert
          }
        }
      }

    };

    // The name identifies the worker in thread dumps and log output.
    nachrichtenbearbeiterThread = new Thread(nachrichtenbearbeiter, "DUENachrichtenbearbeiter");
  }

  /**
   * Message types other than the two handled here are ignored without a log entry.
   */
  private void verarbeiteNachricht(Nachricht n) {

    if (Features.isDevelop()) {
      LOG.trace(this.getClass().getSimpleName() + ": verarbeite Nachricht: " + n.getClass().getSimpleName());
    }

    if (n instanceof DatenuebertragungStartenNachricht) {

      DatenuebertragungStartenNachricht datenuebertragungStartenNachricht = (DatenuebertragungStartenNachricht) n;

      // Reloading happens before the transfer is built, so the config lookup in
      // erstelleDatenuebertragung already sees the new configurations.
      if (datenuebertragungStartenNachricht.isConfigsNeuEinlesen()) {
        Datastore.getInstance().ladeAbrufkonfigurationen();
      }

      try {
        // The config is built the same way in both branches; only the way the transfer is handed
        // over differs.
        if (DUEFUNKTIONEN_PARALLEL.contains(datenuebertragungStartenNachricht.getDueFunktion())) {
          Datenuebertragung due = erstelleDatenuebertragung(datenuebertragungStartenNachricht);
          IlabClient.getInstance().getDatenuebertragungenAktuell().starteDatenuebertragungParallel(due);
        }
        else {
          Datenuebertragung due = erstelleDatenuebertragung(datenuebertragungStartenNachricht);
          IlabClient.getInstance().getDatenuebertragungenAktuell().fuegeDatenuebertragungHinzu(due);
        }
      }
      catch (DatenuebertragungAusnahme e) {
        // The error goes back to the original sender of the start message, with the failed
        // function and the temporary flag taken from the exception.
        sendeFehlernachricht(datenuebertragungStartenNachricht.getSender(), datenuebertragungStartenNachricht
                .getDueFunktion(), e.getI18nMeldung(), e.isTemporaer());
      }

    }
    else if (n instanceof StatusAnfrageNachricht) {
      Datenuebertragung.verarbeiteStatusAnfrage((StatusAnfrageNachricht) n);
    }
  }

  /**
   * The FehlerNachricht is addressed explicitly; sendeNachricht then sets this component as its
   * sender.
   */
  private void sendeFehlernachricht(Kommunikationspartner empfaenger, DUEFunktion dueFunktion, I18nMeldung meldung,
          boolean temporaer) {
    FehlerNachricht fn = new FehlerNachricht();
    fn.setDueFunktion(dueFunktion);
    fn.setMeldung(meldung);
    fn.setTemporaer(temporaer);
    fn.setEmpfaenger(empfaenger);
    sendeNachricht(fn);
  }

  /**
   * Decides whether a config is needed, looks it up for the given user and builds the transfer
   * through the client. It then copies the function-specific payload of the message into it, and
   * throws if a required config is missing.
   */
  private Datenuebertragung erstelleDatenuebertragung(DatenuebertragungStartenNachricht nachricht)
          throws DatenuebertragungAusnahme {

    String configname = nachricht.getConfig();
    String benutzer = nachricht.getBenutzer();
    Config config;

    // Stays true unless the branch below decides the function can run without a config.
    boolean configBenoetigt = true;

    // Bei Client- und automatischen Datenupdates wird keine Config geladen, bei manuellen Datenupdates nur,
    // wenn ein Configname angegeben wurde.
    if (DUEFUNKTIONEN_CLIENTUPDATE.contains(nachricht.getDueFunktion())
            || DUEFunktion.DATENUPDATES_AUTOMATISCH == nachricht.getDueFunktion()
            || (DUEFunktion.DATENUPDATES_MANUELL == nachricht.getDueFunktion()
                    && CommonHelpers.istNullOderLeer(configname)
            )) {
      config = null;
      configBenoetigt = false;
    }
    else {
      config = Datastore.getInstance().getUserConfigByName(benutzer, configname);
    }

    // A null lookup result is only an error when a config was required; the message names both the
    // config and the user that were not found.
    if (null == config && configBenoetigt) {
      throw new DatenuebertragungAusnahme(new I18nMeldung(
              I18nKey.DATENUEBERTRAGUNG_FEHLER_CONFIG_BENUTZER_NICHT_VORHANDEN, configname, benutzer));
    }

    Datenuebertragung due;

    due = IlabClient.getInstance().erstelleDatenuebertragung(nachricht.getDueFunktion(), config,
            nachricht.getBenutzer(), nachricht.getSender(), nachricht.isRueckfrageMoeglich(),
            nachricht.getConfigGruppe(), nachricht.getBenutzerConfigsMap(), nachricht.isFehlerLoggen(),
            nachricht.getProtokollInfo(), nachricht.getSprache());

    // Each case copies only the message fields that its function uses; the other fields of the
    // message are ignored.
    switch (nachricht.getDueFunktion()) {
      case BEFUNDE_ABHOLEN:
      case BEFUNDE_ERNEUT_ABHOLEN:
      case BEFUNDE_AUTOMATISCH_ABHOLEN:
      case BEFUNDE_VOR_ABRUF_ABHOLEN:
      case BEFUNDE_ANZEIGEN:
        if (Features.isDevelop()) {
          LOG.info("rufe ab: " + configname);
        }
        // An empty or whitespace-only ref leaves the fetch list unset instead of setting a list
        // holding one blank entry.
        if (!CommonHelpers.istNullOderWhitespace(nachricht.getRef())) {
          due.setAbholenListe(konvertiereRefInListe(nachricht.getRef()));
        }
        break;
      case LABORKENNWORT_AENDERN:
        // The old and new password travel as a JSON string in the message and are split into two
        // fields on the transfer.
        KennwortAenderung kennwortAenderung = KennwortAenderung.vonJson(nachricht.getDatenString());
        due.setNeuesPasswort(kennwortAenderung.getNeuesPasswort());
        due.setBisherigesPasswort(kennwortAenderung.getBisherigesPasswort());
        break;
      // Upload and the following key, update and data-update functions need no extra payload
      // beyond what the client already received.
      case DATEI_HOCHLADEN:
        break;
      case SCHLUESSEL_SENDEN:
      case DEMOSCHLUESSEL_SENDEN:
      case UPDATEDOWNLOAD:
      case UPDATESUCHE_AUTOMATISCH:
      case UPDATESUCHE_MANUELL:
      case DATENUPDATES_AUTOMATISCH:
      case DATENUPDATES_MANUELL:
        break;
      case BEFUND_IMPORTIEREN:
      case BEFUND_IMPORTIEREN_TEMPORAER:
        due.setImportDaten(nachricht.getDateiname(), nachricht.getVerzeichnisname(), nachricht.getDateidatum(),
                nachricht.getDatenBytes());
        break;
      case LABORPDF_ABHOLEN:
        due.setAbholenMap(nachricht.getRefBefundGuidMap());
        break;
      case TREFFERLISTE_ANFORDERN:
        due.setSuchparameter(nachricht.getSuchparameter());
        break;
      case AUFTRAG_ANLEGEN:
        due.setAuftragAnlegenDaten(nachricht.getDateiname(), nachricht.getDatenBytes(), nachricht.isBereitstellen());
        break;
      case NACHFORDERUNGINFO_ANFORDERN:
        due.setNachforderungInfoAnfordernDaten(nachricht.getRef(), nachricht.getRefBefundGuid());
        break;
      case NACHFORDERUNG_HOCHLADEN:
        due.setNachforderungHochladenDaten(nachricht.getRef(), nachricht.getRefBefundGuid(), nachricht.getDatenBytes());
        break;
      case VALIDIERUNG_SENDEN:
        due.setValidierungSendenDaten(nachricht.getDatenBytes());
        break;
      // An unknown function is only logged in develop mode; the transfer is still returned without
      // any payload.
      default:
        if (Features.isDevelop()) {
          LOG.error("unbekannte DUE-Funktion: " + nachricht.getDueFunktion());
        }
    }

    // Die mit der Nachricht erhaltene Sprache übernehmen
    // (nicht die vom Clienten ausgewählte)
    due.setzeSprache(nachricht.getSprache());

    // The returned transfer has not been started yet; verarbeiteNachricht hands it over.
    return due;
  }

  /**
   * Splits at every comma without trimming: "A,B" gives [A, B] and "A, B" gives [A, " B"]. Empty
   * entries between commas stay, as in "A,,B" giving [A, "", B], while trailing empty ones are
   * dropped by String.split.
   */
  private List<String> konvertiereRefInListe(String ref) {
    List<String> liste = new ArrayList<>();
    for (String eintrag : ref.split(",")) {
      liste.add(eintrag);
    }
    return liste;
  }

  @Override
  public void stelleNachrichtZu(Nachricht n) {
    // The message is enqueued before the interrupt, so the woken worker finds it in the queue.
    this.nachrichten.add(n);

    // Der Nachrichtenbearbeiter schläft, bis er unterbrochen wird.
    // Diese Unterbrechung wird durch die Zustellung der Nachricht ausgeloest
    nachrichtenbearbeiterThread.interrupt();
  }

  /**
   * Starts the worker thread; Thread.start throws IllegalThreadStateException if called a second
   * time.
   */
  public void starteNachrichtenBearbeiter() {
    nachrichtenbearbeiterThread.start();
  }

  public void stoppeNachrichtenBearbeiter() {

    // The flag is set before the interrupt so the worker, once woken, sees it and leaves the loop.
    this.beenden = true;
    if (nachrichtenbearbeiterThread != null) {
      nachrichtenbearbeiterThread.interrupt();
    }

  }

  /**
   * Sendet ein Nachricht. Der Sender wird eingetragen und das senden eingeleitet.
   * 
   * @param n
   *          Nachricht, die gesendet werden soll.
   */
  public static void sendeNachricht(Nachricht n) {
    // Replaces any sender already set on the message.
    n.setSender(absender);
    try {
      n.sendeNachricht();
    }
    catch (NachrichtAusnahme e) {
      // A send failure is only logged; callers get no signal that the message was not delivered.
      LOG.error(e);
    }
  }

}
