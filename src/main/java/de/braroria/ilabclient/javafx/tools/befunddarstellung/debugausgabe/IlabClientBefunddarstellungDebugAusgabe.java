/*
 * Connects the shared report-rendering debug output to this client's file helpers, handing the
 * file name and content straight to Helpers, either as raw bytes or as UTF-8 text.
 */
package de.braroria.ilabclient.javafx.tools.befunddarstellung.debugausgabe;

import de.braroria.ilabclient.javafx.tools.helpers.Helpers;
import de.braroria.ilabcommon.befunddarstellung.debugausgabe.BefunddarstellungDebugAusgabe;

/**
 * Schreibt Debugausgaben der Befunddarstellung über die Dateifunktionen des iLabClients.
 */
public class IlabClientBefunddarstellungDebugAusgabe extends BefunddarstellungDebugAusgabe {

	@Override
	public void schreibeBytes(String dateiname, byte[] bytes) {
		Helpers.fileWriteAllBytes(dateiname, bytes);
	}

	@Override
	public void schreibeTextUtf8(String dateiname, String text) {
		Helpers.fileWriteAllTextUTF8(dateiname, text);
	}

}
