/*
 * Mutable holder of public fields that callers assign directly; it has no methods, so nothing
 * checks or formats the values.
 */
package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

import java.util.ArrayList;
import java.util.List;

public class HeaderL {
	public String s8100Satzlaenge; // Anzahl Zeichen des Satzes
	public String s9212VersionLDT;
	public String s0201BSNR; // Betriebsstättennummer
	public String s0203BSNRBezeichnung;
	/**
	 * The LANR and PLANR lists start empty rather than null, so entries can be appended at once;
	 * ArrayList keeps them in insertion order.
	 */
	public List<LANR> l0212LANR = new ArrayList<LANR>(); // Lebenslange Arztnummern
	public List<PLANR> l0223PLANR = new ArrayList<PLANR>();
	public String s0205BSNRStrasse;
	public String s0215BSNRPLZ;
	public String s0216BSNROrt;
	public String s8300Labor;
	public String s8320Laborname;
	public String s8321LaborStrasse;
	public String s8322LaborPLZ;
	public String s8323LaborOrt;
	public String s0101KBVPruefnummer;
	public String s9106Zeichensatz; // Zeichensatz, in dem das LDT-Datenpaket übertragen wird
	public String s8312KundenArztNummer;
	public String s9103Erstellungsdatum;
	/**
	 * Starts as an empty list, while every single-valued string field of this class starts null.
	 */
	public List<String> ls9472AllgemeineInformationen = new ArrayList<String>();
	public String s9300PruefsummeSignatur;
	public String s9301Kryptoschluessel;
}
