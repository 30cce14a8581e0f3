/*
 * Listens to a WebView's load state so HTML findings show scrollbars, cannot be dragged and,
 * unless copying is enabled, cannot be text-selected. One copy flag, false at construction,
 * switches the context menu at once and decides at each successful load whether a no-select style
 * rule is added to the page head.
 */
package de.braroria.ilabclient.javafx.ui;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Worker.State;
import javafx.scene.web.WebView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Implementiert einen ChangeListener für einen WebView, damit HTML-Befunde sinnvoll angezeigt werden können
 */
public class WebViewChangeListener implements ChangeListener<State> {
	private final WebView wvBefund;
	private boolean kopierenAktiv = false;

	public WebViewChangeListener(WebView wvBefund) {
		super();
		this.wvBefund = wvBefund;
		// Keeps the context menu off from the start, matching the initial false copy flag.
		wvBefund.setContextMenuEnabled(kopierenAktiv);
	}
	
	/**
	 * Setzt, ob das Kopieren aus dem Befund aktiviert ist
	 * @param bKopierenAktiv
	 */
	public void setKopierenAktiv(boolean bKopierenAktiv) {
		this.kopierenAktiv = bKopierenAktiv;
		if(wvBefund != null) {
			wvBefund.setContextMenuEnabled(bKopierenAktiv);
		}
	}

	@Override
	public void changed(ObservableValue<? extends State> o, State old, State state) {
		if (wvBefund == null) {
			return;
		}
		// Runs while loading and again on success; the script checks for a body because one may
		// not exist yet while running.
		if ((state == State.RUNNING) || (state == State.SUCCEEDED)) {
			// Die Scroll-Leisten aktivieren
			wvBefund.getEngine().executeScript("if (document != null && document.body != null) { document.body.style.overflow = 'auto'; }");
		}
		if (state == State.SUCCEEDED) {
			wvBefund.getEngine().executeScript("if (window != null) { window.ondragstart = function() { return false; } }");

			// Turning copying on later does not remove a rule already added; it takes effect only
			// at the next successful load.
			if(!kopierenAktiv) {
				// Textauswahl per CSS-Stilregel im Kopf des Dokuments unterbinden
				Document document = wvBefund.getEngine().getDocument();
				if (document != null) {
					Element eStyle = document.createElement("style");
					Text tStyle = document.createTextNode("body{-webkit-touch-callout: none;-webkit-user-select: none;user-select: none;cursor:default;}");
					eStyle.appendChild(tStyle);
					document.getDocumentElement().getElementsByTagName("head").item(0).appendChild(eStyle);
				}
			}
		}
	}
}
