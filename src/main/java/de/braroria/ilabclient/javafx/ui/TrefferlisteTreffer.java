/*
 * Wraps a Hit for the hit list together with an observable selection flag that starts unselected;
 * the Hit reference stays replaceable through its setter.
 */
package de.braroria.ilabclient.javafx.ui;

import de.braroria.ilabclient.javafx.datenstrukturen.Hit;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

public class TrefferlisteTreffer {
	private final BooleanProperty ausgewaehlt = new SimpleBooleanProperty(false);
	private Hit hit;

	/**
	 * Erstellt neuen Treffer für die Trefferliste
	 * 
	 * @param hit
	 */
	public TrefferlisteTreffer(final Hit hit) {
		this.hit = hit;
	}

	public boolean isAusgewaehlt() {
		return ausgewaehlt.get();
	}

	public void setAusgewaehlt(boolean ausgewaehlt) {
		this.ausgewaehlt.set(ausgewaehlt);
	}

	/**
	 * Exposes the flag itself so a table checkbox column can bind to it and stay in sync both
	 * ways.
	 */
	public BooleanProperty ausgewaehltProperty() {
		return ausgewaehlt;
	}

	public Hit getHit() {
		return hit;
	}

	public void setHit(Hit hit) {
		this.hit = hit;
	}
}
