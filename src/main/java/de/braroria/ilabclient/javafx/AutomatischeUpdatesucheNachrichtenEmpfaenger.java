/*
 * Routes messages addressed to the automatic update search. Temporary errors request a repeat,
 * other errors and completed data transfers count as the search result, and all other message
 * types are ignored.
 */
package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.nachrichten.DatenuebertragungDurchgefuehrtNachricht;
import de.braroria.ilabclient.javafx.nachrichten.FehlerNachricht;
import de.braroria.ilabclient.javafx.nachrichten.Kommunikationspartner;
import de.braroria.ilabclient.javafx.nachrichten.Nachricht;
import de.braroria.ilabclient.javafx.nachrichten.NachrichtenEmpfaenger;

public class AutomatischeUpdatesucheNachrichtenEmpfaenger extends NachrichtenEmpfaenger {

    public AutomatischeUpdatesucheNachrichtenEmpfaenger() {
        super(new Kommunikationspartner(Kommunikationspartner.Typ.AUTOMATISCHE_UPDATESUCHE, null));
    }

    @Override
    public void stelleNachrichtZu(Nachricht n) {
        if (n instanceof FehlerNachricht) {
            // A temporary error leads to a new attempt about a minute later instead of after the
            // 12-hour interval.
            if (((FehlerNachricht) n).isTemporaer()) {
                AutomatischeUpdatesuche.wiederholeAutomatischeUpdatesuche();
            } else {
                AutomatischeUpdatesuche.updatesucheDurchgefuehrt(n);
            }
        } else if (n instanceof DatenuebertragungDurchgefuehrtNachricht) {
            AutomatischeUpdatesuche.updatesucheDurchgefuehrt(n);
        }
    }
}
