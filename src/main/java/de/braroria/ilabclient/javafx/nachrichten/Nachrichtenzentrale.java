package de.braroria.ilabclient.javafx.nachrichten;

import de.braroria.ilabclient.javafx.Datastore;
import de.braroria.ilabclient.javafx.IlabClient;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.tools.Features;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Verwaltet die Nachrichtenqueue.
 *
 */
public final class Nachrichtenzentrale implements Runnable {
	private static final Logger LOG = LogManager.getLogger();
	private static final int NACHRICHTEN_ENTFERNEN_INTERVALL_MINUTEN = 15;
	private static final Lock INITIALISIERUNG_LOCK = new ReentrantLock();

	// AtomicBoolean für sicheren Zugriff auf die Instanz
	private static AtomicBoolean instanzVorhanden = new AtomicBoolean();

	private final Thread nachrichtenzentraleThread;
	private boolean beenden = false;

	private boolean nachrichtenPollingBeenden = false;
	private Thread nachrichtenPollingThread = null;
	private final int slaveIntervallSekunden = IlabClient.getSlaveIntervallSekunden();

	/**
	 * Dieser Lock muss immer verwendet werden, wenn auf den Thread der Nachrichtenzentrale Zugriffe
	 * erfolgen.
	 */
	private final Lock lock = new ReentrantLock();
	private final Condition nachrichtenVorhanden = lock.newCondition();

	private final Queue<NachrichtenEmpfaenger> empfaengerQueue;
	private final Queue<String> guidNeuQueue;

	/**
	 * Privater Konstruktor, um mehrmaliges Erstellen zu verhindern.
	 */
	private Nachrichtenzentrale() {
		// The receiver queue holds at most 100 entries; add() throws IllegalStateException once full,
		// so more than 100 registered receivers fails the caller. The GUID queue is unbounded.
		empfaengerQueue = new ArrayBlockingQueue<>(100);
		guidNeuQueue = new LinkedBlockingQueue<>();
		// The flag is set under the same lock that istInstanzVorhanden() takes, so a caller sees
		// true only after both threads have been started.
		INITIALISIERUNG_LOCK.lock();
		try {
			this.nachrichtenzentraleThread = new Thread(this, "Nachrichtenzentrale");
			this.nachrichtenzentraleThread.setDaemon(true);
			// The thread starts inside the constructor, so run() can begin before the rest of
			// construction finishes; this is why the queues are created first.
			this.nachrichtenzentraleThread.start();

			// Starts nothing unless this client is a slave in an active master/slave setup.
			starteNachrichtenPolling();

			instanzVorhanden.set(true);
		} finally {
			INITIALISIERUNG_LOCK.unlock();
		}
	}

	/**
	 * Holder class: the instance is built lazily and thread-safely on the first getInstance()
	 * call, by the JVM's class initialisation.
	 */
	private static final class LoadInstance {
		private static final Nachrichtenzentrale INSTANCE = new Nachrichtenzentrale();
	}

	/**
	 * Liefert die Singleton-Instanz der Nachrichtenzentrale.
	 *
	 * @return Nachrichtenzentrale-Instanz
	 */
	public static Nachrichtenzentrale getInstance() {
		return LoadInstance.INSTANCE;
	}

	/**
	 * Sendet eine Nachricht. Die Nachricht wird in der Datenbank gespeichert.
	 *
	 * @param nachricht
	 *            Nachricht, die gesendet werden soll
	 * @throws NachrichtAusnahme
	 */
	public void sendeNachricht(Nachricht nachricht) throws NachrichtAusnahme {
		if (nachricht.getEmpfaenger() == null) {
			throw new NachrichtAusnahme(nachricht, NachrichtAusnahme.FehlerTyp.EMPFAENGER_FEHLT);
		}
		// Messages addressed to VOID are silently dropped, but only after the receiver check, so a
		// missing receiver still throws.
		if (nachricht.getEmpfaenger().getTyp() == Kommunikationspartner.Typ.VOID) {
			return;
		}
		if (nachricht.getSender() == null) {
			throw new NachrichtAusnahme(nachricht, NachrichtAusnahme.FehlerTyp.SENDER_FEHLT);
		}
		// A slave waits until message checking is initialised before storing, and this call can
		// block the sender.
		if (Datastore.isMasterSlaveAktiv() && Datastore.isSlave()) {
			Datastore.getInstance().warteBisNachrichtenpruefungInitialisiert();
		}
		Datastore.getInstance().speichereNachricht(nachricht);
		if (Features.isDebug()) {
			LOG.trace("Nachricht gesendet: " + nachricht.toString());
		}
	}

	/**
	 * Registriert einen NachrichtenEmpfaenger, damit dieser Nachrichten empfangen kann.
	 *
	 * @param nachrichtenEmpfaenger
	 *            Empfaenger, der sich anmelden will
	 */
	public void meldeEmpfaengerAn(NachrichtenEmpfaenger nachrichtenEmpfaenger) {
		// A receiver registered twice sits in the queue twice and gets every matching message
		// twice.
		empfaengerQueue.add(nachrichtenEmpfaenger);
	}

