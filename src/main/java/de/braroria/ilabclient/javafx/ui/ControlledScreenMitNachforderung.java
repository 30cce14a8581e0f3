/*
 * Lets a screen be handed a ClientschnittstelleNachforderungInfo through its one setter.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabcommon.tools.clientschnittstelle.nachforderung.ClientschnittstelleNachforderungInfo;

public interface ControlledScreenMitNachforderung {

	void setNachforderungInfo(ClientschnittstelleNachforderungInfo nachforderungInfo);

}
