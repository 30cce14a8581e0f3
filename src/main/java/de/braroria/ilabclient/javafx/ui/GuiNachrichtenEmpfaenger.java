/*
 * Receives messages meant for the GUI and sends messages on its behalf, using one sender identity:
 * a GUI partner with a random UUID created once when the class is initialized and shared by every
 * instance and by the static send method. stelleNachrichtZu drops messages addressed to another
 * instance and queues the rest on the JavaFX application thread. There the message's concrete
 * type, and for errors and transfer results its DUE function, picks the controller, fetched
 * through Main, that handles it. Messages of an unknown type are only logged, and only in debug
 * mode.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.datenuebertragung.DUEFunktion;
import de.braroria.ilabclient.javafx.nachrichten.AdministrationsNachricht;
import de.braroria.ilabclient.javafx.nachrichten.BefundeAktualisierenNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DateisystemBeobachterStatusanfrageAntwortNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DateiverarbeitungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungRueckfrageNachricht;
import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungStatusNachricht;
import de.braroria.ilabclient.javafx.nachrichten.EinstellungenGeaendertNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtAusnahme;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;
import de.braroria.ilabclient.javafx.nachrichten.StatusNachricht;
import de.braroria.ilabclient.javafx.tools.Features;

import java.util.UUID;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GuiNachrichtenEmpfaenger extends NachrichtenEmpfaenger {

	private static final Logger		LOG				= LogManager.getLogger(); 
	/**
	 * Static, so every receiver and every message sent through sendeNachricht carries the same
	 * instance id for the life of the class.
	 */
	private static Kommunikationspartner absender = new Kommunikationspartner(Kommunikationspartner.Typ.GUI, UUID.randomUUID().toString());

	public GuiNachrichtenEmpfaenger() {
		super(absender);
	}

	@Override
	public void stelleNachrichtZu(final Nachricht n) {
		// Tracing is gated on the debug feature so normal runs skip these log calls.
		if (Features.isDebug()) {
			LOG.trace("Nachricht eingetroffen");
		}

		// Nur Nachrichten für diese Instanz akzeptieren
		if ((n.getEmpfaenger().getInstanz() != null) && !n.getEmpfaenger().getInstanz().equals(super.getEmpfaenger().getInstanz())) {
			// A recipient with no instance id is accepted; only a non-null id that differs from
			// this receiver's is rejected.
			return;
		}

		if (Features.isDebug()) {
			LOG.trace("Nachricht akzeptiert");
		}

		// Controllers change UI nodes, so dispatch must run on the JavaFX thread; runLater queues
		// it, so it happens after stelleNachrichtZu has returned.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				// The first matching instanceof branch wins, so if one message type extends
				// another, the earlier check takes it.
				if (n instanceof FehlerNachricht){
					FehlerNachricht fn = (FehlerNachricht) n;
					
					// Errors from showing results or requesting the hit list go to the hit list
					// screen.
					if (fn.getDueFunktion() == DUEFunktion.BEFUNDE_ANZEIGEN || 
							fn.getDueFunktion() == DUEFunktion.TREFFERLISTE_ANFORDERN){
						// Fehlernachricht an TrefferListe senden
						Main.getInstance().getTrefferlisteController().verarbeiteFehlernachricht(fn);
					} else 
					if (fn.getDueFunktion() == DUEFunktion.DATENUPDATES_MANUELL){
						// Fehlernachricht an Datenupdates senden
						Main.getInstance().getDatenupdatesController().verarbeiteFehlernachricht(fn);
					} else
					if (fn.getDueFunktion() == DUEFunktion.DATENUPDATES_AUTOMATISCH){
						// Errors from automatic data updates are discarded without any display.
						return;
					} else {
						// Fehlernachricht an StartController senden
						getStartControllerNachrichtenschnittstelle().verarbeiteFehlernachricht(fn);
					}
				} else if (n instanceof StatusNachricht){
					// An StartController senden
					getStartControllerNachrichtenschnittstelle().aktualisiereStatus((StatusNachricht)n);
				} else if (n instanceof DatenuebertragungStatusNachricht){
					// Fortschrittsanzeige aktualisieren
					if (Main.getInstance().getFortschrittsanzeigeController() != null){
						// Transfer status is dropped when Main holds no progress controller.
						Main.getInstance().getFortschrittsanzeigeController().aktualisiereStatus((DatenuebertragungStatusNachricht)n);
					}
				} else if (n instanceof DatenuebertragungDurchgefuehrtNachricht){
					DatenuebertragungDurchgefuehrtNachricht dueDurchgefuehrtNachricht = (DatenuebertragungDurchgefuehrtNachricht) n;

					// Results follow the same routing by DUE function as errors above.
					if (dueDurchgefuehrtNachricht.getDueFunktion() == DUEFunktion.BEFUNDE_ANZEIGEN || 
							dueDurchgefuehrtNachricht.getDueFunktion() == DUEFunktion.TREFFERLISTE_ANFORDERN){
						// Ergebnis an TrefferListe senden
						Main.getInstance().getTrefferlisteController().verarbeiteDatenuebertragungErgebnis(
								dueDurchgefuehrtNachricht.getDueFunktion(),
								dueDurchgefuehrtNachricht.getDueErgebnis());
					} else 
					if (dueDurchgefuehrtNachricht.getDueFunktion() == DUEFunktion.DATENUPDATES_MANUELL){
						// Ergebnis an Datenupdates senden
						Main.getInstance().getDatenupdatesController().verarbeiteDatenuebertragungErgebnis(
								dueDurchgefuehrtNachricht.getDueFunktion(),
								dueDurchgefuehrtNachricht.getDueErgebnis());
					} else
					if (dueDurchgefuehrtNachricht.getDueFunktion() == DUEFunktion.DATENUPDATES_AUTOMATISCH){
						// Results of automatic data updates are likewise discarded.
						return;
					} else {
						// Ergebnis an StartController senden
						getStartControllerNachrichtenschnittstelle().verarbeiteDatenuebertragungErgebnis(
								dueDurchgefuehrtNachricht.getDueFunktion(),
								dueDurchgefuehrtNachricht.getDueErgebnis());
					}
				} else if (n instanceof BefundeAktualisierenNachricht){
					getStartControllerNachrichtenschnittstelle().befundAktualisiert((BefundeAktualisierenNachricht) n);
				} else if (n instanceof AdministrationsNachricht){
					getStartControllerNachrichtenschnittstelle().verarbeiteAdministrationsNachricht((AdministrationsNachricht)n);
				} else if (n instanceof DatenuebertragungRueckfrageNachricht){
					getStartControllerNachrichtenschnittstelle().verarbeiteRueckfrageNachricht((DatenuebertragungRueckfrageNachricht) n);

				} else if (n instanceof DateisystemBeobachterStatusanfrageAntwortNachricht) {
					getStartControllerNachrichtenschnittstelle().verarbeiteDateisystemBeobachterStatusanfrageAntwortNachricht(
							(DateisystemBeobachterStatusanfrageAntwortNachricht) n);
					
				} else if (n instanceof DateiverarbeitungDurchgefuehrtNachricht) {
					getStartControllerNachrichtenschnittstelle().verarbeiteDateiverarbeitungDurchgefuehrtNachricht(
							(DateiverarbeitungDurchgefuehrtNachricht) n);
					
				} else if (n instanceof EinstellungenGeaendertNachricht) {
					getStartControllerNachrichtenschnittstelle().verarbeiteEinstellungenGeaendertNachricht(
							(EinstellungenGeaendertNachricht) n);
					
				} else if (Features.isDebug()) {
					// Loggen, wenn keine der oberen Nachrichten zutrifft
					LOG.warn("Nachricht unbekannt: " + n);
				}
			}

			// Looked up through Main on every call rather than cached.
			private StartControllerNachrichtenschnittstelle getStartControllerNachrichtenschnittstelle() {
				return Main.getInstance().getStartController().getNachrichtenschnittstelle();
			}
		});
	}

    /**
     * Liefert den Absender dieses Empfängers
     * @return Kommunikationspartner
     */
    public static Kommunikationspartner getAbsender () {
	return absender;
    }
	
	public static void sendeNachricht(Nachricht n) {
		// Any sender set by the caller is overwritten with the shared GUI identity.
		n.setSender(absender);
		try {
			n.sendeNachricht();
		} catch (NachrichtAusnahme e) {
			// The failure is only logged and not rethrown, so the caller cannot tell that sending
			// failed.
			LOG.error(e);
		}
	}
}
