/*
 * Runs a background loop that, once a minute, starts an automatic update search when the client
 * settings enable it, configs exist, and 12 hours have passed since the last search. The start
 * time comes from the stored application status. A search is started by sending a start message to
 * the data transfer partner, then the loop blocks up to 60 seconds on a lock condition. The
 * message receiver created in the constructor ends that wait through the static methods, which set
 * a volatile flag and signal under the same lock. A temporary error sets the repeat flag instead,
 * so the next iteration searches again without advancing the last search time.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.Anwendungsstatus;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Startet alle 12 Stunden die automatische Updatesuche, sofern sie in den Einstellungen aktiviert ist,
 * und wartet jeweils auf deren Ergebnis.
 */
public final class AutomatischeUpdatesuche implements Runnable {

    private static final Logger LOG = LogManager.getLogger();
    /**
     * Alle 12 Stunden neu nach Updates suchen.
     */
    private static final int SUCHINTERVALL_STUNDEN = 12;
    /**
     * Held by the constructor and by istInstanzVorhanden, so a check made while another thread is
     * constructing waits until the flag is set.
     */
    private static final Lock INITIALISIERUNG_LOCK = new ReentrantLock();
    /**
     * Set only after the receiver exists, so wiederholeAutomatischeUpdatesuche does nothing
     * instead of creating the instance itself.
     */
    private static AtomicBoolean instanzVorhanden = new AtomicBoolean();
    /**
     * Fuer Wartezeit der Updatesuche.
     */
    private Date letzteUpdatesuche = new Date(0l);
    /**
     * Fuer Wartezeit der Updatesuche im Fehlerfall.
     */
    private boolean wiederholen = false;
    /**
     * Fuer Wartezeit der Updatesuche.
     */
    private final Lock updatesucheAutomatischLock = new ReentrantLock();
    /**
     * Signalled when a result arrives or a repeat is requested, ending warteAufErgebnis early.
     */
    private final Condition updatesucheAutomatischAbgeschlossen =
            updatesucheAutomatischLock.newCondition();
    /**
     * Set before signalAll, so a signal that comes before await is still seen and the wait is
     * skipped.
     */
    private volatile boolean updatesucheAbgeschlossen = false;

