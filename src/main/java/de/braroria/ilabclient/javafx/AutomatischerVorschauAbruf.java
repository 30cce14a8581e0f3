/*
 * Periodically starts a preview transfer for the standard configuration and blocks until the
 * transfer reports back. run waits ten seconds, then loops while the preview setting is active:
 * each pass sends a start message and waits up to ten minutes on a condition. abrufDurchgefuehrt
 * and abrufFehlerhaft signal that condition from the thread that delivers replies. The
 * abrufBeendet flag, guarded by the lock, tells the waiting thread whether a reply has arrived. An
 * interrupt during that wait sets unterbrochen, which ends the loop after the current pass.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.Config;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.dienst.IPCResource;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AutomatischerVorschauAbruf implements Runnable
{
	/** Standard Logger */
	private final static Logger LOG = LogManager.getLogger();

	
	private final static int ERSTER_ABRUF_NACH_SEKUNDEN = 10;
	
	/**
	 * Read once when the singleton is built, so the running loop never picks up a later change of
	 * the interval.
	 */
	private final int intervallSekunden = IlabClient.getVorschauIntervallSekunden();

	/**
	 * Set only by an interrupted wait; run checks it after each pass and returns.
	 */
	private boolean unterbrochen = false;
	private boolean abrufBeendet = false;
	private final Lock automatischerAbrufLock = new ReentrantLock();
	private final Condition automatischerAbrufBeendet = automatischerAbrufLock.newCondition();

	private static final class LoadInstance
	{
		private static final AutomatischerVorschauAbruf INSTANCE = new AutomatischerVorschauAbruf();
	}

	public static AutomatischerVorschauAbruf getInstance()
	{
		return LoadInstance.INSTANCE;
	}

	/**
	 * Privater Konstruktor für Singleton.
	 */
	private AutomatischerVorschauAbruf()
	{
		// Nachrichtenempfaenger für den Vorschauabruf anmelden.
		new AutomatischerVorschauAbrufNachrichtenEmpfaenger();
	}
	
	/**
	 * Thread run Methode.
	 */
	@Override
	public void run()
	{
		// Lauf, solange wie Automatischer Abruf aktiv ist. beim ersten Durchlauf 10 Sek. warten
		try
		{
			TimeUnit.SECONDS.sleep(ERSTER_ABRUF_NACH_SEKUNDEN);
		}
		catch (InterruptedException e)
		{
			// Ein Interrupt beendet die Endlosschleife.
			return;
		}

		while (Datastore.getInstance().getClient().getEinstellungen().getAutomatischerVorschauabrufAktiv())
		{
			// Without a standard configuration the pass sends nothing and only sleeps.
			Config config = Datastore.getInstance().ermittleStandardKonfiguration();
			if (config != null)
			{
				fuehreAutomatischenVorschauAbrufAus(config);
			}
			
			if (unterbrochen) return;

			// warte bis zum nächsten Auslösen des Vorschauabrufs
			try
			{
				// The sleep starts after the previous transfer has ended or timed out. With 300
				// seconds and a transfer lasting 20 seconds, passes start about 320 seconds apart.
				Thread.sleep(intervallSekunden * 1000);
			}
			catch (InterruptedException e)
			{
				// Ein Interrupt beendet die Endlosschleife.
				break;
			}
		}
	}
	

	private void fuehreAutomatischenVorschauAbrufAus(Config c)
	{
		if (Features.isDebug())
		{
			LOG.info("automatischer Vorschauabruf gestartet für Konfiguration " + c.getConfigname());
		}
		// The flag is reset before sending, so a reply that arrives quickly is not overwritten
		// afterwards. Otherwise the wait would run into the full ten-minute timeout.
		automatischerAbrufLock.lock();
		abrufBeendet = false;
		automatischerAbrufLock.unlock();
		sendeDatenuebertragungNachricht(c);

		/*
		 * Nach dem Starten sollte nun eine Antwortnachricht der Datenübertragung kommen. Bis dahin wird gewartet.
		 */
		try
		{
			automatischerAbrufLock.lock();
			// awaitNanos returns the time still left, so the loop survives spurious wakeups
			// without extending the total wait beyond ten minutes. On timeout the pass simply ends
			// and the next interval follows.
			long restNanos = TimeUnit.MINUTES.toNanos(10);
			try
			{
				// Timeout nach 10 Min.
				while (!abrufBeendet && restNanos > 0)
				{
					restNanos = automatischerAbrufBeendet.awaitNanos(restNanos);
				}
			}
			catch (InterruptedException e)
			{
				// Catching the exception clears the thread's interrupt status, so this flag
				// carries the stop request back to run.
				unterbrochen  = true;
			}
		}
		finally
		{
			automatischerAbrufLock.unlock();
		}
	}
	
	
	private void sendeDatenuebertragungNachricht(Config c)
	{
		// Erstelle Datenübertragung starten-Nachricht
		DatenuebertragungStartenNachricht dueStartenNachricht = new DatenuebertragungStartenNachricht();
		dueStartenNachricht.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.AUTOMATISCHER_VORSCHAUABRUF, null));
		dueStartenNachricht
				.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
		dueStartenNachricht.setDueFunktion(DUEFunktion.BEFUNDE_VOR_ABRUF_ABHOLEN);
		if (Datastore.getInstance().getUser() != null)
		{
			dueStartenNachricht.setBenutzer(Datastore.getInstance().getUser().getBenutzer());
		}
		if (c != null)
		{
			dueStartenNachricht.setConfig(c.getConfigname());
		}

		// Versende Datenübertragung starten-Nachricht
		try
		{
			dueStartenNachricht.sendeNachricht();
		}
		catch (NachrichtAusnahme e)
		{
			LOG.error(e);
		}
	}

	/**
	 * Records the transfer result and wakes the thread waiting in
	 * fuehreAutomatischenVorschauAbrufAus.
	 */
	public static void abrufDurchgefuehrt(DatenuebertragungDurchgefuehrtNachricht nachricht)
	{
		if (Features.isDevelop())
		{
			LOG.info("Übertragung beendet.");
		}
		getInstance().abrufDurchgefuehrtInstanz(nachricht);
	}

	private void abrufDurchgefuehrtInstanz(DatenuebertragungDurchgefuehrtNachricht nachricht)
	{
		DatenuebertragungErgebnis dueErgebnis = nachricht.getDueErgebnis();
		// The result is stored for the currently selected configuration rather than for the
		// configuration passed to the send.
		IPCResource.setzeAbrufBeendet(Datastore.getInstance().getSelectedConfig(), dueErgebnis, null);

		// Warte-Lock freigeben
		try
		{
			automatischerAbrufLock.lock();
			abrufBeendet = true;
			automatischerAbrufBeendet.signalAll();
		}
		finally
		{
			automatischerAbrufLock.unlock();
		}
	}
	
	/**
	 * Fehler bei Vorschauabruf
	 * 
	 * @param fehlerNachricht Nachricht mit der Fehlermeldung
	 */
	public static void abrufFehlerhaft(FehlerNachricht fehlerNachricht) 
	{
		// erstelleString is only called when debug logging is enabled.
		if (Features.isDebug())
		{
			LOG.info("Automatischer Abruf wurde nicht ausgeführt: " 
					+ fehlerNachricht.getMeldung().erstelleString());
		}
		// Errors are not retried here; the waiter is released and the next attempt happens after
		// the regular interval.
		getInstance().abrufDurchgefuehrtInstanz();
	}

	/**
	 * Performs the same wake-up as the overload above but records no result.
	 */
	private void abrufDurchgefuehrtInstanz()
	{
		// Warte-Lock freigeben
		try
		{
			automatischerAbrufLock.lock();
			abrufBeendet = true;
			automatischerAbrufBeendet.signalAll();
		}
		finally
		{
			automatischerAbrufLock.unlock();
		}

	}
}
