/*
 * Base for watchers that hand a file over by message and block until a reply arrives.
 * starteNachrichtenverarbeitung registers a receiver under a fresh random partner id and sends the
 * start message. It then waits on a lock condition until that receiver stores a completion or
 * error reply addressed to the id in the nachricht field. Temporary errors are resent after a
 * pause until a retry limit is exceeded. The final reply decides whether the file is moved to done
 * or to error, and the collected error texts are returned.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.datenstrukturen.Fehler;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachter;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.EinstellungenDateisystemBeobachterWatchFolderSettingsBasis;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.ui.dialoge.FehlermeldungDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class DateisystemBeobachterMitNachrichtenSchnittstelleBasis extends DateisystemBeobachterBasis
{
	private static final Logger LOG = LogManager.getLogger();
	/**
	 * Pause before resending after a temporary error, 6 × 1000 = 6000 ms.
	 */
	private static final int SEKUNDEN_VOR_WIEDERHOLUNG = 6;
	/**
	 * A temporary error on a run where the counter is already 10 raises it to 11, which ends the
	 * loop, so there are at most 11 sends in all.
	 */
	private static final int WIEDERHOLUNGEN_MAX = 10;

	/**
	 * Holds the latest reply. It is set by the receiver and reset to null before each send, so the
	 * wait loop waits for a reply to the current attempt.
	 */
	private Nachricht nachricht = null;

	public DateisystemBeobachterMitNachrichtenSchnittstelleBasis(
			EinstellungenDateisystemBeobachter einstellungenGlobal,
			EinstellungenDateisystemBeobachterWatchFolderSettingsBasis watchfolderSettings,
			DateisystemBeobachterManager.DateisystemBeobachterTyp typ)
	{
		super(einstellungenGlobal, watchfolderSettings, typ);

	}

	public List<String> starteNachrichtenverarbeitung(DatenuebertragungStartenNachricht dueNachricht,
			String sGuid) throws IOException
	{
		// A random id per call, so replies meant for other calls or other watchers fail the
		// addressee check below.
		final Kommunikationspartner kp = new Kommunikationspartner(Kommunikationspartner.Typ.DATEISYSTEMBEOBACHTER, UUID.randomUUID().toString());
		dueNachricht.setSender(kp);

		final Lock lock = new ReentrantLock();
		final Condition antwortErhalten = lock.newCondition();

		final List<String> fehlermeldungen = new ArrayList<>();
		new NachrichtenEmpfaenger(kp)
		{
			@Override
			public void stelleNachrichtZu(Nachricht n)
			{
				// Only completion or error replies addressed to this call's partner are kept, and
				// all other messages are ignored.
				if (kp.istSelbeInstanz(n.getEmpfaenger()) &&
				    (n instanceof DatenuebertragungDurchgefuehrtNachricht || n instanceof FehlerNachricht))
				{
					DateisystemBeobachterMitNachrichtenSchnittstelleBasis.this.nachricht = n;
					LOG.info("unterbreche Thread");
					lock.lock();
					try
					{
						antwortErhalten.signalAll();
					}
					finally
					{
						lock.unlock();
					}
				}
			}
		};

		int wiederholung = 0;
		boolean permanenterFehlerVorhanden = false;

		this.nachricht = null;
		while (!(this.nachricht instanceof DatenuebertragungDurchgefuehrtNachricht) && !permanenterFehlerVorhanden)
		{
			try
			{
				// Called before every send, including resends.
				dueNachricht.erneuereGuid();
				this.nachricht = null;
				dueNachricht.sendeNachricht();
			}
			catch (NachrichtAusnahme e)
			{
				LOG.error(e);
				final String fehlermeldung = e.toString();
				fehlermeldungen.add(fehlermeldung);
				verschiebeInFehler(sGuid, fehlermeldung);
				break;
			}

			LOG.info("warte auf Antwort...");
			lock.lock();
			// Waits with no timeout and without reacting to interrupts; if no reply ever arrives,
			// this thread blocks forever. A reply that arrives before the await starts is seen by the check.
			while (this.nachricht == null)
			{
				antwortErhalten.awaitUninterruptibly();
			}
			lock.unlock();

			if (this.nachricht instanceof FehlerNachricht)
			{
				FehlerNachricht fehlerNachricht = (FehlerNachricht) this.nachricht;
				final boolean bFehlerTemporaer = fehlerNachricht.isTemporaer();
				if (bFehlerTemporaer)
				{
					try
					{
						Thread.sleep(SEKUNDEN_VOR_WIEDERHOLUNG * 1000);
					}
					catch (InterruptedException e)
					{
						LOG.info("unterbrochen");
						final String fehlermeldung = fehlerNachricht.getMeldung().erstelleString();
						fehlermeldungen.add(fehlermeldung);
						verschiebeInFehler(sGuid, fehlermeldung);
					}
					wiederholung++;
				}
				// Stops on a non-temporary error, or on the 11th temporary error in a row (counter
				// 11 > 10).
				permanenterFehlerVorhanden = !bFehlerTemporaer || wiederholung > WIEDERHOLUNGEN_MAX;
			}
		}

		if (this.nachricht instanceof DatenuebertragungDurchgefuehrtNachricht)
		{
			DatenuebertragungDurchgefuehrtNachricht dueDurchgefuehrtNachricht =
					(DatenuebertragungDurchgefuehrtNachricht) this.nachricht;
			// A highest error code below 1000 counts as success, e.g. 999 moves the file to done
			// and 1000 moves it to error.
			if (dueDurchgefuehrtNachricht.getDueErgebnis().ermittleMaximalenFehlercode() < 1000)
			{
				verschiebeInFertig(sGuid);
				Datastore.getInstance().sendeNeueBefundeVorhandenNachrichtSpaeter();
			}
			else
			{
				StringBuilder sbFehlermeldung = new StringBuilder();
				for (Fehler fehler : dueDurchgefuehrtNachricht.getDueErgebnis().getFehlerliste())
				{
					// Codes of 1000 or more, and missing codes, are listed, joined by CRLF.
					if (fehler.getFehlercode() == null || fehler.getFehlercode() >= 1000)
					{
						if (sbFehlermeldung.length() > 0)
						{
							sbFehlermeldung.append("\r\n");
						}
						sbFehlermeldung.append(FehlermeldungDialog.formatiereFehlermeldung(fehler));
					}
				}
				fehlermeldungen.add(sbFehlermeldung.toString());
				verschiebeInFehler(sGuid, sbFehlermeldung.toString());

			}
		}
		else if (this.nachricht instanceof FehlerNachricht)
		{
			FehlerNachricht fehlerNachricht = (FehlerNachricht) this.nachricht;
			final String fehlermeldung = fehlerNachricht.getMeldung().erstelleString();
			fehlermeldungen.add(fehlermeldung);
			verschiebeInFehler(sGuid, fehlermeldung);
		}

		// An empty list means the transfer succeeded.
		return fehlermeldungen;
	}
}
