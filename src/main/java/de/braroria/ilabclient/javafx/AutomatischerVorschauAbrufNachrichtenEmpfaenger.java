/*
 * Routes messages meant for the automatic preview fetch to static callbacks on
 * AutomatischerVorschauAbruf: an error message goes to abrufFehlerhaft, a completed-transfer
 * message goes to abrufDurchgefuehrt, and every other message type is dropped without effect.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;

/**
 * Nachrichtenempfaenger fuer Nachrichten, die der automatische Vorschauabruf sendet.
 *
 */
public class AutomatischerVorschauAbrufNachrichtenEmpfaenger extends NachrichtenEmpfaenger {


	public AutomatischerVorschauAbrufNachrichtenEmpfaenger() {
		// The receiver's identity is the AUTOMATISCHER_VORSCHAUABRUF partner type with no instance
		// id.
		super(new Kommunikationspartner(Kommunikationspartner.Typ.AUTOMATISCHER_VORSCHAUABRUF, null));
	}

	@Override
	public void stelleNachrichtZu( Nachricht n) {
		if ( n instanceof FehlerNachricht){
			AutomatischerVorschauAbruf.abrufFehlerhaft((FehlerNachricht)n);
		}
		else if( n instanceof DatenuebertragungDurchgefuehrtNachricht){
			AutomatischerVorschauAbruf.abrufDurchgefuehrt((DatenuebertragungDurchgefuehrtNachricht)n);
		}
	}
}
