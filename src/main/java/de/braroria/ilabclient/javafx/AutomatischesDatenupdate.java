/*
 * Runs a loop on its own thread that checks whether an automatic data update is due and, if it is,
 * starts one and blocks until the data transfer answers. Each check reads the DATENUPDATES
 * application status and compares the time of the last automatic search with now minus the
 * interval. The update is started by sending a DatenuebertragungStartenNachricht from a one-off
 * GUI partner with a random instance id. An anonymous receiver catches the reply and hands it to
 * the waiting thread through a lock, a condition and a one-element flag. In master/slave mode only
 * the master ever starts updates.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenstrukturen.DatenuebertragungErgebnis;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.Anwendungsstatus;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.AnwendungsstatusSchluessel;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdatesJson;
import de.braroria.ilabclient.javafx.datenstrukturen.anwendungsstatus.DatenupdatesucheJson;
import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.datenuebertragung.Datenuebertragung;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.tools.Features;
import de.braroria.ilabcommon.tools.CommonHelpers;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AutomatischesDatenupdate implements Runnable {
	
	private static final Logger	LOG	= LogManager.getLogger();
	
	/** Das Intervall in Stunden, nach dem automatisch nach Datenupdates gesucht werden soll */
	private static final int DATENUPDATESUCHE_INTERVALL_STUNDEN = 11;
	
	/**
	 * The first check runs at once, before any sleep. An interrupt during the update wait is
	 * logged inside the update method and clears the flag, so the loop goes on. Only an interrupt
	 * that arrives while sleeping ends the thread.
	 */
	@Override
	public void run()	{		
				
		while(true){
			fuehreDatenupdateAusWennErforderlichUndWarte();
			
			try	{
				TimeUnit.HOURS.sleep(DATENUPDATESUCHE_INTERVALL_STUNDEN);
			}
			catch(InterruptedException ex) {
				// Thread wurde unterbrochen
				return;
			}
		}
	}

	
	
	/**
	 * Runs synchronously, so the caller blocks for as long as the update wait lasts. When
	 * automatic updates are disabled locally, the status lookup is skipped entirely.
	 */
	public static void fuehreDatenupdateAusWennErforderlichUndWarte() {
		if (!Datastore.getEinstellungenLokal().isAutomaticDataUpdatesDisabled() && pruefeObDatenupdateErforderlich()){
			fuehreDatenupdateAusUndWarte();
		}
	}

	public static boolean pruefeObDatenupdateErforderlich() {
		if (Datastore.isMasterSlaveAktiv() && !Datastore.isMaster()){
			// Datenupdates werden nur vom Master durchgefuehrt
			return false;
		}
		// Instant.MIN stands for "never searched", so a missing status, an empty value, a missing
		// search entry or a zero timestamp all make an update due.
		Instant letzteUpdatesuche = Instant.MIN;
		
		Anwendungsstatus anwendungsstatus = Datastore.getInstance().ladeAnwendungsstatus(AnwendungsstatusSchluessel.DATENUPDATES);
		if (null != anwendungsstatus && !CommonHelpers.istNullOderLeer(anwendungsstatus.getWert())){
			DatenupdatesJson datenupdatesJson = Datenuebertragung.ermittleDatenupdatesAusJson(anwendungsstatus.getWert());
			DatenupdatesucheJson suche = datenupdatesJson.getLetzteSucheAutomatisch();
			if (null != suche && 0l != suche.getZeitstempel()){
				letzteUpdatesuche = Instant.ofEpochMilli(suche.getZeitstempel());
			}
		}
		
		// Example: at 12:00 the threshold is 01:00, so a last search at 00:30 is due and one at
		// 02:00 is not.
		return letzteUpdatesuche.isBefore(Instant.now().minus(DATENUPDATESUCHE_INTERVALL_STUNDEN, ChronoUnit.HOURS));
	}
		
	private static void fuehreDatenupdateAusUndWarte() {
		// The lock, condition and flag are local to each call, so concurrent callers wait only for
		// their own reply.
		Lock warteAufAntwortLock = new ReentrantLock();
		Condition antwortErhalten = warteAufAntwortLock.newCondition();
		// An array is used because the anonymous class can capture only effectively final locals,
		// while its element can still be changed.
		final boolean[] antwortDa = { false };

		/*
		 * (Anonyme) Klasse, die die Antwortnachricht erhaelt.
		 */
		Kommunikationspartner kommunikationspartner = new Kommunikationspartner( Kommunikationspartner.Typ.GUI, UUID.randomUUID().toString());
		
		new NachrichtenEmpfaenger( kommunikationspartner) {
			@Override
			public void stelleNachrichtZu(Nachricht n) {
				if ( n instanceof FehlerNachricht){
					FehlerNachricht fn = (FehlerNachricht) n;
					LOG.error(fn.getMeldung().erstelleString());
				} else if (n instanceof DatenuebertragungDurchgefuehrtNachricht) {
					DatenuebertragungDurchgefuehrtNachricht dn = (DatenuebertragungDurchgefuehrtNachricht) n;
					DatenuebertragungErgebnis datenuebertragungErgebnis = dn.getDueErgebnis();
					// The status message is logged only for an OK result that carries one; every
					// other result still wakes the waiter below.
					if (datenuebertragungErgebnis.ermittleAbrufstatus() == DatenuebertragungErgebnis.Abrufstatus.OK && datenuebertragungErgebnis.getStatusmeldung() != null){
						Datenuebertragung.getLog().info(datenuebertragungErgebnis.getStatusmeldung().erstelleString());
					}
				} else {
					// andere Nachrichten werden ignoriert
					return;
				}
				
				warteAufAntwortLock.lock();
				antwortDa[0] = true;
				antwortErhalten.signalAll();
				warteAufAntwortLock.unlock();
			}
	
	
		};
		
		DatenuebertragungStartenNachricht nachricht = new DatenuebertragungStartenNachricht();
		nachricht.setSender(kommunikationspartner);
		nachricht.setDueFunktion(DUEFunktion.DATENUPDATES_AUTOMATISCH);
		nachricht.setEmpfaenger( new Kommunikationspartner( Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
		nachricht.setConfig(null);
		nachricht.setFehlerLoggen(true);
		
		try {
			nachricht.sendeNachricht();
		} catch (NachrichtAusnahme e) {
			if(Features.isDebug()) {
				LOG.error(e, e);
			}
			else {
				LOG.error(e);
			}
			// If sending fails, there is nothing to wait for, so the method returns without taking
			// the lock.
			return;
		}
		
		// If the reply comes before this lock is taken, the flag records it and no wait happens.
		warteAufAntwortLock.lock();
		try {
			// The short-circuit skips await when the reply has already arrived. await returns
			// false after 60 minutes without a signal, and that is logged as an aborted wait.
			boolean erfolgreich = antwortDa[0] || antwortErhalten.await(60, TimeUnit.MINUTES);
			if(!erfolgreich) {
				LOG.error("Warten auf Datenupdates abgebrochen");
			}
		}
		catch(InterruptedException e) {
			if(Features.isDebug()) {
				LOG.error(e, e);
			}
			else {
				LOG.error(e);
			}
			// There is no finally block, so the lock is released on both exit paths.
			warteAufAntwortLock.unlock();
			return;
		}
		warteAufAntwortLock.unlock();
	}
	

}
