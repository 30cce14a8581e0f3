package de.braroria.ilabcommon.tools.ldt1014.ausgabe.datenstrukturen;

import java.util.ArrayList;
import java.util.List;

/**
 * One report record. Single fields hold one value, and the lists hold repeatable fields in the
 * order they are added.
 */
public class Bericht {
	public String s8000Satzart;
	public String s8100Satzlaenge; // Anzahl Zeichen des Satzes
	public String s8310AnforderungsIdent; // Identifikation der Anforderung
	public String s8311AuftragsnummerLabor; // Auftragsnummer aus dem Labor
	public String s8301EingangsdatumLabor; // Datum des Eingangs der Anforderung im Labor
	public String s8302Berichtsdatum; // Berichtsdatum
	public String s8303Beichtszeit; // Uhrzeit des Berichts
	public String s3100PersonNamenszusatz;
	public String s3120PersonVorsatzwort;
	public String s3101PersonNachname;
	public String s3102PersonVorname;
	public String s3103PersonGeburtsdatum;
	public String s3104PersonTitel;
	public String s3110Geschlecht;
	/**
	 * The lists start empty rather than null, so callers can add entries without a null check.
	 */
	public List<String> ls4207Diagnose = new ArrayList<String>();
	public String s8401Befundart;
	public String s8609Abrechnungstyp;
	public String s8615Auftraggeber; // Identifizierung des Auftraggebers
	public String s8403Gebuehrenordnung;
	public String s8405Patienteninformation; // Freitext
	public List<Anforderung> l8434Anforderungen = new ArrayList<Anforderung>();
	public List<Test> l8410Tests = new ArrayList<Test>();
	public List<String> ls8490AuftragsbezogeneHinweise = new ArrayList<String>();
}
