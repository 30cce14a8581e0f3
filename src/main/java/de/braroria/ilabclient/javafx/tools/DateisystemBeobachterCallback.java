/*
 * Callback that reports a reached timeout or the list of path watchers whose types have been
 * determined.
 */
package de.braroria.ilabclient.javafx.tools;

import de.braroria.ilabclient.javafx.tools.DateisystemBeobachterManager.PfadBeobachter;

import java.util.List;

public interface DateisystemBeobachterCallback {

	public void timeoutErreicht();

	public void dateisystemBeobachterTypenErmittelt(List<PfadBeobachter> pfadBeobachterListe);
	
}
