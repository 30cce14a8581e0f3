/*
 * Holds a search filter for Befunde as a Gson- and Java-serializable bean, and offers static
 * catalogs of the selectable Befundtyp and Befundart entries. Instance fields start at neutral
 * defaults: empty strings, zero for befundeSeit, false flags and -1 for befundtyp and befundart.
 * Each catalog is built once, on first request, under a lock on the class and then reused. The
 * lookup helpers build a catalog on demand, then list its short names or find an entry by short
 * name.
 */
package de.braroria.ilabclient.javafx.datenstrukturen;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Suchparameter implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * equals and hashCode use only wert, so two instances with the same wert but different names
	 * are equal and count as one key in sets and maps; toString returns name.
	 */
	public static class Befundtyp implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		@SerializedName("name")
		private final String name;
		
		@SerializedName("nameKurz")
		private final String nameKurz;
		
		@SerializedName("wert")
		private final int wert;
		
		public Befundtyp(final int wert, final String name, final String nameKurz) {
			this.wert = wert;
			this.name = name;
			this.nameKurz = nameKurz;
		}
		
		public String getName() {
			return name;
		}

		public String getNameKurz() {
			return nameKurz;
		}

		public int getWert() {
			return wert;
		}
		
		@Override
		public String toString() {
			return name;
		}
		
		@Override
		public boolean equals(Object obj) {
			return obj instanceof Befundtyp && ((Befundtyp) obj).getWert() == getWert();
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(getWert());
		}
	}

	/**
	 * Same shape and equality rule as Befundtyp: only wert counts in equals and hashCode, and
	 * toString returns name.
	 */
	public static class Befundart implements Serializable {

		private static final long serialVersionUID = 1L;

		@SerializedName("name")
		private final String name;

		@SerializedName("nameKurz")
		private final String nameKurz;

		@SerializedName("wert")
		private final int wert;

		public Befundart(final int wert, final String name, final String nameKurz) {
			this.wert = wert;
			this.name = name;
			this.nameKurz = nameKurz;
		}

		public String getName() {
			return name;
		}

		public String getNameKurz() {
			return nameKurz;
		}

		public int getWert() {
			return wert;
		}
		
		@Override
		public String toString() {
			return name;
		}
		
		@Override
		public boolean equals(Object obj) {
			return obj instanceof Befundart && ((Befundart) obj).getWert() == getWert();
		}
		
		@Override
		public int hashCode() {
			return Objects.hash(getWert());
		}
	}
	
	/**
	 * Being static, both lists are shared by all instances and are not part of an instance's Gson
	 * or Java serialized form; only holeBefundtypen and holeBefundarten fill them.
	 */
	@SerializedName("befundtypen")
	private static List<Befundtyp> befundtypen = null;
	
	@SerializedName("befundarten")
	private static List<Befundart> befundarten = null;

	@SerializedName("nachname")
	private String nachname = "";

	@SerializedName("vorname")
	private String vorname = "";

	@SerializedName("auftrag")
	private String auftrag = "";

	@SerializedName("geburtsdatum")
	private String geburtsdatum = "";

	@SerializedName("befundeSeit")
	private long befundeSeit = 0l;

	@SerializedName("nurEndbefunde")
	private boolean nurEndbefunde = false;

	@SerializedName("nurNeueBefunde")
	private boolean nurNeueBefunde = false;

	@SerializedName("nurEigeneBefunde")
	private boolean nurEigeneBefunde = false;

	@SerializedName("einsender")
	private String einsender = "";

	@SerializedName("befundtyp")
	private int befundtyp = -1; // -1: Alle

	@SerializedName("befundart")
	private int befundart = -1; // -1: Alle
	
	public void setBefundtyp(final int iBefundTyp) {
		befundtyp = iBefundTyp;
	}

	public int getBefundtyp() {
		return befundtyp;
	}
	
	public void setBefundart(final int iBefundart) {
		befundart = iBefundart;
	}

	public int getBefundart() {
		return befundart;
	}

	public String getNachname() {
		return nachname;
	}

	public void setNachname(final String sNachname) {
		nachname = sNachname;
	}

	public String getVorname() {
		return vorname;
	}

	public void setVorname(final String sVorname) {
		vorname = sVorname;
	}

	public String getAuftrag() {
		return auftrag;
	}

	public void setAuftrag(final String sAuftrag) {
		auftrag = sAuftrag;
	}

	public String getGeburtsdatum() {
		return geburtsdatum;
	}

	public void setGeburtsdatum(final String sGeburtsdatum) {
		geburtsdatum = sGeburtsdatum;
	}

	public long getBefundeSeit() {
		return befundeSeit;
	}

	public void setBefundeSeit(final long lBefundeSeit) {
		befundeSeit = lBefundeSeit;
	}

	public boolean isNurEndbefunde() {
		return nurEndbefunde;
	}

	public void setNurEndbefunde(final boolean bNurEndbefunde) {
		nurEndbefunde = bNurEndbefunde;
	}

	public boolean isNurNeueBefunde() {
		return nurNeueBefunde;
	}

	public void setNurNeueBefunde(final boolean bNurNeueBefunde) {
		nurNeueBefunde = bNurNeueBefunde;
	}

	public boolean isNurEigeneBefunde() {
		return nurEigeneBefunde;
	}

	public void setNurEigeneBefunde(final boolean bNurEigeneBefunde) {
		nurEigeneBefunde = bNurEigeneBefunde;
	}

	public String getEinsender() {
		return einsender;
	}

	public void setEinsender(final String sEinsender) {
		einsender = sEinsender;
	}
	
	public static List<Befundtyp> holeBefundtypen() {
		// The null check and the fill both run under the class lock, so concurrent first calls
		// build the list once; the same list object is returned every time, so a change one caller
		// makes is seen by all later callers.
		synchronized(Suchparameter.class) {
			if(befundtypen == null) {
				befundtypen = new ArrayList<>();
				
				// The entry with wert -1 matches the default of the befundtyp field, and every
				// other entry has its own wert, so equals can tell them apart.
				befundtypen.add(new Befundtyp(-1, "name.befundtyp.alle", "AL"));
				befundtypen.add(new Befundtyp(1, "name.befundtyp.facharzt", "FA"));
				befundtypen.add(new Befundtyp(2, "name.befundtyp.lgbericht", "LG"));
				befundtypen.add(new Befundtyp(4, "name.befundtyp.mikrobiologie", "MI"));
				befundtypen.add(new Befundtyp(8, "name.befundtyp.sonstige", "SO"));
			}
			
			return befundtypen;
		}
	}

	public static List<Befundart> holeBefundarten() {
		synchronized (Suchparameter.class) {
			if (befundarten == null) {
				befundarten = new ArrayList<>();

				// As in the Befundtyp catalog, -1 matches the field default; its short name is
				// empty, so holeBefundartUeberNameKurz("") returns this entry.
				befundarten.add(new Befundart(-1, "name.befundart.alle", ""));
				befundarten.add(new Befundart(1, "name.befundart.e", "E"));
				befundarten.add(new Befundart(2, "name.befundart.t", "T"));
				befundarten.add(new Befundart(4, "name.befundart.v", "V"));
				befundarten.add(new Befundart(8, "name.befundart.a", "A"));
				befundarten.add(new Befundart(16, "name.befundart.n", "N"));
				befundarten.add(new Befundart(32, "name.befundart.va", "VA"));
			}

			return befundarten;
		}
	}
	
	public static List<String> holeBefundartenNamenKurz() {
		// This null check runs outside the lock; holeBefundarten repeats it under the lock, so a
		// race costs only one extra synchronized call.
		if(befundarten == null) {
			holeBefundarten();
		}
		
		// A fresh list is built on every call, in catalog order: "", E, T, V, A, N, VA.
		final List<String> befundartenNamenKurz = new ArrayList<>();
		for (final Befundart befundart : befundarten) {
			befundartenNamenKurz.add(befundart.getNameKurz());
		}
		
		return befundartenNamenKurz;
	}

	public static Befundart holeBefundartUeberNameKurz(final String nameKurz) {
		if (befundarten == null) {
			holeBefundarten();
		}
		
		for (final Befundart befundart : befundarten) {
			// Matching ignores case and the first hit wins: "va" returns the entry with wert 32,
			// while a null or unknown name falls through to return null.
			if (befundart.getNameKurz().equalsIgnoreCase(nameKurz)) {
				return befundart;
			}
		}
		
		return null;
	}
	
	public static List<String> holeBefundtypenNamenKurz() {
		if(befundtypen == null) {
			holeBefundtypen();
		}
		
		// A fresh list in catalog order: AL, FA, LG, MI, SO.
		final List<String> befundtypenNamenKurz = new ArrayList<>();
		for (final Befundtyp befundtyp : befundtypen) {
			befundtypenNamenKurz.add(befundtyp.getNameKurz());
		}
		
		return befundtypenNamenKurz;
	}
	
	public static Befundtyp holeBefundtypUeberNameKurz(final String nameKurz) {
		if (befundtypen == null) {
			holeBefundtypen();
		}
		
		for (final Befundtyp befundtyp : befundtypen) {
			// Case-insensitive like the Befundart lookup: "fa" gives wert 1, "al" gives the -1
			// entry, and no match returns null.
			if (befundtyp.getNameKurz().equalsIgnoreCase(nameKurz)) {
				return befundtyp;
			}
		}
		
		return null;
	}
}