	/**
	 * Meldet einen NachrichtenEmpfaenger ab.
	 *
	 * @param nachrichtenEmpfaenger
	 *            abzumeldender Empfaenger
	 */
	public void meldeEmpfaengerAb(NachrichtenEmpfaenger nachrichtenEmpfaenger) {
		empfaengerQueue.remove(nachrichtenEmpfaenger);
	}

	/**
	 * Wird vom Datastore aufgerufen, wenn eine neue Nachricht empfangen wurde.
	 *
	 * @param guid
	 *            GUID der Nachricht
	 */
	public void verarbeiteNachricht(String guid) {
		List<String> guids = new ArrayList<>();
		guids.add(guid);
		verarbeiteNachrichten(guids);
	}

	/**
	 * Wird vom Datastore aufgerufen, wenn neue Nachrichten empfangen wurden.
	 *
	 * @param guidsNeu
	 *            GUIDs der neuen Nachrichten
	 */
	public void verarbeiteNachrichten(List<String> guidsNeu) {
		for (String guid : guidsNeu) {
			// The GUIDs are queued before the signal; the waiting thread also wakes every second
			// anyway, so a missed signal only delays delivery.
			guidNeuQueue.add(guid);
		}

		lock.lock();
		try {
			nachrichtenVorhanden.signal();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Beendet den Thread zum regelmaessigen Pruefen auf neue Nachrichten in der Datenbank.
	 */
	private void beendeNachrichtenPolling() {
		nachrichtenPollingBeenden = true;
		if (nachrichtenPollingThread != null) {
			nachrichtenPollingThread.interrupt();
		}
	}

	/**
	 * Startet den Thread, der nach neuen Nachrichten in der Datenbank sucht.
	 */
	private void starteNachrichtenPolling() {
		if (!Datastore.isMasterSlaveAktiv() || !Datastore.isSlave()) {
			// Dieser Thread wird nicht benoetigt
			return;
		}

		nachrichtenPollingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Polling only starts once the database is reachable; an interrupt during this
				// wait ends the thread for good.
				while (!Datastore.pruefeObVerbindungZurDatenbankBesteht()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException ex) {
						return;
					}
				}

				boolean verbindungUnterbrochen = false;
				while (!nachrichtenPollingBeenden) {
					try {
						// Nachrichten in bestimmtem Intervall suchen.
						TimeUnit.SECONDS.sleep(slaveIntervallSekunden);
					} catch (InterruptedException e) {
						if (Features.isDebug()) {
							LOG.info("Nachrichtenverarbeitung beendet");
						}
						// An interrupt does not end the loop by itself; the loop ends only when
						// nachrichtenPollingBeenden is set, as beendeNachrichtenPolling() does
						// before interrupting.
						continue;
					}

					// Pruefen, ob Verbindung zum Master besteht
					if (!Datastore.pruefeObVerbindungZurDatenbankBesteht()) {
						verbindungUnterbrochen = true;
						benachrichtigeGUI(AdministrationsNachricht.Typ.DB_NICHT_ERREICHBAR);

						if (Features.isDebug()) {
							LOG.warn("Verbindung zum Master unterbrochen, versuche erneut...");
						}
						try {
							Datastore.getInstance().verbindeMitDatenbanken(true);
							// After a reconnect attempt, this round skips fetching; the next round
							// checks the connection again.
							continue;
						} catch (Exception e) {
							//Nichts weiter zu tun
							continue;
						}
					} else if (verbindungUnterbrochen) {
						try {
							// After an outage, the master and slave versions are checked again; a
							// mismatch is reported to the GUI and stops polling permanently.
							Datastore.getInstance().ueberpruefeVersionMasterSlave();
						} catch (Exception e) {
							benachrichtigeGUI(AdministrationsNachricht.Typ.MASTER_SLAVE_FALSCHE_VERSION,
									new I18nMeldung(e.getMessage()));
							break;
						}
						verbindungUnterbrochen = false;
						benachrichtigeGUI(AdministrationsNachricht.Typ.DB_WIEDER_ERREICHBAR);
						if (Features.isDebug()) {
							LOG.info("Verbindung zu Master wiederhergestellt.");
						}
					}

					List<String> guidsNeu = Datastore.getInstance().pruefeAufNeueNachrichten();
					verarbeiteNachrichten(guidsNeu);
				}
			}

			/**
			 * Benachrichtigt die GUI darueber, wenn eine neue Meldung vorhanden ist.
			 *
			 * @param typ Nachrichtentyp der neuen Meldung
			 */
			private void benachrichtigeGUI(AdministrationsNachricht.Typ typ) {
				benachrichtigeGUI(new AdministrationsNachricht(typ));
			}

			/**
			 * Benachrichtigt die GUI darueber, wenn eine neue Meldung vorhanden ist.
			 *
			 * @param typ Nachrichtentyp der neuen Meldung
			 * @param i18nMeldung Schluessel und ggf. Parameter der Meldung
			 */
			private void benachrichtigeGUI(AdministrationsNachricht.Typ typ, I18nMeldung i18nMeldung) {
				benachrichtigeGUI(new AdministrationsNachricht(typ, i18nMeldung));
			}

			/**
			 * Benachrichtigt die GUI darueber, wenn eine neue Meldung vorhanden ist.
			 *
			 * @param nachricht Neue Meldung
			 */
			private void benachrichtigeGUI(AdministrationsNachricht nachricht) {
				// GUI notifications skip the database and are delivered straight to the registered
				// GUI receivers on the polling thread.
				nachricht.setSender(new Kommunikationspartner(Kommunikationspartner.Typ.NACHRICHTENZENTRALE, null));
				nachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
				bearbeiteNachricht(nachricht);
			}
		}, "NachrichtenPolling");
		nachrichtenPollingThread.setDaemon(true);
		nachrichtenPollingThread.start();
	}

	/**
	 * Versucht, die Nachricht zuzustellen.
	 *
	 * @param guid
	 *            GUID der Nachricht
	 */
	private void bearbeiteNachricht(String guid) {
		try {
			Nachricht n = Datastore.getInstance().holeNachricht(guid);
			if (n != null) {
				bearbeiteNachricht(n);
			}
		} catch (RuntimeException e) {
			if (Features.isDevelop() && Features.isDebug()) {
				LOG.warn(String.format("%s: %s", e.toString(), guid), e);
			} else if (Features.isDebug()) {
				LOG.warn(String.format("%s: %s", e.toString(), guid));
			}
		}
	}

	/**
	 * Versucht, eine Nachricht zuzustellen.
	 *
	 * @param n Nachricht, die zugestellt werden soll
	 */
	private void bearbeiteNachricht(Nachricht n) {
		if (Features.isDebug()) {
			LOG.trace(String.format("Verarbeite Nachricht von %s#%s an %s#%s: %s", n.getSender().getTyp(),
					n.getSender().getInstanz(), n.getEmpfaenger().getTyp(),
					n.getEmpfaenger().getInstanz(), n.toString()));
		}

		// TODO: Nachrichten, bei denen der Empfaenger nicht erreichbar ist,
		// mehrfach erneut zustellen

		for (NachrichtenEmpfaenger empfaenger : empfaengerQueue) {
			// A message with a null instance goes to every receiver of the matching type;
			// otherwise the instances must also be equal.
			if (n.getEmpfaenger().getTyp().equals(empfaenger.getEmpfaenger().getTyp())
					&& (n.getEmpfaenger().getInstanz() == null
							|| n.getEmpfaenger().getInstanz().equals(empfaenger.getEmpfaenger().getInstanz()))) {

				empfaenger.stelleNachrichtZu(n);
			}
		}
	}

	@Override
	public void run() {

		long nachrichtenZuletztEntferntZeitpunkt = System.currentTimeMillis();
		while (!beenden) {
			lock.lock();
			try {
				// Es sollen Nachrichten verarbeitet werden, sobald welche vorhanden sind.
				nachrichtenVorhanden.await(1, TimeUnit.SECONDS);
			} catch (InterruptedException exception) {
				if (Features.isDebug()) {
					LOG.info("Nachrichtenverarbeitung beendet");
				}
				break;
			} finally {
				lock.unlock();
			}

			if (Features.isDebug() && !guidNeuQueue.isEmpty()) {
				LOG.trace("Nachrichten in Queue: " + guidNeuQueue.size());
			}
			String guid;
			// beenden is checked for each message, so on shutdown any GUIDs still queued stay
			// unprocessed.
			while ((guid = guidNeuQueue.poll()) != null && !beenden) {
				bearbeiteNachricht(guid);
			}
			// 1000 * 60 * 15 = 900000 ms, so old messages are removed at most every 15 minutes;
			// the long literals keep the product from overflowing int.
			if (System.currentTimeMillis() - nachrichtenZuletztEntferntZeitpunkt
					> (1000l * 60l * NACHRICHTEN_ENTFERNEN_INTERVALL_MINUTEN)) {
				nachrichtenZuletztEntferntZeitpunkt = System.currentTimeMillis();
				Datastore.getInstance().entferneAlteNachrichten(NACHRICHTEN_ENTFERNEN_INTERVALL_MINUTEN);
			}
		}
	}

	/**
	 * Beendet den Thread der Nachrichtenzentrale, noch nicht bearbeitete Nachrichten werden nicht mehr
	 * verarbeitet.
	 */
	public void beendeThread() {
		if (nachrichtenzentraleThread != null) {
			beenden = true;
			// The interrupt wakes the thread from await(), and the catch then leaves the loop.
			nachrichtenzentraleThread.interrupt();
		}

		beendeNachrichtenPolling();
	}

	/**
	 * Zeigt an, ob das Singleton geladen wurde.
	 *
	 * @return {@code true} wenn die Instanz vorhanden ist, sonst {@code false}
	 */
	public static boolean istInstanzVorhanden() {
		INITIALISIERUNG_LOCK.lock();
		try {
			return instanzVorhanden.get();
		} finally {
			INITIALISIERUNG_LOCK.unlock();
		}
	}
}
