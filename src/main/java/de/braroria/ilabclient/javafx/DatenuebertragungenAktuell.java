/*
 * Runs queued transfers strictly one after another on a background loop, and can also start
 * transfers in parallel beside that queue. The run loop takes each queued transfer, runs it on its
 * own thread and joins it, and publishes it as the current transfer while it runs. Other threads
 * add work through fuegeDatenuebertragungHinzu, which signals the waiting loop. Parallel transfers
 * are tracked with their threads in a list that is pruned of finished entries. Shutdown stops the
 * loop after the current transfer, waits for it and for the parallel ones, and asks them to stop
 * once 10 seconds have passed.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabclient.javafx.tools.Features;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Arbeitet Datenübertragungen aus einer Queue nacheinander ab. Zusätzlich können Datenübertragungen
 * parallel gestartet werden.
 */
public class DatenuebertragungenAktuell implements Runnable {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * A thread-safe queue, so callers on other threads can add while the run loop checks and
     * removes.
     */
    private final Queue<Datenuebertragung> datenuebertragungen =
            new LinkedBlockingQueue<>();

    private final Lock beendenLock = new ReentrantLock();
    private final Condition beendet = beendenLock.newCondition();

    private final Lock uebertragungHinzugefuegtLock = new ReentrantLock();
    private final Condition uebertragungHinzugefuegt = uebertragungHinzugefuegtLock.newCondition();

    private boolean sollLaufen = true;
    /**
     * Starts true, so a shutdown requested before run() has begun does not wait for the queue.
     */
    private boolean queueAbgeschlossen = true;
    /**
     * Set only while the run loop joins a queued transfer; shutdown and istDatenuebertragungAktiv
     * read it.
     */
    private Datenuebertragung datenuebertragungAktuell = null;

    /**
     * Copy-on-write list, so shutdown can iterate it while other threads add or prune entries.
     */
    private final List<IlabClient.DatenuebertragungMitThread> datenuebertragungenAktuellParallel = new CopyOnWriteArrayList<>();

    @Override
    public void run() {
        queueAbgeschlossen = false;
        try {
            while (sollLaufen) {
                // arbeite Queue ab
                if (!datenuebertragungen.isEmpty()) {
                    if (Features.isDevelop() && Features.isDebug()) {
                        LOG.trace("datenuebertragungen.size = " + datenuebertragungen.size());
                    }
                    Datenuebertragung due = datenuebertragungen.remove();

                    // The transfer gets its own thread, but the join below makes the next queue
                    // entry wait until it ends.
                    Thread t = new Thread(due, "Datenuebertragung");
                    t.start();
                    datenuebertragungAktuell = due;
                    try {
                        t.join();
                    } catch (InterruptedException ex) {
                        // An interrupt stops the wait only; the transfer thread keeps running
                        // without being joined.
                        continue;
                    } finally{
                        datenuebertragungAktuell = null;
                    }
                }

                // warte wenn Queue leer
                if (datenuebertragungen.isEmpty() && sollLaufen) {
                    try {
                        uebertragungHinzugefuegtLock.lock();
                        try {
                            // The one-second timeout makes the loop recheck sollLaufen even if no
                            // signal arrives.
                            uebertragungHinzugefuegt.await(1, TimeUnit.SECONDS);
                        } finally {
                            uebertragungHinzugefuegtLock.unlock();
                        }
                    } catch (InterruptedException ex) {
                        // nothing
                    }
                }
            }
        } finally {
            // Runs however the loop ends, marking the queue finished and waking shutdown waiting
            // on beendet.
            queueAbgeschlossen = true;
            beendenLock.lock();
            try {
                beendet.signalAll();
            } finally {
                beendenLock.unlock();
            }
        }
    }

    public void fuegeDatenuebertragungHinzu(Datenuebertragung due) {
        // Adding and signalling under the same lock as the loop's await lets a waiting loop wake
        // for the new entry.
        uebertragungHinzugefuegtLock.lock();
        try {
            datenuebertragungen.add(due);
            uebertragungHinzugefuegt.signal();
        } finally {
            uebertragungHinzugefuegtLock.unlock();
        }
    }

