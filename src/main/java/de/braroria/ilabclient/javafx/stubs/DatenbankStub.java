/*
 * Keeps one in-memory DatenbankStub per database name, and one ResultSetStub per table name inside
 * each. Both are created on first request, so callers using the same names share the same objects.
 * Every lookup and insert holds the lock on DatenbankStub.class.
 */
package de.braroria.ilabclient.javafx.stubs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatenbankStub {
//	Statische Daten:
	public static final String DATENBANK_ILABDB = "ILABDB";
	public static final String DATENBANK_ILABCLIENT = "ILABCLIENT";
	public static final String TABELLE_ANWENDUNGSSTATUS = "ANWENDUNGSSTATUS";
	public static final String TABELLE_NACHRICHTEN = "NACHRICHTEN";

// Daten:
	private final Map<String, ResultSetStub> daten = new HashMap<>();
// Instanzen je Datenbankname
	private final static Map<String, DatenbankStub> INSTANZEN = new HashMap<>();

// Instanz erhalten
	public static DatenbankStub getInstance(final String datenbankName) {
		// Holding the class lock makes check-then-put atomic, so concurrent first calls for one
		// name still share a single instance.
		synchronized (DatenbankStub.class) {
			DatenbankStub datenbankStub = DatenbankStub.INSTANZEN.get(datenbankName);
			if (null == datenbankStub) {
				datenbankStub = new DatenbankStub();
				DatenbankStub.INSTANZEN.put(datenbankName, datenbankStub);
			}
			return datenbankStub;
		}
	}

	public ResultSetStub getDaten(String tabelle) {
		synchronized (DatenbankStub.class) {
			ResultSetStub datenFuerTabelle = this.daten.get(tabelle);
			if (null == datenFuerTabelle) {
				datenFuerTabelle = new ResultSetStub();
				this.daten.put(tabelle, datenFuerTabelle);
			}
			return datenFuerTabelle;
		}
	}

	/**
	 * Same lazy creation as getDaten, so asking for a list also registers an empty table entry;
	 * the list itself comes from ResultSetStub.getListe.
	 */
	public List<Map<String, Object>> getDatenAlsListe(String tabelle) {
		synchronized (DatenbankStub.class) {
			ResultSetStub datenFuerTabelle = this.daten.get(tabelle);
			if (null == datenFuerTabelle) {
				datenFuerTabelle = new ResultSetStub();
				this.daten.put(tabelle, datenFuerTabelle);
			}
			return datenFuerTabelle.getListe();
		}
	}
}
