package de.braroria.ilabclient.javafx.datenuebertragung;

import de.braroria.ilabclient.javafx.datenstrukturen.Rueckfrage;
import de.braroria.ilabclient.javafx.datenstrukturen.RueckfrageAntwort;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungRueckfrageAntwortNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungRueckfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Behandelt Rückfragen, die an einen Kommunikationspartner verschickt werden, und wartet auf deren Antwort.
 */
public class RueckfrageBehandlung {

  private static final Logger LOG = LogManager.getLogger();

  private final Kommunikationspartner kommunikationspartner;

  private RueckfrageAntwort rueckfrageAntwort;
  private final boolean rueckfrageMoeglich;

  public RueckfrageBehandlung(Kommunikationspartner kommunikationspartner, boolean rueckfrageMoeglich) {
    this.kommunikationspartner = kommunikationspartner;
    this.rueckfrageMoeglich = rueckfrageMoeglich;
  }

  public boolean isRueckfrageMoeglich() {
    return rueckfrageMoeglich;
  }

  /**
   * Verschickt eine Rückfrage an den Kommunikationspartner und gibt dessen Antwort zurück.
   * Die Methode blockiert solange, bis eine Antwort erhalten wurde oder ein Timeout erreicht wurde.
   * 
   * @param rueckfrage
   *          Die Rückfrage, die verschickt werden soll.
   * @return Die Antwort oder {@code null}, wenn kein Kommunikationspartner vorhanden ist oder ein Fehler auftrat.
   */
  public RueckfrageAntwort verschickeRueckfrageUndWarteAufAntwort(Rueckfrage rueckfrage) {
    // Cleared first so a reply from an earlier call is never returned; the field is shared, so
    // concurrent calls on one instance overwrite each other's answer.
    rueckfrageAntwort = null;

    if (kommunikationspartner == null) {
      return null;
    }

    // Lock and condition are local, so each call waits only for its own receiver's signal.
    Lock warteAufRueckfrageAntwortLock = new ReentrantLock();
    Condition rueckfrageAntwortErhaltenCondition = warteAufRueckfrageAntwortLock.newCondition();

    // A fresh random sender id per call lets the answer be routed back to exactly this waiting
    // call's receiver.
    Kommunikationspartner kpDatenuebertragung = new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, UUID.randomUUID().toString());
    // Never read, but constructing the receiver is what registers it for delivery.
    @SuppressWarnings("unused")
    NachrichtenEmpfaenger rueckfrageAntwortEmpfaenger = new NachrichtenEmpfaenger(kpDatenuebertragung) {

      @Override
      public void stelleNachrichtZu(Nachricht n) {
        if (n instanceof DatenuebertragungRueckfrageAntwortNachricht) {
          DatenuebertragungRueckfrageAntwortNachricht dn = (DatenuebertragungRueckfrageAntwortNachricht) n;
          // Stored before signalling so the waiting thread sees the answer once await returns.
          rueckfrageAntwort = dn.getRueckfrageAntwort();
          warteAufRueckfrageAntwortLock.lock();
          rueckfrageAntwortErhaltenCondition.signalAll();
          warteAufRueckfrageAntwortLock.unlock();
        }
      }
    };	
    
    DatenuebertragungRueckfrageNachricht nachricht = new DatenuebertragungRueckfrageNachricht();
    nachricht.setSender(kpDatenuebertragung);
    nachricht.setEmpfaenger(kommunikationspartner);
    nachricht.setRueckfrage(rueckfrage);

    try {
      nachricht.sendeNachricht();
    } catch (NachrichtAusnahme e) {
      LOG.error(e);
      return null;
    }

    warteAufRueckfrageAntwortLock.lock();
    try {
      // Waits at most 5 minutes; a timeout returns normally, so the method then returns whatever
      // was stored, null if no answer arrived. An answer delivered before this line is already
      // stored, so the loop does not wait for it; a wakeup without an answer waits the remaining time.
      long restNanos = TimeUnit.MINUTES.toNanos(5);
      while (rueckfrageAntwort == null && restNanos > 0) {
        restNanos = rueckfrageAntwortErhaltenCondition.awaitNanos(restNanos);
      }
    } catch (InterruptedException e) {
      LOG.error(e);
      // Returns with the lock still held; the lock is local to this call, so nothing else waits on
      // it.
      return null;
    }
    warteAufRueckfrageAntwortLock.unlock();
    
    return rueckfrageAntwort;
  }
  
}