    public void starteDatenuebertragungParallel(Datenuebertragung due) {
        raeumeDatenuebertragungenAktuellParallelAuf();
        Thread t = new Thread(due, "DatenuebertragungParallel");
        // Non-daemon, so the JVM keeps running until this transfer's thread ends.
        t.setDaemon(false);
        t.start();
        datenuebertragungenAktuellParallel.add(new IlabClient.DatenuebertragungMitThread(due, t));
    }

    /**
     * Clearing sollLaufen lets the current queued transfer finish, but entries still in the queue
     * are not started.
     */
    public void beendeNachLaufenderUebertragungUndWarte() {
        sollLaufen = false;
        raeumeDatenuebertragungenAktuellParallelAuf();
        boolean queueAbbruchAngefordert = false;
        boolean parallelAbbruchAngefordert = false;
        Instant beendenGestartet = Instant.now();
        boolean parallelAbgeschlossen;
        // Loops until the parallel list is empty and the run loop has ended; the assignment keeps
        // the parallel result for use in the body.
        while (!(parallelAbgeschlossen =
                pruefeObParallelAbgeschlossen())
                || !queueAbgeschlossen) {
            Datenuebertragung due = datenuebertragungAktuell;
            // nach 10 Sekunden laufende Übertragungen aktiv stoppen
            if (Instant.now().isAfter(beendenGestartet.plus(10, ChronoUnit.SECONDS))) {
                if (!queueAbgeschlossen && null != due && !due.isBeendet()) {
                    if (!queueAbbruchAngefordert) {
                        queueAbbruchAngefordert = true;
                        due.stoppeDatenuebertragung();
                    }
                }

                if (!parallelAbgeschlossen) {
                    if (!parallelAbbruchAngefordert) {
                        parallelAbbruchAngefordert = true;
                        for (IlabClient.DatenuebertragungMitThread dueParallel : datenuebertragungenAktuellParallel) {
                            dueParallel.getDue().stoppeDatenuebertragung();
                        }
                    }
                }
            }
            // Waits up to one second for the run loop's signal; with only parallel transfers left
            // it polls once a second instead.
            if (!queueAbgeschlossen) {
                beendenLock.lock();
                try {
                    beendet.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException ex) {
                    // An interrupt ends the wait at once, even though transfers may still be
                    // running.
                    return;
                } finally {
                    beendenLock.unlock();
                }
            } else if (!parallelAbgeschlossen) {
                try {
                    TimeUnit.SECONDS.sleep(1);
                } catch (InterruptedException ex) {
                    break;
                }
            }
        }
    }

    private boolean pruefeObParallelAbgeschlossen() {
        raeumeDatenuebertragungenAktuellParallelAuf();
        return datenuebertragungenAktuellParallel.isEmpty();
    }

    public void raeumeDatenuebertragungenAktuellParallelAuf() {
        List<IlabClient.DatenuebertragungMitThread> elementeEntfernen = new ArrayList<>();
        for (IlabClient.DatenuebertragungMitThread d : datenuebertragungenAktuellParallel) {
            // An entry goes when its thread has died or its transfer reports finished; removal is
            // collected first and applied in one removeAll.
            if (!(d.getThread().isAlive() && !d.getDue().isBeendet())) {
                // muss entfernt werden
                elementeEntfernen.add(d);
            }
        }
        datenuebertragungenAktuellParallel.removeAll(elementeEntfernen);
    }

    /**
     * Only the sequential transfer counts: it must exist, be unfinished and not abortable;
     * parallel transfers are ignored.
     */
    public boolean istDatenuebertragungAktiv() {
        Datenuebertragung due = datenuebertragungAktuell;
        return null != due && !due.isBeendet() && !due.isAbbrechbar();
    }

}
