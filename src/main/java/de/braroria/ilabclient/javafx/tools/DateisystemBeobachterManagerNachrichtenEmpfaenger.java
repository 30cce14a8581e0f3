/*
 * Queues messages addressed to the filesystem watcher manager and handles them on its own
 * background thread. stelleNachrichtZu appends to a copy-on-write list and interrupts the worker,
 * which otherwise sleeps 10 seconds between passes. The worker takes messages in arrival order and
 * passes start and status-request messages to IlabClient's manager once that reports it is
 * initialised. Any failure goes back to the sender as a non-temporary error. The constructor
 * records itself for getInstance, and starteNachrichtenBearbeiter must be called before anything
 * queued is handled.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.ausnahmen.NichtInitialisiertAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.DateisystemBeobachterStatusanfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DateiverarbeitungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DateisystemBeobachterManagerNachrichtenEmpfaenger extends NachrichtenEmpfaenger
{
    public static final String FEHLER_NICHT_INITIALISIERT = "nicht initialisiert";
    private static final Logger LOG = LogManager.getLogger();
    private final List<Nachricht> nachrichtenListe = new CopyOnWriteArrayList<>();
    private final Thread nachrichtenbearbeiterThread;
    /**
     * Set only by stoppeNachrichtenBearbeiter, and checked by the worker before each pass.
     */
    private boolean beenden = false;
    /**
     * Shared sender stamped onto every message sent through sendeNachricht.
     */
    private static Kommunikationspartner absender = new Kommunikationspartner(Kommunikationspartner.Typ.DATEISYSTEMBEOBACHTER_MANAGER, null);
    /**
     * Holds the most recently constructed object, and stays null until the constructor has run.
     */
    private static DateisystemBeobachterManagerNachrichtenEmpfaenger instance = null;

    public DateisystemBeobachterManagerNachrichtenEmpfaenger()
    {
        super(new Kommunikationspartner(Kommunikationspartner.Typ.DATEISYSTEMBEOBACHTER_MANAGER, null));
        Runnable rNachrichtenBearbeiter = new Runnable()
        {
            @Override
            public void run()
            {
                while (!beenden)
                {
                    while (!nachrichtenListe.isEmpty())
                    {
                        // Reads the head and removes it only after handling, so a message stays
                        // queued while it is processed. Messages added meanwhile are appended
                        // behind it.
                        Nachricht n = nachrichtenListe.get(0);
                        verarbeiteNachricht(n);
                        nachrichtenListe.remove(n);
                    }
                    try
                    {
                        // The 10 s sleep is only a fallback. An interrupt from stelleNachrichtZu
                        // ends it early, and one that arrives during processing sets the flag, so
                        // the next sleep throws at once and no new message waits the full period.
                        Thread.sleep(10000);
                    }
                    catch (InterruptedException e)
                    {
                        // ablaufen lassen
                    }
                }
            }
        };

        nachrichtenbearbeiterThread = new Thread(rNachrichtenBearbeiter, "DBMNachrichtenBearbeiter");
        instance = this;
    }

    /**
     * Message types other than the two checked below are dropped without a reply.
     */
    private void verarbeiteNachricht(Nachricht n)
    {
        if (Features.isDevelop())
        {
            LOG.trace(getClass().getSimpleName() + ": verarbeite Nachricht: " + n.getClass().getSimpleName());
        }

        try
        {
            if (n instanceof DateiverarbeitungStartenNachricht)
            {
                pruefeObInitialisiert();
                IlabClient.getInstance().getDateisystemBeobachterManager().verarbeiteDateiverarbeitungStartenNachricht((DateiverarbeitungStartenNachricht) n);
            }
            else if (n instanceof DateisystemBeobachterStatusanfrageNachricht)
            {
                pruefeObInitialisiert();
                IlabClient.getInstance().getDateisystemBeobachterManager().verarbeiteStatusanfrageNachricht((DateisystemBeobachterStatusanfrageNachricht) n);
            }
        }
        catch (Exception e)
        {
            // Every exception, including one thrown by the manager itself, is answered with the
            // "nicht initialisiert" text and marked as not temporary.
            sendeFehlernachricht(n.getSender(), new I18nMeldung(FEHLER_NICHT_INITIALISIERT), false);
        }
    }

    private void pruefeObInitialisiert() throws NichtInitialisiertAusnahme
    {
        if (!IlabClient.getInstance().getDateisystemBeobachterManager().isInitialisiert())
        {
            throw new NichtInitialisiertAusnahme();
        }
    }

    private void sendeFehlernachricht(Kommunikationspartner empfaenger, I18nMeldung meldung, boolean temporaer)
    {
        FehlerNachricht fn = new FehlerNachricht();
        fn.setMeldung(meldung);
        fn.setTemporaer(temporaer);
        fn.setEmpfaenger(empfaenger);

        sendeNachricht(fn);
    }

    @Override
    public void stelleNachrichtZu(Nachricht n)
    {
        this.nachrichtenListe.add(n);
        // Wakes the worker so the new message is handled without waiting for the sleep to finish.
        this.nachrichtenbearbeiterThread.interrupt();
    }

    public void starteNachrichtenBearbeiter()
    {
        // The thread can be started only once, and a second call throws
        // IllegalThreadStateException.
        nachrichtenbearbeiterThread.start();
    }

    public void stoppeNachrichtenBearbeiter()
    {
        this.beenden = true;
        if (this.nachrichtenbearbeiterThread != null)
        {
            this.nachrichtenbearbeiterThread.interrupt();
        }
    }

    public static void sendeNachricht(Nachricht n)
    {
        // Overwrites any sender already set on the message.
        n.setSender(absender);
        try
        {
            n.sendeNachricht();
        }
        catch (NachrichtAusnahme e)
        {
            LOG.error(e);
        }
    }

    public static DateisystemBeobachterManagerNachrichtenEmpfaenger getInstance()
    {
        return instance;
    }
}
