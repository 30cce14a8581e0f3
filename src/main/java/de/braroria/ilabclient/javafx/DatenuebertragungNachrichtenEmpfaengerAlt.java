/*
 * A deprecated receiver for data-transfer messages. stelleNachrichtZu appends each message to a
 * copy-on-write list and interrupts the worker thread. The worker repeatedly drains the list in
 * arrival order and then sleeps for up to ten seconds. The worker is created in the constructor
 * but runs only after starteNachrichtenBearbeiter is called. The static sendeNachricht stamps the
 * DATENUEBERTRAGUNG sender, and the static instance refers to the receiver built last.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStartenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Nachrichtenempfaenger, welcher für eingehende Nachrichten, die von der {@link DatenuebertragungAlt} erwartet werden, zuständig ist.
 *
 */
@Deprecated
public class DatenuebertragungNachrichtenEmpfaengerAlt extends NachrichtenEmpfaenger {
	
	private static final Logger	LOG			= LogManager.getLogger();
	
	/** 
	 * DUE-Funktionen, die parallel ausgefuehrt werden duerfen.
	 */
	private static final List<DUEFunktion> DUEFUNKTIONEN_PARALLEL = Arrays.asList( DUEFunktion.UPDATESUCHE_AUTOMATISCH, DUEFunktion.UPDATESUCHE_MANUELL, DUEFunktion.UPDATEDOWNLOAD, 
			DUEFunktion.BEFUND_IMPORTIEREN, DUEFunktion.BEFUND_IMPORTIEREN_TEMPORAER);
	
	private static Kommunikationspartner absender = new Kommunikationspartner( Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null);
	
	private static DatenuebertragungNachrichtenEmpfaengerAlt instance = null;
	
	/**
	 * A copy-on-write list lets delivering threads append while the worker reads and removes
	 * entries.
	 */
	private final List<Nachricht> lNachrichten = new CopyOnWriteArrayList<Nachricht>();
	
	private final Thread tNachrichtenBearbeiter;
	private boolean bBeenden = false;
	private Thread tAbruf = null;

	public DatenuebertragungNachrichtenEmpfaengerAlt() {
		super( new Kommunikationspartner(Kommunikationspartner.Typ.DATENUEBERTRAGUNG, null));
		
		Runnable rNachrichtenBearbeiter = new Runnable() {
		
			@Override
			public void run() {
				while (!bBeenden){
					// Always takes the oldest entry and removes it only after processing, which
					// keeps the order; remove(n) deletes the first element equal to n.
					while( !lNachrichten.isEmpty()){
						Nachricht n = lNachrichten.get(0);
						verarbeiteNachricht( n);
						lNachrichten.remove( n);
					}
					// auf eine neue Nachricht warten
					try {
						// Without an interrupt, new messages are picked up within ten seconds at
						// the latest.
						Thread.sleep( 10000);
					} catch (InterruptedException e) {
						// Bearbeiter wurde geweckt, um neue Nachricht(en) zu bearbeiten
					}
				}
			}
		};
		tNachrichtenBearbeiter = new Thread( rNachrichtenBearbeiter, "DUENachrichtenBearbeiter");
		instance = this;
	}
	
	
	private void verarbeiteNachricht( Nachricht n) {
	}
	
	private DatenuebertragungAlt erstelleDatenuebertragung(DatenuebertragungStartenNachricht datenuebertragungStartenNachricht) {
		return null;
	}


	@Override
	public void stelleNachrichtZu( Nachricht n) {
		lNachrichten.add(n);
		// If the worker is busy rather than sleeping, the interrupt flag stays set and its next
		// sleep throws at once, so the new message is not left waiting.
		tNachrichtenBearbeiter.interrupt();
	}

	public void starteNachrichtenBearbeiter(){
		// Must be called exactly once, because a second start of the same Thread throws
		// IllegalThreadStateException.
		tNachrichtenBearbeiter.start();
	}
	
	public void stoppeNachrichtenBearbeiter(){
		// The flag is set before the interrupt, so the woken worker sees it and leaves its loop.
		bBeenden = true;
		if (tNachrichtenBearbeiter != null){
			tNachrichtenBearbeiter.interrupt();
		}
	}

	public static void sendeNachricht( Nachricht n) {
		// Overwrites any sender already set; a send failure is only logged.
		n.setSender( absender);
		try {
			n.sendeNachricht();
		} catch (NachrichtAusnahme e) {
			LOG.error( e);
		}
	}
	
	public static DatenuebertragungNachrichtenEmpfaengerAlt getInstance(){
		return instance;
	}

}