    private AutomatischeUpdatesuche() {
        INITIALISIERUNG_LOCK.lock();
        try {
            new AutomatischeUpdatesucheNachrichtenEmpfaenger();
            instanzVorhanden.set(true);
        } finally {
            INITIALISIERUNG_LOCK.unlock();
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the constructor runs once
     * and lazily.
     */
    private static final class LoadInstance {

        private static final AutomatischeUpdatesuche INSTANCE = new AutomatischeUpdatesuche();
    }

    public static AutomatischeUpdatesuche getInstance() {
        return LoadInstance.INSTANCE;
    }

    @Override
    public void run() {

        // Read once before the loop; without a stored status the value stays at time 0, so the
        // first check is already due.
        ermittleLetzteUpdatesucheAusDb();
        // alle 12 Stunden neu nach Updates suchen
        // Endlosschleife, die nur durch eine Unterbrechung des Threads beendet wird
        while (true) {
            // Wenn in den Client-Einstellungen die automatische Suche aktiviert ist, dann Updatesuche im Intervall
            if (pruefeObAutomatischeUpdatesucheAktiviert() && pruefeObUpdatesucheDurchgefuehrtWerdenSoll()) {
                // Sending and then waiting in the same thread keeps at most one search from this
                // loop running at a time.
                starteAutomatischeUpdatesuche();
                warteAufErgebnis();
            }
            try {
                // Polls once a minute; an interruption here is the only way the thread ends.
                TimeUnit.SECONDS.sleep(60);
            } catch (InterruptedException intrExc) {
                return;
            }
        }
    }

    private void ermittleLetzteUpdatesucheAusDb() {
        Anwendungsstatus statusUpdatesuche = Datastore.getInstance().
                ladeAnwendungsstatus(AnwendungsstatusSchluessel.UPDATESUCHE);
        if (null != statusUpdatesuche) {
            letzteUpdatesuche = Date.from(statusUpdatesuche.getZeitpunkt());
        }
    }

    /**
     * A missing (null) setting counts as disabled.
     */
    private boolean pruefeObAutomatischeUpdatesucheAktiviert() {
        return !CommonHelpers.istNullOderFalse(Datastore.getInstance().getClient().getEinstellungen().
                getUpdatesAutomatischSuchen());
    }

    private boolean pruefeObUpdatesucheDurchgefuehrtWerdenSoll() {
        // Without configs no search starts, and a pending repeat flag stays set until configs
        // exist.
        if (!Datastore.getInstance().getAllConfigs().isEmpty()) {
            if (wiederholen) {
                wiederholen = false;
                return true;
            }
            // 12 * 3600000 = 43,200,000 ms; a last search at 08:00 makes the next one due after
            // 20:00.
            Date dNaechsteSuche = new Date(letzteUpdatesuche.getTime() + (SUCHINTERVALL_STUNDEN * 3600000L));
            if (new Date().after(dNaechsteSuche)) {
                return true;
            }
        }
        return false;
    }

    private void starteAutomatischeUpdatesuche() {
        // Reset before sending so that a completion from the previous round cannot end this wait
        // at once.
        updatesucheAbgeschlossen = false;
        DatenuebertragungStartenNachricht dueStartenNachricht =
                new DatenuebertragungStartenNachricht();
        dueStartenNachricht.setSender(
                new Kommunikationspartner(
                        Kommunikationspartner.Typ.AUTOMATISCHE_UPDATESUCHE, null));
        dueStartenNachricht.
                setEmpfaenger(
                        new Kommunikationspartner(
                                Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
        dueStartenNachricht.setDueFunktion(DUEFunktion.UPDATESUCHE_AUTOMATISCH);
        try {
            // A failed send is only logged; the following wait then runs the full 60 seconds and
            // times out.
            dueStartenNachricht.sendeNachricht();
        } catch (NachrichtAusnahme e) {
            LOG.error(e);
        }
    }

    private void warteAufErgebnis() {
        updatesucheAutomatischLock.lock();
        boolean timeout;
        try {
            // await returns false when 60 seconds pass without a signal, which is treated as a
            // timeout.
            timeout = !updatesucheAbgeschlossen && !updatesucheAutomatischAbgeschlossen.await(60, TimeUnit.SECONDS);
            if (timeout) {
                LOG.warn("Timeout beim Warten auf Ergebnis der automatischen Updatesuche");
            }
        } catch (InterruptedException intrExc) {
            // On interruption the last search time is not advanced.
            updatesucheAutomatischLock.unlock();
            return;
        }
        updatesucheAutomatischLock.unlock();
        // The time advances only for a real result; after a timeout or repeat request the next
        // check, about a minute later, may start a new search.
        if (!timeout && !wiederholen) {
            letzteUpdatesuche = new Date();
        }
    }

    /**
     * Startet Updatesuche neu.
     */
    public static void wiederholeAutomatischeUpdatesuche() {
        if (istInstanzVorhanden()) {
            getInstance().wiederholeAutomatischeUpdatesucheDerInstanz();
        }
    }

    /**
     * Locking makes this wait while construction in another thread is in progress.
     */
    private static boolean istInstanzVorhanden() {
        INITIALISIERUNG_LOCK.lock();
        try {
            return instanzVorhanden.get();
        } finally {
            INITIALISIERUNG_LOCK.unlock();
        }
    }

    private void wiederholeAutomatischeUpdatesucheDerInstanz() {
        // Set before signalling, so the woken waiter already sees the repeat request and leaves
        // the last search time unchanged.
        wiederholen = true;
        //Updatesuche abgeschlossen, aber nicht weil das Ergebnis vorliegt
        // sondern lediglich um den Wartevorgang zu beenden...
        signalisiereUpdatesucheAbgeschlossen();
    }

    /**
     * Mit dem Eintreffen einer Nachricht, die das Ergebnis der Updatesuche enthaelt.
     *
     * @param n die Nachricht, die das Ergebnis der Updatesuche enthaelt.
     */
    public static void updatesucheDurchgefuehrt(Nachricht n) {
        // Logs the outcome only in develop mode.
        if (Features.isDevelop()) {
            if (n instanceof FehlerNachricht) {
                LOG.info("Automatische Updatesuche beendet mit Fehlern.");
            } else {
                LOG.info("Automatische Updatesuche beendet.");
            }
        }
        // Unlike the repeat path, this calls getInstance without checking, so it creates the
        // instance if none exists yet.
        getInstance().updatesucheDurchgefuehrtInstanz();
    }

    private void updatesucheDurchgefuehrtInstanz() {
        signalisiereUpdatesucheAbgeschlossen();
    }

    private void signalisiereUpdatesucheAbgeschlossen() {
        try {
            updatesucheAutomatischLock.lock();
            updatesucheAbgeschlossen = true;
            updatesucheAutomatischAbgeschlossen.signalAll();
        } finally {
            updatesucheAutomatischLock.unlock();
        }
    }
}
