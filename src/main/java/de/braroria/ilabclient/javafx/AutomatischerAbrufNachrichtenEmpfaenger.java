/*
 * Routes replies addressed to the automatic retrieval into AutomatischerAbruf: temporary errors
 * start a retry, while permanent errors and completed-transfer messages end the waiting retrieval.
 * All other message types are ignored.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;

public class AutomatischerAbrufNachrichtenEmpfaenger extends NachrichtenEmpfaenger
{

	public AutomatischerAbrufNachrichtenEmpfaenger() 
	{
		super(new Kommunikationspartner(Kommunikationspartner.Typ.AUTOMATISCHER_ABRUF, null));
	}

	@Override
	public void stelleNachrichtZu(Nachricht n)
	{
		if (n instanceof FehlerNachricht)
		{
			// A temporary error does not wake the waiting retrieval; the retry path resends the
			// same start message later.
			if (((FehlerNachricht) n).isTemporaer())
			{
				AutomatischerAbruf.wiederholeAutomatischenAbruf();
			}
			else
			{
				AutomatischerAbruf.abrufDurchgefuehrt(n);
			}
		}
		else if (n instanceof DatenuebertragungDurchgefuehrtNachricht)
		{
			AutomatischerAbruf.abrufDurchgefuehrt(n);
		}
	}
}
