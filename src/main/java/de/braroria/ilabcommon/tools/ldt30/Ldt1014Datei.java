/*
 * Container for one LDT 1014 file: a flat list of header fields plus four lists of reports, each
 * report itself a list of Ldt1014Feld. Every list starts empty and the getters return them
 * directly, so callers fill the file either by adding to the returned lists or by replacing them
 * through the setters.
 */
package de.braroria.ilabcommon.tools.ldt30;

import de.braroria.ilabcommon.tools.ldt1014.Ldt1014Feld;

import java.util.ArrayList;
import java.util.List;

/***
 * List<List<Ldt1014Feld>> entspricht angeforderte Tests
 ***/
public class Ldt1014Datei {
	/**
	 * A single flat field list, unlike the report lists below.
	 */
	private List<Ldt1014Feld> ldt1014LDatenpaketHeader = new ArrayList<>();
	/**
	 * One inner list per report.
	 */
	private List<List<Ldt1014Feld>> ldt1014laborberichte = new ArrayList<>();
	/**
	 * Same list-of-reports shape as ldt1014laborberichte.
	 */
	private List<List<Ldt1014Feld>> ldt1014lgBerichte = new ArrayList<>();
	/**
	 * Same list-of-reports shape as ldt1014laborberichte.
	 */
	private List<List<Ldt1014Feld>> ldt1014mbBerichte = new ArrayList<>();
	/**
	 * Same list-of-reports shape as ldt1014laborberichte.
	 */
	private List<List<Ldt1014Feld>> ldt1014soBerichte = new ArrayList<>();

	public List<Ldt1014Feld> getLdt1014LDatenpaketHeader() {
		return ldt1014LDatenpaketHeader;
	}

	public void setLdt1014LDatenpaketHeader(final List<Ldt1014Feld> ldt1014lDatenpaketHeader) {
		ldt1014LDatenpaketHeader = ldt1014lDatenpaketHeader;
	}

	public List<List<Ldt1014Feld>> getLdt1014laborberichte() {
		return ldt1014laborberichte;
	}

	public void setLdt1014laborberichte(final List<List<Ldt1014Feld>> ldt1014laborberichte) {
		this.ldt1014laborberichte = ldt1014laborberichte;
	}

	public List<List<Ldt1014Feld>> getLdt1014lgBerichte() {
		return ldt1014lgBerichte;
	}

	public void setLdt1014lgBerichte(final List<List<Ldt1014Feld>> ldt1014lgBerichte) {
		this.ldt1014lgBerichte = ldt1014lgBerichte;
	}

	public List<List<Ldt1014Feld>> getLdt1014mbBerichte() {
		return ldt1014mbBerichte;
	}

	public void setLdt1014mbBerichte(final List<List<Ldt1014Feld>> ldt1014mbBerichte) {
		this.ldt1014mbBerichte = ldt1014mbBerichte;
	}

	public List<List<Ldt1014Feld>> getLdt1014soBerichte() {
		return ldt1014soBerichte;
	}

	public void setLdt1014soBerichte(final List<List<Ldt1014Feld>> ldt1014soBerichte) {
		this.ldt1014soBerichte = ldt1014soBerichte;
	}

}
