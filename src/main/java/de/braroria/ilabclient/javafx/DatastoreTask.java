package de.braroria.ilabclient.javafx;

import de.braroria.ilabclient.javafx.tools.I18n;

import java.util.MissingResourceException;

import javafx.concurrent.Task;

@SuppressWarnings("javadoc")
public class DatastoreTask extends Task<Void> {
	
	@Override
	protected Void call() throws Exception {
		// dadurch wird die Datastore-Instanz aufgebaut, welche alle noetigen Daten bereitstellt
		Datastore.getInstance();
		return null;
	}
	
	/**
	 * Ändert die UI-Meldung. Die uebergebene Meldung wird als I18n-Schluessel uebersetzt; ist dafuer kein Text
	 * hinterlegt, wird sie unveraendert angezeigt.
	 * 
	 * @param message
	 *            Der I18n-Schluessel oder der anzuzeigende Text
	 */
	@Override
	public void updateMessage(String message) {
		// A null or empty message clears the displayed text.
		String meldung = "";
		if (message != null && !message.isEmpty()) {
			try {
				// If no text exists for the key, the raw message is shown unchanged.
				meldung = I18n.getMeldung(message);
			} catch (MissingResourceException e) {
				// kein Text hinterlegt: Meldung unveraendert anzeigen
				meldung = message;
			}
		}
		super.updateMessage(meldung);
	}
}
