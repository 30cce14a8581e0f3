package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.Abrufprotokoll;
import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungen;
import de.braroria.ilabclient.javafx.datenstrukturen.einstellungen.ClientEinstellungenAutostart;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.dienst.IPCResource;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.ui.Main;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AutomatischerAbruf implements Runnable
{
	/** Standard Logger */
	private final static Logger LOG = LogManager.getLogger();

	public final static int WOCHENTAG_ALLE_TAGE = -2;
	public final static int WOCHENTAG_ALLE_WERKTAGE = -1;
	
	private final static int WIEDERHOLUNG_MAX = 5;
	private final static int WIEDERHOLUNG_WARTEN_SEKUNDEN = 60;

	private final static Lock INITIALISIERUNG_LOCK = new ReentrantLock();
	private static AtomicBoolean instanzVorhanden = new AtomicBoolean();
	
	private Date letzterAbrufzeitpunkt;
	private int wiederholung = 0;
	private final Lock automatischerAbrufLock = new ReentrantLock();
	private final Condition automatischerAbrufBeendet = automatischerAbrufLock.newCondition();
	private volatile boolean abrufBeendet = false;

	private static final class LoadInstance
	{
		private static final AutomatischerAbruf INSTANCE = new AutomatischerAbruf();
	}

	public static AutomatischerAbruf getInstance()
	{
		return LoadInstance.INSTANCE;
	}

	/**
	 * Privater Konstruktor für Singleton.
	 */
	private AutomatischerAbruf()
	{
		INITIALISIERUNG_LOCK.lock();
		try
		{
			// Zeitpunkt vom letzten automatischen Abruf ermitteln.
			letzterAbrufzeitpunkt = ermittleZeitpunktVomLetztenAutomatischenAbruf();
			
			// Nachrichtenempfaenger für Abruf anmelden.
			new AutomatischerAbrufNachrichtenEmpfaenger();
			
			// Instanz ist vorhanden. 
			instanzVorhanden.set(true);
		}
		finally
		{
			INITIALISIERUNG_LOCK.unlock();
		}
	}
	
	/**
	 * Thread run Methode.
	 */
	@Override
	public void run()
	{
		// Lauf, solange wie Automatischer Abruf aktiv ist.
		while (Datastore.getInstance().getClient().getEinstellungen().getAutostartActive())
		{
			automatischerAbruf();

			// Warte 10 Sekunden
			try
			{
				TimeUnit.SECONDS.sleep(10);
			}
			catch (InterruptedException e)
			{
				// Ein Interrupt beendet die Endlosschleife.
				break;
			}
		}
	}
	
	/**
	 * Prüft, ob ein automatischer Abruf geplant ist.
	 * 
	 * <p>
	 * Es wird immer der aktuelle Wert der Einstellungen ausgewertet.
	 * </p>
	 * 
	 * @return <code>true</code>, wenn ein automatischer Abruf geplant ist.
	 */
	public boolean istAutomatischerAbrufGeplant()
	{
		if (!Datastore.getInstance().getClient().getEinstellungen().getAutostartActive())
		{
			return false;
		}
		Date d = ermittleZeitpunktVomNaechstenAutomatischenAbruf(false);
		if (d == null)
		{
			return false;
		}
		return true;
	}

	public Date ermittleZeitpunktVomLetztenAutomatischenAbruf()
	{
		Abrufprotokoll letzterAutomatischerAbruf = Datastore.getInstance().holeLetztenAutomatischenAbruf();
		Date letzterAbrufzeitpunkt = new Date(0);
		if (letzterAutomatischerAbruf != null)
		{
			letzterAbrufzeitpunkt = letzterAutomatischerAbruf.getZeitpunkt();
		}
		
		return letzterAbrufzeitpunkt;
	}
	
	public void automatischerAbruf()
	{
		final Date naechsterAbrufzeitpunkt = ermittleZeitpunktVomNaechstenAutomatischenAbruf(false);
		if (naechsterAbrufzeitpunkt == null)
		{
			return;
		}
		Calendar jetzt = GregorianCalendar.getInstance();
		Calendar naechsterAbruf = GregorianCalendar.getInstance();
		naechsterAbruf.setTime(naechsterAbrufzeitpunkt);

		int minuteJetzt = jetzt.get(Calendar.HOUR_OF_DAY) * 60 + jetzt.get(Calendar.MINUTE);
		int minuteNaechsterAbruf = naechsterAbruf.get(Calendar.HOUR_OF_DAY) * 60 + naechsterAbruf.get(Calendar.MINUTE);
		
		// Fires only when the current minute equals the scheduled minute on the same calendar day;
		// the run loop polls every 10 seconds, so a minute is hit up to six times and
		// abrufBereitsDurchgefuehrt suppresses the repeats.
		if (jetzt.get(Calendar.YEAR) == naechsterAbruf.get(Calendar.YEAR) && 
			jetzt.get(Calendar.DAY_OF_YEAR) == naechsterAbruf.get(Calendar.DAY_OF_YEAR) &&	
			minuteJetzt == minuteNaechsterAbruf &&
			!abrufBereitsDurchgefuehrt()) 
		{
			fuehreAutomatischenAbrufAus();
			// Set after fuehreAutomatischenAbrufAus returns, i.e. after the wait ends, so the
			// 60-second guard counts from the end of the transfer rather than its start.
			letzterAbrufzeitpunkt = new Date();
		}
	}
	

	private boolean abrufBereitsDurchgefuehrt() {
		
		if (Features.isDevelop() && Features.isDebug()) {
			LOG.info ("####### " + (letzterAbrufzeitpunkt != null && 
					new Date().getTime() - letzterAbrufzeitpunkt.getTime()  < 60 * 1000));
		}
		// True when the last run ended less than 60 s ago; the initial value from the log, or
		// epoch 0 when no log exists, lets the first scheduled minute fire.
		return letzterAbrufzeitpunkt != null && 
				new Date().getTime() - letzterAbrufzeitpunkt.getTime() < 60 * 1000;
	}


	private void fuehreAutomatischenAbrufAus()
	{
		LOG.info("Automatischer Abruf gestartet.");
		// Oberfläche über den Start des Abrufs informieren.
		if (Main.getInstance() != null)
		{
			Main.getInstance().getStartController().automatischerAbrufGestartet();
		}
		// Reset before the first send so each scheduled run gets its own retry budget.
		wiederholung = 0;
		abrufBeendet = false;
		IPCResource.setzeAbrufGestartet(Datastore.getInstance().getSelectedConfig());
		sendeDatenuebertragungNachricht();

		/*
		 * Nach dem Starten sollte nun eine Antwortnachricht der Datenübertragung kommen. Bis dahin wird gewartet. Bei
		 * temporären Fehlern wird die gleiche Nachricht erneut gesendet.
		 */
		try
		{
			// Blocks the scheduler thread until abrufDurchgefuehrtInstanz, the retry path or the
			// retry limit signals, or 15 minutes pass; the wait result is not checked, so a
			// timeout is treated like completion.
			automatischerAbrufLock.lock();
			try
			{
				// Timeout nach 15 Min.
				if (!abrufBeendet)
				{
					automatischerAbrufBeendet.await(15, TimeUnit.MINUTES);
				}
			}
			catch (InterruptedException e)
			{
				LOG.error(e);
			}
		}
		finally
		{
			automatischerAbrufLock.unlock();
		}
	}

	private void wiederholeAutomatischenAbrufDerInstanz()
	{
		// Post-increment compares the old value: with WIEDERHOLUNG_MAX 5, counts 0 to 5 retry,
		// i.e. six retries before the else branch signals the waiting thread.
		if (wiederholung++ <= WIEDERHOLUNG_MAX)
		{
			if (Features.isDevelop())
			{
				LOG.info("Übertragung konnte nicht durchgeführt werden, wiederhole automatischen Abruf in "
						+ WIEDERHOLUNG_WARTEN_SEKUNDEN + " Sekunden");
			}
			// Retries run on a separate daemon thread so the message receiver is not blocked for
			// the 60-second pause and the JVM can exit while it sleeps.
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// warte eine Minute
						Thread.sleep(WIEDERHOLUNG_WARTEN_SEKUNDEN * 1000);
					}
					catch (InterruptedException e)
					{
						// An interrupted retry wakes the waiting scheduler so it does not sit out
						// the full 15-minute timeout.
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
						return;
					}

					sendeDatenuebertragungNachricht();
				}
			}, "AutomatischerAbrufWiederholung");
			t.setDaemon(true);
			t.start();
		}
		else
		{
			// Nach über 5 Wiederholungen abbrechen.
			if (Features.isDevelop())
			{
				
				LOG.info("Grenze der Wiederholungen überschritten, beende automatischen Abruf");
			}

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
	
	private void sendeDatenuebertragungNachricht()
	{
		// Erstelle Datenübertragung starten-Nachricht
		DatenuebertragungStartenNachricht dueStartenNachricht = new DatenuebertragungStartenNachricht();
		dueStartenNachricht.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.AUTOMATISCHER_ABRUF, null));
		dueStartenNachricht
				.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
		dueStartenNachricht.setDueFunktion(DUEFunktion.BEFUNDE_AUTOMATISCH_ABHOLEN);
		if (Datastore.getInstance().getUser() != null)
		{
			dueStartenNachricht.setBenutzer(Datastore.getInstance().getUser().getBenutzer());
		}
		// Called with null before reading the selected config, so the message carries whatever
		// config waehleConfig selects for null.
		Datastore.getInstance().waehleConfig(null);
		if (Datastore.getInstance().getSelectedConfig() != null)
		{
			dueStartenNachricht.setConfig(Datastore.getInstance().getSelectedConfig().getConfigname());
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

	public static void wiederholeAutomatischenAbruf()
	{
		if (istInstanzVorhanden())
		{
			getInstance().wiederholeAutomatischenAbrufDerInstanz();
		}
	}

	public static void abrufDurchgefuehrt(Nachricht nachricht)
	{
		if (Features.isDevelop())
		{
			if (nachricht instanceof FehlerNachricht)
			{
				LOG.info("Übertragung beendet mit Fehlern.");
			}
			else
			{
				LOG.info("Übertragung beendet.");
			}
		}
		getInstance().abrufDurchgefuehrtInstanz(nachricht);
	}

	private void abrufDurchgefuehrtInstanz(Nachricht nachricht)
	{
		DatenuebertragungErgebnis dueErgebnis = null;
		I18nMeldung fehlermeldung = null;
		if (nachricht instanceof DatenuebertragungDurchgefuehrtNachricht)
		{
			dueErgebnis = ((DatenuebertragungDurchgefuehrtNachricht) nachricht).getDueErgebnis();
		}
		else if (nachricht instanceof FehlerNachricht)
		{
			fehlermeldung = ((FehlerNachricht) nachricht).getMeldung();
		}
		IPCResource.setzeAbrufBeendet(Datastore.getInstance().getSelectedConfig(), dueErgebnis, fehlermeldung);
		if (Features.hatOberflaeche() && Main.getInstance() != null)
		{
			Main.getInstance().getStartController().automatischerAbrufBeendet(dueErgebnis, fehlermeldung, false);
		}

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
	 * Gibt den unter Einstellungen hinterlegten Zeitpunkt des nächsten automatischen Abrufs zurück
	 * 
	 * @return Zeitpunkt des nächsten automatischer Abrufs. Ist dieser nicht aktiv wird <code>null</code> zurückgegeben.
	 */
	public static Date ermittleZeitpunktVomNaechstenAutomatischenAbruf(boolean anzeige)
	{
		// Returns null until the singleton constructor has finished, so callers outside the
		// scheduler never trigger scheduling of an absent instance.
		if (istInstanzVorhanden() && Datastore.getInstance().getClient().getEinstellungen().getAutostartActive())
		{
			Date min = null;
			for (ClientEinstellungenAutostart einstellungAutostart : Datastore.getInstance().getClient().getEinstellungen()
					.getAutostart())
			{
				Date d = getInstance().ermittleNaechstenAbrufzeitpunktFuerEintrag(einstellungAutostart, anzeige);
				// Einträge ohne gültigen Zeitpunkt überspringen
				if (d != null && (min == null || d.before(min)))
				{
					min = d;
				}
			}
			return min;
		}
		return null;
	}

	/**
	 * Reads under the same lock the constructor holds, so a caller waiting here sees true only
	 * after initialisation has completed.
	 */
	private static boolean istInstanzVorhanden()
	{
		// Nur bei vorhandener Instanz wird ein nächster Abruf gesucht.
		INITIALISIERUNG_LOCK.lock();
		try
		{
			return instanzVorhanden.get();
		}
		finally
		{
			INITIALISIERUNG_LOCK.unlock();
		}
	}

	private Date ermittleNaechstenAbrufzeitpunktFuerEintrag(ClientEinstellungenAutostart einstellungAutostart, boolean anzeige)
	{
		if (einstellungAutostart.getZeitVon() == null || einstellungAutostart.getWochentag() == null)
		{
			// Ohne von-Zeit und Wochentag kann kein Zeitpunkt ermittelt werden.
			return null;
		}

		// momentane Einstellungen holen
		ClientEinstellungen ce = Datastore.getInstance().getClient().getEinstellungen();
		int intervall = 0;
		if (ce.getAutostartInterval() != null)
		{
			intervall = ce.getAutostartInterval();
		}

		// Parameter-Zeitformat definieren
		SimpleDateFormat sdfHM = new SimpleDateFormat("HH:mm", Locale.GERMANY);

		// von-Zeit parsen
		Calendar zeitVon = new GregorianCalendar();
		try
		{
			zeitVon.setTime(sdfHM.parse(einstellungAutostart.getZeitVon()));
		}
		catch (ParseException e)
		{
			LOG.error(e);
			return null;
		}

		// momentane lokale Zeit holen.
		Calendar jetzt = new GregorianCalendar();

		// Stunde und Minute der von-Zeit extrahieren
		int stundeVon = zeitVon.get(Calendar.HOUR_OF_DAY);
		int minuteVon = zeitVon.get(Calendar.MINUTE);

		// Wochentag extrahieren (zur Auswahl der Prüflogik)
		int wochentag = einstellungAutostart.getWochentag();

		// Ohne bis-Zeit wird kein Intervall verwendet
		if (einstellungAutostart.getZeitBis() == null)
		{
			// Without a bis-time the entry is treated as a single daily time even if an interval
			// is configured.
			intervall = 0;
		}

		Calendar naechsterAbruf;
		// abhängig davon, ob das Intervall mit bis-Zeit gesetzt oder ungültig (= 0) ist, wird der nächste Zeitpunkt
		// errechnet.
		if (intervall > 0)
		{
			// Da ein Intervall gesetzt ist, wird auch die bis-Zeit ausgewertet.
			Calendar zeitBis = new GregorianCalendar();
			try
			{
				zeitBis.setTime(sdfHM.parse(einstellungAutostart.getZeitBis()));
			}
			catch (ParseException e)
			{
				LOG.error(e);
				return null;
			}

			// Stunde und Minute der bis-Zeit extrahieren
			int stundeBis = zeitBis.get(Calendar.HOUR_OF_DAY);
			int minuteBis = zeitBis.get(Calendar.MINUTE);

			naechsterAbruf = GregorianCalendar.from(jetzt.toInstant().atZone(ZoneId.systemDefault()));
			int wochentagJetzt;
			int stundeJetzt;
			int minuteJetzt;
			if (anzeige)
			{
				// For display the search starts one minute ahead so the minute currently firing is
				// not shown as the next run.
				naechsterAbruf.add(Calendar.MINUTE, 1);
			}
			do
			{
				// Wochentag und Uhrzeit in jedem Durchlauf neu holen, da sich das Datum verschieben kann.
				wochentagJetzt = naechsterAbruf.get(Calendar.DAY_OF_WEEK);
				stundeJetzt = naechsterAbruf.get(Calendar.HOUR_OF_DAY);
				minuteJetzt = naechsterAbruf.get(Calendar.MINUTE);

				// Bei wochentag -2 (alle Tage) muss der Tag nicht angepasst werden.
				if (WOCHENTAG_ALLE_TAGE == wochentag)
				{
				}

				// Prüfe für alle Fälle ob ein gültiger Wochentag angegeben wurde und breche bei
				// ungültigen Angaben ab
				else if (WOCHENTAG_ALLE_WERKTAGE == wochentag)
				{
					// Keine Abrufe am Wochenende: heute ist Sa, weiter zum Mo.
					if (Calendar.SATURDAY == wochentagJetzt)
					{
						naechsterAbruf.add(Calendar.DAY_OF_MONTH, 2);
					}
					// Heute ist So, weiter zum Mo.
					else if (Calendar.SUNDAY == wochentagJetzt)
					{
						naechsterAbruf.add(Calendar.DAY_OF_MONTH, 1);
					}
					// ansonsten wird das nächste Datum wg. Intervall berechnet.

				}
				else if (wochentag < Calendar.SUNDAY || wochentag > Calendar.SATURDAY)
				{
					// Der Wochentag ist nicht gültig => abbrechen
					naechsterAbruf = null;
					break;
				}
				else
				{
					// Days until the target weekday, wrapping across the week: target Monday (2)
					// on a Friday (6) gives -4 + 7 = 3.
					int diff = wochentag - wochentagJetzt;
					if (diff < 0)
						diff += 7;
					naechsterAbruf.add(Calendar.DAY_OF_MONTH, diff);
				}

				// Falls die Zeit vor dem Start am Tag ist, nimm die Startzeit.
				if (stundeJetzt < stundeVon || (stundeJetzt == stundeVon && minuteJetzt < minuteVon))
				{
					naechsterAbruf.set(Calendar.HOUR_OF_DAY, stundeVon);
					naechsterAbruf.set(Calendar.MINUTE, minuteVon);
					naechsterAbruf.set(Calendar.SECOND, 0);
					naechsterAbruf.set(Calendar.MILLISECOND, 0);
				}
				else
				{
					// Nach der bis-Zeit (abzüglich Intervall): nächster Tag zur von-Zeit
					if (stundeJetzt > stundeBis || (stundeJetzt == stundeBis && minuteJetzt > minuteBis - intervall))
					{
						naechsterAbruf.add(Calendar.DAY_OF_MONTH, 1);
						naechsterAbruf.set(Calendar.HOUR_OF_DAY, stundeVon);
						naechsterAbruf.set(Calendar.MINUTE, minuteVon);
						naechsterAbruf.set(Calendar.SECOND, 0);
						naechsterAbruf.set(Calendar.MILLISECOND, 0);
					}
					else
					{
						// Innerhalb von von- und bis-Zeit: auf den nächsten Intervallzeitpunkt ab der von-Zeit
						// aufrunden.
						int minuteTag = 60 * stundeJetzt + minuteJetzt;
						int minuteVonTag = 60 * stundeVon + minuteVon;
						int minuteDifferenz = minuteTag - minuteVonTag;
						// Rounds up to the next slot aligned to the von-time: von 08:00, interval
						// 15, now 08:20 gives diff 20, (15 - 5) % 15 = 10, so 08:30; an exact slot
						// adds 0.
						naechsterAbruf.add(Calendar.MINUTE, (intervall - (minuteDifferenz % intervall)) % intervall);
						break;
					}
				}
			} while (true);
		}
		else
		{
			// Seconds cleared so a time equal to the current minute still counts as not before now
			// and is returned on that minute.
			jetzt = new GregorianCalendar();
			jetzt.set(Calendar.SECOND, 0);
			jetzt.set(Calendar.MILLISECOND, 0);
			// Ohne Intervall werden nur von-Zeit und Wochentag ausgewertet:
			naechsterAbruf = GregorianCalendar.from(jetzt.toInstant().atZone(ZoneId.systemDefault()));
			int wochentagJetzt;
			if (anzeige)
			{

				// Only jetzt is moved here, so for display the current minute counts as past and
				// the next occurrence is returned.
				jetzt.add(Calendar.MINUTE, 1);

			}

			do
			{
				// Wochentag in jedem Durchlauf neu holen, da sich das Datum verschieben kann.
				wochentagJetzt = naechsterAbruf.get(Calendar.DAY_OF_WEEK);

				// Bei wochentag -2 (alle Tage) muss der Tag nicht angepasst werden.
				if (WOCHENTAG_ALLE_TAGE == wochentag)
				{
				}

				// Prüfe für alle Fälle ob ein gültiger Wochentag angegeben wurde und breche bei
				// ungültigen Angaben ab
				else if (WOCHENTAG_ALLE_WERKTAGE == wochentag)
				{
					// Keine Abrufe am Wochenende: heute ist Sa, weiter zum Mo.
					if (Calendar.SATURDAY == wochentagJetzt)
					{
						naechsterAbruf.add(Calendar.DAY_OF_MONTH, 2);
					}
					// Heute ist So, weiter zum Mo.
					else if (Calendar.SUNDAY == wochentagJetzt)
					{
						naechsterAbruf.add(Calendar.DAY_OF_MONTH, 1);
					}
					// ansonsten bleibt der Tag unverändert.

				}
				else if (wochentag < Calendar.SUNDAY || wochentag > Calendar.SATURDAY)
				{
					// Der Wochentag ist nicht gültig => abbrechen
					naechsterAbruf = null;
					break;
				}
				else
				{
					int diff = wochentag - wochentagJetzt;
					if (diff < 0)
						diff += 7;
					naechsterAbruf.add(Calendar.DAY_OF_MONTH, diff);
				}

				// Setze die Uhrzeit auf die gewünschte von-Zeit
				naechsterAbruf.set(Calendar.HOUR_OF_DAY, stundeVon);
				naechsterAbruf.set(Calendar.MINUTE, minuteVon);
				naechsterAbruf.set(Calendar.SECOND, 0);
				naechsterAbruf.set(Calendar.MILLISECOND, 0);

				// Ist die Zeit an diesem Tag schon vorbei, dann den nächsten Tag prüfen.
				if (naechsterAbruf.before(jetzt))
				{
					naechsterAbruf.add(Calendar.DAY_OF_MONTH, 1);
				}
				else
				{
					// wir sind fertig
					break;
				}
			} while (true);

		}
		return naechsterAbruf == null ? null : naechsterAbruf.getTime();
	}
}
