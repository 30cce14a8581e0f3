/*
 * Receives the messages addressed to the Datastore and puts them into a bounded queue. A daemon
 * thread started in the constructor takes them out one at a time. A BefundeAktualisierenNachricht
 * is handled on a new thread. An EinstellungenGeaendertNachricht reloads the affected data, may
 * start the automatic fetch threads, and is then forwarded to the GUI. An AdministrationsNachricht
 * can reset the master/slave connections. In master/slave mode a non-master takes messages off the
 * queue but discards them. Outgoing messages go through the static sendeNachricht, which stamps
 * the DATASTORE sender. The static instance always refers to the receiver built last.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.I18nKey;
import de.braroria.ilabclient.javafx.datenstrukturen.I18nMeldung;
import de.braroria.ilabclient.javafx.nachrichten.AdministrationsNachricht;
import de.braroria.ilabclient.javafx.nachrichten.BefundeAktualisierenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.EinstellungenGeaendertNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabclient.javafx.tools.befunddarstellung.IlabClientLayoutverwaltung;
import de.braroria.ilabclient.javafx.ui.Main;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Nachrichtenempfaenger, welcher für eingehende Nachrichten, die vom {@link Datastore} erwartet werden, zuständig ist.
 *
 */
public class DatastoreNachrichtenEmpfaenger extends NachrichtenEmpfaenger {
	
	private static final Logger	LOG			= LogManager.getLogger();
	
	/**
	 * Shared sender identity that sendeNachricht stamps on every outgoing message.
	 */
	private static Kommunikationspartner absender = new Kommunikationspartner( Kommunikationspartner.Typ.DATASTORE, null);
	
	private static DatastoreNachrichtenEmpfaenger instance = null;
	
	/**
	 * Holds at most 100 messages; when it is full, stelleNachrichtZu blocks the delivering thread
	 * until the worker takes one.
	 */
	private final BlockingQueue<Nachricht> nachrichtenQueue = new ArrayBlockingQueue<Nachricht>( 100);
	
	private final Thread nachrichtenbearbeiterThread;
	private final Lock nachrichtenbearbeiterLock = new ReentrantLock();
	
	/**
	 * Checked once per loop round; set by stoppeNachrichtenBearbeiter together with an interrupt
	 * so that a blocked take wakes up.
	 */
	private boolean beenden = false;
	
	public DatastoreNachrichtenEmpfaenger() {
		super( new Kommunikationspartner(Kommunikationspartner.Typ.DATASTORE, null));
		// Each new receiver replaces the static instance.
		instance = this;
		
		Runnable rNachrichtenBearbeiter = new Runnable() {
		
			@Override
			public void run() {
				// An interrupt during take leads to continue and a fresh check of beenden. An
				// interrupt while beenden is still false just resumes waiting.
				while (!beenden){
					Nachricht n = null;
					
					// eine neue Nachricht aus der Warteliste entnehmen
					try {
						nachrichtenbearbeiterLock.lock();
						n = nachrichtenQueue.take();
					}
					catch(InterruptedException e) {
						continue;
					}
					finally {
						nachrichtenbearbeiterLock.unlock();
					}
					
					// Nachricht behandeln
					if (n != null){
						verarbeiteNachricht(n);
					}
				}
			}
		};
		nachrichtenbearbeiterThread = new Thread(rNachrichtenBearbeiter, "DatastoreNachrichtenEmpfaenger");
		// As a daemon, the worker does not keep the JVM running on shutdown.
		nachrichtenbearbeiterThread.setDaemon(true);
		nachrichtenbearbeiterThread.start();
	}
	
	
	private void verarbeiteNachricht(Nachricht n) {
		if (Features.isDevelop()){
			LOG.trace(getClass().getSimpleName() + ": verarbeite Nachricht: " + n.getClass().getSimpleName());
		}

		// The check runs after the message has been taken off the queue, so on a slave each
		// message is consumed and dropped.
		if (Datastore.isMasterSlaveAktiv() && !Datastore.isMaster()){
			// Nachrichten des Datastore werden nur durch den Master verarbeitet
			return;
		}

		if ( n instanceof BefundeAktualisierenNachricht){
			final BefundeAktualisierenNachricht nachricht = (BefundeAktualisierenNachricht) n;
			// A separate thread keeps a long report update from blocking the queue; several of
			// these threads can run at the same time.
			Thread t = new Thread( new Runnable() {
				public void run() {
					Datastore.getInstance().aktualisiereBefund(nachricht);
				}
			}, "BefundeAktualisieren");
			t.start();
		}
		else if ( n instanceof EinstellungenGeaendertNachricht){
			EinstellungenGeaendertNachricht einstellungenGeaendertNachricht = (EinstellungenGeaendertNachricht) n;
			if (einstellungenGeaendertNachricht.isIlcDatenGeaendert()){
				Datastore.getInstance().leereLabordefinitionCache();
			}
			if (einstellungenGeaendertNachricht.isAbrufkonfigurationenGeaendert()){
				Datastore.getInstance().ladeAbrufkonfigurationen();
			}
			if (einstellungenGeaendertNachricht.isBenutzerGeaendert()){
				Datastore.getInstance().ladeBenutzer();
			}
			if (einstellungenGeaendertNachricht.isOptionenGeaendert()){
				Datastore.getInstance().ladeOptionen();
			}
			if (einstellungenGeaendertNachricht.isLayoutsGeaendert()){
				IlabClientLayoutverwaltung.getInstance().leereCache();
			}
			
			// These checks read the settings after the reloads above, and they run on every
			// settings change while the option is active, not only when it was just switched on.
			if (Datastore.getInstance().getClient().getEinstellungen().getAutostartActive()){
				IlabClient.getInstance().starteAutomatischenAbrufThread();
			}
			if (Datastore.getInstance().getClient().getEinstellungen().getAutomatischerVorschauabrufAktiv()){
				IlabClient.getInstance().starteAutomatischenVorschauAbrufThread();
			}
			
			// Nachricht mit neuer GUID an die GUI weiterleiten
			einstellungenGeaendertNachricht.erneuereGuid();
			// The message object is the same as n, and sendeNachricht overwrites its sender with
			// DATASTORE. The originating instance must therefore be read and stored here, before
			// sending.
			einstellungenGeaendertNachricht.setGeaendertDurchInstanz(n.getSender().getInstanz());
			einstellungenGeaendertNachricht.setEmpfaenger(new Kommunikationspartner(Kommunikationspartner.Typ.GUI, null));
			sendeNachricht(einstellungenGeaendertNachricht);

		}
		else if (n instanceof AdministrationsNachricht){
			verarbeiteAdministrationsNachricht((AdministrationsNachricht)n);
		}
	}
	
	
	
	
	private void verarbeiteAdministrationsNachricht(AdministrationsNachricht n) {
		// Acts only on this one administration type, and only on the master of an active
		// master/slave setup; all other administration messages are ignored.
		if (AdministrationsNachricht.Typ.MASTERSLAVEVERBINDUNGEN_ZURUECKSETZEN == n.getTyp() && Datastore.isMasterSlaveAktiv() && Datastore.isMaster()){
			try {
				// zuerst die Slaves beenden, danach Derby-Server stoppen und Verbindungen zuruecksetzen
				Main.beendeSlavesWegenDatenbankverbindungenZuruecksetzen();
				
				// Leaves two seconds between ending the slaves and stopping the Derby server.
				Thread.sleep(2000);
				
				Datastore.beendeDerbyServer();
				Datastore.getInstance().setzeMasterSlaveVerbindungenZurueck();

				Main.beendeAnwendungWegenDatenbankverbindungenZuruecksetzen();
			}
			catch(Exception e) {
				if(Features.isDevelop() && Features.isDebug()) {
					LOG.error(e, e);
				}
				else {
					LOG.error(e);
				}
				// The error reply goes back to whoever asked for the reset; the exception text is
				// attached as an extra message only when it is not null.
				FehlerNachricht fehlernachricht = new FehlerNachricht();
				fehlernachricht.setEmpfaenger(n.getSender());
				I18nMeldung meldung = new I18nMeldung(I18nKey.FEHLER_MASTER_SLAVE_VERBINDUNGEN_ZURUECKSETZEN);
				if (null != e.getMessage()){
					meldung.setZusatzmeldung(new I18nMeldung(e.getMessage()));
				}
				fehlernachricht.setMeldung(meldung);
				sendeNachricht(fehlernachricht);
			}
		}
	}

	@Override
	public void stelleNachrichtZu( Nachricht n) {

		try {
			// If interrupted while blocked on a full queue, the message is dropped and only
			// logged.
			nachrichtenQueue.put(n);
		} catch (InterruptedException e) {
			LOG.error(e);
		}
	}

	public void starteNachrichtenBearbeiter(){
		// The thread is normally already started in the constructor; start() is only called
		// while it has not been started yet.
		if (nachrichtenbearbeiterThread.getState() == Thread.State.NEW){
			nachrichtenbearbeiterThread.start();
		}
	}
	
	public void stoppeNachrichtenBearbeiter(){
		beenden = true;
		nachrichtenbearbeiterThread.interrupt();
	}

	/**
	 * Overwrites any sender already set; a send failure is only logged, not rethrown.
	 */
	public static void sendeNachricht( Nachricht n) {
		n.setSender( absender);
		try {
			n.sendeNachricht();
		} catch (NachrichtAusnahme e) {
			LOG.error( e);
		}
	}
	
	/**
	 * The receiver created last, or null before the first one.
	 */
	public static DatastoreNachrichtenEmpfaenger getInstance(){
		return instance;
	}

}
